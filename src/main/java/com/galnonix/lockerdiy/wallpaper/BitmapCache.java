/*
 * Two-tier Volley image cache. The first tier is an LRU cache capped by bitmap bytes. The second
 * is a soft-reference map that receives whatever the LRU drops through entryRemoved, whether the
 * entry was evicted or replaced. getBitmap checks the LRU first and then the soft map; a bitmap
 * still alive there is moved back into the LRU. getInstance creates both the single instance and
 * the soft map, so it must run before anything else touches softCache.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

public class BitmapCache extends android.support.v4.util.LruCache
		implements com.android.volley.toolbox.ImageLoader.ImageCache {
	private static LinkedHashMap softCache ;
	/**
	 * The budget is in bytes because sizeOf reports row bytes times height: 10 * 1024 * 1024 =
	 * 10,485,760. For example, a 1080 x 1920 ARGB_8888 bitmap (8,294,400 bytes) fits only once.
	 */
	static int maxCacheSize = 10 * 1024 * 1024;
	private static BitmapCache instance = null;
	private BitmapCache(int maxSize) {
		super(maxSize);
		init();
	}
	public static BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache(maxCacheSize);
			softCache = new LruMap(15, 0.75f, true);
		}
		return instance;
	}

	private void init() {

	}

	@Override
	public Bitmap getBitmap(String key) {
		Bitmap bitmap = (Bitmap) get(key);
		if (bitmap == null) {
			synchronized (softCache) {
				SoftReference reference = (SoftReference) softCache.get(key);
				if (reference != null) {
					bitmap = (Bitmap) reference.get();
					if (bitmap != null) {
						put(key, bitmap);
						softCache.remove(key);
					} else {
						softCache.remove(key);
					}
				}
			}
		}
		return bitmap;
	}

	@Override
	public void putBitmap(String key, Bitmap bitmap) {
		put(key, bitmap);
	}

	@Override
	protected void entryRemoved(boolean evicted, Object key, Object oldValue,
			Object newValue) {
		evictToSoft(evicted, (String) key, (Bitmap) oldValue, (Bitmap) newValue);
	}

	// Bitmaps dropped from the memory cache are kept as soft references
	protected void evictToSoft(boolean evicted, String key,
			Bitmap oldValue, Bitmap newValue) {
		if (oldValue != null) {
			softCache.put(key, new SoftReference(oldValue));
		}
	}

	@Override
	protected int sizeOf(Object key, Object value) {
		return sizeOfBitmap((String) key, (Bitmap) value);
	}

	protected int sizeOfBitmap(String key, Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

    public void clearCache() {
		softCache.clear();
	}
	
}
