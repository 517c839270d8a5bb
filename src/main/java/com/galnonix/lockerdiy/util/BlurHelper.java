/*
 * Shrinks the picture by SCALE, then blurs it with two one-dimensional box passes, rows then
 * columns, which together average a square window. A 1080 x 1920 wallpaper is blurred at 135 x
 * 240.
 */
package com.galnonix.lockerdiy.util;

import android.graphics.Bitmap;

/**
 * Blurs a wallpaper for the lock screen's message layer.
 */
public class BlurHelper {
	private static final int SCALE = 8;
	private static final int RADIUS = 4;

	/**
	 * Returns a new, downscaled and box-blurred bitmap; the source is left untouched.
	 */
	public static Bitmap blur(Bitmap source) {
		// Small sources are kept at least 1 px in each direction, so a 5 x 5 picture becomes 1 x
		// 1.
		int width = Math.max(1, source.getWidth() / SCALE);
		int height = Math.max(1, source.getHeight() / SCALE);
		Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
		// A copy, since createScaledBitmap may hand back the source itself.
		Bitmap result = small.copy(Bitmap.Config.ARGB_8888, true);
		int[] pixels = new int[width * height];
		result.getPixels(pixels, 0, width, 0, 0, width, height);
		boxBlur(pixels, width, height, 1, width);
		boxBlur(pixels, height, width, width, 1);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	/**
	 * One box-blur pass along lines of the given length: step moves along a line, lineStep to the
	 * next line.
	 */
	private static void boxBlur(int[] pixels, int length, int lines, int step, int lineStep) {
		// Each line is copied first, so every average in a pass reads unchanged pixels rather than
		// ones just written.
		int[] line = new int[length];
		for (int l = 0; l < lines; l++) {
			int start = l * lineStep;
			for (int i = 0; i < length; i++) {
				line[i] = pixels[start + i * step];
			}
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// The window holds up to 2 * RADIUS + 1 = 9 pixels and is cut short at the line
				// ends, where n counts only the pixels present.
				for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
					int c = line[k];
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				pixels[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
			}
		}
	}
}
