package com.talrilor.registrator.interfaces;

/**
 * Reports a click on a list row by its position.
 */
public interface IRecyclerViewClickListener {
    void ViewClicked(int i);
}
