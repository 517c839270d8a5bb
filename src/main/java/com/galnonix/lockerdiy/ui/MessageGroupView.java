/*
 * Shows up to three messages from a shared list in three fixed full-width rows inflated from a
 * layout. setMessages only stores the list, and refreshMessages must follow to fill rows from its
 * first entries and hide the rest. One open/close listener is shared by all rows. Touch
 * interception keeps gestures away from the rows while any row is in its post-swipe lock.
 */
package com.galnonix.lockerdiy.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.lockscreen.MessageInfo;

import java.util.ArrayList;

public class MessageGroupView extends LinearLayout {

    private AppDisplayConfig screenConfig;
    /**
     * Pixel height from the message_item_height dimension, used for every row.
     */
    private int itemHeight;
    /**
     * Set by setMessages and read by refreshMessages, which needs it to be non-null.
     */
    private ArrayList messages;
    private int messageCount;
    private MessageItemView firstItem;
    private MessageItemView secondItem;
    private MessageItemView thirdItem;

    public MessageGroupView(Context context) {
        this(context, null);
    }

    public MessageGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    private void initViews(Context context) {

        // With attachToRoot true the inflated rows are added directly under this view, so
        // findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.child_app_message, this, true);

        this.itemHeight = getResources().getDimensionPixelSize(R.dimen.message_item_height);

        this.screenConfig = AppDisplayConfig.getInstance();

        // One LayoutParams instance, screen width by item height, is shared by all three rows.
        LayoutParams layoutParams = new LayoutParams(screenConfig.screenWidth, itemHeight);

        firstItem = (MessageItemView) findViewById(R.id.first_message_layout);
        firstItem.setLayoutParams(layoutParams);

        secondItem = (MessageItemView) findViewById(R.id.second_message_layout);
        secondItem.setLayoutParams(layoutParams);
        secondItem.showDivider();

        thirdItem = (MessageItemView) findViewById(R.id.third_message_layout);
        thirdItem.setLayoutParams(layoutParams);
        thirdItem.showDivider();

        firstItem.setClickable(true);
        secondItem.setClickable(true);
        thirdItem.setClickable(true);
    }

    public boolean hasOpenMessage() {
        return firstItem.isSwiping() || secondItem.isSwiping() || thirdItem.isSwiping();
    }

    public void refreshMessages() {
        messageCount = messages.size();
        if (messageCount == 0) {
            // INVISIBLE rather than GONE keeps each hidden row's space, so the group does not
            // shrink when there are fewer messages.
            firstItem.setVisibility(View.INVISIBLE);
            secondItem.setVisibility(View.INVISIBLE);
            thirdItem.setVisibility(View.INVISIBLE);
        } else if (messageCount == 1) {
            setMessageFirst((MessageInfo) messages.get(0));
            secondItem.setVisibility(View.INVISIBLE);
            thirdItem.setVisibility(View.INVISIBLE);
        } else if (messageCount == 2) {
            setMessageFirst((MessageInfo) messages.get(0));
            setMessageSecond((MessageInfo) messages.get(1));
            thirdItem.setVisibility(View.INVISIBLE);
        } else if (messageCount >= 3) {
            setMessageFirst((MessageInfo) messages.get(0));
            setMessageSecond((MessageInfo) messages.get(1));
            setMessageThird((MessageInfo) messages.get(2));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends this gesture to the group instead of the rows, either when two or
        // more pointers are down or while any row's isInteractive reports its post-swipe lock.
        if (ev.getPointerCount() > 1 || firstItem.isInteractive() || secondItem.isInteractive() || thirdItem.isInteractive()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setMessageFirst(MessageInfo info) {

        firstItem.setMessage(info);
        firstItem.setVisibility(View.VISIBLE);
    }

    public void setMessageSecond(MessageInfo info) {
        secondItem.setMessage(info);
        secondItem.setVisibility(View.VISIBLE);
    }

    public void setMessageThird(MessageInfo info) {
        thirdItem.setMessage(info);
        thirdItem.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("rawtypes")
    public void setMessages(ArrayList messages) {
        // Stores the caller's list by reference, and changes to it show only after the next
        // refreshMessages.
        this.messages = messages;
    }

    public void setOnMessageOpenOrClose(MessageOpenCloseListener listener) {
        // The same listener goes to every row, so it can tell the rows apart only by the
        // MessageInfo it receives.
        firstItem.setOnMessageOpenOrClose(listener);
        secondItem.setOnMessageOpenOrClose(listener);
        thirdItem.setOnMessageOpenOrClose(listener);
    }
}
