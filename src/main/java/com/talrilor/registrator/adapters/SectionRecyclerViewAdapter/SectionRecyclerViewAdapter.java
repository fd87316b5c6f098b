/*
 * Shows one flat list in which each entry is either a Section header or a Row, which extends
 * Section. getItemViewType picks the type from the entry's class, onCreateViewHolder inflates the
 * matching layout for that type, and onBindViewHolder casts the entry back to fill the holder.
 * Only row holders get the click listener, and they report the tapped position, which the screen
 * can map back to its entry through getItem. The list is kept as it was passed in, not copied.
 */
package com.talrilor.registrator.adapters.SectionRecyclerViewAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrilor.registrator.R;
import com.talrilor.registrator.interfaces.IRecyclerViewClickListener;

import java.util.List;

/**
 * Shows section headers and rows in one list. Only rows report taps to the listener.
 */
public class SectionRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int SECTION_VIEW_TYPE = 0;
    private static final int ROW_VIEW_TYPE = 1;

    private List<Section> mDataset;
    private IRecyclerViewClickListener mviewClickListener;

    public SectionRecyclerViewAdapter(List<Section> myDataset, IRecyclerViewClickListener viewClickListener) {
        mDataset = myDataset;
        mviewClickListener = viewClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The test is for Row because every Row is also a Section; any entry that is not a Row is
        // drawn as a header.
        return mDataset.get(position) instanceof Row ? ROW_VIEW_TYPE : SECTION_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The listener is passed only to row holders, so a tap on a header reports nothing.
        if (viewType == ROW_VIEW_TYPE)
            return new RowViewHolder(inflater.inflate(R.layout.adapter_row_layout, parent, false), mviewClickListener);
        return new SectionViewHolder(inflater.inflate(R.layout.adapter_section_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class was chosen from the type of the entry at this position, so the cast
        // to Row matches for a RowViewHolder.
        if (holder instanceof RowViewHolder)
            ((RowViewHolder) holder).setData((Row) mDataset.get(position));
        else
            ((SectionViewHolder) holder).setData(mDataset.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public Section getItem(int position) {
        return mDataset.get(position);
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView mTitleTv;
        View mTopSeparator;

        public SectionViewHolder(View v) {
            super(v);
            mTitleTv = v.findViewById(R.id.adapter_section_layout_tv);
            mTopSeparator = v.findViewById(R.id.adapter_section_layout_top_separator);
        }

        public void setData(Section section) {
            mTitleTv.setText(section.title);
            // GONE also removes the separator's space, so a header with topSeparatorEnabled false
            // sits flush with the entry above it.
            mTopSeparator.setVisibility(section.topSeparatorEnabled ? View.VISIBLE : View.GONE);
        }
    }

    public static class RowViewHolder extends RecyclerView.ViewHolder {
        TextView mTitleTv;
        TextView mValueTv;
        ImageView mIconIv;
        View mBottomSeparator;

        public RowViewHolder(View v, final IRecyclerViewClickListener viewClickListener) {
            super(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at tap time, so a recycled holder reports the
                    // position it shows now, not the one it was created for.
                    viewClickListener.ViewClicked(getLayoutPosition());
                }
            });
            mTitleTv = v.findViewById(R.id.adapter_row_layout_title_tv);
            mValueTv = v.findViewById(R.id.adapter_row_layout_value_tv);
            mIconIv = v.findViewById(R.id.adapter_row_layout_icon);
            mBottomSeparator = v.findViewById(R.id.adapter_row_layout_bottom_separator);
        }

        public void setData(Row row) {
            mTitleTv.setText(row.title);
            mValueTv.setText(row.value);
            mIconIv.setImageResource(row.iconId);
            // An iconId of 0 hides the icon view, so a row built by createRow, which leaves iconId
            // at 0, shows no icon.
            mIconIv.setVisibility(row.iconId != 0 ? View.VISIBLE : View.GONE);
            mBottomSeparator.setVisibility(row.isBottomSeparatorVisible ? View.VISIBLE : View.GONE);
        }
    }
}
