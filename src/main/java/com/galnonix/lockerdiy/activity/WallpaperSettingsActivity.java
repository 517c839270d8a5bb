/*
 * Shows the live wallpaper screen with an adaptive interstitial and an action bar with an up
 * affordance, and launches MainActivity of com.galnonix.lockerdiy when the start_app view is
 * clicked.
 */
package com.galnonix.lockerdiy.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nativemob.client.NativeAPI;
import com.galnonix.lockerdiy.R;

public class WallpaperSettingsActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livewallpaper);
        NativeAPI.showAdaptiveInterstitial(this);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon( R.drawable.transparent);
        actionBar.setDisplayUseLogoEnabled(false);
        findViewById(R.id.start_app).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only start_app reacts; clicks on any other view return at once.
        switch (view.getId()) {
            case R.id.start_app:
                startMainLocker();
                return;
            default:
                return;
        }
    }

    private boolean startMainLocker() {
        boolean success = false;
        try {
            // The explicit component names the package and class, so this starts that MainActivity
            // directly; any Throwable, such as a missing activity, is swallowed and leaves the
            // result false.
            Intent guideIntent = new Intent("android.intent.action.MAIN");
            guideIntent.setComponent(new ComponentName("com.galnonix.lockerdiy", "com.galnonix.lockerdiy.activity.MainActivity"));
            startActivity(guideIntent);
            success = true;
        } catch (Throwable th) {
        }
        return success;
    }
}
