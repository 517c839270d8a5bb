/*
 * A single callback; the tapped cell arrives as its string key, not a number.
 */
package com.galnonix.lockerdiy.ui;

/**
 * Told which picture cell of a LockStylePPictureShapeView was tapped, by its key "1" to "9".
 */
public interface PictureListener
{
	public abstract void onPictureSelected(String key);
}
