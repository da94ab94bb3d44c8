package com.tencent.component.utils.collections;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * A weak reference to a map value that remembers its key, so the entry can be removed once the
 * value is collected. Two refs are equal when their referents are equal.
 */
class WeakValueRef extends WeakReference {
    final Object key;

    private WeakValueRef(Object key, Object value, ReferenceQueue queue) {
        super(value, queue);
        this.key = key;
    }

    static WeakValueRef create(Object key, Object value, ReferenceQueue queue) {
        return value == null ? null : new WeakValueRef(key, value, queue);
    }

    static WeakValueRef of(Object value) {
        return value == null ? null : new WeakValueRef(null, value, null);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WeakValueRef)) {
            return false;
        }
        Object referent = get();
        return referent != null && referent.equals(((WeakValueRef) o).get());
    }

    @Override
    public int hashCode() {
        Object referent = get();
        return referent == null ? 0 : referent.hashCode();
    }
}
