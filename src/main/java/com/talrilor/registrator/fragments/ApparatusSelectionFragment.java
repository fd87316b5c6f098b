/*
 * Machine choice screen. It reads the machines from the bundled apparatuses JSON into an
 * ApparatusAdapter. A tap on a row and the button to go on without a machine both lead to
 * selectApparatus, with null for the button. selectApparatus records the choice in the shared
 * DataManager, replaces the hidden machine arguments, and pushes EnterParamsFragment.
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

import com.google.gson.Gson;
import com.talrilor.registrator.R;
import com.talrilor.registrator.adapters.ApparatusAdapter;
import com.talrilor.registrator.interfaces.IOverrideActionBarFragment;
import com.talrilor.registrator.interfaces.IRecyclerViewClickListener;
import com.talrilor.registrator.models.Argument;
import com.talrilor.registrator.models.json.Apparatus;
import com.talrilor.registrator.utility.ResHelper;

import java.util.Iterator;

/**
 * The first screen: a tap on a welding machine, or the button to go on without one, opens
 * parameter entry.
 */
public class ApparatusSelectionFragment extends BaseFragment implements IOverrideActionBarFragment, IRecyclerViewClickListener {

    private ApparatusAdapter mAdapter;

    public static ApparatusSelectionFragment newInstance() {
        return new ApparatusSelectionFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apparatus_selection, container, false);

        addTalrilorLogoListener(view);

        RecyclerView recyclerView = view.findViewById(R.id.fragment_apparatus_selection_recycler_view);
        // The list's size does not depend on its content, so RecyclerView can skip re-measuring
        // when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // The JSON is parsed again each time the view is created, for example after Back returns
        // to this screen.
        Apparatus[] apparatuses = new Gson().fromJson(ResHelper.readTextFile(R.raw.apparatuses), Apparatus[].class);
        mAdapter = new ApparatusAdapter(apparatuses, this);
        recyclerView.setAdapter(mAdapter);

        view.findViewById(R.id.fragment_apparatus_selection_without_apparatus_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With null, the old machine's arguments are still removed but none are added, so
                // formulas that need them are not shown.
                selectApparatus(null);
            }
        });

        return view;
    }

    /**
     * The machine's values from an earlier choice are dropped; the chosen one's become hidden
     * arguments of the formulas, named "$" plus their JSON key.
     */
    void selectApparatus(Apparatus apparatus) {
        dm.selectedApparatus = apparatus;
        // Removing through the iterator is what allows deletion during the walk over the
        // LinkedHashMap. Visible arguments, the values the user typed such as $D, $e and $p0, are
        // kept.
        Iterator<Argument> iterator = dm.arguments.values().iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().isVisible)
                iterator.remove();
        }
        // The removed keys are put back at the end of the map, after the visible arguments, so
        // they keep the map's insertion order.
        if (apparatus != null) {
            dm.arguments.put("$arm", new Argument(apparatus.arm, false));
            dm.arguments.put("$pistonArea", new Argument(apparatus.pistonArea, false));
            dm.arguments.put("$diaMin", new Argument(apparatus.minDiameter, false));
            dm.arguments.put("$diaMax", new Argument(apparatus.maxDiameter, false));
            dm.arguments.put("$vf1", new Argument(apparatus.vf1, false));
            dm.arguments.put("$vf2", new Argument(apparatus.vf2, false));
            dm.arguments.put("$vf3", new Argument(apparatus.vf3, false));
        }
        // The new screen is added on top of this one, so Back from parameter entry returns here.
        getMainActivity().addFragment(EnterParamsFragment.newInstance());
    }

    @Override
    public void ViewClicked(int position) {
        // The adapter position maps to the machine in the parsed array.
        selectApparatus(mAdapter.getApparatus(position));
    }

    @Override
    public String Title() {
        return getString(R.string.fragment_apparatus_selection_title);
    }
}
