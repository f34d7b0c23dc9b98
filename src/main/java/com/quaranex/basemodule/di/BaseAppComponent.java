/*
 * App-wide Dagger component with two bindings: the RepositoryManager and the default
 * SharedPreferences.
 */
package com.quaranex.basemodule.di;

import android.content.SharedPreferences;

import com.quaranex.basemodule.di.module.AppModule;
import com.quaranex.basemodule.di.module.RetrofitModule;
import com.quaranex.basemodule.net.RepositoryManager;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Component;

/**
 * App-wide component; screen components depend on it for manager() and sp1().
 */
@Singleton
@Component(modules = {AppModule.class, RetrofitModule.class})
public interface BaseAppComponent {

  RepositoryManager manager();

  // This qualifier must match AppModule's providerSharedPreferences, which carries the same
  // @Named("default").
  @Named("default")
  SharedPreferences sp1();
}
