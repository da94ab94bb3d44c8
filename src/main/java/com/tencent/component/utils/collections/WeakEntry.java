/*
 * Presents one backing map entry, whose stored value is a weak reference, as a plain entry holding
 * the dereferenced value. That value is captured when the entry is built and stays strongly
 * reachable while the entry is held. Equality and hashing use the key and that captured value.
 */
package com.tencent.component.utils.collections;

import java.util.Map;

class WeakEntry implements Map.Entry {
    private Map.Entry entry;
    private Object value;
    final WeakValueHashMap owner;

    WeakEntry(WeakValueHashMap owner, Map.Entry entry, Object value) {
        this.owner = owner;
        this.entry = entry;
        this.value = value;
    }

    public Object getKey() {
        return this.entry.getKey();
    }

    public Object getValue() {
        return this.value;
    }

    public Object setValue(Object value) {
        Object oldValue = this.value;
        this.value = value;
        // The new ref is registered on the owner's queue, so a later collection of this value lets
        // expungeStaleEntries drop the key.
        this.entry.setValue(WeakValueRef.create(getKey(), value, this.owner.queue));
        return oldValue;
    }

    private boolean valuesEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public boolean equals(Object object) {
        boolean equal = false;
        if ((object instanceof Map.Entry)) {
            Map.Entry other = (Map.Entry) object;
            if ((valuesEqual(this.entry.getKey(), other.getKey())) && (valuesEqual(this.value, other.getValue())))
                equal = true;
        }
        return equal;
    }

    public int hashCode() {
        Object key = this.entry.getKey();
        return (key == null ? 0 : key.hashCode()) ^ (this.value == null ? 0 : this.value.hashCode());
    }
}
