/*
 * Reads and writes strings in the app's private "preferences" file; the UI language is kept under
 * key "lang", and Title and Variable read it to choose ru or en text.
 */
package com.talrilor.registrator.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrilor.registrator.RegistratorApplication;

public class SharedPrefHelper {
    static final String mainPrefsName = "preferences";

    static final String langPref = "lang";

    public static final String getLangSharedPreference() {
        // Returns null when no language has been stored yet.
        return getStringSharedPreference(langPref, null);
    }

    public static void setLangSharedPreference(String value) {
        setStringSharedPreference(langPref, value);
    }

    static String getStringSharedPreference(String key, String defValue) {
        SharedPreferences pref = RegistratorApplication.getInstance().getApplicationContext().getSharedPreferences(mainPrefsName, Context.MODE_PRIVATE);
        return pref.getString(key, defValue);
    }

    /**
     * commit writes synchronously and returns whether the write succeeded; the language setter
     * above discards that result.
     */
    static boolean setStringSharedPreference(String key, String value) {
        SharedPreferences pref = RegistratorApplication.getInstance().getApplicationContext().getSharedPreferences(mainPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(key, value);
        return editor.commit();
    }
}
