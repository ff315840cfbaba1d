/*
 * Keeps the engine it was built with and, on every run, calls the static drawFrame on that same
 * engine.
 */
package com.dortevo.livewallpaperchurches;

/**
 * Runnable form of SlideshowEngine.drawFrame, for APIs that take tasks.
 */
final class DrawFrameTask implements Runnable {

	final SlideshowEngine engine;

	DrawFrameTask(SlideshowEngine engine) {
		this.engine = engine;
	}

	public final void run() {
		SlideshowEngine.drawFrame(engine);
	}
}
