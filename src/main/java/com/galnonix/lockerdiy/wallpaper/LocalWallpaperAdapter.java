/*
 * Adapter for the local wallpaper grid that reads everything from its LocalWallpaperFragment: the
 * path list, the inflater, the shared image loader, lockSettings and the delete-mode flag. getView
 * draws each cell and records its two marks in the fragment's maps by position. The adapter itself
 * listens to the delete marks, so a tap deletes the files and then asks the fragment to refresh.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galnonix.lockerdiy.R;

import java.io.File;

/**
 * Grid adapter over LocalWallpaperFragment.paths: the bundled default first, then the saved files.
 * Each cell shows the selection mark on the chosen one and, in delete mode, a delete mark on every
 * file (never on the default).
 */
class LocalWallpaperAdapter extends BaseAdapter implements View.OnClickListener {

	final LocalWallpaperFragment owner;

	LocalWallpaperAdapter(LocalWallpaperFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public int getCount() {
		return owner.paths.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused as they come, so every image, visibility and listener below is
		// set again for each position.
		if (convertView == null) {
			convertView = owner.inflater.inflate(R.layout.item_wallpaper_local, parent, false);
		}
		ImageView thumbnail = (ImageView) convertView.findViewById(R.id.image);
		ImageView selectMark = (ImageView) convertView.findViewById(R.id.select_image);
		ImageView deleteMark = (ImageView) convertView.findViewById(R.id.delete_image);
		LocalWallpaperFragment.imageLoader.display(thumbnail, (String) owner.paths.get(position));
		selectMark.setVisibility(position == owner.lockSettings.backgroundIndex ? View.VISIBLE : View.INVISIBLE);
		// The fragment reads the position back from the tag when it shows or hides the marks.
		deleteMark.setTag(Integer.valueOf(position));
		deleteMark.setVisibility(owner.selectMode && position >= 1 ? View.VISIBLE : View.INVISIBLE);
		deleteMark.setOnClickListener(this);
		owner.selectMarks.put(position, selectMark);
		owner.deleteMarks.put(position, deleteMark);
		return convertView;
	}

	/**
	 * A delete mark removes the listed file and the full image saved beside it. The selection stays
	 * on its file; when that file is the one deleted, the default takes its place.
	 */
	@Override
	public void onClick(View view) {
		int position = ((Integer) view.getTag()).intValue();
		String path = (String) owner.paths.get(position);
		// The selected path is read before anything is deleted, because after the refresh the
		// index may point at a different file.
		int selectedIndex = owner.lockSettings.backgroundIndex;
		String selected = (String) owner.paths.get(selectedIndex);
		// resolveLocalPath maps the listed path to the full image kept beside it; that file is
		// removed first, then the listed thumbnail.
		new File(owner.resolveLocalPath(path)).delete();
		new File(path).delete();
		if (path.equals(selected)) {
			// For example, deleting the selected file at position 2 drops the index to 0, the
			// bundled default.
			owner.lockSettings.backgroundIndex = 0;
		}
		owner.refreshSelection(selected);
		// A moved index is marked, so leaving the screen stores it.
		owner.lockSettings.backgroundChanged |= owner.lockSettings.backgroundIndex != selectedIndex;
	}
}
