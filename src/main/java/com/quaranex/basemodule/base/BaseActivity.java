/*
 * Gives each screen the shared app component and ends its presenter with it. onCreate reads the
 * component from BaseApplication before it asks the subclass for a layout, and onDestroy calls the
 * presenter's onDestroy after the framework's own teardown.
 */
package com.quaranex.basemodule.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quaranex.basemodule.di.BaseAppComponent;

import javax.inject.Inject;

/**
 * Base of every screen: takes the app component from the Application, sets the layout that
 * initLayout names and then runs initData. A screen whose initLayout gives 0 sets its own layout
 * and calls initData itself.
 */
public abstract class BaseActivity<P extends IPresenter> extends AppCompatActivity {
    /**
     * Filled by a members injector such as BaseActivity_MembersInjector; it stays null on a screen
     * that is never injected.
     */
    @Inject
    protected P mPresenter;
    protected Context mContext;
    protected Activity mActivity;
    protected BaseAppComponent mBaseAppComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // Throws ClassCastException unless the app's Application is a BaseApplication; the field
        // is set before initLayout runs, so an override may already use it.
        mBaseAppComponent = ((BaseApplication) getApplication()).getBaseAppComponent();
        int layout = initLayout(savedInstanceState);
        if (layout != 0) {
            setContentView(layout);
            initData();
        }
    }

    public abstract int initLayout(Bundle savedInstanceState);

    public abstract void initData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers screens without an injected presenter.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
