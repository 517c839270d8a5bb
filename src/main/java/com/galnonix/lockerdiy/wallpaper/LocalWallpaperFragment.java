/*
 * Shows the locally stored wallpapers in a grid, keeps the chosen one as backgroundIndex in the
 * shared LockStyle settings, and applies it. onActivityCreated registers the download receiver,
 * loads the path list, restores or clamps the index and sets the download-folder prefix. A click
 * or refreshSelection moves the index and sets the changed flag. commitBackground then broadcasts
 * the change, drops the background file from the loader cache, stores the index in preferences and
 * posts an ApplyBackgroundTask to the application handler, which writes the file and may finish
 * the activity.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.getbase.floatingactionbutton.ObservableScrollView;
import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.lockstyle.LockStyle;
import com.galnonix.lockerdiy.prefs.PrefsStore;
import com.galnonix.lockerdiy.util.LockerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class LocalWallpaperFragment extends android.support.v4.app.Fragment
		implements android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener {

	LocalWallpaperAdapter adapter;
	/**
	 * Static, so each onActivityCreated or commitBackground rebuild replaces the loader for every
	 * instance.
	 */
	static BitmapUtils imageLoader;
	boolean selectMode;
	String pendingPath;
	WallpaperActivity activity;
	LayoutInflater inflater;
	LockStyle lockSettings;
	private FloatingActionsMenu fabMenu;
	/**
	 * Filled by WallpaperPaths.loadWallpaperList. backgroundIndex indexes into it, and
	 * ApplyBackgroundTask treats entry 0 as a bundled asset and cuts the first seven characters
	 * from its path.
	 */
	ArrayList paths = new ArrayList();
	/**
	 * Maps grid position to that cell's selection ImageView. Entries are added outside this class,
	 * and onItemClick skips any position that has no entry.
	 */
	Map selectMarks = new HashMap();
	/**
	 * Maps grid position to a delete mark ImageView whose tag must be an Integer;
	 * setDeleteMarksVisible reads that tag.
	 */
	Map deleteMarks = new HashMap();
	private DownloadReceiver downloadReceiver;
	private GridView gridView;
	/**
	 * Static, so the most recent onActivityCreated sets it for every instance. Until then the
	 * concatenation in resolveLocalPath starts with "null", no such file exists, and the input
	 * path is returned.
	 */
	private static String cachePrefix;

	public LocalWallpaperFragment() {
	}

	public static LocalWallpaperFragment newInstance() {
		return new LocalWallpaperFragment();
	}

	/**
	 * Prefers a file with the same name under cachePrefix. For example, "/x/y/bg.jpg" maps to
	 * cachePrefix + "bg.jpg" when that file exists; otherwise the input comes back unchanged.
	 * cachePrefix is set in onActivityCreated().
	 */
	String resolveLocalPath(String localPath) {
		// With no separator, lastIndexOf gives -1, so the whole string is used as the name. trim()
		// applies only to the name, not to the prefix.
		String path = cachePrefix + localPath.substring(localPath.lastIndexOf(File.separator) + 1).trim();
		File file = new File(path);
		if (file.exists()) {
			return path;
		}
		return localPath;
	}

	private void registerDownloadReceiver() {
		IntentFilter filter = new IntentFilter("WALLPAPER_DOWNLOAD_RECEIVE");
		activity.registerReceiver(downloadReceiver, filter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (WallpaperActivity) getActivity();
		downloadReceiver = new DownloadReceiver(this);
		// Unregistered in onDestroyView(); every registration needs that matching call.
		registerDownloadReceiver();
		lockSettings = LockStyle.getInstance(activity);
		inflater = LayoutInflater.from(activity);
		imageLoader = ImageLoaderProvider.createLoader(activity, 5);
		WallpaperPaths.loadWallpaperList(paths, activity);

		// Saved state replaces the shared singleton's flag and index. On a fresh start the flag is
		// cleared and only the upper bound is clamped: with 8 paths a stored index of 10 becomes
		// 7, and with an empty list it becomes -1.
		if (savedInstanceState != null) {
			lockSettings.backgroundChanged = savedInstanceState.getBoolean("state_is_bg_change");
			lockSettings.backgroundIndex = savedInstanceState.getInt("state_bg_index");
		} else {
			lockSettings.backgroundChanged = false;
			lockSettings.backgroundIndex = lockSettings.backgroundIndex >= paths.size()
					? paths.size() - 1 : lockSettings.backgroundIndex;
		}
		// Set after the list loads; resolveLocalPath, and through it ApplyBackgroundTask, relies
		// on this prefix.
		cachePrefix = WallpaperPaths.getDownloadDir(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("state_is_bg_change", lockSettings.backgroundChanged);
		outState.putInt("state_bg_index", lockSettings.backgroundIndex);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		adapter = new LocalWallpaperAdapter(this);
		gridView = ((GridView) view.findViewById(R.id.default_grid));
		gridView.setAdapter(adapter);
		gridView.setSmoothScrollbarEnabled(true);
		gridView.setOnItemClickListener(this);
		fabMenu = (FloatingActionsMenu) view.findViewById(R.id.float_menu_add);

		ObservableScrollView scrollView = (ObservableScrollView) view.findViewById(R.id.wallpaper_scrollview);
		fabMenu.a(scrollView);
		(view.findViewById(R.id.select_camera)).setOnClickListener(this);
		(view.findViewById(R.id.select_photo)).setOnClickListener(this);
	}

	private void unregisterDownloadReceiver() {
		activity.unregisterReceiver(downloadReceiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_wallpaper_local, container, false);
	}

	/**
	 * Both mark maps are keyed by grid position, so these cached views go stale when the data
	 * changes. Cleared before notifyDataSetChanged and in onDestroyView().
	 */
	void clearViewMaps() {
		if (deleteMarks != null)
			deleteMarks.clear();
		if (selectMarks != null) {
			selectMarks.clear();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.select_camera: // Camera

				LockerUtils.showRecommendDialog(inflater, activity);

				fabMenu.a();
				break;
			case R.id.select_photo://photo

				LockerUtils.showRecommendDialog(inflater, activity);

				fabMenu.a();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		int preIndex = lockSettings.backgroundIndex;
		// A click on the cell that is already selected changes nothing. Otherwise this only moves
		// the index and sets the changed flag; nothing is written until commitBackground runs.
		if (preIndex != position) {
			lockSettings.backgroundIndex = position;
			lockSettings.backgroundChanged = true;

			// The mark moves only when the clicked cell has a cached view, and the old mark is
			// hidden only if its view is cached as well.
			if (null != selectMarks.get(position)) {
				if (null != selectMarks.get(preIndex)) {
					((ImageView) selectMarks.get(preIndex)).setVisibility(View.INVISIBLE);
				}
				((ImageView) selectMarks.get(position)).setVisibility(View.VISIBLE);
			}

			// Cell 0's mark is set through the grid's first attached child: it is shown only when
			// position 0 was clicked and hidden otherwise.
			if (0 == position) {
				((ImageView) (gridView.getChildAt(0)).findViewById(R.id.select_image)).setVisibility(View.VISIBLE);
			} else {
				((ImageView) (gridView.getChildAt(0)).findViewById(R.id.select_image)).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Update Selection Index
	 */
	private void updateSelectedIndex(String path) {
		// A null or unmatched path leaves the index as it was; when paths repeat, the first equal
		// entry wins.
		if (path != null) {
			int i = 0;
			for (String getInPath : (ArrayList<String>) paths) {
				if (path.equals(getInPath)) {
					lockSettings.backgroundIndex = i;
					break;
				}
				i++;
			}
		}

	}

	public void refreshSelection(String path) {
		// The list reloads before matching so that a newly added path can be found.
		WallpaperPaths.loadWallpaperList(paths, activity);
		updateSelectedIndex(path);

		clearViewMaps();
		adapter.notifyDataSetChanged();

		// Scrolls to the possibly updated index over 1000 ms.
		gridView.smoothScrollToPositionFromTop(lockSettings.backgroundIndex, 0, 1000);
	}

	public void applySelection(String path, boolean finishOnSuccess) {
		// The flag is forced so that commitBackground applies the change even when the path
		// matched the current index. An exception, such as no attached activity, is swallowed.
		lockSettings.backgroundChanged = true;
		refreshSelection(path);
		try {
			commitBackground(finishOnSuccess);
		} catch (Exception exception) {
		}
	}

	public void setDeleteMarksVisible(boolean makeVisible) {
		selectMode = makeVisible;

		// A mark is shown only in select mode and only when its Integer tag is 1 or more;
		// otherwise it is hidden. Null map values are skipped.
		for (Object markEntry : deleteMarks.entrySet()) {
			if (((Map.Entry) markEntry).getValue() != null) {
				if (makeVisible && ((Integer) ((ImageView) ((Map.Entry) markEntry).getValue()).getTag()).intValue() >= 1)
					((ImageView) ((Map.Entry) markEntry).getValue()).setVisibility(View.VISIBLE);
				else
					((ImageView) ((Map.Entry) markEntry).getValue()).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * If onActivityCreated() has not run, lockSettings and the image loader are rebuilt from the activity and changed
	 * is forced so the apply still happens. Throws when no activity is attached.
	 */
	public void commitBackground(boolean finishOnSuccess) throws Exception {
		if (lockSettings == null) {
			if (activity == null) {
				activity = (WallpaperActivity) getActivity();
			}
			if (activity == null)
				throw new Exception("getActivity() is null!!!");
			lockSettings = LockStyle.getInstance(activity);
			imageLoader = ImageLoaderProvider.createLoader(activity, 5);
			WallpaperPaths.loadWallpaperList(paths, activity);
			lockSettings.backgroundChanged = true;
			lockSettings.backgroundIndex =
					lockSettings.backgroundIndex >= paths.size() ? paths.size() - 1 : lockSettings.backgroundIndex;
		}

		// With no pending change this only finishes, when asked, and sets no result.
		if (!lockSettings.backgroundChanged) {
			if (finishOnSuccess)
				activity.finish();
		} else {
			// The broadcast goes out before the file is written, because the write is only posted
			// below.
			Intent intent = new Intent("ACTION_CHANGE_WALLPAPER_PATTERNPHOTO");
			activity.sendBroadcast(intent);

			String path = LockerUtils.getBackgroundPath(LockerApplication.getContext());
			// Drops the background path from imageLoader's cache so that the new image is not
			// served from the old entry.
			imageLoader.clearCache(path);
			// Cleared before the task runs, so a repeat call finds no change and skips straight to
			// the finish branch instead of posting a second task.
			lockSettings.backgroundChanged = false;
			PrefsStore prefsStore = new PrefsStore(activity);
			prefsStore.putInt("CURRENT_BACKGROUND_INDEX", lockSettings.backgroundIndex);

			// The copy or decode runs later on the handler's thread. When finishOnSuccess is set,
			// the task finishes the activity itself.
			LockerApplication.handler.post(new ApplyBackgroundTask(this, path, finishOnSuccess));
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unregisterDownloadReceiver();
		clearViewMaps();
	}

}
