/*
 * Numeric value substituted into formulas, plus a visibility flag; the single-argument constructor
 * sets the flag to true.
 */
package com.talrilor.registrator.models;

public class Argument {
    public double value;
    public boolean isVisible;

    public Argument(double value) {
        this.value = value;
        this.isVisible = true;
    }

    public Argument(double value, boolean isVisible) {
        this.value = value;
        this.isVisible = isVisible;
    }
}
