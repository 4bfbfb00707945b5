/*
 * Builds and shows non-cancelable AlertDialogs with one or two buttons, doing nothing when the
 * Activity is null or finishing.
 */
package org.teldetix.video.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 *	对话框工具
 */
public class SDKUITools {
	
	/**
	 * Two-button form; with setCancelable(false), back does not close it, so it closes only
	 * through its buttons.
	 */
	public static void alertDialog(Activity activity, String message, String positiveStr, String negativeStr, DialogInterface.OnClickListener click1, DialogInterface.OnClickListener click2) {
		if(activity==null || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
		  .setPositiveButton(positiveStr, click1).setNegativeButton(negativeStr, click2).show();
	}
	
	/**
	 * One-button form; returns the shown dialog, or null when the Activity is null or finishing,
	 * so callers must null-check it.
	 */
	public static AlertDialog alertDialog(Activity activity, String message, String positiveStr, DialogInterface.OnClickListener click1) {
		if(activity==null || activity.isFinishing()){
			return null;
		}
		return new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
				  .setPositiveButton(positiveStr, click1).show();
	}
	
	
}
