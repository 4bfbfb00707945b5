/*
 * Maps small integer keys to drawable resource ids for menu and discovery icons. The ids are
 * looked up once, in a static initializer, when the class is first used.
 * getMyMenuAndDiscoveryImgId returns the stored id for a key, or -1 when the key has no entry.
 */
package org.velreren.android.corejar.factory;

import java.util.Hashtable;

import org.velreren.android.corejar.utils.ResourcesTool;

public class MyMenuAndDiscoveryImgFactory {

    /**
     * Keys are autoboxed Integer values 1 to 15 and 17, so key 16 has no entry. The table is
     * public and mutable, so entries other code puts in later are returned the same way.
     */
    public static final Hashtable menuAndDiscoveryImage = new Hashtable();

    static {
        menuAndDiscoveryImage.put(1,
                ResourcesTool.getResourceIdForDrawable("phone_qiyi_message_icon"));
        menuAndDiscoveryImage.put(2,
                ResourcesTool.getResourceIdForDrawable("phone_qiyi_feed_icon"));
        menuAndDiscoveryImage.put(3,
                ResourcesTool.getResourceIdForDrawable("phone_qiyi_collect_icon"));
        menuAndDiscoveryImage.put(4,
                ResourcesTool.getResourceIdForDrawable("phone_qiyi_playrecord_icon"));
        menuAndDiscoveryImage.put(5,
                ResourcesTool.getResourceIdForDrawable("phone_qiyi_activity_icon"));
        menuAndDiscoveryImage.put(6,
                ResourcesTool.getResourceIdForDrawable("phone_qiyi_open_vip_icon"));
        menuAndDiscoveryImage.put(7,
                ResourcesTool.getResourceIdForDrawable("phone_qiyi_feedback_icon"));
        menuAndDiscoveryImage.put(8,
                ResourcesTool.getResourceIdForDrawable("phone_qiyi_ad_icon"));
        menuAndDiscoveryImage.put(9,
                ResourcesTool.getResourceIdForDrawable("phone_qiyi_setting_icon"));
        menuAndDiscoveryImage.put(10,
                ResourcesTool.getResourceIdForDrawable("phone_qiyi_gps_icon"));
        menuAndDiscoveryImage.put(11,
                ResourcesTool.getResourceIdForDrawable("phone_qiyi_green_tail_icon"));
        menuAndDiscoveryImage.put(12,
                ResourcesTool.getResourceIdForDrawable("phone_qiyi_top_icon"));
        menuAndDiscoveryImage.put(13,
                ResourcesTool.getResourceIdForDrawable("phone_qiyi_videosqual_icon"));
        menuAndDiscoveryImage.put(14,
                ResourcesTool.getResourceIdForDrawable("phone_qiyi_gusslike_icon"));
        // Key 15 looks up the same drawable name as key 10, so both keys return the same id.
        menuAndDiscoveryImage.put(15,
                ResourcesTool.getResourceIdForDrawable("phone_qiyi_gps_icon"));
        menuAndDiscoveryImage.put(17,
                ResourcesTool.getResourceIdForDrawable("phone_qiyi_game_icon"));    
    }

    public static int getMyMenuAndDiscoveryImgId(Integer key) {
        // Hashtable throws NullPointerException for a null key, so the key must be non-null. A
        // found value is cast to Integer and unboxed. For example, 16 fails containsKey and yields
        // -1.
        if (MyMenuAndDiscoveryImgFactory.menuAndDiscoveryImage.containsKey(key)) {
            return (Integer) MyMenuAndDiscoveryImgFactory.menuAndDiscoveryImage
                    .get(key);
        } else {
            return -1;
        }
    }
}
