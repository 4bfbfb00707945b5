/*
 * Orders map entries whose values are CacheFileInfo by date, oldest first. trimCache uses this
 * order to choose which files to delete.
 */
package org.velreren.android.corejar.oldcache;

import java.util.Comparator;

final class EntryDateComparator implements Comparator {

    public final int compare(Object obj1, Object obj2) {
        java.util.Map.Entry entry1 = (java.util.Map.Entry) obj1;
        java.util.Map.Entry entry2 = (java.util.Map.Entry) obj2;
        return ((CacheFileInfo) entry1.getValue()).compareDate((CacheFileInfo) entry2.getValue());
    }
}
