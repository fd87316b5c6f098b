package com.talrilor.registrator.utility;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleHelper {
    /**
     * Wraps the context in the stored language; with none stored the context is returned as it is.
     */
    public static Context onAttach(Context context) {
        String lang = SharedPrefHelper.getLangSharedPreference();
        return lang == null ? context : setLocale(context, lang);
    }

    /**
     * Updates the context's own resources as well, so the application's resources follow too.
     */
    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        return context.createConfigurationContext(config);
    }
}
