/*
 * Shows one swipeable message row: it inflates the item layout into itself, binds a MessageInfo to
 * the title, body, time and icon views, and turns swipe results into open or close calls on a
 * MessageOpenCloseListener. The listener gets the message last passed to setMessage, so a swipe
 * reported before any setMessage call passes null.
 */
package com.galnonix.lockerdiy.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.lockscreen.LockScreenManager;
import com.galnonix.lockerdiy.lockscreen.MessageInfo;
import com.galnonix.lockerdiy.util.LockerUtils;

public class MessageItemView extends SwipeRevealLayout {

	private MessageOpenCloseListener listener;
	private ImageView icon, adIcon;
	private TextView title, content, time;

	private View divider;

	private MessageInfo message;

	public MessageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Inflating with attachToRoot true adds the layout under this view, so the children can only
	 * be found after it; super.initViews runs last, once the row's own children exist.
	 */
	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.item_message_layout, this, true);
		adIcon = (ImageView) findViewById(R.id.message_icon_ad);
		icon = (ImageView) findViewById(R.id.message_icon);
		title = (TextView) findViewById(R.id.message_contenttitle);
		content = (TextView) findViewById(R.id.message_contenttext);
		time = (TextView) findViewById(R.id.message_time);
		divider = findViewById(R.id.top_divider);
		super.initViews();
	}

	@Override
	public void onSwipeResult(boolean isOpen) {
		if (listener != null) {
			if (isOpen) {
				listener.onMessageOpened(message);
			} else {
				listener.onMessageClosed(message);
			}
		}
	}

	/**
	 * INVISIBLE keeps the divider's space, so a row without it stays as tall as the rows that show
	 * it.
	 */
	public void hideTopDivider() {
		divider.setVisibility(View.INVISIBLE);
	}

	public void showDivider() {
		divider.setVisibility(View.VISIBLE);
	}

	/**
	 * A count of 3 shows the row as an ad: the time line holds the ad label at 30% alpha and the
	 * ad icon replaces the app icon, filled and registered through LockScreenManager.adManager.
	 * Any other count shows the formatted timestamp and the message icon.
	 */
	public void setMessage(MessageInfo info) {
		message = info;
		title.setText(info.title);
		content.setText(info.body);
        if(info.count ==3 ){
            time.setText(getResources().getString(R.string.type_ad));
            time.setAlpha(0.3f);
            adIcon.setVisibility(View.VISIBLE);
            icon.setVisibility(View.INVISIBLE);
            LockScreenManager.adManager.getNativeAd().loadIcon(adIcon);
            LockScreenManager.adManager.registerAdView(adIcon);
        }else{
            // A row bound before, to an ad or to another message, is reset in full; a null icon
            // clears the old one.
            time.setAlpha(1f);
            adIcon.setVisibility(View.INVISIBLE);
            icon.setVisibility(View.VISIBLE);
            time.setText(LockerUtils.formatTime(info.timestamp));
            icon.setImageDrawable(info.icon);
        }


	}

	public void setOnMessageOpenOrClose(MessageOpenCloseListener listener) {
		this.listener = listener;
	}
}
