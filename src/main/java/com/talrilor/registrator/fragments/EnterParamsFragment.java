/*
 * Collects the pipe diameter, wall thickness and pressure for a calculation, checks each value,
 * and stores them in the shared DataManager arguments map under "$D", "$e" and "$p0" before
 * opening StandartSelectionFragment. The diameter spinner offers diameters from a raw JSON
 * resource, narrowed to the selected apparatus range. Picking a diameter copies it into the
 * editable diameter field. Any diameter change runs recalculate, which rebuilds the SDR spinner
 * and fills the thickness field with the diameter divided by the chosen SDR.
 */
package com.talrilor.registrator.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.talrilor.registrator.R;
import com.talrilor.registrator.data.DataManager;
import com.talrilor.registrator.interfaces.IOverrideActionBarFragment;
import com.talrilor.registrator.models.Argument;
import com.talrilor.registrator.models.json.Apparatus;
import com.talrilor.registrator.utility.ArrayHelper;
import com.talrilor.registrator.utility.FloatHelper;
import com.talrilor.registrator.utility.ResHelper;
import com.talrilor.registrator.utility.StringUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link EnterParamsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EnterParamsFragment extends BaseFragment implements IOverrideActionBarFragment {
    private Spinner mDiameterSpinner;
    private Spinner mSdrSpinner;
    private ArrayAdapter<String> mSdrSpinnerAdapter;
    EditText mActualDiameterEditText;
    EditText mActualPipeThicknessEditText;
    EditText mPressureResistanceEditText;
    Button mNextBtn;
    /**
     * Shared singleton taken when the fragment is constructed; both the apparatus filter and the
     * stored arguments go through it.
     */
    final DataManager dm = DataManager.getInstance();

    public EnterParamsFragment() {
    }

    public static EnterParamsFragment newInstance() {
        return new EnterParamsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enter_params, container, false);

        addTalrilorLogoListener(view);

        mDiameterSpinner = view.findViewById(R.id.fragment_enter_params_diameter_spinner);
        // The diameter list is built only once, here, so it reflects the apparatus chosen when the
        // view is created.
        ArrayAdapter<String> diameterSpinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, getDiameters());
        mDiameterSpinner.setAdapter(diameterSpinnerAdapter);
        mDiameterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // setText also fires the diameter field's text watcher, so recalculate runs from
                // there as well as from the next line.
                mActualDiameterEditText.setText(mDiameterSpinner.getSelectedItem().toString());
                recalculate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                mActualDiameterEditText.setText("");
                recalculate();
            }

        });

        mSdrSpinner = view.findViewById(R.id.fragment_enter_params_sdr_spinner);
        // Float.MAX_VALUE lets every SDR through until a diameter is known and recalculate narrows
        // the list.
        mSdrSpinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, getSdrs(Float.MAX_VALUE));
        mSdrSpinner.setAdapter(mSdrSpinnerAdapter);
        mSdrSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                recalculate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                recalculate();
            }

        });

        mActualDiameterEditText = view.findViewById(R.id.fragment_enter_params_actual_diameter_editText);
        // Typed diameters go through recalculate too, so the SDR list and thickness follow manual
        // edits, not only spinner picks.
        mActualDiameterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                recalculate();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        mActualPipeThicknessEditText = view.findViewById(R.id.fragment_enter_params_actual_pipe_thickness_editText);
        mPressureResistanceEditText = view.findViewById(R.id.fragment_enter_params_pressure_resistance_editText);

        mNextBtn = view.findViewById(R.id.fragment_enter_params_next_btn);
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The comma is replaced so that input like "110,5" parses as 110.5; a parse
                    // failure in any of the three fields lands in the catch below.
                    double D = Double.parseDouble(mActualDiameterEditText.getText().toString().replace(',', '.')); // may cause NumberFormatException
                    // Accepts 40 inclusive up to 2501 exclusive, so 2500.9 passes and 2501 is
                    // rejected.
                    if (D < 40 || D >= 2501) {
                        displayErrorAlert(getString(R.string.fragment_enter_params_wrong_number_error_format,
                                getString(R.string.fragment_enter_params_actual_diameter_title), fmt(40), fmt(2501)));
                        return;
                    }
                    Apparatus apparatus = DataManager.getInstance().selectedApparatus;
                    // With an apparatus selected, its inclusive min/max diameter must also hold on
                    // top of the general range.
                    if (apparatus != null) {
                        float minD = apparatus.minDiameter, maxD = apparatus.maxDiameter;
                        if (D < minD || D > maxD) {
                            displayErrorAlert(getString(R.string.fragment_enter_params_diameter_outside_apparatus_range));
                            return;
                        }
                    }
                    // Each argument is stored as soon as it passes its check, so a later failing
                    // field returns with the earlier entries already written to dm.arguments.
                    dm.arguments.put("$D", new Argument(D));

                    double s = Double.parseDouble(mActualPipeThicknessEditText.getText().toString().replace(',', '.')); // may cause NumberFormatException
                    // Only a lower bound of 5 applies to thickness; there is no upper limit.
                    if (s < 5) {
                        displayErrorAlert(getString(R.string.fragment_enter_params_number_less_than_error_format,
                                getString(R.string.fragment_enter_params_actual_pipe_thickness_title), fmt(5)));
                        return;
                    }
                    dm.arguments.put("$e", new Argument(s));

                    double p0 = Double.parseDouble(mPressureResistanceEditText.getText().toString().replace(',', '.')); // may cause NumberFormatException
                    // Pressure must lie in 0..99.9, both ends inclusive.
                    if (p0 < 0 || p0 > 99.9f) {
                        displayErrorAlert(getString(R.string.fragment_enter_params_wrong_number_error_format,
                                getString(R.string.fragment_enter_params_pressure_resistance_title), fmt(0), fmt(99.9f)));
                        return;
                    }
                    dm.arguments.put("$p0", new Argument(p0));

                    goNextFragment();
                }
                catch (Exception e) {
                    displayErrorAlert(getString(R.string.invalid_number_error));
                    return;
                }
            }

        });

        return view;
    }

    /**
     * Parses the diameter first, so an unparsable value jumps to the catch before the SDR list is
     * touched: the list keeps its old entries and the thickness is cleared.
     */
    void recalculate() {
        try {
            double D = Double.parseDouble(mActualDiameterEditText.getText().toString().replace(',', '.')); // may cause NumberFormatException
            mSdrSpinnerAdapter.clear();
            // Keeps only SDRs up to D/5; for example, D = 110 keeps SDRs ≤ 22.
            mSdrSpinnerAdapter.addAll(getSdrs((float) (D / 5)));
            mSdrSpinnerAdapter.notifyDataSetChanged();
            if (mSdrSpinner.getSelectedItem() != null) {
                double SdrFloat = Double.parseDouble(mSdrSpinner.getSelectedItem().toString());
                // Thickness is D divided by SDR; for example, D = 110 with SDR "11.0" gives 10.0,
                // written with one decimal.
                double s = D / SdrFloat;
                mActualPipeThicknessEditText.setText(FloatHelper.toOneDecimal((float) s));
            }
            else {
                mActualPipeThicknessEditText.setText("");
            }
        }
        catch (Exception e) {
            mActualPipeThicknessEditText.setText("");
            return;
        }
    }

    void goNextFragment() {
        hideKeyboard();
        StandartSelectionFragment fragment = StandartSelectionFragment.newInstance();
        getMainActivity().addFragment(fragment);
    }

    /**
     * Reads an int array from the raw diameters JSON and, when an apparatus is selected, keeps the
     * values inside its inclusive range before converting them to spinner strings.
     */
    String[] getDiameters() {
        Gson gson = new Gson();
        int[] mArray = gson.fromJson(ResHelper.readTextFile(R.raw.diameters), int[].class);
        if (dm.selectedApparatus != null) {
            List<Integer> list = new ArrayList<>();
            for (int value : mArray) {
                if (dm.selectedApparatus.minDiameter <= value && value <= dm.selectedApparatus.maxDiameter) {
                    list.add(value);
                }
            }
            mArray = ArrayHelper.toIntArray(list);
        }
        return StringUtility.convertToStringArray(mArray);
    }

    /**
     * Reads floats from the raw sdrs JSON and keeps those ≤ maxValue. Float.toString turns 11 into
     * "11.0", which recalculate parses back with Double.parseDouble.
     */
    List<String> getSdrs(float maxValue) {
        Gson gson = new Gson();
        float[] mArray = gson.fromJson(ResHelper.readTextFile(R.raw.sdrs), float[].class);
        List<String> list = new ArrayList<>();
        for (float value : mArray) {
            if (value <= maxValue) {
                list.add(Float.toString(value));
            }
        }
        return list;
    }

    /**
     * Formats range bounds for the error messages through FloatHelper.withoutTrailingZeroes.
     */
    String fmt(float value) {
        return FloatHelper.withoutTrailingZeroes(value);
    }

    /**
     * Action bar title supplied through IOverrideActionBarFragment.
     */
    @Override
    public String Title() {
        return getString(R.string.fragment_enter_params_title);
    }

}
