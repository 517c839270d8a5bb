/*
 * Settings panel for the picture lock style. newInstance stores the starting values in static
 * fields, onCreate keeps the hosting LockStyleActivity, and onViewCreated binds switches and seek
 * bars to those values. Switch changes and row clicks send visibility changes to the activity. The
 * seek bar listeners send their progress through applyScale and applyBorderAlpha, which map it to
 * real values. newInstance must run before the view is created, or the statics keep older values.
 */
package com.galnonix.lockerdiy.lockstyle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.ztui.materialdesign.SwitchButton;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class PictureStyleSettingFragment extends android.support.v4.app.Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private SwitchButton digitSwitch;
    private SwitchButton borderSwitch;
    private SwitchButton animationSwitch;

    private DiscreteSeekBar borderAlphaBar;
    private DiscreteSeekBar scaleBar;
    private LockStyleActivity callback;

    /**
     * Shared by every instance, so each newInstance call overwrites them. onClick writes the
     * border and animation choices back here.
     */
    private static boolean digitVisible;
    private static boolean borderVisible;
    private static boolean animationVisible;
    private static int borderAlpha;
    private static int styleType;
    private static float scale;

    public static PictureStyleSettingFragment newInstance(boolean digitVisible, boolean borderVisible,
                                                          int borderAlpha, int styleType,
                                                          boolean animationVisible,float scale) {
        final PictureStyleSettingFragment fragment = new PictureStyleSettingFragment();
        PictureStyleSettingFragment.digitVisible = digitVisible;
        PictureStyleSettingFragment.borderVisible = borderVisible;
        PictureStyleSettingFragment.animationVisible = animationVisible;
        PictureStyleSettingFragment.borderAlpha = borderAlpha;
        PictureStyleSettingFragment.styleType = styleType;
        PictureStyleSettingFragment.scale = scale;
        return fragment;
    }

    void applyScale(int progress) {
        // The bar's range of 0..60 maps to a scale of 0.70..1.30. For example, 30 gives
        // (30+70)/100 = 1.00.
        float realScale = (progress + 70) / 100.0f;
        callback.setScale(realScale);
    }

    void applyBorderAlpha(int progress) {
        // Progress 0..200 maps to alpha 55..255, so 100 gives 155. Anything above 200 is capped at
        // 255.
        if (progress > 200) {
            callback.setBorderAlpha(255);
        } else {
            callback.setBorderAlpha(progress + 55);
        }
    }

    // inflates the fragment's layout
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_picture_style_setting, container, false);
    }

    // keeps a reference to the hosting activity
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host is not a LockStyleActivity. Every apply and set
        // call goes through this callback.
        callback = (LockStyleActivity) getActivity();
    }

    // binds the switches and seek bars once the view exists
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The picture style hides both the number row and the animation row. Other styles hide
        // only the animation row and let the number row toggle the digit switch.
        switch (styleType) {
            case LockStyleActivity.PICTURE_STYLE: {
                view.findViewById(R.id.animation_switch).setOnClickListener(this);
                view.findViewById(R.id.number_switch).setVisibility(View.GONE);
                view.findViewById(R.id.animation_switch).setVisibility(View.GONE);
            }
            break;

            default: {
                view.findViewById(R.id.animation_switch).setVisibility(View.GONE);
                view.findViewById(R.id.animation_switch).setOnClickListener(this);
                view.findViewById(R.id.number_switch).setOnClickListener(this);
            }
            break;
        }
        view.findViewById(R.id.border_switch).setOnClickListener(this);
        digitSwitch = (SwitchButton) view.findViewById(R.id.show_digit);
        // The state is set before the listener is attached, so the starting value is not echoed
        // back to the activity.
        digitSwitch.setChecked(digitVisible);
        digitSwitch.setOnCheckedChangeListener(this);

        borderSwitch = (SwitchButton) view.findViewById(R.id.show_border);
        borderSwitch.setChecked(borderVisible);
        borderSwitch.setOnCheckedChangeListener(this);

        animationSwitch = (SwitchButton) view.findViewById(R.id.show_animation);
        animationSwitch.setChecked(animationVisible);
        animationSwitch.setOnCheckedChangeListener(this);

        borderAlphaBar = (DiscreteSeekBar) view.findViewById(R.id.border_alph);
        // The listener ignores changes outside a touch, so the setProgress below does not call
        // applyBorderAlpha.
        borderAlphaBar.setOnProgressChangeListener(new BorderAlphaSeekListener(this));
        borderAlphaBar.setMax(200);
        // Inverse of applyBorderAlpha: a stored alpha of 155 becomes progress 100.
        borderAlphaBar.setProgress(borderAlpha - 55);

        // The alpha bar can only be moved while the border is shown.
        borderAlphaBar.setEnabled(borderVisible);

        scaleBar = (DiscreteSeekBar) view.findViewById(R.id.scale);
        scaleBar.setOnProgressChangeListener(new ScaleSeekListener(this));
        scaleBar.setMax(60);
        // Inverse of applyScale: a scale of 1.0 becomes progress 100 - 70 = 30.
        scaleBar.setProgress((int) (scale * 100) - 70);
    }

    /**
     * Handles switch changes by view id; any other id is ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.show_digit: {
                callback.setDigitVisible(isChecked);
            }
            break;

            case R.id.show_border: {
                // Keeps the alpha bar enabled exactly while the border is visible.
                borderAlphaBar.setEnabled(isChecked);
                callback.setBorderVisible(isChecked);
            }
            break;

            case R.id.show_animation: {
                callback.setAnimationVisible(isChecked);
            }
            break;
        }
    }

    /**
     * Row clicks flip the matching switch and report its new state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.number_switch: {
                // Flips the switch first, then reads back the resulting state for the activity.
                digitSwitch.setChecked(!digitSwitch.isChecked());
                callback.setDigitVisible(digitSwitch.isChecked());
            }
            break;

            case R.id.border_switch: {
                // The new state is taken from the switch and kept in the static field, so a
                // recreated view starts from it.
                borderVisible = !borderSwitch.isChecked();
                borderSwitch.setChecked(borderVisible);
                borderAlphaBar.setEnabled(borderVisible);
                callback.setBorderVisible(borderVisible);
            }
            break;

            case R.id.animation_switch: {
                animationVisible = !animationSwitch.isChecked();
                animationSwitch.setChecked(animationVisible);
                callback.setAnimationVisible(animationVisible);
            }
            break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
