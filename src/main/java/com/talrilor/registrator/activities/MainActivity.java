/*
 * Hosts one fragment at a time in a single container, always under the same tag, so
 * getCurrentFragment finds whichever is shown. addFragment pushes onto the back stack and
 * replaceFragment does not. Both run the transaction at once and then refresh the title. Back
 * presses go to the current fragment first, then pop the stack or exit.
 */
package com.talrilor.registrator.activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talrilor.registrator.R;
import com.talrilor.registrator.fragments.ApparatusSelectionFragment;
import com.talrilor.registrator.fragments.BaseFragment;
import com.talrilor.registrator.interfaces.IOverrideActionBarFragment;

public class MainActivity extends LangActivity {
    final int containerId = R.id.activityMain_fragmentContainer;
    /**
     * Shared by every fragment this activity shows; replace removes the previous holder, so at
     * most one fragment carries it.
     */
    final String currentFragmentTag = "currentFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // On first creation nothing holds the tag, so the start fragment is shown. After
        // recreation the restored fragment is kept and only the title is applied again.
        if (getCurrentFragment() == null)
            replaceFragment(ApparatusSelectionFragment.newInstance());
        else
            updateUI();
    }

    @Override
    public void onBackPressed() {
        BaseFragment frag = (BaseFragment) getCurrentFragment();
        // A false result stops here; true falls through to back stack handling.
        if (frag != null && !frag.onBackPressed()) // Frag has handled Back
            return;
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // No fragments so exit app
            super.onBackPressed();
        } else {
            // Popped immediately so updateUI reads the fragment that is now current.
            getSupportFragmentManager().popBackStackImmediate();
            updateUI();
        }
    }

    void updateUI() {
        Fragment frag = getCurrentFragment();
        // Fragments without this interface leave the previous title in place.
        if (frag instanceof IOverrideActionBarFragment)
            setTitle(((IOverrideActionBarFragment) frag).Title());
    }

    public void addFragment(BaseFragment fragmentObject) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.replace(containerId, fragmentObject, currentFragmentTag); // Container id and fragmentTag
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit(); // Save Transaction
        // Running the transaction now lets getCurrentFragment inside updateUI see the new fragment
        // rather than the old one.
        fm.executePendingTransactions(); // Apply Transaction now
        updateUI();
    }

    /**
     * Unlike addFragment, this records no back stack entry and sets no transition, so Back cannot
     * return to the fragment it replaces.
     */
    public void replaceFragment(BaseFragment fragmentObject) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(containerId, fragmentObject, currentFragmentTag); // Container id and fragmentTag
        fragmentTransaction.commit(); // Save Transaction
        fm.executePendingTransactions(); // Apply Transaction now
        updateUI();
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
    }
}
