/*
 * Holds lock-screen messages in a vertical pager of two MessageGroupView pages. messages keeps
 * every message newest first, messageMap tracks which keys are present, and distributeMessages
 * refills the two page lists from messages after each change. Adding, updating or closing a
 * message reorders or shrinks the list, redistributes it, then reports the count and the current
 * page's content height to the DotScrollListener. Opening a message sends a broadcast limited to
 * this app's package. Paging touches are not intercepted while the current page has an open row.
 */
package com.galnonix.lockerdiy.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galnonix.lockerdiy.lockscreen.MessageInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageWorkSpace extends VerticalPager implements
		MessageOpenCloseListener {

	private ArrayList messages;
	/**
	 * The two page lists are cleared and refilled in place, never reassigned, since these same
	 * objects were handed to the group views in initPager.
	 */
	private ArrayList firstPageMessages;
	private ArrayList secondPageMessages;

	private MessageGroupView firstPageView;
	private MessageGroupView secondPageView;

	private DotScrollListener listener;

	/**
	 * Maps each key to the MessageInfo object that also sits in messages; it is only used to test
	 * whether a key is present.
	 */
	private HashMap messageMap = new HashMap();

	public MessageWorkSpace(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPager();
	}

	private void initPager() {
		messages = new ArrayList();
		firstPageMessages = new ArrayList();
		secondPageMessages = new ArrayList();

		firstPageView = new MessageGroupView(this.context);
		firstPageView.setMessages(firstPageMessages);
		firstPageView.refreshMessages();
		this.addView(firstPageView);

		secondPageView = new MessageGroupView(this.context);
		secondPageView.setMessages(secondPageMessages);
		secondPageView.refreshMessages();
		this.addView(secondPageView);

		firstPageView.setOnMessageOpenOrClose(this);
		secondPageView.setOnMessageOpenOrClose(this);
	}

	// Splits the messages: the first three go to the first page, the rest to the second.
	private void distributeMessages() {
		firstPageMessages.clear();
		secondPageMessages.clear();
		// Example: with 5 messages pageCount becomes 2, the first page gets indices 0 to 2 and the
		// second gets 3 and 4. With no messages both lists stay empty and pageCount is left
		// unchanged.
		if (messages.size() > 3) {
			this.pageCount = 2;
			copyRange(messages, firstPageMessages, 0, 3);
			copyRange(messages, secondPageMessages, 3, messages.size());
		} else if (messages.size() > 0) {
			this.pageCount = 1;
			copyRange(messages, firstPageMessages, 0, messages.size());
			// Dropping to one page while the second page is showing would leave an empty page in
			// view, so the pager scrolls back to the first.
			if (this.currentPage == 1) {
				scrollToPage(0);
			}
		}
		firstPageView.refreshMessages();
		secondPageView.refreshMessages();
	}

	/**
	 * end is exclusive and must not exceed src.size().
	 */
	public void copyRange(ArrayList src, ArrayList dest, int start, int end) {
		for (int i = start; i < end; i++) {
			dest.add(src.get(i));
		}
	}

	@Override
	public void onPageChanged(int page) {
		if (listener != null) {
			listener.onIndexChanged(getCurPageHeight());
		}
	}

	private void notifyMessageRemoved() {
		if (listener != null) {
			listener.onMessageRemoved(messages.size(), getCurPageHeight());
		}
	}

	private void notifyMessageAdded() {
		if (listener != null) {
			listener.onMessageAdded(messages.size(), getCurPageHeight());
		}
	}

	/**
	 * A known key updates the stored object in place with copyFrom and moves it to the front, so
	 * [A, B, C] with B updated becomes [B, A, C]; a new key is inserted at the front. Both cases
	 * end in notifyMessageAdded.
	 */
	public synchronized void addOrUpdateMessage(MessageInfo info) {
		if (messageMap.containsKey(info.key)) {
			for (int i = 0; i < messages.size(); i++) {
				MessageInfo temp = (MessageInfo) messages.get(i);
				if (temp.key.equals(info.key)) {
					messages.remove(i);
					temp.copyFrom(info);
					messages.add(0, temp);
				}
			}
		} else {
			messageMap.put(info.key, info);
			messages.add(0, info);
		}
		distributeMessages();
		notifyMessageAdded();
	}

	/**
	 * Unknown keys are ignored. Each match redistributes the pages and notifies the listener.
	 */
	private synchronized void removeMessage(MessageInfo info) {
		if (messageMap.containsKey(info.key)) {
			for (int i = 0; i < messages.size(); i++) {
				MessageInfo temp = (MessageInfo) messages.get(i);
				if (temp.key.equals(info.key)) {
					messages.remove(i);
					messageMap.remove(info.key);
					distributeMessages();
					notifyMessageRemoved();
				}
			}
		}
	}

	@Override
	public void onMessageClosed(MessageInfo info) {
		this.removeMessage(info);
	}

	// Each item takes a third of the page height.
	private int getCurPageHeight() {
		// Example: pageHeight 1000 gives 333 per item by integer division, so two rows on the
		// current page report 666.
		return (currentPage == 0 ? firstPageMessages.size() : secondPageMessages
				.size()) * (pageHeight / 3);
	}

	@Override
	public void onMessageOpened(MessageInfo info) {
		sendItemClickBroadcast(info);
	}

	// -----------------------------------------------------------------------------//
	// Send ItemClickBroadcast.
	// Called from onMessageOpened.
	// -----------------------------------------------------------------------------//
	private void sendItemClickBroadcast(MessageInfo messageInfo) {
		// EXTRA_NUMBER carries the body for the phone package, is replaced by a fixed marker when
		// count is 3 or 4, and is empty otherwise.
		String number = "";
		if ("com.android.phone".equals(messageInfo.action)) {
			number = messageInfo.body;
		}

		if(messageInfo.count == 3) {
			number = "SELECT_RECOMMEND_SOLO_ADS";
		}else if(messageInfo.count == 4) {
			number = "SELECT_RECOMMEND_ADS";
		}

		Intent intent = new Intent(
				"ACTION_MESSAGE_ITEM_CILICK_PATTERNPHOTO");
		intent.putExtra("EXTRA_PKGNAME", messageInfo.action);
		intent.putExtra("EXTRA_NUMBER", number);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	public void setOnMessageChangedListener(DotScrollListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		if (currentPage == 0) {
			if (!firstPageView.hasOpenMessage()) {
				intercept = super.onInterceptTouchEvent(ev);
			}
		} else if (currentPage == 1) {
			if (!secondPageView.hasOpenMessage()) {
				intercept = super.onInterceptTouchEvent(ev);
			}
		} else {
			intercept = super.onInterceptTouchEvent(ev);
		}
		return intercept;
	}
}
