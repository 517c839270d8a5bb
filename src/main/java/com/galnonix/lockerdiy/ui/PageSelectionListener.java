/*
 * Callback that receives the index of the page that was just selected.
 */
package com.galnonix.lockerdiy.ui;

public interface PageSelectionListener
{
	public abstract void onPageSelected(int pageIndex);
}
