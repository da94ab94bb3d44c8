/*
 * Entry-set view that purges entries with collected values each time an iterator is requested.
 * Emptiness and size are found by walking that iterator, so each costs a full pass. Removal
 * deletes a key only when its current value matches.
 */
package com.tencent.component.utils.collections;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

class WeakEntrySet extends AbstractSet {
    final WeakValueHashMap map;

    WeakEntrySet(WeakValueHashMap map) {
        this.map = map;
    }

    public Iterator iterator() {
        this.map.expungeStaleEntries();
        return new WeakEntryIterator(this);
    }

    public boolean isEmpty() {
        return !iterator().hasNext();
    }

    public int size() {
        int count = 0;
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            count++;
            iterator.next();
        }
        return count;
    }

    public boolean remove(Object object) {
        boolean removed = false;
        if ((object instanceof Map.Entry)) {
            Map.Entry entry = (Map.Entry) object;
            Object key = entry.getKey();
            Object value = entry.getValue();
            Object current = this.map.get(key);
            // get() returns null both for an absent key and for a collected value. A null entry
            // value is therefore removed only when containsKey, which also expunges, confirms that
            // the key is still present.
            if (current == null) {
                if ((value == null) && (this.map.containsKey(key))) {
                    this.map.remove(key);
                    removed = true;
                }
            } else if (current.equals(value)) {
                this.map.remove(key);
                removed = true;
            }
        }
        return removed;
    }

    public int hashCode() {
        int hash = 0;
        // Reads the raw entries directly, so stale entries are not purged first. Each key's hash
        // is combined with the stored ref's own hash.
        Iterator iterator = this.map.entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            WeakValueRef ref = (WeakValueRef) entry.getValue();
            if (ref == null)
                continue;
            Object key = entry.getKey();
            hash += (key == null ? 0 : key.hashCode()) ^ ref.hashCode();
        }
        return hash;
    }
}
