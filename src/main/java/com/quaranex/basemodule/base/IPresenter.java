/*
 * The one hook every presenter provides; BaseActivity calls it from onDestroy.
 */
package com.quaranex.basemodule.base;

/**
 * MVP: presenter 基础接口
 */
public interface IPresenter {
    void onDestroy();
}
