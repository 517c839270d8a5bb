/*
 * Runnable meant for a worker thread, since Android refuses network access on the main thread. run
 * opens an HTTP connection with a 15 s connect limit and a 30 s read limit, streams the body into
 * filePath and always disconnects.
 */
package com.galnonix.lockerdiy.util;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL into a file, synchronously in run(). On failure the file is left missing or
 * partial.
 */
public class ImageDownloader implements Runnable {
	private final String url;
	private final String filePath;

	public ImageDownloader(Context context, String url, String filePath) {
		this.url = url;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		// Any exception here is swallowed, including the one getInputStream throws for an HTTP
		// error status; callers learn of a failure only from the file.
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(filePath);
			try {
				FileCopier.copyStream(in, out);
			} finally {
				out.close();
				in.close();
			}
		} catch (Exception e) {
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
