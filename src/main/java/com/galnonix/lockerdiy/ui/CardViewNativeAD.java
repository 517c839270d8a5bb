/*
 * Card container that, once its layout is inflated, hides its close title child and keeps
 * references to its ad title, icon, image, body, sponsor label, call-to-action button and
 * background views; the impression and click hooks take no action.
 */
package com.galnonix.lockerdiy.ui;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnonix.lockerdiy.R;

public class CardViewNativeAD extends CardView {

	private TextView titleView;
	private ImageView iconView;
	private ImageView imageView;
	private TextView sponsoredView;
	private TextView bodyView;
	private Button ctaButton;

	private View adBackground;

	public CardViewNativeAD(Context context) {
		this(context, null);
	}

	public CardViewNativeAD(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CardViewNativeAD(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private void bindViews() {
		findViewById(R.id.close_title).setVisibility(GONE);
		
		adBackground = findViewById(R.id.layout_ad_bg);

		titleView = (TextView) findViewById(R.id.nativeAdTitle);
		iconView = (ImageView) findViewById(R.id.nativeAdIcon);
		imageView = (ImageView) findViewById(R.id.nativeAdImage);
		bodyView = (TextView) findViewById(R.id.nativeAdBody);
		sponsoredView = (TextView) findViewById(R.id.tvSponsored);// 广告赞助商
		ctaButton = (Button) findViewById(R.id.nativeAdCallToAction);
	}

	private void initAd() {

	}

	public void onAdImpression() {
	}
	
	public void onAdClick() {
	}

	/**
	 * Child lookups belong here because the layout's children exist only after inflation finishes,
	 * and bindViews runs before initAd so the references are set first.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
		initAd();
	}

}
