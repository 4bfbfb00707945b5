/*
 * Forwards a click on the details button to AdsPlayerUIControl.doClickDetails, the same call
 * VideoLayoutClickListener makes.
 */
package org.teldetix.video.advertising;

import android.view.View;
import android.view.View.OnClickListener;

final class DetailsClickListener implements OnClickListener {
	final AdsPlayerUIControl uiControl;

	DetailsClickListener(AdsPlayerUIControl control) {
		uiControl = control;
	}

	/**
	 * 点击“查看详情”
	 */
	public final void onClick(View v) {
		uiControl.doClickDetails();
	}
}
