/*
 * Runs on the Timer's thread, so it only posts to the animator's handler. It posts 241 while
 * frames remain. At the end of the list it resets the index and posts 242 unless looping is set.
 */
package com.galnonix.lockerdiy.util;

import java.util.TimerTask;

class FrameTask extends TimerTask {
	final ImageAnimator animator;

	FrameTask(ImageAnimator imageAnimator) {
		super();
		animator = imageAnimator;
	}

	@Override
	public void run() {
		// 0xf3 is the stopped state that stop() sets.
		if (animator.frameIndex >= 0 && animator.state != 0xf3) {
			if (animator.frameIndex < animator.frames.size()) {
				animator.handler.obtainMessage(241, 0, 0, null).sendToTarget();
			} else {
				animator.frameIndex = 0;
				if (!animator.looping) {
					animator.handler.obtainMessage(242, 0, 0, null).sendToTarget();
				}
			}
		}
	}
}
