/*
 * Title bar that inflates its own layout, takes its title text and optional right-button icon from
 * XML attributes, and forwards back-area and right-button clicks to a TitlebarClickListener. Every
 * constructor calls readAttributes, which reads the attributes, inflates the layout and binds
 * listeners in that order, since initViews needs the right icon already read. Clicks do nothing
 * until a listener is set.
 */
package com.galnonix.lockerdiy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.Styleables;
import com.galnonix.lockerdiy.ui.MaterialRippleLayout;

public class Titlebar extends RelativeLayout implements View.OnClickListener {

	/**
	 * 返回按钮
	 */
	private MaterialRippleLayout rippleLayout;
	private LinearLayout backLayout;
	private ImageView backIcon;
	private TextView titleView;
	private LinearLayout rightButtonLayout;

	private TitlebarClickListener clickListener;
	private String title;
	private Drawable rightIcon;

	public Titlebar(Context context) {
		super(context);
		readAttributes(null, 0);
	}

	public Titlebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs, 0);
	}

	public Titlebar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(attrs, defStyleAttr);
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes the inflated children children of the title bar itself.
		View view = inflater.inflate(R.layout.titlebar, this, true);
		rippleLayout = (MaterialRippleLayout) view.findViewById(R.id.back_rippleLayout);
		backLayout = (LinearLayout) view.findViewById(R.id.back_layout);
		backIcon = (ImageView) view.findViewById(R.id.back_icon);
		titleView = (TextView) view.findViewById(R.id.title);
		rightButtonLayout = (LinearLayout) view.findViewById(R.id.right_btn_layout);
		// 右按钮
		if (rightIcon != null) {
			// Only a supplied icon shows the right button; without one it stays GONE.
			rightButtonLayout.setVisibility(VISIBLE);
			rightButtonLayout.setOnClickListener(this);
			ImageView rightImg = (ImageView) view.findViewById(R.id.right_icon);
			rightImg.setImageDrawable(rightIcon);
		} else {
			rightButtonLayout.setVisibility(GONE);
		}
	}

	/**
	 * 读取属性集
	 * @param attrs
	 * @param defStyle
	 */
	private void readAttributes(AttributeSet attrs, int defStyle) {
		TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, Styleables.Titlebar, defStyle, defStyle);
		// Index 0 is the title string resource, falling back to the app name when absent; index 1
		// is the right icon, null when absent.
		int resourceId = a.getResourceId(0, R.string.app_name);
		title = getResources().getString(resourceId);
		rightIcon = a.getDrawable(1);
		a.recycle();

		// init views
		initViews();

		// bind listeners
		bindListeners();
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		setTitle(title);
		backLayout.setOnClickListener(this);
		// The right layout gets this listener even when hidden, and a GONE view takes no clicks.
		rightButtonLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id; with no listener set, the click does nothing.
		switch (v.getId()) {
			case R.id.back_layout:
				if (clickListener != null) {
					clickListener.onBackAction();
				}
				break;
			case R.id.right_btn_layout:
				if (clickListener != null) {
					clickListener.onRightClick();
				}
				break;
		}
	}

	/**
	 * Disabling drops the back area's click listener and its ripple, so it neither reacts nor
	 * shows feedback; enabling restores both.
	 */
	public void setBackEnable(boolean enable) {
		// 51 is the ripple layout's own resting alpha.
		backLayout.setOnClickListener(enable ? this : null);
		rippleLayout.setDefaultRippleAlpha(enable ? 51 : 0);
	}

	public void setOnTitleBarClickListener(TitlebarClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setTitle(String title) {
		// Null or empty titles are ignored, and so is any call before the views exist.
		if (titleView != null && !TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
	}

	/**
	 * Both icon methods act on the back-area icon, not the right button.
	 */
	public void setTitleIcon(int iconResId) {
		backIcon.setImageResource(iconResId);
	}

	public void setTitleIconVisibility(int visibility) {
		backIcon.setVisibility(visibility);
	}

}
