package com.tencent.component.utils.collections;

import java.util.HashMap;
import java.util.HashSet;

/**
 * A map from each key to a set of values.
 */
public class MultiHashMap<K, V> extends HashMap<K, HashSet<V>> {

    public void add(K key, V value) {
        HashSet<V> values = get(key);
        if (values == null) {
            values = new HashSet<V>();
            put(key, values);
        }
        values.add(value);
    }

    /**
     * Drops null values under the key, and the key itself once nothing is left.
     *
     * @return the number of values left under the key
     */
    public int purge(K key) {
        HashSet<V> values = get(key);
        if (values == null) {
            return 0;
        }
        values.remove(null);
        if (values.isEmpty()) {
            remove(key);
        }
        return values.size();
    }
}
