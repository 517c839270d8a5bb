// Stand-in for the image loader's cache-size config object: holds the number it is built with.
package com.b.a.c;

public class i {
	private final int size;

	public i(int size) {
		this.size = size;
	}
}
