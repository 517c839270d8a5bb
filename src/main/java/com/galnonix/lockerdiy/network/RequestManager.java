/*
 * Lazily builds one Volley queue on the application context and hands it to callers; getInstance
 * is synchronized, so concurrent first calls create it only once.
 */
package com.galnonix.lockerdiy.network;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.galnonix.lockerdiy.LockerApplication;

import java.io.File;

/**
 * Holds the app's one Volley request queue, built on the application context at first use: a disk
 * cache in the cache dir and HttpURLConnection, as Volley.newRequestQueue builds it from API 9 on
 * (that class also names the Apache HTTP client, which newer platforms no longer carry).
 */
public class RequestManager {
	private static RequestManager instance;
	private final RequestQueue requestQueue;

	private RequestManager() {
		// The volley subfolder keeps cached responses apart from other files in the cache dir.
		File cacheDir = new File(LockerApplication.getContext().getCacheDir(), "volley");
		requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
		// Started here, so requests added through getRequestQueue run without a separate start
		// call.
		requestQueue.start();
	}

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}
}
