/*
 * Serializable holder for ad display settings. appearRate starts at AD_DEFAULT_RATE, which is 100,
 * and AD_CHANNEL names two ad sources.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

public class AdServer implements Serializable {
    public static final int AD_DEFAULT_RATE = 100;
    public int appearRate= AD_DEFAULT_RATE;
    public String indexAdImgUrl;
    public String indexAdTitle;
    public String topAdImgUrl;
    public String topAdTitle;
    public String myAdTitle;

    public enum AD_CHANNEL {
        QYAD, TECENT;
    }
}
