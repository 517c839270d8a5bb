/*
 * Backs the live wallpaper grid with a list of WallpaperItem entries that grows as pages arrive.
 * Rows are inflated once and then reused through a ViewHolder tag. Each bind sets the download
 * count, asks the shared loader for the 320x480 thumbnail and sets or clears the badge. getItems
 * hands out the list itself, which WallpaperLiveFragment clears, refills and copies on resume and
 * pause.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.galnonix.lockerdiy.R;

import java.util.ArrayList;

public class WallpaperLiveAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items = new ArrayList();
	private BitmapUtils imageLoader;

	public WallpaperLiveAdapter(Context context) {
		super();
		this.context = context;
		this.imageLoader = ImageLoaderProvider.getLoader(this.context);
	}

	/**
	 * Returns the backing list itself; the grid shows changes to it only after
	 * notifyDataSetChanged.
	 */
	public ArrayList getItems() {
		return items;
	}

	public void addItems(ArrayList items) {
		// Appends in order and keeps duplicates; a null backing list is replaced with an empty one
		// first.
		if (this.items == null)
			this.items = new ArrayList();
		this.items.addAll(items);
	}

	public boolean isItemsEmpty() {
		// True for a null list or one with no items.
		if (getItems() == null || (getItems() != null && getItems().size() <= 0)) {
			return true;
		}
		return false;
	}

	@Override
	public int getItemViewType(int position) {
		// Two view types are declared, but every position is type 0. getView and
		// WallpaperLiveFragment.onItemClick act only on type 0.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_live, parent, false);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.image);
			holder.downloadCount = (TextView) convertView.findViewById(R.id.download);
			holder.labelView = (ImageView) convertView.findViewById(R.id.label);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (viewType == 0 && holder != null) {
			WallpaperItem wallpaperItem = (WallpaperItem) items.get(position);
			// Concatenating with "" turns the int count into text, for example 42 into "42".
			holder.downloadCount.setText("" + wallpaperItem.downloadCount);
			// The suffix is appended to the raw URL, so "img/a" loads "img/a_320x480.jpg". An
			// empty URL requests only the suffix.
			imageLoader.display(holder.thumbnail, wallpaperItem.imageUrl + "_320x480.jpg");
			// Only the labels "hot" and "new" set a badge image. Any other label clears it, so a
			// recycled row shows no badge of the item before.
			if ("hot".equals(wallpaperItem.label)) {
				holder.labelView.setImageResource(R.drawable.wallpaper_hot);
			} else if ("new".equals(wallpaperItem.label)) {
				holder.labelView.setImageResource(R.drawable.wallpaper_new);
			} else {
				holder.labelView.setImageDrawable(null);
			}
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
