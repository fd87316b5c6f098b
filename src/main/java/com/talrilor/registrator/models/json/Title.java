/*
 * Holds Russian and English versions of a title and picks one by the language stored in shared
 * preferences.
 */
package com.talrilor.registrator.models.json;

import com.google.gson.annotations.SerializedName;
import com.talrilor.registrator.enums.Lang;
import com.talrilor.registrator.utility.SharedPrefHelper;

public class Title {
    @SerializedName("ru")
    public String ru;
    @SerializedName("en")
    public String en;

    public Title(String ru, String en) {
        this.ru = ru;
        this.en = en;
    }

    /**
     * Returns ru only when the stored value equals Lang.ru's name; any other stored value yields
     * en.
     */
    public String getLocalized() {
        String lang = SharedPrefHelper.getLangSharedPreference();
        return lang.equals(Lang.ru.toString()) ? ru : en;
    }
}
