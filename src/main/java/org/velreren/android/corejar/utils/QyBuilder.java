/*
 * Builds and shows non-cancelable AlertDialogs for an Activity through static helpers. Each
 * two-button call overload fills in defaults and funnels into the nine-argument call. That call
 * checks the activity, substitutes the default title and button labels for empty ones, optionally
 * adds a checkbox view, and shows the dialog. The call_single variants build a one-button dialog
 * directly, from text or from resource ids, and callVERSION_FORCEUPDATE uses one for a
 * forced-upgrade prompt.
 */
package org.velreren.android.corejar.utils;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface.OnClickListener;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;

public class QyBuilder extends Builder {
    public QyBuilder(Activity activity) {
        super(activity);
    }

    /**
     * The single button is wired to the listener and the dialog cannot be cancelled, so the user
     * can leave only by pressing that button.
     */
    public static void callVERSION_FORCEUPDATE(Activity activity, String str,
            OnClickListener onClickListener) {
        call_single(activity, "强制升级", "立即升级", str, onClickListener);
    }

    public static void call(Activity activity, String str, OnClickListener onClickListener) {
        call(activity, "提示", "确定", "取消", str, onClickListener, null);
    }

    public static void call(Activity activity, String str, String str2, OnClickListener onClickListener) {
        call(activity, str, "确定", "取消", str2, onClickListener, null);
    }

    public static void call(Activity activity, String str, OnClickListener onClickListener, OnClickListener onClickListener2) {
        call(activity, "提示", "确定", "取消", str, onClickListener, onClickListener2);
    }

    public static void call(Activity activity, String str, String str2, OnClickListener onClickListener, OnClickListener onClickListener2) {
        call(activity, str, "确定", "取消", str2, onClickListener, onClickListener2);
    }

    public static void call(Activity activity, String str, String str2, String str3, String str4, OnClickListener onClickListener, OnClickListener onClickListener2) {
        call(activity, str, str2, str3, str4, onClickListener, onClickListener2, false, null);
    }

    public static void call(Activity activity, String str, String str2, String str3,
            String str4, OnClickListener onClickListener, OnClickListener onClickListener2,
            boolean z, OnCheckedChangeListener onCheckedChangeListener) {
        // Returns quietly when the activity is missing, finishing or has no window, so no dialog
        // is attached to an activity that is closing.
        if (activity == null || activity.isFinishing() || activity.getWindow() == null) {
            return;
        }
        if (StringUtils.isEmpty(str)) {
            str = "提示";
        }
        if (StringUtils.isEmpty(str2)) {
            str2 = "确定";
        }
        if (StringUtils.isEmpty(str3)) {
            str3 = "取消";
        }
        QyBuilder qyBuilder = new QyBuilder(activity);
        qyBuilder.setTitle(str);
        if (!StringUtils.isEmpty(str4)) {
            qyBuilder.setMessage(str4);
        }
        // With z set, an inflated layout becomes the dialog view; its checkbox, found by a fixed
        // framework id, gets the change listener only when both the box and the listener exist.
        if (z) {
            View inflate = activity.getLayoutInflater().inflate(
                    ResourcesTool.getResourceIdForLayout("alertdialog_view"), null);
            CheckBox checkBox = (CheckBox) inflate.findViewById(16908289);
            if (!(onCheckedChangeListener == null || checkBox == null)) {
                checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
            }
            qyBuilder.setView(inflate);
        }
        // Either listener may be null; the button is still shown and simply closes the dialog.
        qyBuilder.setPositiveButton(str2, onClickListener);
        qyBuilder.setNegativeButton(str3, onClickListener2);
        qyBuilder.setCancelable(false);
        if (activity != null && !activity.isFinishing()) {
            qyBuilder.show();
        }
    }

    /**
     * obj is used as a string resource id when it is an Integer and cast to String otherwise, so
     * any other type throws ClassCastException. The only button sits in the negative slot, and the
     * dialog cannot be cancelled.
     */
    public static void call_single(Activity activity, String str, String str2, Object obj,
            OnClickListener onClickListener) {
        QyBuilder qyBuilder = new QyBuilder(activity);
        qyBuilder.setTitle(str);
        if (obj instanceof Integer) {
            qyBuilder.setMessage(((Integer) obj).intValue());
        } else {
            qyBuilder.setMessage((String) obj);
        }
        qyBuilder.setNegativeButton(str2, onClickListener);
        qyBuilder.setCancelable(false);
        if (activity != null && !activity.isFinishing()) {
            qyBuilder.show();
        }
    }

    /**
     * Same as the text version, but the title and button come from resource ids; a title id of 0
     * leaves the dialog without a title.
     */
    public static void call_single(Activity activity, int i, int i2, Object obj, OnClickListener onClickListener) {
        QyBuilder qyBuilder = new QyBuilder(activity);
        if (i != 0) {
            qyBuilder.setTitle(i);
        }
        if (obj instanceof Integer) {
            qyBuilder.setMessage(((Integer) obj).intValue());
        } else {
            qyBuilder.setMessage((String) obj);
        }
        qyBuilder.setNegativeButton(i2, onClickListener);
        qyBuilder.setCancelable(false);
        if (activity != null && !activity.isFinishing()) {
            qyBuilder.show();
        }
    }
}
