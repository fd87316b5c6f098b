/*
 * Lets the user pick a standard from the raw standards JSON resource or scan a QR code of
 * formulas, then stores the choice in dm.currentStandart and adds ResultFragment. Standards
 * flagged instrumentOnly are left out unless DataManager has a selected apparatus. The scan button
 * checks for camera permission and requests it if needed, then starts ScanActivity for a result.
 * The returned text must begin with a "QRV" line, and the remaining lines become the formulas of a
 * new standard titled with the manufacturer-recommendations string. The info action opens
 * StandartPreviewFragment with a standard's formulas.
 */
package com.talrilor.registrator.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.talrilor.registrator.R;
import com.talrilor.registrator.activities.ScanActivity;
import com.talrilor.registrator.adapters.StandartAdapter;
import com.talrilor.registrator.data.DataManager;
import com.talrilor.registrator.interfaces.IOverrideActionBarFragment;
import com.talrilor.registrator.models.json.Standart;
import com.talrilor.registrator.models.json.Title;
import com.talrilor.registrator.utility.ResHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StandartSelectionFragment extends BaseFragment implements IOverrideActionBarFragment, StandartAdapter.IStandartAdapterClickListener {

    /**
     * Request code that ties onRequestPermissionsResult to the scan button's camera request.
     */
    private final int MY_PERMISSIONS_REQUEST_CAMERA = 12;

    private RecyclerView mRecyclerView;
    private StandartAdapter mAdapter;
    private Button mScanQrBtn;

    public static StandartSelectionFragment newInstance() {
        return new StandartSelectionFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_standart_selection, container, false);

        addTalrilorLogoListener(view);

        mRecyclerView = view.findViewById(R.id.fragment_standart_selection_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // Read once when the view is built, so an apparatus selected later only changes the list
        // after the view is created again.
        Boolean hasApparatus = DataManager.getInstance().selectedApparatus != null;
        mAdapter = new StandartAdapter(getStandarts(hasApparatus),this);
        mRecyclerView.setAdapter(mAdapter);

        mScanQrBtn = view.findViewById(R.id.fragment_standart_selection_scan_qr_btn);
        mScanQrBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);

                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                    // When a rationale is due, a toast explains the request that follows.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                        Toast.makeText(getActivity(), R.string.camera_permission_description, Toast.LENGTH_SHORT).show();
                    }
                    // Because the fragment's own requestPermissions is used, the answer arrives in
                    // this fragment's onRequestPermissionsResult.
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                } else {
                    startQrScanning();
                }
            }
        });

        return view;
    }

    void startQrScanning() {
        Intent newIntent = new Intent(getActivity(), ScanActivity.class);
        // Request code 0 is never checked; onActivityResult relies only on the result code and
        // data.
        startActivityForResult(newIntent, 0);
    }

    Standart[] getStandarts(Boolean hasApparatus) {
        // The JSON is parsed again on every call, which happens each time the view is created.
        Standart[] standarts = new Gson().fromJson(ResHelper.readTextFile(R.raw.standards), Standart[].class);
        // With an apparatus selected, every parsed standard is returned without filtering.
        if (hasApparatus) return standarts;
        List<Standart> withoutInstrument = new ArrayList<>();
        for (Standart s : standarts) {
            if (!s.instrumentOnly) withoutInstrument.add(s);
        }
        return withoutInstrument.toArray(new Standart[withoutInstrument.size()]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA:
                // An empty grant array or a denial does nothing, and the user can tap the button
                // again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startQrScanning();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled scan or missing data leaves the current standard unchanged.
        if (resultCode == android.app.Activity.RESULT_OK && data != null) {
            String qrData = data.getStringExtra(ScannerFragment.ScanDataParamName);

            Standart s = new Standart();
            String t = getText(R.string.manufacturer_recommendations).toString();
            s.title = new Title(t,t);
            // Splits on LF or CRLF, so "QRV\r\na+b\nc" gives ["QRV", "a+b", "c"], and after the
            // marker is dropped the formulas are ["a+b", "c"].
            String[] formulas = qrData.split("\\r?\\n");
            if (formulas.length > 0) {
                // The first line must be exactly "QRV"; any other text shows an error alert and
                // stores nothing.
                if (!formulas[0].equals("QRV")) {
                    displayErrorAlert(getString(R.string.fragment_standart_selection_could_not_parse));
                    return;
                }
                formulas = Arrays.copyOfRange(formulas, 1, formulas.length);
            }
            s.setFormulas(formulas);

            // Both the scan path and the list click hand the chosen standard on by setting
            // dm.currentStandart before ResultFragment is added.
            dm.currentStandart = s;

            goToStandartResultFragment();
        }
    }

    void goToStandartResultFragment() {
        getMainActivity().addFragment(ResultFragment.newInstance());
    }

    @Override
    public void ViewClicked(int position) {
        dm.currentStandart = mAdapter.getStandart(position);
        goToStandartResultFragment();
    }

    @Override
    public void InfoClicked(int position) {
        // Only the formulas go to the preview, not the whole standard.
        getMainActivity().addFragment(StandartPreviewFragment.newInstance(mAdapter.getStandart(position).getFormulas()));
    }

    @Override
    public String Title() {
        return getString(R.string.fragment_standart_selection_title);
    }
}
