/*
 * Cancel-button handler for the upgrade dialog: it always dismisses the dialog, and when the
 * version's type is 2 it also finishes the owning activity.
 */
package org.teldetix.video.utils;

import android.content.DialogInterface;

final class UpgradeCancelListener implements android.content.DialogInterface.OnClickListener {
	final UpgradeController owner;

	UpgradeCancelListener(UpgradeController upgradeController) {
		owner = upgradeController;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (owner.version.type == 2) {
			owner.activity.finish();
		}
	}
}
