/*
 * Runnable that copies the raw resource "mymain" into the shared-preferences menu info when no
 * value is stored there yet. It reads the resource into a string and stores it only if the read
 * finished and the text is non-empty; on any failure it logs and stores nothing.
 */
package org.velreren.android.corejar.database;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;

import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StringUtils;

final class MyMenuInfoLoader implements Runnable
{
    private final Context context;

    MyMenuInfoLoader(Context context)
    {
        this.context = context;
    }

    @Override
    public final void run()
    {
        // A non-empty stored value means the seed is already present, so the resource is not read
        // again.
        String as = SharedPreferencesFactory.getMyMenuInfo(context, "");
        if (!StringUtils.isEmpty(as))
        {
            return;
        }
        Object obj;
        // ResourcesTool must be initialised with this context before it can resolve the raw
        // resource id.
        ResourcesTool.init(context);
        byte byte0 = 0;
        obj = null;
        try
        {
            InputStream inputstream = context.getResources().openRawResource(ResourcesTool.getResourceIdForRaw("mymain"));
            obj = new byte[inputstream.available()];
            inputstream.read(((byte []) (obj)));
            inputstream.close();
            as = new String(((byte []) (obj)));
            // byte0 becomes -1 only after every read step succeeds; an exception leaves it at 0
            // and skips the store.
            byte0 = -1;
        }
        catch (Exception exception)
        {
            Log.e("FileNotFoundException", "Couldn't find or open policy file");
        }
        if (byte0 == -1 && !StringUtils.isEmpty(as))
        {
            as = new String(((byte []) (obj)));
            SharedPreferencesFactory.setMyMenuInfo(context, as);
        }
        return;
    }
}
