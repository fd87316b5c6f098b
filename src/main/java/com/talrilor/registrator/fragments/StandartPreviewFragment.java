/*
 * Shows an array of formula strings in a divided vertical list, and on a row click shows a dialog
 * with that formula's variables, one per line, leaving out the first. The array is stored in the
 * fragment arguments by newInstance and read back when the view is created. Row clicks come back
 * from the adapter through ViewClicked, which looks up the formula at that position.
 */
package com.talrilor.registrator.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrilor.registrator.R;
import com.talrilor.registrator.adapters.StandartFormulaAdapter;
import com.talrilor.registrator.interfaces.IOverrideActionBarFragment;
import com.talrilor.registrator.interfaces.IRecyclerViewClickListener;
import com.talrilor.registrator.models.json.Variable;
import com.talrilor.registrator.utility.MxParserHelper;
import com.talrilor.registrator.utility.StringBuilderPlus;

import java.util.List;

public class StandartPreviewFragment extends BaseFragment implements IOverrideActionBarFragment, IRecyclerViewClickListener {

    private static final String FormulasArgName = "FormulasArgName";

    private RecyclerView mRecyclerView;
    private StandartFormulaAdapter mAdapter;

    /**
     * onCreateView depends on the arguments set here, so instances must come from this factory
     * rather than the bare constructor.
     */
    public static StandartPreviewFragment newInstance(String[] formulas) {
        StandartPreviewFragment fragment = new StandartPreviewFragment();
        Bundle args = new Bundle();
        args.putStringArray(FormulasArgName, formulas);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standart_preview, container, false);

        addTalrilorLogoListener(view);

        mRecyclerView = view.findViewById(R.id.fragment_standart_preview_recycler_view);
        // A fixed size lets RecyclerView skip measuring itself again when only item contents
        // change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        mAdapter = new StandartFormulaAdapter(getStandartFormulas(), this);
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    String[] getStandartFormulas() {
        return getArguments().getStringArray(FormulasArgName);
    }

    void displayVariables(String formula) {
        List<Variable> vars = MxParserHelper.getArgumentVariables(formula, Integer.MAX_VALUE);
        // An empty list ends here; otherwise the first entry is dropped, so for three variables
        // only the second and third are shown.
        if (vars.size() < 1) return;
        vars.remove(0);
        StringBuilderPlus sb = new StringBuilderPlus();
        for (Variable var : vars) {
            // Null entries are skipped rather than printed.
            if (var != null) {
                sb.appendLine(var.toString());
            }
        }
        String message = sb.toString();
        // No dialog appears when nothing printable remains, e.g. when the list held only one
        // variable.
        if (message == null || message.isEmpty()) return;
        displayMessage(getString(R.string.variables), message);
    }

    @Override
    public void ViewClicked(int position) {
        displayVariables(mAdapter.getFormula(position));
    }

    @Override
    public String Title() {
        return getString(R.string.fragment_standart_preview_title);
    }
}
