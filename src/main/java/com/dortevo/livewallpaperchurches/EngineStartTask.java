package com.dortevo.livewallpaperchurches;

/**
 * Runnable form of SlideshowEngine.drawFrame, for APIs that take tasks.
 */
final class EngineStartTask implements Runnable {

	final SlideshowEngine engine;

	EngineStartTask(SlideshowEngine engine) {
		this.engine = engine;
	}

	public final void run() {
		SlideshowEngine.drawFrame(engine);
	}
}
