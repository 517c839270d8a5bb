package com.galnonix.lockerdiy.wallpaper;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts a name only when it starts with "background_"; the directory argument is ignored.
 */
final class BackgroundFileFilter2 implements FilenameFilter {

	BackgroundFileFilter2() {
	}

	@Override
	public boolean accept(File file, String s) {
		return s.startsWith("background_");
	}
}
