/*
 * Hosts a continuously decoding barcode camera view with two translucent reticle overlays, and
 * hands the first decoded text back to the host activity. When a decode has text, the white
 * reticle gives way to the green one, the device vibrates for 200 ms, and the activity finishes
 * with RESULT_OK. onResume starts the camera and restores the white reticle, and onPause stops the
 * camera. The text travels under the ScanDataParamName extra, which StandartSelectionFragment
 * reads back in its onActivityResult.
 */
package com.talrilor.registrator.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.talrilor.registrator.R;

import java.util.List;

import timber.log.Timber;

public class ScannerFragment extends BaseFragment {

    /**
     * Extra key for the scanned text in the result intent; the caller must read it with the same
     * key.
     */
    public static final String ScanDataParamName = "ScanDataParamName";

    private BarcodeView barcodeView;
    private ImageView reticlesWhite;
    private ImageView reticlesGreen;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
        setHasOptionsMenu(true);

        Timber.d("onCreate()");
    }

    @SuppressWarnings("deprecation")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is cast to FrameLayout, and bringToFront lifts each reticle above the camera
        // surface; white is lifted last, so it ends up topmost.
        final FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.fragment_scanner, container, false);

        reticlesGreen = frameLayout.findViewById(R.id.reticles_green);
        reticlesGreen.bringToFront();
        setReticlesImageAlpha(reticlesGreen);

        reticlesWhite = frameLayout.findViewById(R.id.reticles_white);
        reticlesWhite.bringToFront();
        setReticlesImageAlpha(reticlesWhite);

        barcodeView = frameLayout.findViewById(R.id.zxing_barcode_surface);
        // The callback stays registered for continuous decoding; the camera itself only runs once
        // onResume calls resume.
        barcodeView.decodeContinuous(callback);

        Timber.d("onCreateView()");

        return frameLayout;
    }

    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // Results without text are ignored, so feedback and finishing happen only for readable
            // content.
            if (result.getText() != null) {
                provideScanningFeedback();
                handleScanning(result.getText());
            }
        }

        // Candidate points are not used; the method exists only to satisfy the callback interface.
        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    private void provideScanningFeedback() {
        reticlesWhite.setVisibility(View.GONE);
        reticlesGreen.setVisibility(View.VISIBLE);
        // Returns null when the fragment is detached or the service is missing, and then only the
        // visual feedback happens.
        final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }

    private void resetReticlesState() {
        if (reticlesGreen != null && reticlesWhite != null) {
            // Reticles are swapped back only after a scan has hidden the white one; otherwise the
            // layout's visibilities stay as they are.
            if (reticlesWhite.getVisibility() == View.GONE) {
                reticlesGreen.setVisibility(View.GONE);
                reticlesWhite.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setReticlesImageAlpha(ImageView image) {
        // At 0.34 alpha, both overlays leave the camera preview visible beneath them.
        image.setAlpha(0.34f);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Camera preview and decoding run only between onResume and onPause.
        barcodeView.resume();
        resetReticlesState();
    }

    @Override
    public void onPause() {
        // The camera is stopped before the superclass pause runs.
        barcodeView.pause();

        super.onPause();
    }

    private void handleScanning(String text) {
        Intent data = new Intent();
        data.putExtra(ScanDataParamName, text);
        // Setting RESULT_OK with the text and finishing delivers it to whichever activity started
        // this one for a result.
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * Resolves the service through the application context and yields null when no activity is
     * attached, so callers must check for null.
     */
    private Object getSystemService(String name) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Context ctx = activity.getApplicationContext();
            if (ctx != null) {
                return ctx.getSystemService(name);
            }
        }
        return null;
    }
}
