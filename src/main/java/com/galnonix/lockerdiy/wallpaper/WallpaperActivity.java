/*
 * Screen with two pager tabs, live wallpapers and local wallpapers, that opens on the local tab.
 * Back, from either the title bar or the hardware key, asks the local fragment to commit its
 * background, and falls back to finish if that throws. Activity results send gallery or camera
 * picks to the crop screen, hand the cropped path to the local fragment, and close with RESULT_OK
 * when request 64 succeeds. The delete icon follows hasCustomBackground only when updateDeleteIcon
 * is called again after that flag changes.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.activity.TitlebarActivity;
import com.galnonix.lockerdiy.custom.CropBackgroundActivity;
import com.galnonix.lockerdiy.util.LockConfig;
import com.galnonix.lockerdiy.ui.MaterialRippleLayout;
import com.galnonix.lockerdiy.ui.TabPageIndicator;
import com.galnonix.lockerdiy.ui.TitledFragmentAdapter;

import java.util.ArrayList;

public class WallpaperActivity extends TitlebarActivity {
    ViewPager pager;
    private TabPageIndicator tabIndicator;
    LocalWallpaperFragment localFragment;
    private WallpaperLiveFragment liveFragment;
    ImageView deleteButton;
    private ArrayList fragments;
    private TitledFragmentAdapter pagerAdapter;
    MaterialRippleLayout deleteLayout;
    /**
     * Chooses the delete menu icon; it is false at construction, so the edit icon shows first.
     */
    boolean hasCustomBackground;

    public WallpaperActivity() {
        fragments = new ArrayList();
        hasCustomBackground = false;
    }

    final void updateDeleteIcon() {
        if(hasCustomBackground) {
            deleteButton.setImageResource(R.drawable.background_ok);
        } else {
            deleteButton.setImageResource(R.drawable.background_edit);
        }
    }

    @Override
    public void onBackAction() {
        saveAndExit();
    }

    public void saveAndExit() {
        try {
            // finish runs here only when commitBackground throws, which includes the case of a
            // null localFragment.
            localFragment.commitBackground(true);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request
        // code.
        if (resultCode == RESULT_OK) {
            try {
                // 16 is a gallery pick: the returned intent is reused with its data, redirected to
                // the crop screen and marked as gallery input.
                if ((reqCode == 16) && (data != null)) {
                    data.setClass(this, CropBackgroundActivity.class);
                    data.putExtra("EXTRA_IMAGE_FROM", "EXTRA_IMAGE_FROM_GALLERY");
                    startActivityForResult(data, 32);
                } else if (reqCode == 17) {
                    Intent intent = new Intent();
                    intent.setClass(this, CropBackgroundActivity.class);
                    intent.putExtra("EXTRA_IMAGE_FROM", "EXTRA_IMAGE_FROM_CAMERA");
                    startActivityForResult(intent, 32);
                } else if (reqCode == 32) {
                    if (data != null) {
                        String path = data.getStringExtra("final_path");
                        localFragment.applySelection(path,false);
                    }
                } else if(reqCode == 64) {
                    // Reports success to the caller and sets LockConfig.currentIndex to 1, where
                    // onCreate had set it to 0.
                    setResult(RESULT_OK);
                    LockConfig.currentIndex = 1;
                    finish();
                }
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_wallpaper);
        pager = (ViewPager) findViewById(R.id.pager);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        LockConfig.currentIndex = 0;
        // After recreation, both fragments are looked up in the fragment manager under the
        // class-name keys written in onSaveInstanceState.
        if (savedState != null) {
            liveFragment = (WallpaperLiveFragment) getSupportFragmentManager().getFragment(savedState, WallpaperLiveFragment.class.getName());
            localFragment = (LocalWallpaperFragment) getSupportFragmentManager().getFragment(savedState, LocalWallpaperFragment.class.getName());
        }
        // If either fragment is missing, both are rebuilt, so the pair never mixes a restored
        // fragment with a new one.
        if (liveFragment == null || localFragment == null) {
            liveFragment = WallpaperLiveFragment.newInstance();
            localFragment = LocalWallpaperFragment.newInstance();
        }
        // List order is tab order: index 0 is live and index 1 is local, matching the two title
        // ids.
        fragments.add(liveFragment);
        fragments.add(localFragment);
        pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(), fragments, new int[] {
            R.string.wallpaper_live, R.string.wallpaper_local
        });
        pager.setAdapter(pagerAdapter);
        // Selects tab 1, the local wallpapers, as the starting page.
        tabIndicator.setViewPager(pager, 1);
        tabIndicator.setOnPageChangeListener(new WallpaperPageListener(this));
        deleteButton = (ImageView) findViewById(R.id.menu_delete);
        deleteButton.setOnClickListener(new ActivityClickListener(this));
        deleteLayout = (MaterialRippleLayout) findViewById(R.id.menu_delete_layout);
        // Must come after deleteButton is found, because it sets that view's image.
        updateDeleteIcon();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it goes through the same save path
        // as the title bar.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Saved under the class-name keys that onCreate reads back after recreation.
        getSupportFragmentManager().putFragment(state, WallpaperLiveFragment.class.getName(), liveFragment);
        getSupportFragmentManager().putFragment(state, LocalWallpaperFragment.class.getName(), localFragment);
    }





}
