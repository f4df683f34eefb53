/*
 * Maps keys to values held through soft references, so the garbage collector may drop values under
 * memory pressure, after which a lookup misses. Hashtable synchronizes each single call and
 * rejects a null key.
 */
package com.obvivan.sdkplugin.sdkimpl.imageloader;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class SoftReferenceHashTable<K, V> {
    Hashtable<K, SoftReference<V>> mTable;

    public SoftReferenceHashTable() {
        mTable = new Hashtable<K, SoftReference<V>>();
    }

    public V put(K key, V value) {
        SoftReference<V> old = mTable.put(key, new SoftReference<V>(value));
        // Returns the replaced value only if it has not already been collected.
        return old == null ? null : old.get();
    }

    public V get(K key) {
        SoftReference<V> val = mTable.get(key);
        V ret = null;
        if (val == null) {
            ret = null;
        } else {
            ret = val.get();
            // When the value has been collected, its stale entry is removed so the table does not
            // keep empty references.
            if (ret == null)
                mTable.remove(key);
        }
        return ret;
    }

    public V remove(K k) {
        SoftReference<V> v = mTable.remove(k);
        return v == null ? null : v.get();
    }
}
