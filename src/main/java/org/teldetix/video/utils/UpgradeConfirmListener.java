/*
 * Confirm-button handler for the upgrade dialog that starts the app update from the controller's
 * version URL, passing an empty string as the first argument.
 */
package org.teldetix.video.utils;

import android.content.DialogInterface;

final class UpgradeConfirmListener implements android.content.DialogInterface.OnClickListener {
	final UpgradeController owner;

	UpgradeConfirmListener(UpgradeController upgradeController) {
		owner = upgradeController;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.updataApp("", owner.version.url);
	}
}
