/*
 * Dialog key handler that reports the search key as handled; onKey is final, so subclasses cannot
 * change this.
 */
package org.velreren.android.corejar.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * LoadMarkor.onShow的加载框按键处理：吞掉搜索键，返回键由对话框的cancelable设置决定
 */
class ShowKeyListener implements DialogInterface.OnKeyListener {

	final LoadMarkor loadMarkor;

	ShowKeyListener(LoadMarkor loadMarkor) {
		this.loadMarkor = loadMarkor;
	}

	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning false for every other key leaves back-key handling to the dialog itself.
		return keyCode == KeyEvent.KEYCODE_SEARCH;
	}
}
