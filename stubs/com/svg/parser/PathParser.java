// Stand-in for the SVG path-data parser: turns an SVG "d" string into an android.graphics.Path.
package com.svg.parser;

import android.graphics.Path;

public class PathParser {
	/**
	 * Parses M, L, H, V, C, S, Q, T, A and Z commands in absolute and relative form, with implicit
	 * repeats. Arcs become cubic Bézier curves. As SVG renderers do, malformed data ends the path at
	 * the last complete command instead of failing.
	 */
	public static Path parsePath(String data) {
		Path path = new Path();
		if (data != null) {
			try {
				new Parser(data, path).run();
			} catch (IllegalArgumentException e) {
				// Keep what was parsed before the error.
			}
		}
		return path;
	}

	private static final class Parser {
		private final String s;
		private final Path path;
		private int pos;
		private float curX, curY;
		private float startX, startY;
		// Last control point, for the reflected control points of S and T.
		private float ctrlX, ctrlY;
		private char previous;

		Parser(String s, Path path) {
			this.s = s;
			this.path = path;
		}

		void run() {
			char command = 0;
			while (true) {
				skipSeparators();
				if (pos >= s.length())
					return;
				char c = s.charAt(pos);
				if ("MmLlHhVvCcSsQqTtAaZz".indexOf(c) >= 0) {
					command = c;
					pos++;
				} else if (command == 0 || command == 'Z' || command == 'z' || !startsNumber(c)) {
					throw new IllegalArgumentException("Unexpected '" + c + "' at " + pos);
				} else if (command == 'M') {
					command = 'L';
				} else if (command == 'm') {
					command = 'l';
				}
				execute(command);
				previous = command;
			}
		}

		private void execute(char command) {
			boolean relative = Character.isLowerCase(command);
			float dx = relative ? curX : 0;
			float dy = relative ? curY : 0;
			float x1, y1, x2, y2, x, y;
			switch (Character.toUpperCase(command)) {
			case 'M':
				x = number() + dx;
				y = number() + dy;
				path.moveTo(x, y);
				startX = x;
				startY = y;
				break;
			case 'L':
				x = number() + dx;
				y = number() + dy;
				path.lineTo(x, y);
				break;
			case 'H':
				x = number() + dx;
				y = curY;
				path.lineTo(x, y);
				break;
			case 'V':
				x = curX;
				y = number() + dy;
				path.lineTo(x, y);
				break;
			case 'C':
				x1 = number() + dx;
				y1 = number() + dy;
				x2 = number() + dx;
				y2 = number() + dy;
				x = number() + dx;
				y = number() + dy;
				path.cubicTo(x1, y1, x2, y2, x, y);
				ctrlX = x2;
				ctrlY = y2;
				break;
			case 'S':
				if ("CcSs".indexOf(previous) >= 0) {
					x1 = 2 * curX - ctrlX;
					y1 = 2 * curY - ctrlY;
				} else {
					x1 = curX;
					y1 = curY;
				}
				x2 = number() + dx;
				y2 = number() + dy;
				x = number() + dx;
				y = number() + dy;
				path.cubicTo(x1, y1, x2, y2, x, y);
				ctrlX = x2;
				ctrlY = y2;
				break;
			case 'Q':
				x1 = number() + dx;
				y1 = number() + dy;
				x = number() + dx;
				y = number() + dy;
				path.quadTo(x1, y1, x, y);
				ctrlX = x1;
				ctrlY = y1;
				break;
			case 'T':
				if ("QqTt".indexOf(previous) >= 0) {
					x1 = 2 * curX - ctrlX;
					y1 = 2 * curY - ctrlY;
				} else {
					x1 = curX;
					y1 = curY;
				}
				x = number() + dx;
				y = number() + dy;
				path.quadTo(x1, y1, x, y);
				ctrlX = x1;
				ctrlY = y1;
				break;
			case 'A': {
				float rx = number();
				float ry = number();
				float rotation = number();
				boolean largeArc = flag();
				boolean sweep = flag();
				x = number() + dx;
				y = number() + dy;
				arc(curX, curY, rx, ry, rotation, largeArc, sweep, x, y);
				break;
			}
			default: // 'Z'
				path.close();
				x = startX;
				y = startY;
				break;
			}
			curX = x;
			curY = y;
		}

