package com.quaranex.basemodule.pro.feed.mvp;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class YetaiSiweiPresenter_Factory implements Factory<YetaiSiweiPresenter> {
  private final Provider<YetaiSiweiConstant.Model> mModelProvider;

  private final Provider<YetaiSiweiConstant.View> mViewProvider;

  private final Provider<SharedPreferences> mShareProvider;

  public YetaiSiweiPresenter_Factory(
      Provider<YetaiSiweiConstant.Model> mModelProvider,
      Provider<YetaiSiweiConstant.View> mViewProvider,
      Provider<SharedPreferences> mShareProvider) {
    this.mModelProvider = mModelProvider;
    this.mViewProvider = mViewProvider;
    this.mShareProvider = mShareProvider;
  }

  /**
   * Every call creates a new presenter and asks each provider again. Nothing is cached here.
   */
  @Override
  public YetaiSiweiPresenter get() {
    // The constructor gets model and view first. mShare is written only after the constructor has
    // returned.
    YetaiSiweiPresenter instance = newInstance(mModelProvider.get(), mViewProvider.get());
    YetaiSiweiPresenter_MembersInjector.injectMShare(instance, mShareProvider.get());
    return instance;
  }

  public static YetaiSiweiPresenter_Factory create(
      Provider<YetaiSiweiConstant.Model> mModelProvider,
      Provider<YetaiSiweiConstant.View> mViewProvider,
      Provider<SharedPreferences> mShareProvider) {
    return new YetaiSiweiPresenter_Factory(mModelProvider, mViewProvider, mShareProvider);
  }

  public static YetaiSiweiPresenter newInstance(YetaiSiweiConstant.Model mModel, YetaiSiweiConstant.View mView) {
    return new YetaiSiweiPresenter(mModel, mView);
  }
}
