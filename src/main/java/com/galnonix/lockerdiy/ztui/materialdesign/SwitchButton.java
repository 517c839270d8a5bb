/*
 * Subclass of the platform Switch that adds no behavior; both constructor arguments pass straight
 * to Switch.
 */
package com.galnonix.lockerdiy.ztui.materialdesign;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The on/off switch of the settings screens.
 */
public class SwitchButton extends Switch {

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
