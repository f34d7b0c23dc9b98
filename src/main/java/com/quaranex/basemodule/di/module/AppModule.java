/*
 * Supplies the Application as the Context and, from that Context, the default SharedPreferences
 * file.
 */
package com.quaranex.basemodule.di.module;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.quaranex.basemodule.util.ConfigString;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    /**
     * This binding is not scoped, yet it always returns the same Application instance.
     */
    @Provides
    public Context providerContext() {
        return application;
    }

    @Singleton
    @Provides
    @Named("default")
    public SharedPreferences providerSharedPreferences(Context context) {
        // Opens the file named by ConfigString.SP_DEFAULT in MODE_PRIVATE, so only this app can
        // read it.
        return context.getSharedPreferences(ConfigString.SP_DEFAULT, Context.MODE_PRIVATE);
    }
}
