/*
 * Shows a ScannerFragment after injecting the activity from the application's component, reusing
 * the main activity's layout for its container. The fragment is looked up by its class string tag,
 * so a recreated activity keeps the restored fragment instead of adding a duplicate.
 */
package com.talrilor.registrator.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talrilor.registrator.R;
import com.talrilor.registrator.RegistratorApplication;
import com.talrilor.registrator.fragments.ScannerFragment;

public class ScanActivity extends FragmentActivity {
    private ScannerFragment scannerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RegistratorApplication app = (RegistratorApplication) getApplication();
        // Needs the application's onCreate to have built the component first, since
        // getApplicationComponent returns null before then.
        app.getApplicationComponent()
                .inject(this);

        setContentView(R.layout.activity_main);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        scannerFragment = (ScannerFragment) fragmentManager.findFragmentByTag(ScannerFragment.class.toString());
        if (scannerFragment == null) {
            scannerFragment = new ScannerFragment();
            transaction.add(R.id.activityMain_fragmentContainer, scannerFragment, ScannerFragment.class.toString());
        }
        // Committed even when nothing was added, in which case the transaction is empty.
        transaction.commit();
    }

}
