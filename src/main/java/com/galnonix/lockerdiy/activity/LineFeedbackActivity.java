/*
 * Both buttons route to a single onClick, which tells them apart by view id. One puts
 * R.string.line_id on the clipboard and confirms with a toast. The other asks
 * LockerUtils.launchApp to open LINE by package name.
 */
package com.galnonix.lockerdiy.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.util.LockerUtils;

/**
 * Feedback through LINE, the twin of WechatFeedbackActivity: copy the LINE id, then open LINE.
 */
public class LineFeedbackActivity extends TitlebarActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_feedback);
        findViewById(R.id.copy_line_id).setOnClickListener(this);
        findViewById(R.id.enter_line).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copy_line_id:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // "LINE" is only the clip's label; the copied text is the id string.
                clipboard.setPrimaryClip(ClipData.newPlainText("LINE", getString(R.string.line_id)));
                Toast.makeText(this, R.string.id_copied, Toast.LENGTH_SHORT).show();
                return;
            case R.id.enter_line:
                LockerUtils.launchApp(this, "jp.naver.line.android");
                return;
            // Only the two buttons registered in onCreate reach here; any other id does nothing.
            default:
                return;
        }
    }
}
