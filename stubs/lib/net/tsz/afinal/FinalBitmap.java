/** Stand-in for the afinal library's FinalBitmap: loads images from URLs into views, with memory and disk caches. */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Image loader. {@link #display(View, String, Bitmap)} shows the loading bitmap at once, fetches
 * the image (memory cache, else disk cache, else HTTP GET into the disk cache) off the main
 * thread, and then sets it on the main thread: as the image of an ImageView, as the background of
 * any other view. A view shows the image of the last URL given to it.
 */
public class FinalBitmap {
	private static final int MAX_SIDE = 2048;
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final LruCache<String, Bitmap> MEMORY_CACHE = new LruCache<String, Bitmap>(
			(int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8 / 1024)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return Math.max(1, value.getByteCount() / 1024);
		}
	};
	/** The URL each view waits for; touched on the main thread only. */
	private static final Map<View, String> PENDING = new WeakHashMap<View, String>();

	private final File diskCacheDir;

	private FinalBitmap(Context context) {
		diskCacheDir = new File(context.getCacheDir(), "afinal_bitmap");
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public void display(View imageView, String url) {
		display(imageView, url, null);
	}

	public void display(View imageView, String url, Bitmap loadingBitmap) {
		if (imageView == null) {
			return;
		}
		if (url == null || url.trim().length() == 0) {
			PENDING.remove(imageView);
			if (loadingBitmap != null) {
				show(imageView, loadingBitmap);
			}
			return;
		}
		Bitmap cached = MEMORY_CACHE.get(url);
		if (cached != null) {
			PENDING.remove(imageView);
			show(imageView, cached);
			return;
		}
		if (loadingBitmap != null) {
			show(imageView, loadingBitmap);
		}
		PENDING.put(imageView, url);
		EXECUTOR.execute(new LoadTask(imageView, url));
	}

	private static void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		}
	}

	/**
	 * @return the image of url, from the disk cache or else fetched into it; null on failure
	 */
	private Bitmap load(String url) {
		File file = new File(diskCacheDir, hash(url));
		Bitmap bitmap = file.exists() ? decode(file) : null;
		if (bitmap != null) {
			return bitmap;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				int status = connection.getResponseCode();
				if (status < 200 || status >= 300) {
					return null;
				}
				FinalHttp.saveTo(connection.getInputStream(), file);
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
		bitmap = decode(file);
		if (bitmap == null) {
			file.delete();
		}
		return bitmap;
	}

	private static Bitmap decode(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int sampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	private static String hash(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			return Integer.toHexString(url.hashCode());
		}
	}

	/**
	 * Loads one URL for one view.
	 */
	private class LoadTask implements Runnable {
		private final WeakReference<View> viewRef;
		private final String url;

		LoadTask(View view, String url) {
			this.viewRef = new WeakReference<View>(view);
			this.url = url;
		}

		@Override
		public void run() {
			final Bitmap bitmap = load(url);
			if (bitmap != null) {
				MEMORY_CACHE.put(url, bitmap);
			}
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					View view = viewRef.get();
					if (view == null || !url.equals(PENDING.get(view))) {
						return;
					}
					PENDING.remove(view);
					if (bitmap != null) {
						show(view, bitmap);
					}
				}
			});
		}
	}
}
