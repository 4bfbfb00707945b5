package org.velreren.android.corejar;

import hessian._A;

import java.util.Comparator;

/**
 * This comparator compares cache entries based on their sort orders.
 * Entries that have lower sort orders are favored. 这个比较器使基于缓存条目的排序顺序的比较。低排序顺序的条目是有利的。
 */
final class CacheEntryComparator implements Comparator {
    final LocalDataCache cache;

    CacheEntryComparator(LocalDataCache cache) {
        this.cache = cache;
    }

    private static int getSortOrder(_A f) {
        int sortOrder = 0;
        if(f != null && f.mT != null ) {
            sortOrder = f.mT._od;
        }
        return sortOrder;
    }

    public final int compare(Object a1, Object a2) {
        int s1 = getSortOrder((_A) a1);
        int s2 = getSortOrder((_A) a2);
        return s1 - s2;
    }
}
