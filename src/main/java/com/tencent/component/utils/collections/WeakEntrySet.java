package com.tencent.component.utils.collections;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

class WeakEntrySet extends AbstractSet {
    final WeakValueHashMap map;

    WeakEntrySet(WeakValueHashMap paramMap) {
        this.map = paramMap;
    }

    public Iterator iterator() {
        // Expunging first keeps refs already in the queue out of this iteration.
        this.map.expungeStaleEntries();
        return new WeakEntryIterator(this);
    }

    public boolean isEmpty() {
        return !iterator().hasNext();
    }

    /**
     * Nothing is cached, so every call walks all entries.
     */
    public int size() {
        int i = 0;
        Iterator localIterator = iterator();
        while (localIterator.hasNext()) {
            i++;
            localIterator.next();
        }
        return i;
    }

    public boolean remove(Object paramObject) {
        boolean bool = false;
        if ((paramObject instanceof Map.Entry)) {
            Map.Entry localEntry = (Map.Entry) paramObject;
            Object localObject1 = localEntry.getKey();
            Object localObject2 = localEntry.getValue();
            Object localObject3 = this.map.get(localObject1);
            if (localObject3 == null) {
                // A null from get can mean a missing key, a null value or a collected one. The
                // entry is removed only when the given value is also null and the key is present.
                if ((localObject2 == null) && (this.map.containsKey(localObject1))) {
                    this.map.remove(localObject1);
                    bool = true;
                }
            } else if (localObject3.equals(localObject2)) {
                this.map.remove(localObject1);
                bool = true;
            }
        }
        return bool;
    }

    public int hashCode() {
        // Sums each key's hash XORed with its WeakValueRef's own hash, reading backing entries
        // without expunging.
        int i = 0;
        Iterator localIterator = this.map.entries.iterator();
        while (localIterator.hasNext()) {
            Map.Entry localEntry1 = (Map.Entry) localIterator.next();
            WeakValueRef localWeakValueRef = (WeakValueRef) localEntry1.getValue();
            if (localWeakValueRef == null)
                continue;
            Object localObject = localEntry1.getKey();
            i += (localObject == null ? 0 : localObject.hashCode()) ^ localWeakValueRef.hashCode();
        }
        return i;
    }
}
