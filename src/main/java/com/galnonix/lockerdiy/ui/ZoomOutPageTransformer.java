/*
 * ViewPager page transformer that hides pages more than one width away, leaves the current page
 * and the page to its left untouched, and fades and shrinks the page coming in from the right
 * while holding it in place. The translation cancels the pager's own offset, so the outgoing page
 * slides over the page beneath it.
 */
package com.galnonix.lockerdiy.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutPageTransformer
    implements ViewPager.PageTransformer
{

    public ZoomOutPageTransformer()
    {
    }

    @Override
    public void transformPage(View view, float position)
    {
        int pageWidth = view.getWidth();
        if(position < -1F)
            view.setAlpha(0.0F);
        else
        if(position <= 0.0F)
        {
            view.setAlpha(1.0F);
            view.setTranslationX(0.0F);
            view.setScaleX(1.0F);
            view.setScaleY(1.0F);
        } else
        if(position <= 1.0F)
        {
            // At 0.5 the page gets alpha 0.5, is shifted back half its width and is scaled to
            // 0.875.
            view.setAlpha(1.0F - position);
            view.setTranslationX(pageWidth * -position);
            // The scale falls linearly from 1 at position 0 to 0.75 at position 1.
            float scaleFactor = 0.75F + 0.25F * (1.0F - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else
        {
            // Pages more than one width to the right are hidden.
            view.setAlpha(0.0F);
        }
    }
}
