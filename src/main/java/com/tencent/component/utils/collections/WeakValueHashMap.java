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

    public boolean containsKey(Object key) {
        expungeStaleEntries();
        return super.containsKey(key);
    }

    public boolean containsValue(Object value) {
        // Wraps the argument with WeakValueRef.of, so the match depends on WeakValueRef equality.
        return super.containsValue(WeakValueRef.of(value));
    }

    public Object get(Object key) {
        // Returns null for an absent key and for a value already collected.
        return dereference((WeakReference) super.get(key));
    }

    public Object put(Object key, Object value) {
        expungeStaleEntries();
        // The previous value is returned only if it is still reachable.
        return dereference((WeakReference) super.put(key, WeakValueRef.create(key, value, this.queue)));
    }

    public Object remove(Object key) {
        return dereference((WeakReference) super.remove(key));
    }

    private final Object dereference(WeakReference ref) {
        return ref == null 
                ? null
                : ref.get();
    }

    final void expungeStaleEntries() {
        while (true) {
            WeakValueRef ref = (WeakValueRef) this.queue.poll();
            if (ref == null)
                break;
            // Only while the key still maps to this ref: a put may have replaced it since.
            if (super.get(ref.key) == ref)
                super.remove(ref.key);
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
