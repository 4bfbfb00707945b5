/*
 * Holds update info. type starts at 0, which equals InitApp.VERSION_NOUPDATE, and toString prints
 * all four fields.
 */
package org.velreren.android.corejar.model;

public class InitApp$Version{
  public int type = 0;
  public String changes;
  public String newversion;
  public String url;

  @Override
  public String toString() {
    return "Version [type=" + type + ", changes=" + changes + ", newversion="
        + newversion + ", url=" + url + "]";
  }
}
