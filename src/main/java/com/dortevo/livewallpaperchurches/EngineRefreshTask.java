package com.dortevo.livewallpaperchurches;

/**
 * Runnable form of SlideshowEngine.nextSlide, for APIs that take tasks.
 */
final class EngineRefreshTask implements Runnable {

	final SlideshowEngine engine;

	EngineRefreshTask(SlideshowEngine engine) {
		this.engine = engine;
	}

	public final void run() {
		SlideshowEngine.nextSlide(engine);
	}
}
