package android.support.v4.util;

/**
 * Stand-in for the support library's SimpleArrayMap (not served), used by Glide 4.9.0 as a
 * parameter type: androidx.collection's map, with a putAll that takes this type.
 */
public class SimpleArrayMap<K, V> extends androidx.collection.SimpleArrayMap<K, V> {
    public void putAll(SimpleArrayMap<? extends K, ? extends V> map) {
        super.putAll(map);
    }
}
