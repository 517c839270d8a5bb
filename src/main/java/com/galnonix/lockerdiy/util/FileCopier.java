/*
 * Stream, file and directory helpers built on copyStream, which neither opens nor closes streams.
 * copyFile owns and closes its two streams. copyFiles is a flat, non-recursive copy over copyFile,
 * and delete walks directories depth first.
 */
package com.galnonix.lockerdiy.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for wallpapers and shared pictures. Failures are thrown to the caller.
 */
public class FileCopier {

	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		out.flush();
	}

	public static void copy(String src, String dst) throws IOException {
		copyFile(src, dst);
	}

	public static void copyFile(String src, String dst) throws IOException {
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				copyStream(in, out);
			} finally {
				// Output closes before input, and the outer finally closes input even when opening
				// the output throws.
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Copies the files of srcDir whose names start with prefix into dstDir, skipping those dstDir
	 * already holds.
	 */
	public static void copyFiles(String srcDir, String dstDir, String prefix) throws IOException {
		File[] files = new File(srcDir).listFiles();
		// A missing or unreadable directory gives null, and then nothing is copied.
		if (files == null) {
			return;
		}
		for (File file : files) {
			File target = new File(dstDir, file.getName());
			if (file.isFile() && file.getName().startsWith(prefix) && !target.exists()) {
				copyFile(file.getPath(), target.getPath());
			}
		}
	}

	/**
	 * Deletes a file, or a directory with everything in it.
	 */
	public static void delete(String path) {
		File file = new File(path);
		// For a plain file this is null, so only the file itself is removed; for a directory the
		// children go first, so it is empty when deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child.getPath());
			}
		}
		file.delete();
	}
}
