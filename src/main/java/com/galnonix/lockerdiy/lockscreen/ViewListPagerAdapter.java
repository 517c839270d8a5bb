package com.galnonix.lockerdiy.lockscreen;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter {
    private ArrayList views;

    public ViewListPagerAdapter(ArrayList arrayList) {
        views = arrayList;
    }

    @Override
    public void startUpdate(View view) {
    }

    @Override
    public Object instantiateItem(View view, int position) {
        View view2 = (View) views.get(position);
        ((ViewPager) view).addView(view2);
        return view2;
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
