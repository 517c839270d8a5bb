/*
 * All three clickable views share one onClick. Every tap finishes the screen, and only the open
 * button first hands off to LockerUtils.openLockerMasterApp.
 */
package com.galnonix.lockerdiy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.ui.LuckyDialog;
import com.galnonix.lockerdiy.util.LockerUtils;

/**
 * Shown over the home screen once the lock style is saved: says so and recommends the ad the
 * recommend controller holds, else Locker Master. A tap outside the card or on close leaves.
 */
public class RecommendActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        // The recommendation is drawn into this window's decor view, with null as the second
        // argument.
        LuckyDialog.showRecommend(getWindow().getDecorView(), null);
        findViewById(R.id.recommend_root).setOnClickListener(this);
        findViewById(R.id.recommend_close).setOnClickListener(this);
        findViewById(R.id.recommend_master_open).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the open button launches anything; the root and close views just fall through to
        // finish.
        if (v.getId() == R.id.recommend_master_open) {
            LockerUtils.openLockerMasterApp(this);
        }
        finish();
    }
}
