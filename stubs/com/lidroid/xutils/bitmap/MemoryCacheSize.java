// Stand-in for xUtils' memory cache size setting: holds the number it is built with.
package com.lidroid.xutils.bitmap;

public class MemoryCacheSize {
	private final int size;

	public MemoryCacheSize(int size) {
		this.size = size;
	}
}
