/*
 * Computes screen-based layout sizes once, from the density and dimensions stored in DisplayPrefs,
 * and shares them through a lazily created singleton. getInstance builds the instance under LOCK
 * on its first call, and every later call returns that same object with the numbers it already
 * holds.
 */
package com.galnonix.lockerdiy.ui;

import android.util.Log;

import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.prefs.DisplayPrefs;
import com.galnonix.lockerdiy.util.AppUtils;

public class AppDisplayConfig
{

    private AppDisplayConfig()
    {
        // These starting values are overwritten below by the stored ones; only aspectRatio is
        // first computed from them, and it is recomputed at the end.
        density = 1.5F;
        screenWidth = 540;
        screenHeight = 960;
        aspectRatio = (float)screenHeight / (float)screenWidth;
        DisplayPrefs displayprefs = new DisplayPrefs(LockerApplication.getInstance());
        // If nothing is stored, the values fall back to density 1.5 and a 720×1280 screen.
        density = displayprefs.getFloat("SCREEN_DENSITY", 1.5F);
        screenWidth = displayprefs.getInt("SCREEN_WIDTH", 720);
        screenHeight = displayprefs.getInt("SCREEN_HEIGTH", 1280);
        Log.i("", (new StringBuilder()).append("===").append(screenWidth).append("===").append(screenHeight).toString());
        // Takes 80 scaled units of padding off the width and splits the rest in three; for
        // example, a width of 720 and a scale of 1.5 give (720 − 120) / 3 = 200.
        itemWidth = (int)((float)screenWidth - 80F * AppUtils.clampScale(density)) / 3;
        // One of three columns: the picture-style preview, 3.3 units wide, about fills the width.
        unitSize = itemWidth;
        // The cast truncates the scale before the multiplication, so a scale of 1.5 gives a margin
        // of 12, not 18.
        margin = (int)AppUtils.clampScale(density) * 12;
        contentWidth = itemWidth - margin;
        // This is itemWidth minus two margins, for example 200 − 24 = 176.
        spacing = contentWidth - margin;
        // Multiplying before dividing limits integer loss: 200 gives 133.
        smallWidth = (itemWidth * 2) / 3;
        mediumWidth = (itemWidth * 2) / 3;
        // For a 720-wide screen these are 180 for a quarter, 144 for a fifth and 120 for a sixth.
        quarterWidth = screenWidth / 4;
        columnWidth = quarterWidth;
        fifthWidth = screenWidth / 5;
        altFifthWidth = screenWidth / 5;
        sixthWidth = screenWidth / 6;
        // Recomputed so the ratio reflects the stored dimensions rather than the starting ones.
        aspectRatio = (float)screenHeight / (float)screenWidth;
    }

    public static AppDisplayConfig getInstance()
    {
        synchronized(LOCK)
        {
            if(instance == null)
                instance = new AppDisplayConfig();
            return instance;
        }
    }

    private static AppDisplayConfig instance;
    static final Object LOCK = new Object();
    public float density;
    public float aspectRatio;
    public int screenWidth;
    public int screenHeight;
    public int itemWidth;
    /**
     * Layout unit of LockStylePPictureShapeView: shapes are cut at 1.5 units, cells are 0.6.
     */
    public int unitSize;
    public int margin;
    public int contentWidth;
    public int spacing;
    public int smallWidth;
    public int mediumWidth;
    public int quarterWidth;
    public int columnWidth;
    public int fifthWidth;
    public int altFifthWidth;
    public int sixthWidth;

}
