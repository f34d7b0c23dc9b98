/*
 * Supplies the networking pieces: a bare Retrofit.Builder, a default OkHttpClient, and the
 * RepositoryManager built from both plus the Context.
 */
package com.quaranex.basemodule.di.module;

import android.content.Context;

import com.quaranex.basemodule.net.RepositoryManager;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

@Module
public class RetrofitModule {

    @Singleton
    @Provides
    public Retrofit.Builder providerRetrofitBuilder() {
        // No base URL or converter is set on the builder here.
        return new Retrofit.Builder();
    }

    @Singleton
    @Provides
    public OkHttpClient providerOkHttpClient() {
        // Uses default OkHttpClient settings, with no interceptors added.
        return new OkHttpClient.Builder().build();
    }

    @Singleton
    @Provides
    public RepositoryManager providerRepositoryManager(Retrofit.Builder builder, OkHttpClient client, Context context) {
        return new RepositoryManager(builder, client, context);
    }
}
