/*
 * Shows the feedback layout and attaches click listeners to its copy_wechat_id and enter_wechat
 * views.
 */
package com.galnonix.lockerdiy.activity;

import android.os.Bundle;

import com.galnonix.lockerdiy.R;

public class WechatFeedbackActivity extends TitlebarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TitlebarActivity's override also finds and wires the titlebar here.
        setContentView(R.layout.activity_wechat_feedback);
        findViewById(R.id.copy_wechat_id).setOnClickListener(new CopyWechatListener(this));
        findViewById(R.id.enter_wechat).setOnClickListener(new EnterWechatListener(this));
    }
}
