package com.galnonix.lockerdiy.wallpaper;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.NetworkImageView;
import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.ztui.materialdesign.ProgressWheel;

/**
 * One page per wallpaper. Each page view is its own key object.
 */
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
    public boolean isViewFromObject(View paramView, Object paramObject) {
        return paramView == paramObject;
    }

    @Override
    public Object instantiateItem(ViewGroup paramViewGroup, int paramInt) {
        // The page is tagged with its WallpaperItem and identified by its position.
        View localView = activity.inflater.inflate(R.layout.item_wallpaper_detail, paramViewGroup, false);
        NetworkImageView localNetworkImageView =
                ((NetworkImageView) localView.findViewById(R.id.item_iv));
        ProgressWheel localProgressWheel = ((ProgressWheel) localView.findViewById(R.id.item_progress));
        localProgressWheel.setVisibility(View.VISIBLE);
        localNetworkImageView.setTag(activity.wallpapers.get(paramInt));
        localView.setId(paramInt);
        paramViewGroup.addView(localView);
        try {
            activity.imageLoader.get(((WallpaperItem) activity.wallpapers
                            .get(paramInt)).imageUrl,
                    new DetailImageListener(activity, localNetworkImageView, localProgressWheel,
                            activity, (WallpaperItem) activity.wallpapers.get(paramInt)));
        } catch (OutOfMemoryError localOutOfMemoryError) {
            if (activity.bitmapCache != null) {
                activity.bitmapCache.clearCache();
            }
            try {
                activity.imageLoader.get(((WallpaperItem) activity.wallpapers
                                .get(paramInt)).imageUrl,
                        new DetailImageListener(activity, localNetworkImageView, localProgressWheel,
                                activity, (WallpaperItem) activity.wallpapers.get(paramInt)));
            } catch (OutOfMemoryError e) {
            }
        }
        return localView;
    }

    @Override
    public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject) {
        // Removing the view is enough because the view is the page key.
        paramViewGroup.removeView((View) paramObject);
    }
}
