/*
 * Reads path strings from an asset text file once and builds Android Path objects from them. Each
 * path is scaled from a 120 by 120 design box to the requested width and height.
 */
package com.galnonix.lockerdiy.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.support.v4.graphics.PathParser;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SvgPathLoader {
	private final float baseSize = 120F;

	private List pathData;

	private String assetName;

	private final String separator = "-->>";

	public SvgPathLoader(String assetName) {
		this.assetName = assetName;
	}

	/**
	 * Stops at end of file or the first empty line. Each line keeps only the text after the first
	 * separator, up to any next separator. An IOException keeps the lines already read.
	 */
	private List loadPathData(Context context) {
		if (pathData == null) {
			// Set even when the read fails, so getPath never retries loading and an empty list
			// makes get(index) throw.
			pathData = new ArrayList();
		}

		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(context.getAssets().open(assetName)));

			// each line holds "<label>-->><path data>"
			for (String line = br.readLine(); !TextUtils.isEmpty(line); line = br.readLine()) {
				pathData.add(line.split(separator)[1]);
			}

		} catch (IOException ignored) {
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException ignored) {}
			}
		}
		return pathData;
	}

	/**
	 * index must fall within the loaded list. Example: w=240 and h=60 give scales 2 and 0.5, so
	 * design point (60,60) maps to (120,30).
	 */
	public Path getPath(Context context, int index, int w, int h) {
		if (pathData == null) {
			loadPathData(context);
		}
		float scaleX = (float) w / baseSize;
		float scaleY = (float) h / baseSize;
		Matrix matrix = new Matrix();
		matrix.reset();
		matrix.postTranslate(0.0F, 0.0F);
		matrix.postScale(scaleX, scaleY);
		Path path = PathParser.createPathFromPathData((String) pathData.get(index));
		path.transform(matrix);
		return path;
	}
}
