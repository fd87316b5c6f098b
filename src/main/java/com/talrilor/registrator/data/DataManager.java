package com.talrilor.registrator.data;

import com.google.gson.Gson;
import com.talrilor.registrator.R;
import com.talrilor.registrator.models.Argument;
import com.talrilor.registrator.models.json.Apparatus;
import com.talrilor.registrator.models.json.Standart;
import com.talrilor.registrator.models.json.Variable;
import com.talrilor.registrator.utility.ResHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the user's choices while moving through the screens and reads the bundled data.
 */
public class DataManager {
    private static DataManager instance;

    public Apparatus selectedApparatus;
    public Standart currentStandart;
    /**
     * Keyed by "$name"; the result screen lists the visible ones in insertion order.
     */
    public final Map<String, Argument> arguments = new LinkedHashMap<>();

    private Variable[] variables;

    public static DataManager getInstance() {
        if (instance == null)
            instance = new DataManager();
        return instance;
    }

    /**
     * Looks a sign up without its "$"; null when the bundled data does not define it.
     */
    public Variable findVariable(String sign) {
        if (variables == null)
            variables = new Gson().fromJson(ResHelper.readTextFile(R.raw.variables), Variable[].class);
        for (Variable variable : variables) {
            if (variable.sign.equals(sign))
                return variable;
        }
        return null;
    }

    /**
     * Formulas every standard builds on; they are calculated before the standard's own.
     */
    public String[] getCommonFormulas() {
        return new Gson().fromJson(ResHelper.readTextFile(R.raw.common_formulas), String[].class);
    }
}
