/*
 * Exposes the module's stored view as a Factory; get() and the static pView both return that same
 * object on every call.
 */
package com.quaranex.basemodule.pro.feed.di;

import com.quaranex.basemodule.pro.feed.mvp.YetaiSiweiConstant;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class YetaiSiweiModule_PViewFactory implements Factory<YetaiSiweiConstant.View> {
  private final YetaiSiweiModule module;

  public YetaiSiweiModule_PViewFactory(YetaiSiweiModule module) {
    this.module = module;
  }

  @Override
  public YetaiSiweiConstant.View get() {
    return pView(module);
  }

  public static YetaiSiweiModule_PViewFactory create(YetaiSiweiModule module) {
    return new YetaiSiweiModule_PViewFactory(module);
  }

  public static YetaiSiweiConstant.View pView(YetaiSiweiModule instance) {
    // A module built with a null view fails here with a NullPointerException, not later inside the
    // presenter.
    return Preconditions.checkNotNullFromProvides(instance.pView());
  }
}
