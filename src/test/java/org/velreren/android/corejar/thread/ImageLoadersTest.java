package org.velreren.android.corejar.thread;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.oldcache.CacheFactory;
import org.velreren.android.corejar.oldcache.ImgCacheMap;

import stubserver.ImageEndpoints;
import stubserver.StubServer;
import testutil.Loop;

/** Each loader shows a picture from the image host; the second load comes from the cache. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoadersTest {

	/** How a caller puts url into view through one loader. */
	interface Loader {
		void load(Activity activity, ImageView view, String url) throws Exception;
	}

	/** The loaders that do not look in the cache are called as the SDK's ad controllers call them. */
	private static Loader onCacheMiss(Loader loader) {
		return (activity, view, url) -> {
			Bitmap cached = (Bitmap) QYVedioLib.mImageCacheManager.getCache(url);
			if (cached != null) {
				view.setImageBitmap(cached);
			} else {
				loader.load(activity, view, url);
			}
		};
	}

	@Test
	public void eachLoaderShowsThePictureAndServesTheSecondLoadFromTheCache() throws Exception {
		StubServer server = StubServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		QYVedioLib.mImageCacheManager = CacheFactory.creator(CacheFactory.MODE_MEMORY_DISK, activity);
		ImgCacheMap cacheMap = new ImgCacheMap(10);

		Map<String, Loader> loaders = new LinkedHashMap<String, Loader>();
		loaders.put("pool_new", (a, v, u) -> new ImageDataThreadPoolNew(a, cacheMap).doTask(u, v, false));
		loaders.put("pool_card", (a, v, u) -> new ImageDataThreadPoolForCard(a, cacheMap).doTask(u, v, false));
		loaders.put("load_thread", (a, v, u) -> LoadImageThread.getInstance(a).loadImage(v));
		loaders.put("pool", onCacheMiss((a, v, u) -> new ImageDataThreadPool(a, cacheMap).doTask(u, v, false)));
		loaders.put("async", onCacheMiss((a, v, u) -> new ImageDataAsyncTask(a, null, v, cacheMap).execute(u, 0)));
		loaders.put("async_login", onCacheMiss(
				(a, v, u) -> new ImageDataAsyncForLoginImageTask(a, null, v, cacheMap).execute(u, 0)));

		int size = 10;
		for (Map.Entry<String, Loader> loader : loaders.entrySet()) {
			String name = "poster_" + loader.getKey() + "_" + System.nanoTime();
			String url = ImageEndpoints.url(name) + "&w=" + ++size + "&h=" + size;
			for (int load = 1; load <= 2; load++) {
				ImageView view = new ImageView(activity);
				view.setTag(url);
				loader.getValue().load(activity, view, url);
				Loop.until(() -> view.getDrawable() instanceof BitmapDrawable, 5000);

				Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
				assertEquals(loader.getKey(), size, shown.getWidth());
				// the login picture is cut to a circle on a Canvas, which legacy Robolectric graphics do not paint
				if (!loader.getKey().equals("async_login")) {
					assertEquals(loader.getKey(), ImageEndpoints.colour(name), shown.getPixel(size / 2, size / 2));
				}
				assertEquals(loader.getKey(), 1, server.hits().stream().filter(h -> h.contains(name)).count());
			}
		}
	}
}
