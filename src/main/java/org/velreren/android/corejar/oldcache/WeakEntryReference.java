/*
 * Weak reference to a value that also keeps a strong link to a holder object. It is enqueued on
 * the given queue once the value is collected.
 */
package org.velreren.android.corejar.oldcache;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

final class WeakEntryReference extends WeakReference {

    Object holder;

    public WeakEntryReference(Object holder, Object value, ReferenceQueue queue) {
        super(value, queue);
        this.holder = holder;
    }
}
