/*
 * Gives Dagger the Application passed to the constructor, as the Context it injects; the Singleton
 * scope keeps it one instance per component.
 */
package com.talrilor.registrator.dagger.modules;

import android.app.Application;
import android.content.Context;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class AndroidModule {
    private final Application application;

    public AndroidModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Context provideApplicationContext() {
        return application;
    }
}
