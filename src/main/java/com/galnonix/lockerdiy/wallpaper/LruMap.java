package com.galnonix.lockerdiy.wallpaper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds at most 15 entries and removes the eldest after a put; with accessOrder true, that is the
 * least recently accessed entry.
 */
final class LruMap extends LinkedHashMap {

	@Override
	protected boolean removeEldestEntry(Map.Entry entry) {
		return size() > 15;
	}

	LruMap(int initialCapacity, float loadFactor, boolean accessOrder) {
		super(initialCapacity, loadFactor, accessOrder);
	}
}
