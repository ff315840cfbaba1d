package com.dortevo.livewallpaperchurches;

import android.service.wallpaper.WallpaperService;

public class LiveWallpaperService extends WallpaperService {

	static int FRAME_RATE = 30;
	private static int TILE_SIZE = 32;
	/**
	 * 256 / 32 = 8. Computed once at class load, so later TILE_SIZE changes do not alter it.
	 */
	static int TILES_PER_ROW = 256 / TILE_SIZE;

	static int PATCH_WIDTH = 32;
	static int PATCH_HEIGHT = 32;
	static int PATCHES_PER_COLUMN = 256 / PATCH_HEIGHT;

	// A transition runs PATCH_WIDTH (PATCH_HEIGHT) steps, one frame each, while alpha goes from
	// 255 to 0: 256 / 32 = 8 alpha units a step.
	static int FRAME_DELAY = 1000 / FRAME_RATE;
	static int DISSOLVE_STEP = TILES_PER_ROW;
	static int ROTATE_ALPHA_STEP = PATCHES_PER_COLUMN;

	@Override
	public Engine onCreateEngine() {
		return new SlideshowEngine(this);
	}

}
