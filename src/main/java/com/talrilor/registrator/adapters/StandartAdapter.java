package com.talrilor.registrator.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrilor.registrator.R;
import com.talrilor.registrator.interfaces.IRecyclerViewClickListener;
import com.talrilor.registrator.models.json.Standart;

/**
 * Lists standards by localized title. A row tap and a tap on its info button go to separate
 * callbacks.
 */
public class StandartAdapter extends RecyclerView.Adapter<StandartAdapter.MyViewHolder> {
    private Standart[] mDataset;
    private IStandartAdapterClickListener mviewClickListener;

    // Provide a suitable constructor (depends on the kind of dataset)
    public StandartAdapter(Standart[] myDataset, IStandartAdapterClickListener viewClickListener) {
        mDataset = myDataset;
        mviewClickListener = viewClickListener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public StandartAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_standart_layout, parent, false);
        return new MyViewHolder(v, mviewClickListener);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Standart standart = mDataset[position];

        // A null title throws here.
        holder.setData(standart.title.getLocalized());

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.length;
    }

    /**
     * No bounds check; a position outside the array throws ArrayIndexOutOfBoundsException.
     */
    public Standart getStandart(int position){
        return mDataset[position];
    }

    /**
     * Adds the info-button callback to the row tap callback, so one listener serves both.
     */
    public interface IStandartAdapterClickListener extends IRecyclerViewClickListener {
        void InfoClicked(int Position);
    }
    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView mTitleTv;
        ImageButton infoImBtn;

        public MyViewHolder(View v, final IStandartAdapterClickListener viewClickListener) {
            super(v);
            mView = v;
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewClickListener.ViewClicked(getLayoutPosition());
                }
            });

            infoImBtn = mView.findViewById(R.id.standart_layout_info_imBtn);
            // The button takes its own click, so an info tap calls only InfoClicked and not the
            // row's ViewClicked.
            infoImBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Can receive RecyclerView.NO_POSITION (-1) while a layout update is pending.
                    viewClickListener.InfoClicked(getLayoutPosition());
                }
            });

            mTitleTv = mView.findViewById(R.id.standart_layout_tv);
        }

        public void setData(String title) {
            mTitleTv.setText(title);
        }
    }
}
