package testutil;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velreren.playersdk.IQiyiVideoPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.corejar.syncRequest.SyncRequestManager;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.impl.BaseIfaceDataTask;

/** A host app's side: an activity whose layout holds the player, and a Handler that keeps what the SDK sends. */
public final class Host {

	private Host() {
	}

	/** Starts a fresh player in a new activity; the what of every message to the host lands in events. */
	public static Activity start(final List<Integer> events) {
		IQiyiVideoPlayer.onDestoryInstance();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout layout = new RelativeLayout(activity);
		activity.setContentView(layout);
		Surfaces.createOnAttach(layout);
		IQiyiVideoPlayer.getInstance().initVideoPlayer(activity, activity.getApplicationContext(), new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				events.add(msg.what);
			}
		}, layout);
		return activity;
	}

	/** Waits until no keyed request runs: one still running would block the same request in a later test. */
	public static void requestsDone() throws Exception {
		Field keys = SyncRequestManager.class.getDeclaredField("map");
		keys.setAccessible(true);
		Loop.until(() -> ((Map<?, ?>) keys.get(null)).isEmpty(), 10000);
	}

	/** Runs a request task as its callers do; returns the body its callback gets, or null when the request fails. */
	public static Object request(BaseIfaceDataTask task, Object... params) throws Exception {
		final List<Object> out = new ArrayList<Object>();
		task.todo(RuntimeEnvironment.getApplication(), "", new IDataTask.AbsOnAnyTimeCallBack() {
			public void onPostExecuteCallBack(Object... r) {
				out.add(r[0]);
			}

			public void onNetWorkException(Object... r) {
				out.add(null);
			}
		}, params);
		Loop.until(() -> !out.isEmpty(), 10000);
		return out.get(0);
	}

	/** The first view of this class in the tree. */
	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}
}
