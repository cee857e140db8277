/*
 * Maps string keys to values held through soft references, so the garbage collector may reclaim
 * cached values under memory pressure, after which get returns null for them.
 */
package com.garranor.service.utils;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

/**
 * 软引用缓存Map类
 * 
 */
public class SoftCache {
    
    private Hashtable<String, SoftReference> cache = null;
    private ReferenceQueue queue = null;
    
    public SoftCache() {
        cache = new Hashtable<String, SoftReference>();
        queue = new ReferenceQueue();
    }
    
    public Object get(String key) {
        if(cache.containsKey(key)) {
            SoftReference ref = cache.get(key);
            return ref.get();
        }
        return null;
    }
    
    public boolean put(String key, Object obj) {
        // A key whose value was reclaimed counts as absent, so put replaces it and returns true; a
        // live entry is never overwritten.
        if(get(key) != null) {
            return false;
        } else {
            SoftReference ref = new SoftReference(obj, queue);
            cache.put(key, ref);
            return true;
        }
    }
    
}
