/*
 * Filename filter that accepts a file only when its name starts with background_, whatever the
 * directory.
 */
package com.galnonix.lockerdiy.wallpaper;

import java.io.File;
import java.io.FilenameFilter;

final class BackgroundFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
        return filename.startsWith("background_");
    }
}
