/*
 * Keeps indicator dots in step with a ViewPager. Each selection resets the old dot, highlights the
 * container child at the same index and saves that index to preferences, so the container's
 * children must match the pages one to one.
 */
package com.galnonix.lockerdiy.ui;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.prefs.PrefsStore;

public class DotIndicatorPageListener implements ViewPager.OnPageChangeListener {

    private LinearLayout dotContainer;
    /**
     * May start null, in which case the first selection resets no dot.
     */
    private RecyclingImageView selectedDot;
    private PrefsStore preferences;

    public DotIndicatorPageListener(PrefsStore prefs, LinearLayout dots, RecyclingImageView selected) {
        preferences = prefs;
        dotContainer = dots;
        selectedDot = selected;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // Highlights the dot of the selected page and stores its index
    @Override
    public void onPageSelected(int position) {

        // A position with no child dot throws and is swallowed, and selectedDot and the stored
        // index then stay unchanged.
        try {
            if (selectedDot != null) selectedDot.setBackgroundResource(R.drawable.dot_unselected);

            RecyclingImageView dotView = (RecyclingImageView) dotContainer.getChildAt(position);
            dotView.setBackgroundResource(R.drawable.dot_selected);
            selectedDot = dotView;

            preferences.putInt("SCREEN_TOP_CONTENT_INDEX", position);
        } catch (Exception e) {
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
