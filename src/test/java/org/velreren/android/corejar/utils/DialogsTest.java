/*
 * Shows a loading dialog from LoadMarkor and a confirm dialog from QyBuilder over a Robolectric
 * activity, then drives them with a back press, a checkbox click and a button click. Each callback
 * appends to heard, so the final list checks both which callbacks ran and in what order.
 */
package org.velreren.android.corejar.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The loading dialog and the confirm dialog open over an activity. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	@Test
	public void loadingDialogAndConfirmDialogOpen() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> heard = new ArrayList<String>();

		LoadMarkor markor = LoadMarkor.getInstance();
		markor.onDestory();
		markor.onShowEx(activity, "载入中", d -> heard.add("cancelled"));
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog && loading.isShowing() && markor.isShown());
		// back cancels because a cancel listener was given
		loading.onBackPressed();
		// Dialog listeners are delivered through messages on the main looper, so the looper must
		// be idled before the listener's entry reaches heard.
		ShadowLooper.idleMainLooper();
		assertFalse(loading.isShowing());
		markor.onPause();
		// After onPause, calling onShow again must bring up a dialog that is showing.
		markor.onShow(activity, "载入中");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		markor.onDestory();
		assertFalse(markor.isShown());

		ResourcesTool.init(activity);
		QyBuilder.call(activity, "提示", "确定", "取消", "删除记录？", (d, which) -> heard.add("button " + which), null,
				true, (box, checked) -> heard.add("checked " + checked));
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		((CheckBox) confirm.findViewById(android.R.id.checkbox)).performClick();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's listener is also dispatched through a message, so the looper is idled again
		// before the list is read.
		ShadowLooper.idleMainLooper();
		// -1 is DialogInterface.BUTTON_POSITIVE, the button clicked above.
		assertEquals("[cancelled, checked true, button -1]", heard.toString());
	}
}
