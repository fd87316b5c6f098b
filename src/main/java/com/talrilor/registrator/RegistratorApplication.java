/*
 * Builds the Dagger component when the process starts, forces the light theme and applies a saved
 * language. It exposes itself through a static getter and the component through an instance
 * getter. The constructor stores the singleton, so getInstance works before onCreate, but the
 * component stays null until onCreate runs. The language is applied again on every configuration
 * change.
 */
package com.talrilor.registrator;

import android.app.Application;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

import com.talrilor.registrator.dagger.components.AppComponent;
import com.talrilor.registrator.dagger.components.DaggerAppComponent;
import com.talrilor.registrator.dagger.modules.AndroidModule;
import com.talrilor.registrator.dagger.modules.ServiceModule;
import com.talrilor.registrator.utility.LocaleHelper;
import com.talrilor.registrator.utility.SharedPrefHelper;

public class RegistratorApplication extends Application {
    private static RegistratorApplication instance;
    private AppComponent applicationComponent;

    public static RegistratorApplication getInstance() {
        return instance;
    }

    public RegistratorApplication() {
        // Set in the constructor rather than in onCreate so the instance is reachable as soon as
        // the platform creates the application.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both modules get this application. Anything injected through getApplicationComponent
        // must wait until this assignment has run.
        applicationComponent = DaggerAppComponent.builder()
                .serviceModule(new ServiceModule(this))
                .androidModule(new AndroidModule(this))
                .build();

        // Disable dark mode
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Set language
        initLanguage();
    }

    public AppComponent getApplicationComponent(){
        return applicationComponent;
    }

    private void initLanguage(){
        // A stored language wins. When none is stored, the current device language code is saved,
        // so later launches apply that stored code even if the device locale changes.
        String lang = SharedPrefHelper.getLangSharedPreference();
        if(lang != null)
            LocaleHelper.setLocale(this, lang);
        else
            SharedPrefHelper.setLangSharedPreference(getApplicationContext().getResources().getConfiguration().locale.getLanguage());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the stored language again after the system delivers a new configuration.
        initLanguage();
    }
}
