/*
 * Guide screen with one button. Its onClick branches on MiuiV5Helper.isMiuiV6 and passes this
 * app's package name on the app-settings path.
 */
package com.galnonix.lockerdiy.activity;

import android.os.Bundle;
import android.view.View;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.ui.MiuiV5Helper;

/**
 * Guide for MIUI, where the lock screen needs extra permissions: the button opens the security
 * center on V6, else the app's own settings page. Extra SHOW_TITLE shows the title bar.
 */
public class SetMIUIActivity extends TitlebarActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_miui);
        // When the extra is absent, the title bar is hidden.
        if (!getIntent().getBooleanExtra("SHOW_TITLE", false)) {
            getTitlebar().setVisibility(View.GONE);
        }
        findViewById(R.id.miui_set).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (MiuiV5Helper.isMiuiV6()) {
            MiuiV5Helper.openSecurityCenter(this);
        } else {
            MiuiV5Helper.openAppSettings(this, getPackageName());
        }
        // The screen finishes after either branch, so the guide is gone when the user comes back
        // from the opened screen.
        finish();
    }
}
