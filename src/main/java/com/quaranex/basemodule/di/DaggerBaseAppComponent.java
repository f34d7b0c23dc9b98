/*
 * Builds BaseAppComponent by hand. The Builder collects the two modules, and BaseAppComponentImpl
 * calls their provider methods once in its constructor and keeps the results in final fields,
 * which manager and sp1 return unchanged. The Context is fetched first because both the
 * preferences and the repository manager need it.
 */
package com.quaranex.basemodule.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaranex.basemodule.di.module.AppModule;
import com.quaranex.basemodule.di.module.RetrofitModule;
import com.quaranex.basemodule.di.module.RetrofitModule_ProviderRetrofitBuilderFactory;
import com.quaranex.basemodule.net.RepositoryManager;

import dagger.internal.Preconditions;

/**
 * Entry point for BaseAppComponent, written in the form dagger-compiler gives. Its bindings are
 * singletons: each is made once, when the component is built.
 */
public final class DaggerBaseAppComponent {
  private DaggerBaseAppComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AppModule appModule;

    private RetrofitModule retrofitModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // A null module is rejected here at once with a NullPointerException, rather than later at
      // build time.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder retrofitModule(RetrofitModule retrofitModule) {
      this.retrofitModule = Preconditions.checkNotNull(retrofitModule);
      return this;
    }

    public BaseAppComponent build() {
      // Throws IllegalStateException when appModule was never set; RetrofitModule needs no
      // arguments, so it alone gets a default.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (retrofitModule == null) {
        this.retrofitModule = new RetrofitModule();
      }
      return new BaseAppComponentImpl(appModule, retrofitModule);
    }
  }

  private static final class BaseAppComponentImpl implements BaseAppComponent {
    private final RepositoryManager repositoryManager;

    private final SharedPreferences sharedPreferences;

    private BaseAppComponentImpl(AppModule appModuleParam, RetrofitModule retrofitModuleParam) {
      // checkNotNullFromProvides fails with a NullPointerException if a provider method returns
      // null.
      Context context = Preconditions.checkNotNullFromProvides(appModuleParam.providerContext());
      this.sharedPreferences = Preconditions.checkNotNullFromProvides(appModuleParam.providerSharedPreferences(context));
      // The Retrofit builder, the OkHttpClient and the same Application Context go into one
      // RepositoryManager, which every caller of manager() shares.
      this.repositoryManager = Preconditions.checkNotNullFromProvides(retrofitModuleParam.providerRepositoryManager(
          RetrofitModule_ProviderRetrofitBuilderFactory.providerRetrofitBuilder(retrofitModuleParam),
          Preconditions.checkNotNullFromProvides(retrofitModuleParam.providerOkHttpClient()), context));
    }

    @Override
    public RepositoryManager manager() {
      return repositoryManager;
    }

    @Override
    public SharedPreferences sp1() {
      return sharedPreferences;
    }
  }
}
