/*
 * Loads wallpapers from a paged HTTP API into a staggered grid and keeps them across pauses.
 * onResume restores items, page and scroll state from static fields in LockerApplication, or
 * requests page 1 when it has none. ResponseListener parses each page through parseResults, which
 * advances currentPage and clears isLoading only for a non-empty page. onScroll then asks for the
 * next page once the end is visible. Errors and an empty page remove the footer and leave
 * isLoading set, so paging resumes only through the reload or retry listeners.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.network.RequestManager;
import com.galnonix.lockerdiy.util.ToastHelper;
import com.galnonix.lockerdiy.util.Utils;
import com.galnonix.lockerdiy.wallpaper.view.StaggeredGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperLiveFragment extends android.support.v4.app.Fragment
		implements android.widget.AbsListView.OnScrollListener, android.widget.AdapterView.OnItemClickListener {

	WallpaperLiveAdapter adapter;
	/**
	 * The next page to request. It starts at 1 and rises only when a page comes back with results.
	 */
	int currentPage = 1;
	TextView statusText;
	/**
	 * Static; set in onCreate and used for URLs, toasts, the footer and the detail screen.
	 */
	private static WallpaperActivity activity;

	private StaggeredGridView gridView;
	private Button retryButton;
	private View loadingView;
	private View footerView;
	private View networkErrorView;
	private RequestQueue requestQueue;

	/**
	 * True while a request is pending, and also after an error or an empty page, which blocks
	 * scroll paging.
	 */
	private boolean isLoading = false;

	/**
	 * isLoading is set before queuing so onScroll cannot queue the same page twice. The shared tag
	 * lets onDestroyView() cancel every pending page.
	 */
	public void loadPage(int page) {
		isLoading = true;
		StringRequest stringRequest = new StringRequest(
				Request.Method.GET,
				buildPageUrl(page),
				new ResponseListener(this),
				new ErrorListener(this));

		stringRequest.setTag("request_get_tag");
		requestQueue.add(stringRequest);
	}

	final void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	final void showErrorState() {
		// The footer removal and the flag stop any further scroll paging. An empty grid shows the
		// full-screen error view; otherwise a toast appears and the items already shown stay.
		gridView.removeFooterView(footerView);
		isLoading = true;
		if (adapter.getItems().size() <= 0) {
			networkErrorView.setVisibility(View.VISIBLE);
		} else {
			ToastHelper.showToast(activity, R.string.wallpaper_load_error);
		}
	}

	private String buildPageUrl(int page) {
		// For page 3 the query is page=3&size=20&campaign=<country code>&version_code=114.
		return new StringBuffer()
				.append("http://api.wallpapers.example:17209/v1/diylocker/wallpaper/images?")
				.append("page=" + page)
				.append("&").append("size=" + 20)
				.append("&campaign=" + Utils.getCountryCode(activity))
				.append("&version_code=" + 114)
				.toString();
	}

	public static WallpaperLiveFragment newInstance() {
		return new WallpaperLiveFragment();
	}

	ArrayList parseResults(JSONObject jsObject) {
		ArrayList items = new ArrayList();

		try {
			// A missing "results" key throws JSONException, which is printed below; the result is
			// an empty list and isLoading stays true.
			JSONArray results = jsObject.getJSONArray("results");
			if (results == null) {
				showErrorState();
			} else if (results.length() <= 0) {
				gridView.removeFooterView(footerView);
				isLoading = true;
				ToastHelper.showToast(activity, R.string.wallpaper_load_nomore);
			} else {
				// The page advances before the items are read. A JSONException part way through
				// returns the items parsed so far, with the page already advanced.
				currentPage++;
				isLoading = false;
				for (int i = 0; i < results.length(); i++) {
					WallpaperItem wallpaperitem = new WallpaperItem();
					JSONObject jsonobject = results.getJSONObject(i);
					// isNull is also true for a missing key, so absent and null fields both become
					// "" or 0.
					wallpaperitem.title = jsonobject.isNull("title") ? "" : jsonobject.getString("title");
					wallpaperitem.downloadCount = jsonobject.isNull("download") ? 0 : jsonobject.getInt("download");
					wallpaperitem.label = jsonobject.isNull("label") ? "" : jsonobject.getString("label");
					wallpaperitem.imageUrl = jsonobject.isNull("image_url") ? "" : jsonobject.getString("image_url");
					wallpaperitem.downloadRecordUrl =
							jsonobject.isNull("download_record_url") ? "" : jsonobject.getString("download_record_url");
					wallpaperitem.clickRecordUrl =
							jsonobject.isNull("click_record_url") ? "" : jsonobject.getString("click_record_url");
					items.add(wallpaperitem);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return items;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (WallpaperActivity) getActivity();
		requestQueue = RequestManager.getInstance().getRequestQueue();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		gridView = (StaggeredGridView) view.findViewById(R.id.staggeredGridView);
		retryButton = (Button) view.findViewById(R.id.btn);
		networkErrorView = view.findViewById(R.id.network_error);
		loadingView = view.findViewById(R.id.center_loading);
		statusText = (TextView) view.findViewById(R.id.text);
		gridView.setFastScrollEnabled(true);
		footerView = LayoutInflater.from(activity).inflate(R.layout.layout_loading, null);
		gridView.addFooterView(footerView);
		adapter = new WallpaperLiveAdapter(activity);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		networkErrorView.setOnClickListener(new ReloadClickListener(this));
		retryButton.setOnClickListener(new RetryClickListener(this));
		gridView.setOnItemClickListener(this);
		gridView.setOnScrollListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_wallpaper_live, container, false);
	}

	final void updateViewState() {
		// Only switches between the loading view and the network-error view; it sends no request.
		if (Utils.isNetworkAvailable(activity)) {
			loadingView.setVisibility(View.VISIBLE);
			networkErrorView.setVisibility(View.GONE);
		} else {
			loadingView.setVisibility(View.GONE);
			networkErrorView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		int viewType = adapter.getItemViewType(position);
		if (viewType == 0) {
			Intent intent = new Intent(activity, WallpaperDetailActivity.class);
			intent.putExtra("position", position);
			// The detail screen receives the position and is started through the activity with
			// request code 64, so the result goes to the activity.
			activity.startActivityForResult(intent, 64);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Scrolling never requests page 1; that request comes from onResume() or the retry listeners.
		// Later pages load once the last item is visible and no request is pending.
		if ((currentPage != 1) && !isLoading) {
			// For example, first 10 plus 6 visible reaches a total of 16, so the next page is
			// requested.
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
				loadPage(currentPage);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onResume() {
		super.onResume();

		// Cached items are tried first; page 1 is requested below only if the grid is still empty
		// after that.
		if (adapter.isItemsEmpty()) {
			if (LockerApplication.wallpaperCache != null && LockerApplication.wallpaperCache.size() > 0) {
				// The restored page number matches the cached items, so paging continues after
				// them.
				currentPage = LockerApplication.wallpaperPage;
				if (adapter.getItems() != null && adapter.getItems().size() > 0) {
					adapter.getItems().clear();
				}
				adapter.addItems(LockerApplication.wallpaperCache);
				adapter.notifyDataSetChanged();
			} else {
				updateViewState();
			}
		}

		if (adapter.isItemsEmpty()) {
			loadPage(1);
		}

		if (LockerApplication.wallpaperGridState != null) {
			gridView.onRestoreInstanceState(LockerApplication.wallpaperGridState);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Saves the items, the next page number and the grid scroll state into static fields for
		// onResume() to restore. The items are skipped if the cache list is null.
		if (LockerApplication.wallpaperCache != null) {
			// The cache is cleared first so that the copy replaces the old list instead of adding
			// to it.
			LockerApplication.wallpaperCache.clear();
			LockerApplication.wallpaperPage = currentPage;
			LockerApplication.wallpaperCache.addAll(adapter.getItems());
		}
		if (gridView != null) {
			LockerApplication.wallpaperGridState = gridView.onSaveInstanceState();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (requestQueue != null) {
			// Cancels every pending page by its shared tag so that no listener runs against the
			// views of a destroyed layout.
			requestQueue.cancelAll("request_get_tag");
		}
	}

}
