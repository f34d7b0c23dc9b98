/*
 * Meant for retryWhen. The count lives in the instance, so one instance shared by two requests
 * counts their failures together.
 */
package com.quaranex.basemodule.net;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * For retryWhen: retries up to maxRetries times, retryDelay seconds apart, then passes the error on.
 */
public class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final int maxRetries;
    private final int retryDelay;
    private int retryCount;

    public RetryWithDelay(int maxRetries, int retryDelay) {
        this.maxRetries = maxRetries;
        this.retryDelay = retryDelay;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        // With maxRetries 2 and retryDelay 3, errors one and two each wait 3 s and then
        // resubscribe; the third error makes retryCount 3, which is above 2, so that error is
        // passed on.
        return errors.flatMap(e -> ++retryCount <= maxRetries
                ? Observable.timer(retryDelay, TimeUnit.SECONDS)
                : Observable.error(e));
    }
}
