/*
 * Turns an OkGo response body into an instance of the given class by streaming it through one
 * shared Gson. The Class is passed in because T is erased at run time.
 */
package com.valvivia.aioy.aiot_valvivia.model;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

/**
 * 把接口返回的 JSON 解析成指定的类 (Gson).
 */
public abstract class JSONCallBack<T> extends AbsCallback<T> {
    private static final Gson GSON = new Gson();
    private final Class<T> clazz;

    public JSONCallBack(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        return GSON.fromJson(response.body().charStream(), clazz);
    }
}
