/*
 * Assigns the "default" SharedPreferences to a presenter's mShare field. injectMembers takes the
 * value from the stored provider, while the static injectMShare takes a supplied value;
 * YetaiSiweiPresenter_Factory also calls injectMShare.
 */
package com.quaranex.basemodule.pro.feed.mvp;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class YetaiSiweiPresenter_MembersInjector implements MembersInjector<YetaiSiweiPresenter> {
  private final Provider<SharedPreferences> mShareProvider;

  public YetaiSiweiPresenter_MembersInjector(Provider<SharedPreferences> mShareProvider) {
    this.mShareProvider = mShareProvider;
  }

  public static MembersInjector<YetaiSiweiPresenter> create(
      Provider<SharedPreferences> mShareProvider) {
    return new YetaiSiweiPresenter_MembersInjector(mShareProvider);
  }

  @Override
  public void injectMembers(YetaiSiweiPresenter instance) {
    // Reads the provider on every call, so each injected presenter gets whatever instance the
    // provider returns at that time.
    injectMShare(instance, mShareProvider.get());
  }

  /**
   * Writes the package-private field directly, which only works because this class is in the
   * presenter's package.
   */
  @Named("default")
  public static void injectMShare(YetaiSiweiPresenter instance, SharedPreferences mShare) {
    instance.mShare = mShare;
  }
}
