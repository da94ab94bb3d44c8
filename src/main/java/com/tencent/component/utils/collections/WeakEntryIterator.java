package com.tencent.component.utils.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

class WeakEntryIterator implements Iterator {
    Iterator entries;
    final WeakEntrySet entrySet;

    WeakEntryIterator(WeakEntrySet paramWeakEntrySet) {
        this.entrySet = paramWeakEntrySet;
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
        Map.Entry localEntry = (Map.Entry) this.entries.next();
        WeakValueRef localWeakValueRef = (WeakValueRef) localEntry.getValue();
        // A collected value still yields an entry, with a null value.
        Object localObject = localWeakValueRef == null ? null : localWeakValueRef.get();
        return new WeakEntry(this.entrySet.map,
                localEntry, localObject);
    }

    public void remove() {
        // Removes from the backing map the entry the backing iterator last returned.
        this.entries.remove();
    }
}
