package android.support.v4.util;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the support library's ArrayMap (not served), used by Glide 4.9.0: the support
 * SimpleArrayMap as a Map. keySet, values and entrySet are copies taken when called.
 */
public class ArrayMap<K, V> extends SimpleArrayMap<K, V> implements Map<K, V> {
    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        for (Map.Entry<? extends K, ? extends V> e : map.entrySet()) {
            put(e.getKey(), e.getValue());
        }
    }

    private Map<K, V> copy() {
        Map<K, V> copy = new LinkedHashMap<>();
        for (int i = 0; i < size(); i++) {
            copy.put(keyAt(i), valueAt(i));
        }
        return copy;
    }

    /**
     * Removing through these sets leaves this map unchanged, unlike the support ArrayMap, whose
     * collections are live views of the map.
     */
    @Override
    public Set<K> keySet() {
        return copy().keySet();
    }

    @Override
    public Collection<V> values() {
        return copy().values();
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return copy().entrySet();
    }
}
