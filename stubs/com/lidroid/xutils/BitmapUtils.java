// Stand-in for xUtils' BitmapUtils (not served by Maven Central): loads images from assets, files and
// http(s) URLs off the main thread, keeps them in a shared memory cache and caches downloads on disk.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.MemoryCacheSize;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	private static final String ASSETS = "assets/";

	// Shared by every instance, so clearing through a fresh instance empties what the others use.
	private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final Context context;
	private final File diskDir;
	// The uri each view is waiting for, so a late result never lands in a recycled view.
	private final Map<View, String> pending = new WeakHashMap<View, String>();
	private volatile Bitmap.Config format = Bitmap.Config.ARGB_8888;
	private volatile boolean memoryCache = true;
	private volatile boolean diskCache = true;
	private volatile boolean limitToScreen = true;

	public BitmapUtils(Context context) {
		this(context, new File(context.getCacheDir(), "image_cache").getAbsolutePath());
	}

	public BitmapUtils(Context context, String diskCacheDir) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.diskDir = new File(diskCacheDir);
	}

	/** Pixel format used for decoding. */
	public void configDefaultBitmapConfig(Bitmap.Config config) {
		if (config != null)
			format = config;
	}

	/** Turns the memory cache on or off. */
	public void configMemoryCacheEnabled(boolean enabled) {
		memoryCache = enabled;
	}

	/** Turns the disk cache of downloaded images on or off. */
	public void configDiskCacheEnabled(boolean enabled) {
		diskCache = enabled;
	}

	/** When on, large images are sampled down to about the screen size while decoding. */
	public void configScaleDownToScreen(boolean enabled) {
		limitToScreen = enabled;
	}

	/** Accepted for compatibility; the memory cache is always sized from the heap. */
	public void configMemoryCacheSize(MemoryCacheSize size) {
	}

	/** Shows the image at uri in view; must be called on the main thread. */
	public void display(View view, String uri) {
		if (view == null || uri == null)
			return;
		String previous = pending.put(view, uri);
		Bitmap cached = memoryCache ? MEMORY.get(uri) : null;
		if (cached != null) {
			show(view, cached);
			return;
		}
		if (previous != null && !previous.equals(uri) && view instanceof ImageView)
			((ImageView) view).setImageDrawable(null);
		WORKERS.execute(() -> {
			Bitmap bitmap = loadBitmap(uri, null);
			if (bitmap == null)
				return;
			MAIN.post(() -> {
				if (uri.equals(pending.get(view)))
					show(view, bitmap);
			});
		});
	}

	/** Loads the image on the calling thread; null when it cannot be read. The display config is not used. */
	public Bitmap loadBitmap(String uri, Object displayConfig) {
		if (uri == null)
			return null;
		Bitmap bitmap = memoryCache ? MEMORY.get(uri) : null;
		if (bitmap != null)
			return bitmap;
		try {
			bitmap = decode(uri);
		} catch (IOException | OutOfMemoryError e) {
			return null;
		}
		if (bitmap != null && memoryCache)
			MEMORY.put(uri, bitmap);
		return bitmap;
	}

	/** Clears the memory cache and the disk cache. */
	public void clearCache() {
		MEMORY.evictAll();
		File[] files = diskDir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile())
					file.delete();
			}
		}
	}

	/** Drops one uri from the memory cache and the disk cache. */
	public void clearCache(String uri) {
		if (uri == null)
			return;
		MEMORY.remove(uri);
		diskFile(uri).delete();
	}

	@SuppressWarnings("deprecation")
	private void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView)
			((ImageView) view).setImageBitmap(bitmap);
		else
			view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
	}

	private interface Source {
		InputStream open() throws IOException;
	}

	private Bitmap decode(String uri) throws IOException {
		if (uri.startsWith(ASSETS))
			return decode(() -> context.getAssets().open(uri.substring(ASSETS.length())));
		if (uri.startsWith("http://") || uri.startsWith("https://")) {
			if (diskCache) {
				File file = diskFile(uri);
				if (!file.isFile())
					download(uri, file);
				return decode(() -> new FileInputStream(file));
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			fetch(uri, bytes);
			byte[] data = bytes.toByteArray();
			return decode(() -> new ByteArrayInputStream(data));
		}
		String path = uri.startsWith("file://") ? uri.substring(7) : uri;
		return decode(() -> new FileInputStream(path));
	}

	private Bitmap decode(Source source) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (limitToScreen) {
			options.inJustDecodeBounds = true;
			try (InputStream in = source.open()) {
				BitmapFactory.decodeStream(in, null, options);
			}
			options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
			options.inJustDecodeBounds = false;
		}
		options.inPreferredConfig = format;
		try (InputStream in = source.open()) {
			return BitmapFactory.decodeStream(in, null, options);
		}
	}

	// Largest power of two that still leaves the image's longer side at least the screen's longer side.
	private int sampleSize(int width, int height) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int limit = Math.max(metrics.widthPixels, metrics.heightPixels);
		int sample = 1;
		if (limit <= 0)
			return sample;
		while (width / (sample * 2) >= limit || height / (sample * 2) >= limit)
			sample *= 2;
		return sample;
	}

	private void download(String uri, File file) throws IOException {
		if (!diskDir.isDirectory())
			diskDir.mkdirs();
		File temp = new File(diskDir, file.getName() + ".tmp");
		try (OutputStream out = new FileOutputStream(temp)) {
			fetch(uri, out);
		} catch (IOException e) {
			temp.delete();
			throw e;
		}
		if (!temp.renameTo(file)) {
			temp.delete();
			throw new IOException("cannot store " + file);
		}
	}

	private static void fetch(String uri, OutputStream out) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		try {
			if (connection.getResponseCode() / 100 != 2)
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
			try (InputStream in = connection.getInputStream()) {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1)
					out.write(buffer, 0, count);
			}
		} finally {
			connection.disconnect();
		}
	}

	private File diskFile(String uri) {
		String name;
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8")))
				hex.append(String.format("%02x", b & 0xff));
			name = hex.toString();
		} catch (NoSuchAlgorithmException | IOException e) {
			name = Integer.toHexString(uri.hashCode());
		}
		return new File(diskDir, name);
	}
}
