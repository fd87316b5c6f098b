/*
 * Gson-mapped formula variable: its sign, localized title and unit, display precision and timer
 * setting. Its string form follows the stored language through Title and Unit.
 */
package com.talrilor.registrator.models.json;

import com.google.gson.annotations.SerializedName;
import com.talrilor.registrator.enums.Lang;
import com.talrilor.registrator.utility.SharedPrefHelper;

public class Variable {
    @SerializedName("sign")
    public String sign;
    @SerializedName("title")
    public Title title;
    @SerializedName("precision")
    public Integer precision;
    @SerializedName("unit")
    public Unit unit;
    @SerializedName("unitDepends")
    public boolean unitDepends;
    @SerializedName("timer")
    public String timer;

    /**
     * Fallback for a sign with no stored definition: both title languages are the sign itself,
     * precision is 2, the unit has no text and timer is "none".
     */
    public Variable(String baseName) {
        this.sign = baseName;
        this.precision = 2;
        this.title = new Title(baseName, baseName);
        this.unit = new Unit();
        this.timer = "none";
    }

    @Override
    public String toString() {
        String title = this.title.getLocalized();
        String unit = this.unit.getLocalized();

        // With no localized unit only the sign is shown, e.g. "t"; otherwise the sign, title and
        // unit, e.g. "t - Time, min".
        if (unit == null || unit.isEmpty())
            return sign;
        else
            return sign + " - " + title + ", " + unit;
    }

    /**
     * Localized by the same rule as Title: ru only when the stored language is Lang.ru.
     */
    public class Unit {
        @SerializedName("ru")
        public String ru;
        @SerializedName("en")
        public String en;

        public String getLocalized() {
            String lang = SharedPrefHelper.getLangSharedPreference();
            return lang.equals(Lang.ru.toString()) ? ru : en;
        }
    }
}
