/*
 * Hands models their Retrofit and cache services, optionally against another base URL.
 */
package com.quaranex.basemodule.net;

import android.content.Context;

/**
 * 网络与缓存服务的统一入口
 */
public interface IRepositoryManager {
    <T> T obtainRetrofitService(Class<T> service);

    <T> T obtainRetrofitService(Class<T> service, String baseUrl);

    <T> T obtainCacheService(Class<T> cache);

    void clearAllCache();

    Context getContext();
}
