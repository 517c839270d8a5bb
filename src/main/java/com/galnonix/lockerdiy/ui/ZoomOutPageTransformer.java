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
    public void transformPage(View view, float f)
    {
        int i = view.getWidth();
        // Positions below -1 are fully off screen to the left and are hidden.
        if(f < -1F)
            view.setAlpha(0.0F);
        else
        if(f <= 0.0F)
        {
            view.setAlpha(1.0F);
            view.setTranslationX(0.0F);
            view.setScaleX(1.0F);
            view.setScaleY(1.0F);
        } else
        if(f <= 1.0F)
        {
            // At f = 0.5 the page gets alpha 0.5, is shifted back half its width and is scaled to
            // 0.875.
            view.setAlpha(1.0F - f);
            view.setTranslationX((float)i * -f);
            float f1 = 0.75F + 0.25F * (1.0F - Math.abs(f));
            view.setScaleX(f1);
            view.setScaleY(f1);
        } else
        {
            view.setAlpha(0.0F);
        }
    }
}
