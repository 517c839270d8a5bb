/*
 * Pager adapter for the detail screen. The page count is the size of the activity's wallpaper
 * list. Pages are plain views, so isViewFromObject compares them directly. instantiateItem
 * inflates a page, shows its spinner, tags the image view with the item, and sets the page id to
 * its position, which the share code uses to find the current page. It then requests the image
 * from the shared ImageLoader with a DetailImageListener; destroyItem only removes the view.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.NetworkImageView;
import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.ztui.materialdesign.ProgressWheel;

public class WallpaperPagerAdapter extends PagerAdapter {
    final WallpaperDetailActivity activity;
    WallpaperPagerAdapter(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.wallpapers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = activity.inflater.inflate(R.layout.item_wallpaper_detail, container, false);
        NetworkImageView imageView =
                ((NetworkImageView) page.findViewById(R.id.item_iv));
        ProgressWheel progressWheel = ((ProgressWheel) page.findViewById(R.id.item_progress));
        progressWheel.setVisibility(View.VISIBLE);
        imageView.setTag(activity.wallpapers.get(position));
        page.setId(position);
        // The page must be in the container before the load starts, because Volley may answer at
        // once from the cache.
        container.addView(page);
        try {
            activity.imageLoader.get(((WallpaperItem) activity.wallpapers
                            .get(position)).imageUrl,
                    new DetailImageListener(activity, imageView, progressWheel,
                            activity, (WallpaperItem) activity.wallpapers.get(position)));
        } catch (OutOfMemoryError localOutOfMemoryError) {
            // On out-of-memory, the soft tier is emptied and the same request is retried once; a
            // second out-of-memory is dropped.
            if (activity.bitmapCache != null) {
                activity.bitmapCache.clearCache();
            }
            try {
                activity.imageLoader.get(((WallpaperItem) activity.wallpapers
                                .get(position)).imageUrl,
                        new DetailImageListener(activity, imageView, progressWheel,
                                activity, (WallpaperItem) activity.wallpapers.get(position)));
            } catch (OutOfMemoryError e) {
            }
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
