/*
 * Pager adapter over a fixed list of prebuilt views: instantiateItem adds the view at a position
 * to the pager and returns that same view as the page key, destroyItem removes it, and
 * isViewFromObject matches by identity. Views are reused and never recreated, so each one must
 * have no parent when it is added again.
 */
package com.galnonix.lockerdiy.lockscreen;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter {
    /**
     * Raw list of View objects; getCount follows its size, so changing the list requires
     * notifyDataSetChanged.
     */
    private ArrayList views;

    public ViewListPagerAdapter(ArrayList views) {
        this.views = views;
    }

    @Override
    public void startUpdate(View view) {
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // The container is cast to ViewPager, so this adapter works only inside a ViewPager.
        View page = (View) views.get(position);
        ((ViewPager) container).addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return views.size();
    }
}
