/*
 * Wraps YetaiSiweiModule.pModel as a Factory: get() pulls a RepositoryManager from its provider
 * and calls the static pModel. The component skips the factory object and calls that static method
 * directly, passing the manager it already has.
 */
package com.quaranex.basemodule.pro.feed.di;

import com.quaranex.basemodule.net.RepositoryManager;
import com.quaranex.basemodule.pro.feed.mvp.YetaiSiweiConstant;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class YetaiSiweiModule_PModelFactory implements Factory<YetaiSiweiConstant.Model> {
  private final YetaiSiweiModule module;

  private final Provider<RepositoryManager> managerProvider;

  public YetaiSiweiModule_PModelFactory(
      YetaiSiweiModule module, Provider<RepositoryManager> managerProvider) {
    this.module = module;
    this.managerProvider = managerProvider;
  }

  @Override
  public YetaiSiweiConstant.Model get() {
    // The provider is asked again on every get(), and each call builds a new model.
    return pModel(module, managerProvider.get());
  }

  public static YetaiSiweiModule_PModelFactory create(
      YetaiSiweiModule module, Provider<RepositoryManager> managerProvider) {
    return new YetaiSiweiModule_PModelFactory(module, managerProvider);
  }

  public static YetaiSiweiConstant.Model pModel(YetaiSiweiModule instance, RepositoryManager manager) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null,
    // because the binding is not marked nullable.
    return Preconditions.checkNotNullFromProvides(instance.pModel(manager));
  }
}
