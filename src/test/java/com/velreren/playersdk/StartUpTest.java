/*
 * Starts the SDK as a host app would. It checks that init sets up the shared image cache and
 * controllers, that the init-login answer sets the device id, and that a derived id is stored in
 * shared preferences. Expected values are recomputed from the same device string with the stub
 * server's md5 helper.
 */
package com.velreren.playersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.utils.Utility;

import stubserver.CoreEndpoints;
import stubserver.StubServer;
import testutil.Loop;

/** A host app starts the SDK; the init-login request fills QYVedioLib.mInitApp. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	@Test
	public void initVideoPlayerRegistersTheDeviceWithTheService() throws Exception {
		StubServer.start();
		// SDKApplication.init runs once per process: undo a run by an earlier test in this JVM
		Field isInit = SDKApplication.class.getDeclaredField("isInit");
		isInit.setAccessible(true);
		isInit.set(null, false);
		QYVedioLib.mInitApp.did = null;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		IQiyiVideoPlayer.getInstance().initVideoPlayer(activity, activity.getApplicationContext(),
				new Handler(Looper.getMainLooper()), new RelativeLayout(activity));

		assertNotNull(QYVedioLib.mImageCacheManager);
		assertNotNull(VideoPlayer.getInstance().mControllerHandler);
		assertNotNull(VideoPlayer.getInstance().mPanelADController);
		// The init-login answer arrives asynchronously.
		Loop.until(() -> QYVedioLib.mInitApp.did != null && !QYVedioLib.mInitApp.did.isEmpty(), 10000);

		String device = QYVedioLib.getOpenUDID() + "|" + Utility.getIMEI(activity);
		// the service pads did by 8 characters on each side; the client strips them
		assertEquals(CoreEndpoints.md5(device).substring(8, 24), QYVedioLib.mInitApp.did);
		// The stored id is the first 16 characters of md5 over "qyid|" plus the device string.
		assertEquals(CoreEndpoints.md5("qyid|" + device).substring(0, 16),
				SharedPreferencesFactory.get(activity, "KEY_QIYI_ID", ""));
		assertTrue(QYVedioLib.mInitApp.mVip == null || !"A00000".equals(QYVedioLib.mInitApp.mVip.code));
	}
}
