package android.support.v4.util;

/**
 * Stand-in for the old support-library SimpleArrayMap (not served), which Glide 4.9.0 was compiled
 * against: the real androidx.collection SimpleArrayMap under the old name, with putAll of this type.
 */
public class SimpleArrayMap<K, V> extends androidx.collection.SimpleArrayMap<K, V> {
    public void putAll(SimpleArrayMap<? extends K, ? extends V> array) {
        super.putAll(array);
    }
}
