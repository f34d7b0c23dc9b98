/*
 * Builds the dependency graph for the four feed activities. A Builder collects a YetaiSiweiModule
 * and a BaseAppComponent, and build() returns a component that puts a new YetaiSiweiPresenter into
 * whichever activity it injects. Making a presenter first calls model(), which wraps the app
 * component's repository manager in a new model. It then takes the view from the module and
 * finally sets the presenter's mShare field from the app component's sp1(). Nothing is cached:
 * each inject call builds its own model and presenter.
 */
package com.quaranex.basemodule.pro.feed.di;

import com.quaranex.basemodule.base.BaseActivity_MembersInjector;
import com.quaranex.basemodule.di.BaseAppComponent;
import com.quaranex.basemodule.pro.feed.YetaiSiweiActivity;
import com.quaranex.basemodule.pro.feed.YetaiSiweiDetailActivity;
import com.quaranex.basemodule.pro.feed.YetaiSiweiDeviceActivity;
import com.quaranex.basemodule.pro.feed.YetaiSiweiSettingActivity;
import com.quaranex.basemodule.pro.feed.mvp.YetaiSiweiConstant;
import com.quaranex.basemodule.pro.feed.mvp.YetaiSiweiPresenter;
import com.quaranex.basemodule.pro.feed.mvp.YetaiSiweiPresenter_Factory;
import com.quaranex.basemodule.pro.feed.mvp.YetaiSiweiPresenter_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerYetaiSiweiComponent {
  private DaggerYetaiSiweiComponent() {
  }

  /**
   * Both setters on the returned Builder must be called before build(), in either order.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private YetaiSiweiModule yetaiSiweiModule;

    private BaseAppComponent baseAppComponent;

    private Builder() {
    }

    public Builder yetaiSiweiModule(YetaiSiweiModule yetaiSiweiModule) {
      // checkNotNull rejects a null module at once with a NullPointerException, so the mistake
      // shows here and not when the graph is later used.
      this.yetaiSiweiModule = Preconditions.checkNotNull(yetaiSiweiModule);
      return this;
    }

    public Builder baseAppComponent(BaseAppComponent baseAppComponent) {
      this.baseAppComponent = Preconditions.checkNotNull(baseAppComponent);
      return this;
    }

    public YetaiSiweiComponent build() {
      // Throws IllegalStateException naming the missing type if either setter was never called;
      // the module is checked first.
      Preconditions.checkBuilderRequirement(yetaiSiweiModule, YetaiSiweiModule.class);
      Preconditions.checkBuilderRequirement(baseAppComponent, BaseAppComponent.class);
      return new YetaiSiweiComponentImpl(yetaiSiweiModule, baseAppComponent);
    }
  }

  /**
   * Keeps both inputs for its lifetime, so every presenter it builds gets the same view object
   * from the module.
   */
  private static final class YetaiSiweiComponentImpl implements YetaiSiweiComponent {
    private final YetaiSiweiModule yetaiSiweiModule;

    private final BaseAppComponent baseAppComponent;

    private final YetaiSiweiComponentImpl yetaiSiweiComponentImpl = this;

    private YetaiSiweiComponentImpl(YetaiSiweiModule yetaiSiweiModuleParam,
        BaseAppComponent baseAppComponentParam) {
      this.yetaiSiweiModule = yetaiSiweiModuleParam;
      this.baseAppComponent = baseAppComponentParam;
    }

    private YetaiSiweiConstant.Model model() {
      // The manager comes from the parent component; if manager() returns null, this call fails
      // with a NullPointerException before the model is built.
      return YetaiSiweiModule_PModelFactory.pModel(yetaiSiweiModule, Preconditions.checkNotNullFromComponent(baseAppComponent.manager()));
    }

    private YetaiSiweiPresenter yetaiSiweiPresenter() {
      // Order matters: the presenter is constructed with model and view first, and only then is
      // mShare filled, so mShare is still unset while the constructor runs.
      return injectYetaiSiweiPresenter(YetaiSiweiPresenter_Factory.newInstance(model(), YetaiSiweiModule_PViewFactory.pView(yetaiSiweiModule)));
    }

    @Override
    public void inject(YetaiSiweiActivity activity) {
      injectYetaiSiweiActivity(activity);
    }

    @Override
    public void inject(YetaiSiweiDeviceActivity activity) {
      injectYetaiSiweiDeviceActivity(activity);
    }

    @Override
    public void inject(YetaiSiweiDetailActivity activity) {
      injectYetaiSiweiDetailActivity(activity);
    }

    @Override
    public void inject(YetaiSiweiSettingActivity activity) {
      injectYetaiSiweiSettingActivity(activity);
    }

    private YetaiSiweiPresenter injectYetaiSiweiPresenter(YetaiSiweiPresenter instance) {
      YetaiSiweiPresenter_MembersInjector.injectMShare(instance, Preconditions.checkNotNullFromComponent(baseAppComponent.sp1()));
      return instance;
    }

    private YetaiSiweiActivity injectYetaiSiweiActivity(YetaiSiweiActivity instance) {
      // Only the presenter field inherited from BaseActivity is injected; the three injectors
      // below do the same for their own activity types.
      BaseActivity_MembersInjector.injectMPresenter(instance, yetaiSiweiPresenter());
      return instance;
    }

    private YetaiSiweiDeviceActivity injectYetaiSiweiDeviceActivity(YetaiSiweiDeviceActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, yetaiSiweiPresenter());
      return instance;
    }

    private YetaiSiweiDetailActivity injectYetaiSiweiDetailActivity(YetaiSiweiDetailActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, yetaiSiweiPresenter());
      return instance;
    }

    private YetaiSiweiSettingActivity injectYetaiSiweiSettingActivity(YetaiSiweiSettingActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, yetaiSiweiPresenter());
      return instance;
    }
  }
}
