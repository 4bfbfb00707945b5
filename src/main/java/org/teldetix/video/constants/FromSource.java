/*
 * Eleven-constant enum; declaration order fixes ordinals, from BaseLine at 0 to baiduinappsearch
 * at 10.
 */
package org.teldetix.video.constants;

public enum FromSource {
    BaseLine,
    weixin,
    baidu,
    mini,
    soso,
    coolpad,
    tablewidget91,
    share,
    otherDownload,
    html5,
    baiduinappsearch;

}
