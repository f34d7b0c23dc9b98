/*
 * Base observer for presenter requests: it ties every subscription to the presenter's lifetime and
 * handles failures by logging them.
 */
package com.quaranex.basemodule.net;

import com.quaranex.basemodule.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Adds each subscription to the presenter's CompositeDisposable and logs errors; subclasses
 * handle onNext.
 */
public abstract class ErrorHandleObserver<T> implements Observer<T> {
    private final CompositeDisposable mCompositeDisposable;

    public ErrorHandleObserver(CompositeDisposable compositeDisposable) {
        this.mCompositeDisposable = compositeDisposable;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // If the container was already disposed rather than cleared, add disposes d at once, which
        // cancels the request.
        mCompositeDisposable.add(d);
    }

    @Override
    public void onError(Throwable e) {
        // Errors only reach the log here; the view gets no call.
        LogUtil.e(ErrorHandleObserver.class, "请求失败: " + e);
    }

    @Override
    public void onComplete() {
    }
}
