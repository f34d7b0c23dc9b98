/*
 * Creates YetaiSiweiPresenter instances from three providers. get() constructs the presenter from
 * the Model and View providers, then assigns mShare through YetaiSiweiPresenter_MembersInjector,
 * so field injection always follows construction. Each get() call builds a new presenter and reads
 * each provider once.
 */
package com.quaranex.basemodule.pro.feed.mvp;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class YetaiSiweiPresenter_Factory implements Factory<YetaiSiweiPresenter> {
  private final Provider<YetaiSiweiConstant.Model> modelProvider;

  private final Provider<YetaiSiweiConstant.View> viewProvider;

  private final Provider<SharedPreferences> mShareProvider;

  public YetaiSiweiPresenter_Factory(
      Provider<YetaiSiweiConstant.Model> modelProvider,
      Provider<YetaiSiweiConstant.View> viewProvider,
      Provider<SharedPreferences> mShareProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.mShareProvider = mShareProvider;
  }

  @Override
  public YetaiSiweiPresenter get() {
    // Construction comes first because mShare is a field, not a constructor argument, and the
    // field can only be set on an existing instance.
    YetaiSiweiPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    YetaiSiweiPresenter_MembersInjector.injectMShare(instance, mShareProvider.get());
    return instance;
  }

  /**
   * Only stores the three providers; nothing is fetched from them until get() runs.
   */
  public static YetaiSiweiPresenter_Factory create(
      Provider<YetaiSiweiConstant.Model> modelProvider,
      Provider<YetaiSiweiConstant.View> viewProvider,
      Provider<SharedPreferences> mShareProvider) {
    return new YetaiSiweiPresenter_Factory(modelProvider, viewProvider, mShareProvider);
  }

  /**
   * Builds a presenter without setting mShare, so a caller that uses this directly must inject
   * that field itself.
   */
  public static YetaiSiweiPresenter newInstance(YetaiSiweiConstant.Model model, YetaiSiweiConstant.View view) {
    return new YetaiSiweiPresenter(model, view);
  }
}
