/*
 * Callbacks that Titlebar invokes for back-area and right-button clicks.
 */
package com.galnonix.lockerdiy.widget;

public interface TitlebarClickListener {

	/**
	 * 返回按钮点击事件
	 */
	void onBackAction();

	/**
	 * 右侧按钮点击事件
	 */
	void onRightClick();
}
