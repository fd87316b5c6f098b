/*
 * Gives Dagger the system Vibrator. It is looked up from the Application on each injection,
 * because the binding has no scope.
 */
package com.talrilor.registrator.dagger.modules;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import dagger.Module;
import dagger.Provides;

@Module
public class ServiceModule {
    private final Application application;

    public ServiceModule(Application application) {
        this.application = application;
    }

    @Provides
    Vibrator provideVibrator() {
        return (Vibrator) application.getSystemService(Context.VIBRATOR_SERVICE);
    }
}
