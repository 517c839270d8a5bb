/*
 * Click handler on WechatFeedbackActivity that passes WeChat's package name to
 * LockerUtils.launchApp.
 */
package com.galnonix.lockerdiy.activity;

import android.view.View;

import com.galnonix.lockerdiy.util.LockerUtils;

/**
 * Opens WeChat.
 */
class EnterWechatListener implements View.OnClickListener {
    final WechatFeedbackActivity activity;

    EnterWechatListener(WechatFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LockerUtils.launchApp(this.activity, "com.tencent.mm");
    }
}
