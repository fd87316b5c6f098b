/*
 * Gson-mapped description of an apparatus: a title plus numeric parameters read from JSON keys,
 * where diaMin and diaMax land in minDiameter and maxDiameter.
 */
package com.talrilor.registrator.models.json;

import com.google.gson.annotations.SerializedName;

public class Apparatus {
    @SerializedName("title")
    public String title;
    @SerializedName("arm")
    public float arm;
    @SerializedName("pistonArea")
    public float pistonArea;
    @SerializedName("diaMin")
    public float minDiameter;
    @SerializedName("diaMax")
    public float maxDiameter;
    @SerializedName("vf1")
    public float vf1;
    @SerializedName("vf2")
    public float vf2;
    @SerializedName("vf3")
    public float vf3;
}
