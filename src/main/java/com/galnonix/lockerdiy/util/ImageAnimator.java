/*
 * Plays a list of drawable resource ids into an ImageView at a fixed period. Call bind() before
 * start(). start() stops any running task, resets to frame 0 and schedules a FrameTask with no
 * initial delay. stop() cancels the task and clears the view's background.
 */
package com.galnonix.lockerdiy.util;

import android.os.Handler;
import android.widget.ImageView;

import java.util.List;
import java.util.Timer;

public class ImageAnimator {
	ImageView imageView;

	int state = 0xf4;

	List frames = null;

	Timer timer = null;

	FrameTask task = null;

	int frameIndex = 0;

	/**
	 * Created together with the animator, so messages run on the thread that constructed it.
	 */
	Handler handler = new AnimationHandler(this);

	boolean looping = false;

	public ImageAnimator() {
		timer = new Timer();
	}

	public void stop() {
		if (task != null) {
			frameIndex = 0;
			state = 0xf3;
			timer.purge();
			task.cancel();
			task = null;
			imageView.setBackgroundResource(0);
		}
	}

	public void bind(ImageView view, List frames) {
		imageView = view;
		this.frames = frames;
	}

	public void start(boolean looping, int time) {
		stop();
		this.looping = looping;
		frameIndex = 0;
		state = 0xf4;
		task = new FrameTask(this);
		timer.schedule(task, 0L, time);
	}
}
