package com.tencent.component.utils.collections;

import java.util.Map;

/**
 * Holds a strong reference to the value read during iteration, so getValue stays stable while the
 * entry is held.
 */
class WeakEntry implements Map.Entry {
    private Map.Entry entry;
    private Object value;
    final WeakValueHashMap owner;

    WeakEntry(WeakValueHashMap paramMap, Map.Entry paramEntry, Object paramObject) {
        this.owner = paramMap;
        this.entry = paramEntry;
        this.value = paramObject;
    }

    public Object getKey() {
        return this.entry.getKey();
    }

    public Object getValue() {
        return this.value;
    }

    public Object setValue(Object paramObject) {
        Object localObject = this.value;
        this.value = paramObject;
        // The replacement ref is registered on the owner's queue, so it is expunged just like one
        // created by put.
        this.entry.setValue(WeakValueRef.create(getKey(), paramObject, this.owner.queue));
        return localObject;
    }

    private boolean valuesEqual(Object paramObject1, Object paramObject2) {
        return paramObject1 == null ? paramObject2 == null : paramObject1.equals(paramObject2);
    }

    /**
     * Equality and hashCode follow the Map.Entry contract over the key and the held value.
     */
    public boolean equals(Object paramObject) {
        boolean bool = false;
        if ((paramObject instanceof Map.Entry)) {
            Map.Entry localEntry = (Map.Entry) paramObject;
            if ((valuesEqual(this.entry.getKey(), localEntry.getKey())) && (valuesEqual(this.value, localEntry.getValue())))
                bool = true;
        }
        return bool;
    }

    public int hashCode() {
        Object localObject = this.entry.getKey();
        return (localObject == null ? 0 : localObject.hashCode()) ^ (this.value == null ? 0 : this.value.hashCode());
    }
}
