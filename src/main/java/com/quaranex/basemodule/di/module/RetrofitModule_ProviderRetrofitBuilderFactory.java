/*
 * Hands dependency injection a Retrofit.Builder by calling providerRetrofitBuilder on the stored
 * RetrofitModule at each get, so every request gets whatever that module returns; the static
 * providerRetrofitBuilder throws through Preconditions.checkNotNullFromProvides if the module
 * returns null.
 */
package com.quaranex.basemodule.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class RetrofitModule_ProviderRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final RetrofitModule module;

  public RetrofitModule_ProviderRetrofitBuilderFactory(RetrofitModule module) {
    this.module = module;
  }

  @Override
  public Retrofit.Builder get() {
    return providerRetrofitBuilder(module);
  }

  public static RetrofitModule_ProviderRetrofitBuilderFactory create(RetrofitModule module) {
    return new RetrofitModule_ProviderRetrofitBuilderFactory(module);
  }

  public static Retrofit.Builder providerRetrofitBuilder(RetrofitModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providerRetrofitBuilder());
  }
}