		/** Appends an elliptical arc as cubic segments of at most 90 degrees each. */
		private void arc(float x0, float y0, float rx, float ry, float rotationDeg,
				boolean largeArc, boolean sweep, float x, float y) {
			if (x0 == x && y0 == y)
				return;
			if (rx == 0 || ry == 0) {
				path.lineTo(x, y);
				return;
			}
			double a = Math.abs(rx);
			double b = Math.abs(ry);
			double phi = Math.toRadians(rotationDeg);
			double cos = Math.cos(phi);
			double sin = Math.sin(phi);

			// Start point in the ellipse's own (unrotated) frame, relative to the chord midpoint.
			double hx = (x0 - x) / 2.0;
			double hy = (y0 - y) / 2.0;
			double px = cos * hx + sin * hy;
			double py = -sin * hx + cos * hy;

			// Radii too small to reach the end point are scaled up just enough.
			double reach = (px * px) / (a * a) + (py * py) / (b * b);
			if (reach > 1) {
				a *= Math.sqrt(reach);
				b *= Math.sqrt(reach);
			}

			double numerator = a * a * b * b - a * a * py * py - b * b * px * px;
			double denominator = a * a * py * py + b * b * px * px;
			double factor = Math.sqrt(Math.max(0, numerator / denominator));
			if (largeArc == sweep)
				factor = -factor;
			double qx = factor * a * py / b;
			double qy = -factor * b * px / a;

			double cx = cos * qx - sin * qy + (x0 + x) / 2.0;
			double cy = sin * qx + cos * qy + (y0 + y) / 2.0;

			double startAngle = Math.atan2((py - qy) / b, (px - qx) / a);
			double endAngle = Math.atan2((-py - qy) / b, (-px - qx) / a);
			double sweepAngle = endAngle - startAngle;
			if (sweep && sweepAngle < 0)
				sweepAngle += 2 * Math.PI;
			else if (!sweep && sweepAngle > 0)
				sweepAngle -= 2 * Math.PI;

			int segments = Math.max(1, (int) Math.ceil(Math.abs(sweepAngle) / (Math.PI / 2) - 1e-9));
			double step = sweepAngle / segments;
			// Tangent length that makes a cubic follow a circular arc of angle step.
			double k = 4.0 / 3.0 * Math.tan(step / 4);

			double t1 = startAngle;
			double e1x = x0, e1y = y0;
			for (int n = 0; n < segments; n++) {
				double t2 = t1 + step;
				double d1x = -a * Math.sin(t1) * cos - b * Math.cos(t1) * sin;
				double d1y = -a * Math.sin(t1) * sin + b * Math.cos(t1) * cos;
				double d2x = -a * Math.sin(t2) * cos - b * Math.cos(t2) * sin;
				double d2y = -a * Math.sin(t2) * sin + b * Math.cos(t2) * cos;
				double e2x, e2y;
				if (n == segments - 1) {
					e2x = x;
					e2y = y;
				} else {
					e2x = cx + a * Math.cos(t2) * cos - b * Math.sin(t2) * sin;
					e2y = cy + a * Math.cos(t2) * sin + b * Math.sin(t2) * cos;
				}
				path.cubicTo((float) (e1x + k * d1x), (float) (e1y + k * d1y),
						(float) (e2x - k * d2x), (float) (e2y - k * d2y),
						(float) e2x, (float) e2y);
				t1 = t2;
				e1x = e2x;
				e1y = e2y;
			}
		}

		private void skipSeparators() {
			while (pos < s.length()) {
				char c = s.charAt(pos);
				if (c != ',' && !Character.isWhitespace(c))
					return;
				pos++;
			}
		}

		private static boolean startsNumber(char c) {
			return (c >= '0' && c <= '9') || c == '.' || c == '-' || c == '+';
		}

		private boolean digitAt(int i) {
			return i < s.length() && s.charAt(i) >= '0' && s.charAt(i) <= '9';
		}

		private float number() {
			skipSeparators();
			int start = pos;
			if (pos < s.length() && (s.charAt(pos) == '-' || s.charAt(pos) == '+'))
				pos++;
			boolean digits = false;
			while (digitAt(pos)) {
				pos++;
				digits = true;
			}
			// A second '.' starts the next number, as in "-.5.5".
			if (pos < s.length() && s.charAt(pos) == '.') {
				pos++;
				while (digitAt(pos)) {
					pos++;
					digits = true;
				}
			}
			if (!digits)
				throw new IllegalArgumentException("Number expected at " + start);
			if (pos < s.length() && (s.charAt(pos) == 'e' || s.charAt(pos) == 'E')) {
				int exponent = pos + 1;
				if (exponent < s.length() && (s.charAt(exponent) == '-' || s.charAt(exponent) == '+'))
					exponent++;
				if (digitAt(exponent)) {
					pos = exponent;
					while (digitAt(pos))
						pos++;
				}
			}
			return Float.parseFloat(s.substring(start, pos));
		}

		/** Arc flags are single digits and may touch the next value, as in "a1 1 0 01 5 5". */
		private boolean flag() {
			skipSeparators();
			if (pos < s.length()) {
				char c = s.charAt(pos);
				if (c == '0' || c == '1') {
					pos++;
					return c == '1';
				}
			}
			throw new IllegalArgumentException("Arc flag expected at " + pos);
		}
	}
}
