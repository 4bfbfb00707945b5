/*
 * Holds a cached file's path and date. Comparing two of these compares only their dates, so
 * sorting puts the oldest file first.
 */
package org.velreren.android.corejar.oldcache;

import java.io.Serializable;
import java.util.Date;

final class CacheFileInfo implements Serializable, Comparable
{

    String name;
    Date date;

    public CacheFileInfo(String name, Date date) {
        this.name = name;
        this.date = date;
    }

    public final String toString() {
        return String.valueOf(name) + " " + date;
    }

    public final int compareDate(CacheFileInfo info) {
        return date.compareTo(info.date);
    }

    public final int compareTo(Object obj) {
        return compareDate((CacheFileInfo) obj);
    }
}
