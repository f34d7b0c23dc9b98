/*
 * Screens implement these callbacks; setData takes any result as an Object.
 */
package com.quaranex.basemodule.base;

/**
 * MVP: view 基础接口
 */
public interface IView {
    void message(String msg);

    void showLoading();

    void hideLoading();

    void setData(Object data);
}
