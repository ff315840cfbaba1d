package com.dortevo.livewallpaperchurches;

import android.service.wallpaper.WallpaperService;

public class LiveWallpaperService extends WallpaperService {

	static int FRAME_RATE = 30;
	private static int DISSOLVE_STEPS = 32;
	/**
	 * 256 / 32 = 8. Computed once at class load, so later DISSOLVE_STEPS changes do not alter it.
	 */
	static int DISSOLVE_STEP = 256 / DISSOLVE_STEPS;

	static int SLIDE_STEPS = 32;
	static int FLIP_STEPS = 32;
	static int ROTATE_ALPHA_STEP = 256 / FLIP_STEPS;

	// A transition runs SLIDE_STEPS (FLIP_STEPS) steps, one frame each, while alpha goes from
	// 255 to 0: 256 / 32 = 8 alpha units a step.
	static int FRAME_DELAY = 1000 / FRAME_RATE;

	@Override
	public Engine onCreateEngine() {
		return new SlideshowEngine(this);
	}

}
