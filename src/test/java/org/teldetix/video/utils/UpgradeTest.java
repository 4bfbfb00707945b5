/*
 * Checks the paths that fetch an APK and hand it to the system installer: the silent download
 * started when album 1003 plays, the upgrade dialog's confirm button, and an ad click-through. A
 * refused download must show a toast and leave no file. setUp resets the player instances and
 * points the library's global context at a fresh activity, and apk is where the silent and upgrade
 * downloads land. After each test, requestsDone lets pending requests finish.
 */
package org.teldetix.video.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.miui.videoplayer.media.SimpleMediaPlayer;
import com.velreren.playersdk.IQiyiVideoPlayer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.teldetix.video.ui.model.Version;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.Constants.APK_STATUS;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;

import stubserver.StubServer;
import testutil.Host;
import testutil.Loop;

/** The album's silent APK download, installing it from the ad's button, and the upgrade dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
	static final String APK_URL = "http://dl.video.example/apk/NightMarketPlayer.apk"; // album 1003's dl_url
	Activity activity;
	File apk;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// Drops instances left by earlier tests so initVideoPlayer below binds to this activity.
		IQiyiVideoPlayer.onDestoryInstance();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		QYVedioLib.s_globalContext = activity.getApplicationContext();
		apk = new File(activity.getFilesDir(), "LocalPlayer.apk");
	}

	@After
	public void requestsDone() throws Exception {
		Host.requestsDone();
	}

	void installerStartedFor(File file) {
		// getNextStartedActivity consumes the intent, so each call checks a new one.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(file), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
	}

	@Test
	public void anAlbumWithAnApkDownloadsItSilentlyAndTheAdButtonInstallsIt() throws Exception {
		IQiyiVideoPlayer.getInstance().initVideoPlayer(activity, activity.getApplicationContext(), new Handler(Looper.getMainLooper()),
				new RelativeLayout(activity));
		IQiyiVideoPlayer.getInstance().setDataSource(1003, 4001, new SimpleMediaPlayer(), null);
		// KEY_APK_SUC holds the ordinal of the download status. Poll until it equals DOWNLOADED.
		Loop.until(() -> SharedPreferencesFactory.get(activity, "KEY_APK_SUC", 0) == APK_STATUS.DOWNLOADED.ordinal(), 10000);
		// 48 * 1024 is 49152 bytes.
		assertEquals(48 * 1024, apk.length());
		assertNull(shadowOf(activity).getNextStartedActivity()); // silent: nothing asks the user yet
		new UpgradeController(activity).install(); // the ad's APK button once the file is there
		installerStartedFor(apk);
	}

	@Test
	public void theUpgradeDialogDownloadsTheNewVersionAndStartsItsInstaller() throws Exception {
		Version version = new Version();
		version.url = APK_URL;
		version.changes = "1.1";
		new UpgradeController(activity, version).updateAPK();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// peek rather than get, so installerStartedFor can still take the intent.
		Loop.until(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
		installerStartedFor(apk);
		assertEquals(APK_STATUS.DOWNLOADED.ordinal(), SharedPreferencesFactory.get(activity, "KEY_APK_SUC", 0));
	}

	@Test
	public void anAdsApkClickThroughIsSavedUnderItsNameAndStartsTheInstaller() throws Exception {
		new DownloadController(activity, null).updataApp("", APK_URL, "NightMarketPlayer.apk"); // as AdsPlayerUIControl calls it
		Loop.until(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
		installerStartedFor(new File(activity.getFilesDir(), "NightMarketPlayer.apk"));
		assertEquals(48 * 1024, new File(activity.getFilesDir(), "NightMarketPlayer.apk").length());
	}

	@Test
	public void aDownloadTheServerRefusesEndsInTheFailureToast() throws Exception {
		// The server refuses this path, so the download ends in the failure toast; the file must
		// not exist and no installer may start.
		new UpgradeController(activity).updataApp("", "http://dl.video.example/apk/Unknown.apk");
		Loop.until(() -> ShadowToast.getLatestToast() != null, 10000);
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertFalse(apk.exists());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
