package com.talrilor.registrator.dagger.components;

import com.talrilor.registrator.activities.ScanActivity;
import com.talrilor.registrator.dagger.modules.AndroidModule;
import com.talrilor.registrator.dagger.modules.ServiceModule;
import com.talrilor.registrator.fragments.ScannerFragment;

import javax.inject.Singleton;

import dagger.Component;

/**
 * Built by RegistratorApplication with both modules; Dagger's builder takes a module only while it
 * binds something, so each module binds the one object it is made for.
 */
@Singleton
@Component(modules = {AndroidModule.class, ServiceModule.class})
public interface AppComponent {
    void inject(ScanActivity activity);

    void inject(ScannerFragment fragment);
}
