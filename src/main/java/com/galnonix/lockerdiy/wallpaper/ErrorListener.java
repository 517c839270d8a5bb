/*
 * Handles a failed page request for WallpaperLiveFragment: hides the loading view, then shows the
 * error state, which also stops scroll paging.
 */
package com.galnonix.lockerdiy.wallpaper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorListener implements Response.ErrorListener {

	final WallpaperLiveFragment owner;

	@Override
	public void onErrorResponse(VolleyError error) {
		owner.hideLoading();
		owner.showErrorState();
	}

	ErrorListener(WallpaperLiveFragment fragment) {
		super();
		owner = fragment;
	}
}
