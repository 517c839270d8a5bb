/*
 * Handler base that keeps only a weak link to its owner, so pending messages do not keep an
 * activity or view alive. Subclasses override onHandleMessage and must handle a null owner.
 */
package com.galnonix.lockerdiy.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its owner weakly and hands each message to onHandleMessage with the owner,
 * or with null once the owner is gone.
 */
public class BaseHandler extends Handler {
	private final WeakReference<Object> owner;

	public BaseHandler(Object owner) {
		this.owner = new WeakReference<Object>(owner);
	}

	@Override
	public void handleMessage(Message msg) {
		onHandleMessage(owner.get(), msg);
	}

	/**
	 * Empty by default, so messages are dropped unless a subclass overrides this.
	 */
	protected void onHandleMessage(Object owner, Message msg) {
	}
}
