package org.velreren.android.corejar.oldcache;

import java.util.LinkedHashMap;

final class LruCacheMap extends LinkedHashMap {

    final ImgCacheMap cacheMap;

    private final int maxSize;

    // The capacity, load factor and order arguments are ignored; fixed values are used instead
    LruCacheMap(ImgCacheMap map, int initialCapacity, float loadFactor, boolean accessOrder, int cacheSize) {
        // accessOrder true makes the eldest entry the least recently accessed one.
        super(16, 0.75F, true);
        cacheMap = map;
        maxSize = cacheSize;
    }

    /**
     * Evicts after an insert pushes size past maxSize. Example: with maxSize 3, adding a fourth
     * key drops the least recently used key.
     */
    protected final boolean removeEldestEntry(java.util.Map.Entry entry) {
        return size() > maxSize;
    }
}
