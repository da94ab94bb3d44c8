package com.tencent.component.utils.collections;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

/**
 * A map with weak-referenced value.
 * 
 */
public class WeakValueHashMap extends HashMap {
    /**
     * Each value is stored as a WeakValueRef registered on this queue. Once its referent is
     * collected, the ref is polled here and its key removed, unless a later put replaced the ref.
     */
    ReferenceQueue queue = new ReferenceQueue();
    /**
     * Backing entry set. It is set on the first entrySet() call, before any WeakEntrySet exists,
     * and WeakEntrySet and WeakEntryIterator read it directly.
     */
    Set entries = null;

    public WeakValueHashMap() {

    }

    /**
     * Counts by walking the entry view, so each call is linear and expunges queued refs first.
     */
    public int size() {
        return entrySet().size();
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public boolean containsKey(Object paramObject) {
        expungeStaleEntries();
        return super.containsKey(paramObject);
    }

    public boolean containsValue(Object paramObject) {
        // Wraps the argument with WeakValueRef.of, so the match depends on WeakValueRef equality.
        return super.containsValue(WeakValueRef.of(paramObject));
    }

    public Object get(Object paramObject) {
        // Returns null for an absent key and for a value already collected.
        return dereference((WeakReference) super.get(paramObject));
    }

    public Object put(Object paramObject1, Object paramObject2) {
        expungeStaleEntries();
        // The previous value is returned only if it is still reachable.
        return dereference((WeakReference) super.put(paramObject1, WeakValueRef.create(paramObject1, paramObject2, this.queue)));
    }

    public Object remove(Object paramObject) {
        return dereference((WeakReference) super.remove(paramObject));
    }

    private final Object dereference(WeakReference paramWeakReference) {
        return paramWeakReference == null 
                ? null
                : paramWeakReference.get();
    }

    final void expungeStaleEntries() {
        while (true) {
            WeakValueRef localWeakKeyRef = (WeakValueRef) this.queue.poll();
            if (localWeakKeyRef == null)
                break;
            // Only while the key still maps to this ref: a put may have replaced it since.
            if (super.get(localWeakKeyRef.key) == localWeakKeyRef)
                super.remove(localWeakKeyRef.key);
        }
    }

    private Set entrySetView = null;

    public Set entrySet() {
        if (this.entrySetView == null) {
            this.entries = super.entrySet();
            this.entrySetView = new WeakEntrySet(this);
        }
        return this.entrySetView;
    }

    private transient Collection valuesView = null;

    public Collection values() {
        if (this.valuesView == null)
            this.valuesView = new ValueCollection(this);
        return this.valuesView;
    }
}
