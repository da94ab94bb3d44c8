/*
 * Adapts the map's entry set into a read-through collection of values: iteration walks the entries
 * and hands out each entry's value, remove goes to the entry iterator so the whole entry leaves
 * the map, and size is asked of the map itself.
 */
package com.tencent.component.utils.collections;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Map;

/**
 * The values view of a WeakValueHashMap: the values still reachable, read through its entry set.
 */
class ValueCollection extends AbstractCollection {
    final WeakValueHashMap map;

    ValueCollection(WeakValueHashMap map) {
        this.map = map;
    }

    public Iterator iterator() {
        final Iterator entries = map.entrySet().iterator();
        // Each iterator wraps a fresh entry-set iterator, so no state is shared between
        // iterations.
        return new Iterator() {
            public boolean hasNext() {
                return entries.hasNext();
            }

            public Object next() {
                return ((Map.Entry) entries.next()).getValue();
            }

            public void remove() {
                entries.remove();
            }
        };
    }

    public int size() {
        return map.size();
    }
}
