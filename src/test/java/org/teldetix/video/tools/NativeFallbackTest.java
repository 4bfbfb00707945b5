/*
 * Runs the P2P, hardware-decode and transcode helpers under Robolectric, where their native
 * libraries and decoder dex cannot load, and checks each fallback. P2P stays closed and returns
 * addresses unchanged, decoding reports the software type, and transcoding fails with an init
 * error message.
 */
package org.teldetix.video.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.teldetix.video.utils.HardWareDecodeInfos;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.coreplayer.utils.TransCodeUtils;

/** Without the native libraries and the decoder dex, the code's own fallbacks run. */
@RunWith(RobolectricTestRunner.class)
public class NativeFallbackTest {
	final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void withoutTheP2PKernelAddressesStayDirect() {
		QYVedioLib.s_globalContext = context;
		P2PTools.initP2P(context, 2000000); // a fast enough CPU: the kernel libraries are tried
		assertFalse(P2PTools.isOpen());
		String url = "http://meta.video.example/videos/v0/20140101/ab/cd/play.m3u8?vid=2002r4";
		// Both overloads return the URL untouched while P2P is closed.
		assertEquals(url, P2PTools.getLocalPlayAddr(url));
		assertEquals(url, P2PTools.getLocalPlayAddr(url, 15, 0, 1385, 0, true, "", "", 1, "2002", "2002r4", "", "3"));
		assertEquals(7766, P2PTools.getOfflinePort());
	}

	@Test
	public void withoutTheDecoderDexOrTheTranscodeLibraryDecodingAndCopyingStayInJava() {
		assertFalse(HardWareDecodeInfos.isSupportHWDecodeUseNative(context)); // capability probe fails
		assertEquals("-1", PlayTools.getHWDecodeTypeUseNative()); // software decode
		final List<Integer> codes = new ArrayList<Integer>();
		TransCodeUtils transcoder = new TransCodeUtils(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				codes.add(msg.what);
			}
		});
		// startTransCode returns -1 and posts TRANSCODE_INIT_ERROR, and idling the looper delivers
		// it to the handler.
		assertEquals(-1, transcoder.startTransCode(context.getFilesDir() + "/a.qsv", context.getFilesDir() + "/out"));
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(TransCodeUtils.TRANSCODE_INIT_ERROR), codes);
	}
}
