/*
 * Robolectric tests cover the image caches: an LruCacheMap that evicts by access order, an
 * ImgCacheMap that still returns entries pushed out of its LRU while they are referenced, and a
 * disk cache built by CacheFactory. The disk cache names each file after an http URL and deletes
 * the oldest files once it passes 20 MB. Before each test the disk cache singleton is cleared and
 * the image_cache directory is resolved; after each test a new memory-and-disk manager is put back
 * in QYVedioLib.
 */
package org.velreren.android.corejar.oldcache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.corejar.QYVedioLib;

/** Caches: memory LRU with weak overflow, files named by URL, oldest evicted past 20 MB. */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

	/**
	 * Stored on disk as the name asserted below: the scheme removed, "/" replaced by "_", and the
	 * .qiyi_suffix_pic suffix added.
	 */
	private static final String URL = "http://pic.video.example/pic?name=cover";

	private Context context;
	private File dir;

	@Before
	public void freshDiskCache() {
		context = RuntimeEnvironment.getApplication();
		// the disk cache is a process singleton; point it at this test's cache directory
		DiskBitmapCache.getInstance(context).clear();
		dir = new File(Utils.getDiskCachePath(context, "image_cache"));
	}

	@After
	public void leaveAWorkingGlobalCache() {
		// Later code that uses the global manager gets a working cache built for this context.
		QYVedioLib.mImageCacheManager = CacheFactory.creator(CacheFactory.MODE_MEMORY_DISK, context);
	}

	private static Bitmap solid(int colour) {
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		return bitmap;
	}

	@Test
	public void memoryCacheDropsTheLeastRecentlyUsedAndKeepsItWeakly() {
		// The put of c evicts b, not a, because get("a") made b the least recently used with a
		// limit of 2, leaving a and c.
		LruCacheMap lru = new LruCacheMap(null, 16, 0.75F, true, 2);
		lru.put("a", 1);
		lru.put("b", 2);
		lru.get("a");
		lru.put("c", 3);
		assertArrayEquals(new Object[] { "a", "c" }, lru.keySet().toArray());

		// With room for one entry, putting b pushes a out of the LRU, and the local variable a
		// keeps it reachable through the weak entry.
		ImgCacheMap memory = new ImgCacheMap(1);
		Bitmap a = solid(Color.RED);
		memory.put("a", a);
		memory.put("b", solid(Color.BLUE));
		// out of the LRU but still referenced: the weak entry still serves it
		assertSame(a, memory.get("a"));
	}

	@Test
	public void diskCacheWritesAFileNamedByTheUrlAndOnlyForHttp() {
		ICacheManager cache = CacheFactory.creator(CacheFactory.MODE_MEMORY_DISK, context);
		cache.putCache(URL, solid(Color.GREEN));
		cache.putCache("https://pic.video.example/pic?name=secure", solid(Color.GREEN));

		// "http://" dropped, "/" made "_", fixed suffix; a non-http URL gets no file
		assertArrayEquals(new String[] { "pic.video.example_pic?name=cover.qiyi_suffix_pic" }, dir.list());
		// The file holds the encoded bitmap, not an empty placeholder.
		assertTrue(new File(dir, dir.list()[0]).length() > 0);
	}

	@Test
	public void diskCacheDeletesTheOldestFilesOnceOver20Mb() throws Exception {
		// Four files of 6 MB make 24 MB, over the 20 MB limit; their times are a minute apart, so
		// old[0] is the oldest.
		File[] old = new File[4];
		for (int i = 0; i < old.length; i++) {
			old[i] = new File(dir, "old" + i + ".qiyi_suffix_pic");
			RandomAccessFile file = new RandomAccessFile(old[i], "rw");
			file.setLength(6 * 1024 * 1024);
			file.close();
			old[i].setLastModified(1000000000000L + i * 60000L);
		}
		CacheFactory.creator(CacheFactory.MODE_MEMORY_DISK, context);
		// a second start (as after a failed init) must not count the files twice
		ICacheManager cache = CacheFactory.creator(CacheFactory.MODE_MEMORY_DISK, context);

		// The put deletes the oldest file only, leaving 18 MB plus the new image.
		cache.putCache(URL, solid(Color.GREEN));

		assertFalse(old[0].exists());
		assertTrue(old[1].exists() && old[2].exists() && old[3].exists());
		assertTrue(new File(dir, "pic.video.example_pic?name=cover.qiyi_suffix_pic").exists());
	}

	@Test
	public void diskCacheOverItsSizeStillWritesWhenItsIndexedFilesAreGone() throws Exception {
		// A single 21 MB file puts the cache over its size when it is indexed, and it is deleted
		// before the put.
		File gone = new File(dir, "gone.qiyi_suffix_pic");
		RandomAccessFile file = new RandomAccessFile(gone, "rw");
		file.setLength(21 * 1024 * 1024);
		file.close();
		ICacheManager cache = CacheFactory.creator(CacheFactory.MODE_MEMORY_DISK, context);
		gone.delete();
		// The put runs on a daemon thread joined for at most 10 s, so a put that never returns
		// fails the assertion instead of hanging the run.
		Thread put = new Thread(() -> cache.putCache(URL, solid(Color.GREEN)));
		put.setDaemon(true);
		put.start();
		put.join(10000);
		assertTrue(new File(dir, "pic.video.example_pic?name=cover.qiyi_suffix_pic").exists());
	}
}
