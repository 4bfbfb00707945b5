/*
 * Copies the bundled raw resource named discovery into shared preferences through
 * setDiscoveryMenu, but only when GetDiscoveryInfo returns an empty value; it runs on whatever
 * thread executes this Runnable.
 */
package org.velreren.android.corejar.database;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;

import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StringUtils;

final class DiscoveryMenuLoader
  implements Runnable
{
  private final Context context;

  DiscoveryMenuLoader(Context context)
  {
    this.context = context;
  }

  public final void run()
  {
    if (!StringUtils.isEmpty(SharedPreferencesFactory.GetDiscoveryInfo(this.context, ""))) 
    	return;
    ResourcesTool.init(this.context);
    	InputStream is;
    try {
      is = context.getResources().openRawResource(ResourcesTool.getResourceIdForRaw("discovery"));
      byte[] buffer = new byte[is.available()];
      is.read(buffer);
      is.close();
      String discoveryMenu = new String(buffer);
      // An empty resource is not stored, so the next run reads the resource again.
      if (!StringUtils.isEmpty(discoveryMenu)) {
        SharedPreferencesFactory.setDiscoveryMenu(this.context, discoveryMenu);
      }
    }
    catch (Exception e)
    {
      // Any failure, not only a missing file, ends up here and leaves the preference unchanged.
      Log.e("FileNotFoundException", "Couldn't find or open policy file");
    }
  }
}
