/*
 * Base activity that wraps the incoming context with LocaleHelper.onAttach, so every subclass
 * starts in the app's chosen language.
 */
package com.talrilor.registrator.activities;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.talrilor.registrator.utility.LocaleHelper;

public class LangActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
