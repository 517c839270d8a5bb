/*
 * Runs a three-step state machine in step, driven by callbacks from LockPatternPictureView.
 * onCreate picks the starting step from the one-shot flags and LockStyleStore.isPasswordSet. Each
 * onPatternComplete then advances, keeps or resets the step. Only a matching second drawing
 * reaches savePattern, which updates the in-memory LockStyle and the store together and ends the
 * screen.
 */
package com.galnonix.lockerdiy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.lockstyle.LockStyle;
import com.galnonix.lockerdiy.lockstyle.LockStyleStore;
import com.galnonix.lockerdiy.prefs.PrefsStore;
import com.galnonix.lockerdiy.ui.DisplayMode;
import com.galnonix.lockerdiy.ui.LockPatternPictureView;
import com.galnonix.lockerdiy.ui.PatternListener;
import com.galnonix.lockerdiy.util.Preferences;
import com.galnonix.lockerdiy.ztui.materialdesign.SwitchButton;

import java.util.List;

/**
 * Sets the picture pattern over the nine pictures: draw it, then draw it again to confirm. With
 * a pattern already saved, the current one is asked for first, unless "verify_password" is false
 * (the lock screen sets it after a backup unlock, with "PASSWORD_SET_TITLE" for the title). The
 * pattern and the optional backup password go into LockStyle and LockStyleStore, and the screen
 * returns RESULT_OK.
 */
public class PasswordSettingActivity extends TitlebarActivity implements PatternListener {
    /**
     * The Preferences store holds PATTERN_LINE and AUTO_START_DIY, while PrefsStore holds the
     * one-shot flags and the picture scale.
     */
    Preferences preferences;
    private LockStyleStore lockStyleStore;
    private LockPatternPictureView patternView;
    private TextView hintView;
    private EditText passwordEntry;
    /**
     * 0: draw the current pattern, 1: draw the new one, 2: draw it again.
     */
    private int step;
    /**
     * The drawing from step 1, compared in step 2; it is replaced on every step-1 drawing.
     */
    private List firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_setting);
        this.preferences = new Preferences(this);
        this.lockStyleStore = new LockStyleStore(this);
        PrefsStore prefs = new PrefsStore(this);
        if (prefs.getBoolean("PASSWORD_SET_TITLE", false)) {
            setTitle(R.string.password_set_new_title);
        }
        // Example: with both flags left at their defaults and a pattern saved, step is 0. With
        // verify_password false, or with no pattern saved, step is 1.
        this.step = prefs.getBoolean("verify_password", true) && this.lockStyleStore.isPasswordSet() ? 0 : 1;
        // Both flags hold for one opening only.
        prefs.putBoolean("verify_password", true);
        prefs.putBoolean("PASSWORD_SET_TITLE", false);

        this.hintView = (TextView) findViewById(R.id.pattern_hint);
        this.hintView.setText(this.step == 0 ? R.string.draw_current_pattern : R.string.draw_pattern);
        this.passwordEntry = (EditText) findViewById(R.id.backup_password);
        SwitchButton lineSwitch = (SwitchButton) findViewById(R.id.show_pattern_line);
        // The pattern line is shown unless PATTERN_LINE was saved as false.
        lineSwitch.setChecked(this.preferences.getBoolean("PATTERN_LINE", true));
        lineSwitch.setOnCheckedChangeListener(new PatternLineListener(this));
        this.patternView = (LockPatternPictureView) findViewById(R.id.pattern_locker);
        // The picture scale comes from PPICTURE_PICTURE_SCALE, defaulting to 1.0.
        this.patternView.configure(0.7F, prefs.getFloat("PPICTURE_PICTURE_SCALE", 1.0F), true);
        this.patternView.setOnPatternListener(this);
    }

    @Override
    protected void onDestroy() {
        // The view is released before super.onDestroy runs.
        this.patternView.release();
        super.onDestroy();
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternComplete(List pattern) {
        if (this.step == 0) {
            if (this.lockStyleStore.checkPattern(pattern)) {
                this.step = 1;
                showHint(R.string.draw_pattern);
            } else {
                // A wrong current pattern keeps step at 0, so the user can draw again; the shown
                // code sets no limit on tries.
                showWrong(R.string.pattern_wrong);
            }
        } else if (this.step == 1) {
            this.firstPattern = pattern;
            this.step = 2;
            showHint(R.string.draw_pattern_again);
        } else if (pattern.equals(this.firstPattern)) {
            savePattern(pattern);
        } else {
            // A mismatch goes back to step 1, not step 2, so the next drawing becomes the new
            // first pattern.
            this.step = 1;
            showWrong(R.string.pattern_mismatch);
        }
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternUpdated(List pattern) {
    }

    private void showHint(int textId) {
        this.hintView.setText(textId);
        // The drawing is cleared so that the next step starts on an empty grid.
        this.patternView.clearPattern();
    }

    // the wrong pattern stays red until the next touch clears it
    private void showWrong(int textId) {
        this.hintView.setText(textId);
        this.patternView.setDisplayMode(DisplayMode.Wrong);
    }

    private void savePattern(List pattern) {
        LockStyle lockStyle = LockStyle.getInstance(this);
        lockStyle.lockPattern = pattern;
        this.lockStyleStore.savePattern(pattern);
        // The backup field is read only when the pattern is confirmed. An empty field leaves
        // lockPassword and any stored password as they were.
        String password = this.passwordEntry.getText().toString();
        if (!TextUtils.isEmpty(password)) {
            lockStyle.lockPassword = password;
            this.lockStyleStore.savePassword(password, 0);
            // AUTO_START_DIY is set only when a backup password was entered.
            this.preferences.putBoolean("AUTO_START_DIY", true);
        }
        // The style the password now guards; MainActivity asks for the security question once
        // one was saved before.
        lockStyle.unlockPasswordStylePast = lockStyle.unlockStyle;
        // RESULT_OK is set only here, so leaving the screen any other way returns the default
        // RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }
}
