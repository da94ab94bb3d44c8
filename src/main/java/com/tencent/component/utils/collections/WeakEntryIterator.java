package com.tencent.component.utils.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

class WeakEntryIterator implements Iterator {
    Iterator entries;
    WeakEntry pendingEntry;
    final WeakEntrySet entrySet;

    WeakEntryIterator(WeakEntrySet paramWeakEntrySet) {
        this.entrySet = paramWeakEntrySet;
        this.entries = this.entrySet.map.entries.iterator();
        this.pendingEntry = null;
    }

    /**
     * Advances the backing iterator and keeps the entry pending for next(), so every hasNext()
     * call consumes one entry.
     */
    public boolean hasNext() {
        boolean bool = false;
        if (this.entries.hasNext()) {
            Map.Entry localEntry = (Map.Entry) this.entries.next();
            WeakValueRef localWeakValueRef = (WeakValueRef) localEntry.getValue();
            // A collected value still yields an entry, with a null value.
            Object localObject = localWeakValueRef == null ? null : localWeakValueRef.get();
            this.pendingEntry = new WeakEntry(this.entrySet.map,
                    localEntry, localObject);
            bool = true;
        }
        return bool;
    }

    public Object next() {
        if ((this.pendingEntry == null) && (!hasNext()))
            throw new NoSuchElementException();
        WeakEntry localWeakEntry = this.pendingEntry;
        this.pendingEntry = null;
        return localWeakEntry;
    }

    public void remove() {
        // Removes from the backing map the entry the backing iterator last returned.
        this.entries.remove();
    }
}
