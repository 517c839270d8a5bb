/*
 * Messages other than 1 are ignored, as is a message whose view has already gone (null owner);
 * invalidate only schedules the next onDraw.
 */
package com.galnonix.lockerdiy.ui;

import android.os.Message;

/**
 * Redraws a LockStylePPictureShapeView after a failed draw (message 1); the view is held weakly.
 */
class RetryHandler extends BaseHandler
{
	RetryHandler(LockStylePPictureShapeView view)
	{
		super(view);
	}

	@Override
	protected void onHandleMessage(Object owner, Message msg)
	{
		if (msg.what == 1 && owner != null)
		{
			((LockStylePPictureShapeView) owner).invalidate();
		}
	}
}
