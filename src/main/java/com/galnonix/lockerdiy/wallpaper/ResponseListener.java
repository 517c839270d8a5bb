/*
 * Handles a successful page request for WallpaperLiveFragment: hides loading, parses the JSON
 * body, appends the items and refreshes the grid. Malformed JSON or any other exception instead
 * shows the server-error text and the error state.
 */
package com.galnonix.lockerdiy.wallpaper;

import com.android.volley.Response;
import com.galnonix.lockerdiy.R;

import org.json.JSONObject;

class ResponseListener implements Response.Listener<String> {

	final WallpaperLiveFragment owner;

	@Override
	public void onResponse(String response) {
		owner.hideLoading();

		try {
			JSONObject jsonObject = new JSONObject(response);
			owner.adapter.addItems(owner.parseResults(jsonObject));
			owner.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			owner.statusText.setText(R.string.server_error);
			owner.hideLoading();
			owner.showErrorState();
		}
	}

	ResponseListener(WallpaperLiveFragment fragment) {
		super();
		owner = fragment;
	}
}
