/*
 * Walks the map's raw entries and returns each one wrapped with its value dereferenced at that
 * moment. A collected value shows up as null instead of being skipped, and removal goes straight
 * to the raw entry.
 */
package com.tencent.component.utils.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

class WeakEntryIterator implements Iterator {
    Iterator entries;
    final WeakEntrySet entrySet;

    WeakEntryIterator(WeakEntrySet entrySet) {
        this.entrySet = entrySet;
        // The map's entrySet() assigns entries before it creates any WeakEntrySet, so this is
        // non-null here.
        this.entries = this.entrySet.map.entries.iterator();
    }

    /**
     * Consumes nothing: only next() advances the backing iterator, so remove() drops the entry
     * next() last returned.
     */
    public boolean hasNext() {
        return this.entries.hasNext();
    }

    public Object next() {
        if (!hasNext())
            throw new NoSuchElementException();
        Map.Entry entry = (Map.Entry) this.entries.next();
        WeakValueRef ref = (WeakValueRef) entry.getValue();
        Object value = ref == null ? null : ref.get();
        return new WeakEntry(this.entrySet.map,
                entry, value);
    }

    public void remove() {
        this.entries.remove();
    }
}
