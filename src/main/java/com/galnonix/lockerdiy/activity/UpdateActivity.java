package com.galnonix.lockerdiy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.storage.AdHelperBase;

/**
 * Registers for the "action.hide.dismissact" broadcast and a touch listener on the decor view, and
 * posts a runnable 4000 ms later. The lock screen starts it with start and ends it with stop.
 */
public class UpdateActivity extends Activity {
    private UpdateReceiver updateReceiver = null;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        IntentFilter filter = new IntentFilter("action.hide.dismissact");
        this.updateReceiver = new UpdateReceiver(this);
        registerReceiver(this.updateReceiver, filter);
        window.getDecorView().setOnTouchListener(new UpdateTouchListener(this));
        handleAppIdIntent();
        this.handler.postDelayed(new UpdateTimeoutRunnable(this), 4000);
    }

    /**
     * Starts the screen from any context. again is true when the lock screen was already up; the
     * screen starts the same way either way.
     */
    public static void start(Context context, boolean again) {
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Sends "action.hide.dismissact", which finishes every open instance.
     */
    public static void stop(Context context) {
        context.sendBroadcast(new Intent("action.hide.dismissact"));
    }

    private void handleAppIdIntent() {
        // Extras are null when the activity is started without any, and then nothing happens.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String appId = bundle.getString("APPID");
            // A missing or empty APPID is ignored.
            if (!TextUtils.isEmpty(appId)) {
                AdHelperBase.handleAppId(LockerApplication.getAppContext(), appId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because unregistering a receiver that was never registered throws.
        if (this.updateReceiver != null) {
            unregisterReceiver(this.updateReceiver);
        }
    }
}
