package com.dortevo.livewallpaperchurches;

/**
 * Runnable form of SlideshowEngine.stepTransition, for APIs that take tasks.
 */
final class EngineStopTask implements Runnable {

	final SlideshowEngine engine;

	EngineStopTask(SlideshowEngine engine) {
		this.engine = engine;
	}
	
	public final void run() {
		SlideshowEngine.stepTransition(engine);
	}
}
