/*
 * Builds the app-wide dependency component when the process starts and holds it for the life of
 * the process.
 */
package com.quaranex.basemodule.base;

import android.app.Application;

import com.quaranex.basemodule.di.BaseAppComponent;
import com.quaranex.basemodule.di.DaggerBaseAppComponent;
import com.quaranex.basemodule.di.module.AppModule;
import com.quaranex.basemodule.di.module.RetrofitModule;

/**
 * The app's start: builds the app component once; every BaseActivity takes it from here.
 */
public class BaseApplication extends Application {
    private BaseAppComponent mBaseAppComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built in onCreate, so getBaseAppComponent returns null if it is called before the
        // Application is created; AppModule gets this Application as its Context.
        mBaseAppComponent = DaggerBaseAppComponent.builder()
                .appModule(new AppModule(this))
                .retrofitModule(new RetrofitModule())
                .build();
    }

    public BaseAppComponent getBaseAppComponent() {
        return mBaseAppComponent;
    }
}
