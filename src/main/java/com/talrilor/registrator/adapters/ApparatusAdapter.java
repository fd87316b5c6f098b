package com.talrilor.registrator.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrilor.registrator.R;
import com.talrilor.registrator.interfaces.IRecyclerViewClickListener;
import com.talrilor.registrator.models.json.Apparatus;
import com.talrilor.registrator.utility.FloatHelper;

/**
 * Holds the given array without copying, so later changes to it appear only after a notify call.
 */
public class ApparatusAdapter extends RecyclerView.Adapter<ApparatusAdapter.MyViewHolder> {
    private Apparatus[] mDataset;
    private IRecyclerViewClickListener mviewClickListener;

    // Provide a suitable constructor (depends on the kind of dataset)
    public ApparatusAdapter(Apparatus[] myDataset, IRecyclerViewClickListener viewClickListener) {
        mDataset = myDataset;
        mviewClickListener = viewClickListener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ApparatusAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_apparatus_layout, parent, false);
        return new MyViewHolder(v, mviewClickListener);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ApparatusAdapter.MyViewHolder holder, final int position) {
        Apparatus app = mDataset[position];

        // String with app diameter range
        String units = holder.mDescrTv.getContext().getString(R.string.diameter_units);
        // With formatted bounds "10" and "20" this gives "Ø 10 - 20 " plus the unit text. The unit
        // comes from resources, so it follows the locale.
        String appDiameter = String.format("\u00d8 %s - %s %s",  fmt(app.minDiameter),fmt(app.maxDiameter), units);
        holder.setData(app.title, String.format("%s", appDiameter));

    }

    String fmt(float d) {
        return FloatHelper.withoutTrailingZeroes(d);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.length;
    }

    /**
     * No bounds check; a position outside the array throws ArrayIndexOutOfBoundsException.
     */
    public Apparatus getApparatus(int position){
        return mDataset[position];
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView mTitleTv;
        TextView mDescrTv;

        /**
         * Every holder gets the same listener, passed once when the view is created.
         */
        public MyViewHolder(View v, final IRecyclerViewClickListener viewClickListener) {
            super(v);
            mView = v;
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position in the current layout. While an update is pending this
                    // can be RecyclerView.NO_POSITION (-1).
                    viewClickListener.ViewClicked(getLayoutPosition());
                }
            });

            mTitleTv = mView.findViewById(R.id.apparatus_layout_tv);
            mDescrTv = mView.findViewById(R.id.apparatus_layout_desc_tv);
        }

        public void setData(String title, String description) {
            mTitleTv.setText(title);
            mDescrTv.setText(description);
        }
    }
}
