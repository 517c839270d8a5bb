/*
 * Static lookup tables for the lock screen: category title strings, animation styles, pattern
 * shape drawables, text colors, font file names and lock screen layouts, plus the storage folder
 * name and one mutable index. The array fields are final references, yet their elements can still
 * be reassigned at run time.
 */
package com.galnonix.lockerdiy.util;

import com.galnonix.lockerdiy.R;

import java.io.File;

public class LockConfig {
    /**
     * Eight category title strings.
     */
    public static final int[] categoryTitles = new int[]{
            R.string.pattern_category_christmas, R.string.pattern_category_halloween,
            R.string.pattern_category_queen, R.string.pattern_category_lovely,
            R.string.pattern_category_cartoons, R.string.pattern_category_animals,
            R.string.pattern_category_fluorescent, R.string.pattern_category_colorful,
    };

    /**
     * Four animation styles, from none to wind.
     */
    public static final int[] animationStyles = new int[]{R.style.none_out,
            R.style.fade_out, R.style.zoom_out, R.style.wind_out};
    /**
     * 23 shape drawables; normalDrawables below has 23 entries naming the same shapes in the same
     * order, so one index picks matching images from both.
     */
    public static final int[] patternDrawables = new int[]{R.drawable.lock_style_item_love,
            R.drawable.lock_style_item_circle, R.drawable.lock_style_item_start,
            R.drawable.lock_style_item_rect, R.drawable.lock_style_item_prism,
            R.drawable.lock_style_item_triangle, R.drawable.lock_style_item_hexagon,
            R.drawable.lock_style_item_apple, R.drawable.lock_style_item_strawberry,
            R.drawable.lock_style_item_pear, R.drawable.lock_style_item_miky,
            R.drawable.lock_style_item_duolaameng, R.drawable.lock_style_item_kety,
            R.drawable.lock_style_item_robot, R.drawable.lock_style_item_medal,
            R.drawable.lock_style_item_alarm, R.drawable.lock_style_item_flower,
            R.drawable.lock_style_item_strawberry_2, R.drawable.lock_style_item_leaf,
            R.drawable.lock_style_item_crab, R.drawable.lock_style_item_crown,
            R.drawable.lock_style_item_fish, R.drawable.lock_style_item_rect_2};
    public static final int[] normalDrawables = new int[]{R.drawable.lock_style_normal_love,
            R.drawable.lock_style_normal_circle, R.drawable.lock_style_normal_start,
            R.drawable.lock_style_normal_rect, R.drawable.lock_style_normal_prism,
            R.drawable.lock_style_normal_triangle, R.drawable.lock_style_normal_hexagon,
            R.drawable.lock_style_normal_apple, R.drawable.lock_style_normal_strawberry,
            R.drawable.lock_style_normal_pear, R.drawable.lock_style_normal_miky,
            R.drawable.lock_style_normal_doulaameng, R.drawable.lock_style_normal_kety,
            R.drawable.lock_style_normal_robot, R.drawable.lock_style_normal_medal,
            R.drawable.lock_style_normal_alarmclock, R.drawable.lock_style_normal_flower,
            R.drawable.lock_style_normal_strawberry_2, R.drawable.lock_style_normal_leaf,
            R.drawable.lock_style_normal_crab, R.drawable.lock_style_normal_crown,
            R.drawable.lock_style_normal_fish, R.drawable.lock_style_normal_rect_2};
    /**
     * Fifteen color resources, text_color_0 to text_color_14.
     */
    public static final int[] textColors = new int[]{R.color.text_color_0,
            R.color.text_color_1, R.color.text_color_2, R.color.text_color_3,
            R.color.text_color_4, R.color.text_color_5, R.color.text_color_6,
            R.color.text_color_7, R.color.text_color_8, R.color.text_color_9,
            R.color.text_color_10, R.color.text_color_11, R.color.text_color_12,
            R.color.text_color_13, R.color.text_color_14,};
    public static final int[] noColors = new int[]{};
    /**
     * Ten entries that start with font3.otf and end with an empty string; fontNamesWithDefault
     * holds the same nine files in numeric order after an empty first entry, so one index gives
     * different entries in the two arrays, e.g. index 0 is font3.otf here and the empty entry
     * there.
     */
    public static final String[] fontNames = new String[]{"font3.otf", "font1.otf",
            "font2.otf", "font4.otf", "font5.otf", "font6.otf", "font7.otf",
            "font8.otf", "font9.otf", ""};
    public static final String[] fontNamesWithDefault = new String[]{"",
            "font1.otf", "font2.otf", "font3.otf", "font4.otf", "font5.otf",
            "font6.otf", "font7.otf", "font8.otf", "font9.otf"};
    /**
     * Ten layouts: index 0 is the slide screen and indexes 1 to 9 all use the pattern picture
     * screen.
     */
    public static final int[] patternLayouts = new int[]{R.layout.lock_screen_slide,
            R.layout.lock_screen_pattern_picture, R.layout.lock_screen_pattern_picture,
            R.layout.lock_screen_pattern_picture, R.layout.lock_screen_pattern_picture,
            R.layout.lock_screen_pattern_picture, R.layout.lock_screen_pattern_picture,
            R.layout.lock_screen_pattern_picture, R.layout.lock_screen_pattern_picture,
            R.layout.lock_screen_pattern_picture};
    /**
     * A folder name wrapped in separators, e.g. /diylocker/ on Android; AppUtils.getStoragePath
     * appends it to the storage root.
     */
    public static final String storageFolder = File.separator + "diylocker" + File.separator;
    /**
     * Not final, so any code can change this shared index; it starts at 0.
     */
    public static int currentIndex = 0;
}
