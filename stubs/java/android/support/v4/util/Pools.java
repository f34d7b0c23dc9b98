package android.support.v4.util;

/**
 * Stand-in for the old support-library Pools (not served), used by Glide 4.9.0: the real
 * androidx.core pools under the old names.
 */
public final class Pools {
    private Pools() {
    }

    public interface Pool<T> extends androidx.core.util.Pools.Pool<T> {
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
