/*
 * Click handler on WechatFeedbackActivity that puts R.string.wechat_id on the system clipboard as
 * plain text and confirms with a short toast.
 */
package com.galnonix.lockerdiy.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.galnonix.lockerdiy.R;

/**
 * Copies the feedback WeChat id to the clipboard, so it can be pasted into WeChat's search.
 */
class CopyWechatListener implements View.OnClickListener {
    final WechatFeedbackActivity activity;

    CopyWechatListener(WechatFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // "WeChat" is only the clip's label; the copied text is the id string.
        clipboard.setPrimaryClip(ClipData.newPlainText("WeChat", this.activity.getString(R.string.wechat_id)));
        Toast.makeText(this.activity, R.string.id_copied, Toast.LENGTH_SHORT).show();
    }
}
