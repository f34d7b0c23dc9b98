/*
 * Base for models: it keeps the repository manager and turns request objects into JSON bodies.
 */
package com.quaranex.basemodule.base;

import com.google.gson.Gson;
import com.quaranex.basemodule.net.IRepositoryManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Models obtain their Retrofit services from the repository manager.
 */
public class BaseModel implements IModel {
    protected IRepositoryManager mRepositoryManager;

    public BaseModel(IRepositoryManager repositoryManager) {
        this.mRepositoryManager = repositoryManager;
    }

    /**
     * 请求参数转为 JSON body; null 时为 {}
     */
    protected RequestBody getBody(Object param) {
        // Gson drops null fields by default, so a param with only deptId 5 set becomes
        // {"deptId":5}; a new Gson is built on each call.
        String json = param == null ? "{}" : new Gson().toJson(param);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }
}
