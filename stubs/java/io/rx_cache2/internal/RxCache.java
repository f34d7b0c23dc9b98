package io.rx_cache2.internal;

import io.victoralbertos.jolyglot.JolyglotGenerics;

import java.io.File;
import java.lang.reflect.Proxy;

/**
 * Stand-in for RxCache 2 (not served): only what RepositoryManager.obtainCacheService calls.
 * using() gives a providers proxy that keeps nothing on disk and hands back the Observable its
 * caller passes in, as a cache miss does.
 */
public final class RxCache {
    @SuppressWarnings("unchecked")
    public <T> T using(Class<T> providers) {
        return (T) Proxy.newProxyInstance(providers.getClassLoader(), new Class<?>[]{providers},
                (proxy, method, args) -> args != null && args.length > 0 ? args[0] : null);
    }

    public static final class Builder {
        public RxCache persistence(File cacheDirectory, JolyglotGenerics jolyglot) {
            return new RxCache();
        }
    }
}
