/*
 * Shared base for presenters; subclasses subscribe through mCompositeDisposable, so one onDestroy
 * call stops everything still running.
 */
package com.quaranex.basemodule.base;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds the model and the view; every request subscribes into mCompositeDisposable, which
 * onDestroy clears so no reply reaches a closed screen.
 */
public class BasePresenter<M extends IModel, V extends IView> implements IPresenter {
    protected M mModel;
    protected V mView;
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public BasePresenter(M model, V view) {
        this.mModel = model;
        this.mView = view;
    }

    @Override
    public void onDestroy() {
        // clear disposes the current subscriptions but leaves the container usable, so later adds
        // still work.
        mCompositeDisposable.clear();
    }
}
