/*
 * Plain public-field holder for a version record with type, change text, new version string and
 * URL.
 */
package org.teldetix.video.ui.model;

public class Version {
    
    public int type = 0;
    public String changes;
    public String newversion;
    public String url;
    
    @Override
    public String toString() {
        return "Version [type=" + type + ", changes=" + changes
                + ", newversion=" + newversion + ", url=" + url + "]";
    }

}
