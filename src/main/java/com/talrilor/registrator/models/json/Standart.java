/*
 * Gson-mapped standard holding an instrument-only flag, a localized title and the formula strings
 * that are later evaluated.
 */
package com.talrilor.registrator.models.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Standart {
    @SerializedName("instrumentOnly")
    public Boolean instrumentOnly;

    @SerializedName("title")
    public Title title;

    @SerializedName("formulas")
    private String[] formulas;

    public void setFormulas(String[] formulas) {
        this.formulas = formulas;
    }

    /**
     * Builds a fresh array on each call, dropping null and empty entries, e.g. {"a=1", "", null}
     * yields {"a=1"}; formulas must already be set by Gson or setFormulas.
     */
    public String[] getFormulas() {
        List<String> formulaeList = new ArrayList<>();
        for (String formula : formulas) {
            if (formula != null && formula.length() > 0) {
                formulaeList.add(formula);
            }
        }

        return formulaeList.toArray(new String[formulaeList.size()]);
    }
}
