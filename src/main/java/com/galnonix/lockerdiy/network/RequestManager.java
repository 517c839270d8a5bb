package com.galnonix.lockerdiy.network;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.galnonix.lockerdiy.LockerApplication;

/**
 * Holds the app's one Volley request queue, built on the application context at first use.
 */
public class RequestManager {
	private static RequestManager instance;
	private final RequestQueue requestQueue;

	private RequestManager() {
		requestQueue = Volley.newRequestQueue(LockerApplication.getContext());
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
