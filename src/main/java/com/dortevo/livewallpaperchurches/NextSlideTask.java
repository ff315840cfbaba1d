/*
 * Keeps the engine it was built with and, on every run, calls the static nextSlide on that same
 * engine.
 */
package com.dortevo.livewallpaperchurches;

/**
 * Runnable form of SlideshowEngine.nextSlide, for APIs that take tasks.
 */
final class NextSlideTask implements Runnable {

	final SlideshowEngine engine;

	NextSlideTask(SlideshowEngine engine) {
		this.engine = engine;
	}

	public final void run() {
		SlideshowEngine.nextSlide(engine);
	}
}
