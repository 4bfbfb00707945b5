/*
 * Adds nothing to ShowKeyListener, so both loading dialogs handle keys the same way.
 */
package org.velreren.android.corejar.utils;

/**
 * LoadMarkor.onShowEx的加载框按键处理，与 onShow 相同：吞掉搜索键，返回键由对话框的cancelable设置决定
 */
final class ShowExKeyListener extends ShowKeyListener {

	ShowExKeyListener(LoadMarkor loadMarkor) {
		super(loadMarkor);
	}
}
