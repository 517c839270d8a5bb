/*
 * Adapts WallpaperEngine.drawFrame into a Runnable so the engine's handler can schedule redraws.
 */
package com.galnonix.lockerdiy.service;

class FrameRunnable implements Runnable {

	final WallpaperEngine engine;

	FrameRunnable(WallpaperEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		engine.drawFrame();
	}
}
