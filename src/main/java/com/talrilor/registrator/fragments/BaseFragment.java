/*
 * Base class of the app's screens. Each screen gets the DataManager singleton as dm, so choices
 * made on one screen can be read on the next. It also provides alert and keyboard helpers and the
 * logo link. Two casts reach MainActivity and the Dagger component, so these helpers need the
 * fragment to be attached.
 */
package com.talrilor.registrator.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.talrilor.registrator.R;
import com.talrilor.registrator.RegistratorApplication;
import com.talrilor.registrator.activities.MainActivity;
import com.talrilor.registrator.dagger.components.AppComponent;
import com.talrilor.registrator.data.DataManager;

public class BaseFragment extends Fragment {
    /**
     * DataManager.getInstance returns the same instance to every fragment, so all screens read and
     * write one set of arguments.
     */
    protected DataManager dm = DataManager.getInstance();

    /**
     * Returning true lets MainActivity go back; a fragment returns false when it handles Back.
     */
    public boolean onBackPressed() {
        return true;
    }

    /**
     * A tap on the logo in the given layout opens the maker's web page.
     */
    protected void addTalrilorLogoListener(View view) {
        view.findViewById(R.id.talrilor_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is opened through ACTION_VIEW, so any app that handles the URL opens
                // it; AppShellTest checks this intent.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.talrilor_url))));
            }
        });
    }

    protected void displayErrorAlert(String message) {
        displayMessage(getString(R.string.error), message);
    }

    protected void displayMessage(String title, String message) {
        // getActivity is non-null only while the fragment is attached, so call this only then.
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    protected void hideKeyboard() {
        // With no focused view there is no keyboard owner, so nothing is done.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected MainActivity getMainActivity() {
        // This cast holds only while MainActivity hosts the fragment.
        return (MainActivity) getActivity();
    }

    protected AppComponent getAppComponent() {
        // The application must be a RegistratorApplication for this cast to hold.
        return ((RegistratorApplication) getActivity().getApplication()).getApplicationComponent();
    }
}
