package com.talrilor.registrator.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrilor.registrator.R;
import com.talrilor.registrator.interfaces.IRecyclerViewClickListener;
import com.talrilor.registrator.models.json.Variable;
import com.talrilor.registrator.utility.MxParserHelper;

import java.util.List;

/**
 * Each formula is parsed again on every bind; nothing is cached between binds.
 */
public class StandartFormulaAdapter extends RecyclerView.Adapter<StandartFormulaAdapter.FormulaViewHolder> {
    private String[] mDataset;
    private IRecyclerViewClickListener mviewClickListener;

    // Provide a suitable constructor (depends on the kind of dataset)
    public StandartFormulaAdapter(String[] myDataset, IRecyclerViewClickListener viewClickListener){
        mDataset = myDataset;
        mviewClickListener = viewClickListener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public FormulaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_formula_layout, parent, false);
        return new FormulaViewHolder(v, mviewClickListener);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(FormulaViewHolder holder, final int position) {
        // Dollar signs are stripped before parsing and display: "$a=b*2$" shows as "a=b*2".
        String formula = mDataset[position].replace("$","");
        List<Variable> vList = MxParserHelper.getArgumentVariables(formula, 1);

        // The title is shown only when exactly one variable comes back. With zero or several it is
        // left blank.
        holder.setData(vList.size() == 1 ? vList.get(0).toString() : "", formula);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.length;
    }

    /**
     * Returns the raw string with its dollar signs, not the stripped text shown in the row.
     */
    public String getFormula(int position){
        return mDataset[position];
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class FormulaViewHolder extends RecyclerView.ViewHolder {
        // each data item is just a string in this case
        View mView;
        TextView mTitleTv;
        TextView mDescrTv;

        public FormulaViewHolder(View v, final IRecyclerViewClickListener viewClickListener) {
            super(v);
            mView = v;
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Can receive RecyclerView.NO_POSITION (-1) while a layout update is pending.
                    viewClickListener.ViewClicked(getLayoutPosition());
                }
            });

            mTitleTv = mView.findViewById(R.id.adapter_formula_layout_tv);
            mDescrTv = mView.findViewById(R.id.adapter_formula_layout_desc_tv);
        }

        public void setData(String title, String description){
            mTitleTv.setText(title);
            mDescrTv.setText(description);
        }
    }
}
