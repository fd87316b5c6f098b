package com.talrilor.registrator.interfaces;

/**
 * Supplies the action bar title string for a fragment.
 */
public interface IOverrideActionBarFragment {
    String Title();
}
