/*
 * Declares the activity-scoped component that draws its repository manager and sp1 value from
 * BaseAppComponent and its view from YetaiSiweiModule. It has one inject overload per feed
 * activity, and each overload fills that activity's presenter.
 */
package com.quaranex.basemodule.pro.feed.di;

import com.quaranex.basemodule.di.ActivityScope;
import com.quaranex.basemodule.di.BaseAppComponent;
import com.quaranex.basemodule.pro.feed.YetaiSiweiActivity;
import com.quaranex.basemodule.pro.feed.YetaiSiweiDetailActivity;
import com.quaranex.basemodule.pro.feed.YetaiSiweiDeviceActivity;
import com.quaranex.basemodule.pro.feed.YetaiSiweiSettingActivity;

import dagger.Component;

@ActivityScope
@Component(
    dependencies = BaseAppComponent.class,
    modules = {YetaiSiweiModule.class}
)
public interface YetaiSiweiComponent {

  // Java picks the overload by the argument's static type, so callers must pass the concrete
  // activity type.
  void inject(YetaiSiweiActivity activity);
  void inject(YetaiSiweiDeviceActivity activity);
  void inject(YetaiSiweiDetailActivity activity);
  void inject(YetaiSiweiSettingActivity activity);

}
