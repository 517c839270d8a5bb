// Stand-in for the SVG path-data parser: hands an SVG "d" string on to support-compat's PathParser,
// which turns it into an android.graphics.Path.
package com.svg.parser;

import android.graphics.Path;

public class PathParser {
	public static Path parsePath(String data) {
		return android.support.v4.graphics.PathParser.createPathFromPathData(data);
	}
}
