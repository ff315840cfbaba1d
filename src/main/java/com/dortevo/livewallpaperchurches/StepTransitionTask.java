/*
 * Keeps the engine it was built with and, on every run, calls the static stepTransition on that
 * same engine.
 */
package com.dortevo.livewallpaperchurches;

/**
 * Runnable form of SlideshowEngine.stepTransition, for APIs that take tasks.
 */
final class StepTransitionTask implements Runnable {

	final SlideshowEngine engine;

	StepTransitionTask(SlideshowEngine engine) {
		this.engine = engine;
	}
	
	public final void run() {
		SlideshowEngine.stepTransition(engine);
	}
}
