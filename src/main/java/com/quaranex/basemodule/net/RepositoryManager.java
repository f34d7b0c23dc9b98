/*
 * Builds Retrofit service proxies and RxCache providers from an injected Retrofit.Builder,
 * OkHttpClient and Context. Both obtainRetrofitService overloads configure the one shared builder
 * with a base URL, the client, Gson conversion and RxJava2 call adapters, then build a Retrofit
 * and create the given interface. obtainCacheService keeps cached data under the context's cache
 * directory, serialized with Gson.
 */
package com.quaranex.basemodule.net;

import android.content.Context;

import io.rx_cache2.internal.RxCache;
import io.victoralbertos.jolyglot.GsonSpeaker;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RepositoryManager implements IRepositoryManager {
    private Retrofit.Builder retrofitBuilder;
    private OkHttpClient okHttpClient;
    private Context mContext;

    public RepositoryManager(Retrofit.Builder retrofitBuilder, OkHttpClient okHttpClient, Context context) {
        this.retrofitBuilder = retrofitBuilder;
        this.okHttpClient = okHttpClient;
        this.mContext = context;

    }

    @Override
    public <T> T obtainRetrofitService(Class<T> service) {
        // Uses the fixed feed server base URL; because the builder is shared, this URL stays set
        // on it until another call replaces it.
        return retrofitBuilder.baseUrl("https://feed-server.example/").client(okHttpClient).addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(service);
    }

    @Override
    public <T> T obtainRetrofitService(Class<T> service, String baseUrl) {
        return retrofitBuilder.baseUrl(baseUrl).client(okHttpClient).addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(service);
    }

    @Override
    public <T> T obtainCacheService(Class<T> cache) {
        return new RxCache.Builder().persistence(mContext.getCacheDir(), new GsonSpeaker())
                .using(cache);
    }

    @Override
    public void clearAllCache() {

    }

    @Override
    public Context getContext() {
        return mContext;
    }
}
