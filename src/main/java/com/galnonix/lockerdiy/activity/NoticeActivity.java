/*
 * Shows activity_notice and gives its whole notice_layout a NoticeCloseListener, so a tap anywhere
 * on the layout reaches it.
 */
package com.galnonix.lockerdiy.activity;

import android.app.Activity;
import android.os.Bundle;

import com.galnonix.lockerdiy.R;

/**
 * A guide shown over the system settings screen it was opened with; a tap closes it.
 */
public class NoticeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        findViewById(R.id.notice_layout).setOnClickListener(new NoticeCloseListener(this));
    }
}
