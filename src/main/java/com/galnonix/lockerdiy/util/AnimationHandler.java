/*
 * Applies ImageAnimator frame changes on the handler's thread. Message 241 draws the current frame
 * and advances the index. Message 242 ends a run by resetting the index, cancelling the task,
 * marking the animator stopped (243) and clearing the image.
 */
package com.galnonix.lockerdiy.util;

import android.os.Handler;
import android.os.Message;

class AnimationHandler extends Handler {
	final ImageAnimator animator;

	AnimationHandler(ImageAnimator imageAnimator) {
		super();
		animator = imageAnimator;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 241:
			// Draws nothing unless the animator is still in the playing state 244, so a tick
			// queued before stop() is dropped.
			if (animator.frameIndex >= 0 && animator.frameIndex < animator.frames.size()
					&& animator.state == 244 && animator.imageView != null) {
				animator.imageView.setImageResource(((Integer) animator.frames
						.get(animator.frameIndex)).intValue());
				animator.frameIndex++;
			}
			break;

		case 242:
			if (animator.task != null) {
				animator.frameIndex = 0;
				animator.timer.purge();
				animator.task.cancel();
				animator.state = 243;
				animator.task = null;
				if (animator.imageView != null) {
					animator.imageView.setImageResource(0);
				}
			}
			break;

		default:
			break;
		}
	}
}
