package com.talrilor.registrator.dagger.components;

import com.talrilor.registrator.activities.ScanActivity;
import com.talrilor.registrator.dagger.modules.AndroidModule;
import com.talrilor.registrator.dagger.modules.ServiceModule;
import com.talrilor.registrator.fragments.ScannerFragment;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = {AndroidModule.class, ServiceModule.class})
public interface AppComponent {
    void inject(ScanActivity activity);

    void inject(ScannerFragment fragment);
}
