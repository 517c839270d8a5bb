/*
 * Base activity for screens with a Titlebar view. On KitKat and later it makes the status bar
 * translucent and tints it with title_bg. After each setContentView it looks up the titlebar,
 * routes its clicks back to this activity and shows the activity title. A back action finishes the
 * screen, and titles set through setTitle(int) go to the titlebar.
 */
package com.galnonix.lockerdiy.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.widget.SystemBarTint;
import com.galnonix.lockerdiy.widget.Titlebar;
import com.galnonix.lockerdiy.widget.TitlebarClickListener;

public abstract class TitlebarActivity extends android.support.v4.app.FragmentActivity implements TitlebarClickListener {
    private Titlebar titlebar;

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    // Toggles the translucent status bar window flag.
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatusBar(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // The same translucent-status flag that SplashActivity sets.
        int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            // Clears only that one flag and keeps the rest.
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate and before any content is set,
        // as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatusBar(true);
            SystemBarTint tinter = new SystemBarTint(this);
            tinter.setStatusBarVisible(true);
            tinter.setStatusBarDrawable(getResources().getDrawable(R.drawable.title_bg));
        }
    }

    @Override
    public void setTitle( int titleId) {
        // Titles go through setTitleText only, so the activity's own title is left unchanged.
        setTitleText(getString(titleId));
    }

    protected void setTitleText(String title) {
        // Before setContentView has found a titlebar, or on layouts without one, the text is
        // dropped.
        if (this.titlebar != null) {
            this.titlebar.setTitle(title);
        }
    }

    protected Titlebar getTitlebar() {
        // The view is looked up once and cached; a layout without R.id.titlebar leaves it null,
        // and the lookup repeats on the next call.
        if (this.titlebar == null) {
            this.titlebar = (Titlebar) findViewById(R.id.titlebar);
            if (this.titlebar != null) {
                this.titlebar.setOnTitleBarClickListener(this);
                this.titlebar.setTitle(getTitle().toString());
            }
        }
        return this.titlebar;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void setContentView( int layoutResId) {
        super.setContentView(layoutResId);
        // Calling getTitlebar here wires each subclass layout's titlebar as soon as the layout is
        // set.
        getTitlebar();
    }

    /**
     * Titlebar back presses close the screen; onRightClick is left empty for subclasses to
     * override.
     */
    @Override
    public void onBackAction() {
        finish();
    }

    @Override
    public void onRightClick() {
    }
}
