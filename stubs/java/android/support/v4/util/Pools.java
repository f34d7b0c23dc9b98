package android.support.v4.util;

/**
 * Stand-in for the support library's Pools (not served), used by Glide 4.9.0: the pools are
 * androidx.core's.
 */
public final class Pools {
    private Pools() {
    }

    public interface Pool<T> {
        T acquire();

        boolean release(T instance);
    }

    public static class SimplePool<T> extends androidx.core.util.Pools.SimplePool<T> implements Pool<T> {
        public SimplePool(int maxPoolSize) {
            super(maxPoolSize);
        }
    }

    public static class SynchronizedPool<T> extends androidx.core.util.Pools.SynchronizedPool<T> implements Pool<T> {
        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }
    }
}
