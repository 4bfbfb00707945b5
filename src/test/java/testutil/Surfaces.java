package testutil;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Under Robolectric a SurfaceView's surface is never created: this stands in for the window, which
 * on a device creates the surface of a SurfaceView once it is added to a shown layout.
 */
public final class Surfaces {

	private Surfaces() {
	}

	/** Creates the surface of every SurfaceView added to layout from now on. */
	public static void createOnAttach(ViewGroup layout) {
		layout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			public void onChildViewAdded(View parent, View child) {
				if (child instanceof SurfaceView) {
					ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(child)).getFakeSurfaceHolder();
					for (SurfaceHolder.Callback callback : holder.getCallbacks())
						callback.surfaceCreated(holder);
				}
			}

			public void onChildViewRemoved(View parent, View child) {
			}
		});
	}
}
