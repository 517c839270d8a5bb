/*
 * Display states of the pattern view; a rejected pattern switches it to Wrong.
 */
package com.galnonix.lockerdiy.ui;

public enum DisplayMode
{
	Correct, Animate, Wrong;

	private DisplayMode()
	{
	}
}
