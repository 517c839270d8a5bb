package com.galnonix.lockerdiy;

/**
 * Attribute sets read with obtainStyledAttributes, each in ascending id order.
 */
public final class Styleables {
	/**
	 * Index 0 the title string, index 1 the right-button icon.
	 */
	public static final int[] Titlebar = {R.attr.titleText, R.attr.rightIcon};
}
