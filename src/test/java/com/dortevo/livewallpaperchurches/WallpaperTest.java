/*
 * Tests SlideshowEngine as LiveWallpaperService creates it. Settings are written to the default
 * preferences before the engine is built, and time is driven with the main looper's idleFor.
 * Pixels of currentBitmap are checked against the test slides' colours and layout. Timing, slide
 * selection, intervals, captions and transition steps are checked too. engine, shown and pick
 * chain together: pick writes the picked slides, engine stores settings and builds the engine, and
 * shown sizes the engine and makes it visible. PickerTest and SettingsTest reuse these helpers and
 * colours.
 */
package com.dortevo.livewallpaperchurches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/**
	 * The colours of the test slides and of their grey areas; PickerTest imports them.
	 */
	static final int RED = 0xFFD02020, BLUE = 0xFF2040D0, GREEN = 0xFF20A030, GREY = 0xFFC0C0C0;

	/** Stores the settings (key, value pairs) and creates the engine as the system does. */
	static SlideshowEngine engine(Object... settings) {
		// Settings alternate key and value, so an odd count reads past the end and throws.
		// Booleans are stored as booleans; everything else is stored through toString.
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		for (int i = 0; i < settings.length; i += 2) {
			if (settings[i + 1] instanceof Boolean) edit.putBoolean((String) settings[i], (Boolean) settings[i + 1]);
			else edit.putString((String) settings[i], settings[i + 1].toString());
		}
		// Nothing is cleared here, so keys stored by an earlier call in the same test still apply.
		// commit comes first so that the new engine reads them.
		edit.commit();
		return (SlideshowEngine) Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
	}

	/** The engine on a surface of the given size, made visible. */
	static SlideshowEngine shown(int width, int height, Object... settings) {
		SlideshowEngine engine = engine(settings);
		// The size is set before visibility. idleFor(0) runs only the work already due, so the
		// first frame is drawn but no interval passes.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
		idleFor(0);
		return engine;
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A colour under the mirror mode's 192-alpha black band. */
	static void assertDarkened(int colour, int shown) {
		// Shifts 0, 8 and 16 pick blue, green and red. Under the band about 63/255 of each channel
		// remains; for example, RED's 0xD0 channel gives about 51.4, within 1.5.
		for (int shift = 0; shift <= 16; shift += 8)
			assertEquals(((colour >> shift) & 0xFF) * 63 / 255.0, (shown >> shift) & 0xFF, 1.5);
	}

	/** Pixels in rows from..to whose every channel passes (bright) or stays under (dark) a bound. */
	static int count(Bitmap bitmap, int from, int to, boolean bright) {
		// Counts rows from inclusive to to exclusive. Mid-tone pixels count as neither bright nor
		// dark.
		int n = 0;
		for (int y = from; y < to; y++)
			for (int x = 0; x < bitmap.getWidth(); x++) {
				int c = bitmap.getPixel(x, y);
				int min = Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c)));
				int max = Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c)));
				if (bright ? min > 240 : max < 40) n++;
			}
		return n;
	}

	/** Picks the slides in the picker, by row, and leaves it. */
	static void pick(int... rows) {
		// This class has no inline-executor setup of its own, so pick sets it itself.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ActivityController<Activity_ImagesList> controller = PickerTest.open();
		Activity activity = controller.get();
		// Deselecting first means only the given rows end up picked. Giving no rows stores an
		// empty list.
		activity.findViewById(R.id.deselect_all).performClick();
		PickerTest.idle();
		for (int row : rows)
			PickerTest.row(activity, row).findViewById(R.id.selected).performClick();
		// Pause is where the picker writes the list.
		controller.pause().stop().destroy();
	}

	@Test
	public void drawsTheCurrentSlideFittedAndCentredOnItsMirroredBackgroundWithItsCaption() {
		// 400x300 into 480x(800 - 24 status bar): 1.2 times, 480x360 at top 208.
		Bitmap layer = shown(480, 800).currentBitmap;
		assertEquals(480, layer.getWidth());
		assertEquals(776, layer.getHeight());
		assertEquals(RED, layer.getPixel(5, 560));
		assertEquals(GREY, layer.getPixel(470, 215));
		// The band above is the image flipped upside down: row 198 shows at y = 10.
		assertDarkened(RED, layer.getPixel(240, 10));
		assertDarkened(GREY, layer.getPixel(470, 200));
		assertDarkened(GREY, layer.getPixel(470, 770));
		// The caption's baseline is at 3/4 of the height (582).
		assertTrue(count(layer, 560, 620, true) > 50);
		assertTrue(count(layer, 560, 620, false) > 50);
		assertEquals(0, count(layer, 0, 540, true));
	}

	@Test
	public void backgroundsEffectsCaptionPositionsAndPadding() {
		// No status bar, 96 px padding: 704 high, the image at top 172.
		Bitmap layer = shown(480, 800, "imageBackgroundPref", BackgroundMode.BLACK, "imageEffectPref", ColorFilter.GRAYSCALE,
				"imageTextPref", TextPosition.NONE, "imagePaddingPref", PaddingMode.LARGE, "adjustForStatusBarPref", false).currentBitmap;
		// The image sits (704 - 360) / 2 = 172 from the top, so y = 100 falls in the black band
		// above it.
		assertEquals(704, layer.getHeight());
		assertEquals(Color.BLACK, layer.getPixel(240, 100));
		int grey = layer.getPixel(5, 522);
		// Grayscale leaves the channels within 1 of each other, and RED becomes a mid grey.
		assertEquals(Color.red(grey), Color.green(grey), 1);
		assertEquals(Color.green(grey), Color.blue(grey), 1);
		assertTrue(Color.red(grey) > 40 && Color.red(grey) < 120);
		// TextPosition.NONE draws no caption, so no bright pixel appears anywhere.
		assertEquals(0, count(layer, 0, 704, true));

		layer = shown(480, 800, "imageBackgroundPref", BackgroundMode.WHITE, "imageEffectPref", ColorFilter.SEPIA,
				"imageTextPref", TextPosition.TOP, "imagePaddingPref", PaddingMode.NONE, "adjustForStatusBarPref", true).currentBitmap;
		// The status bar is subtracted again and there is no padding, so the height is back to
		// 776.
		assertEquals(776, layer.getHeight());
		assertEquals(Color.WHITE, layer.getPixel(240, 100));
		int sepia = layer.getPixel(5, 560);
		assertTrue(Color.red(sepia) > Color.green(sepia) && Color.green(sepia) > Color.blue(sepia));
		// The caption's baseline is at 1/4 of the height (194), its outline black on the white band.
		assertTrue(count(layer, 170, 200, false) > 50);
		// The white band below the image, from 568 down, holds no dark pixel, so the caption is
		// not drawn at the bottom.
		assertEquals(0, count(layer, 580, 776, false));

		// Padding and the status bar keep the NONE and true stored by the previous call, because
		// engine never clears them.
		SlideshowEngine engine = shown(480, 800, "imageBackgroundPref", BackgroundMode.PRESET, "imageEffectPref", ColorFilter.NONE,
				"imageTextPref", TextPosition.MIDDLE);
		layer = engine.currentBitmap;
		assertEquals(0xFFF0E0A0, layer.getPixel(240, 100));
		// A middle caption falls around half of 776, so its bright pixels lie in 370 to 395 and
		// none lie above 360.
		assertTrue(count(layer, 370, 395, true) > 50);
		assertEquals(0, count(layer, 0, 360, true));

		// A slide that does not exist decodes to null rather than throwing.
		assertNull(engine.decodeBitmap("missing.png", engine.currentCaption));
	}

	@Test
	public void sampleSizeIsThePowerOfTwoThatKeepsASideAtLeastTheAreaAndTheFitKeepsBothSidesIn() throws Exception {
		// 400x300 into 100x100: halves to 200x150, 100x75, then 50x37 is under both, so 4.
		SlideshowEngine engine = shown(100, 124);
		Field sampleSize = SlideshowEngine.class.getDeclaredField("sampleSize");
		sampleSize.setAccessible(true);
		assertEquals(4, sampleSize.get(engine));
		Bitmap layer = engine.currentBitmap;
		assertEquals(100, layer.getWidth());
		assertEquals(100, layer.getHeight());
		// 100x75 at top 12.
		assertEquals(RED, layer.getPixel(3, 40));
		assertEquals(GREY, layer.getPixel(95, 14));
		assertDarkened(GREY, layer.getPixel(95, 5));
	}

	@Test
	public void runsTheSlideshowEveryIntervalWithItsTransitionAndStopsWhenHiddenOrDestroyed() {
		SlideshowEngine engine = shown(480, 800);
		// With the default 5 s interval, nothing changes at 4999 ms and the change comes at 5000
		// ms. Mid-transition alpha lies between 0 and 255, and 2000 ms later the transition is
		// done.
		idleFor(4999);
		assertEquals(0, engine.currentIndex);
		idleFor(1);
		assertEquals(1, engine.currentIndex);
		assertNotNull(engine.previousBitmap);
		assertTrue(engine.alpha > 0 && engine.alpha < 255);
		idleFor(2000);
		assertEquals(0, engine.alpha);
		assertEquals(BLUE, engine.currentBitmap.getPixel(240, 770));
		idleFor(3000);
		// A change falls every 5000 ms, so 3000 ms more reaches slide 2 and the next interval
		// wraps the three slides back to 0.
		assertEquals(2, engine.currentIndex);
		idleFor(5000);
		assertEquals(0, engine.currentIndex);

		// While hidden no change comes, and after showing again one change comes within 5000 ms.
		engine.onVisibilityChanged(false);
		idleFor(60000);
		assertEquals(0, engine.currentIndex);
		engine.onVisibilityChanged(true);
		idleFor(5000);
		assertEquals(1, engine.currentIndex);

		// Destroying the surface frees both bitmaps and stops further changes.
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		assertNull(engine.currentBitmap);
		assertNull(engine.previousBitmap);
		idleFor(60000);
		assertEquals(1, engine.currentIndex);

		// With the slideshow disabled, the first slide stays for a full minute.
		engine = shown(480, 800, "enableSlideshowPref", false);
		idleFor(60000);
		assertEquals(0, engine.currentIndex);
	}

	@Test
	public void showsOnlyTheSlidesPickedAndEverySlideWhenNoneIs() {
		// Row 2 is slide3, so it becomes the only slide.
		pick(2);
		SlideshowEngine engine = shown(480, 800);
		assertEquals(Arrays.asList("slide3.png"), engine.imageNames);
		// 240x240 doubled to 480x480 at top 148.
		assertEquals(GREEN, engine.currentBitmap.getPixel(5, 620));

		// Picking none stores an empty list, and the engine then shows every slide.
		pick();
		engine = shown(480, 800);
		assertEquals(Arrays.asList("slide1.png", "slide2.png", "slide3.png"), engine.imageNames);
		assertEquals(RED, engine.currentBitmap.getPixel(5, 560));
	}

	@Test
	public void aListShrunkBelowTheCurrentSlideStartsAgainAtItsFirstSlide() {
		// VALUE_1 with the default SECOND unit changes slides every 1000 ms, so index 2 is reached
		// at 2000 ms.
		SlideshowEngine engine = shown(480, 800, "slideshowIntervalValuePref", IntervalValue.VALUE_1);
		idleFor(2000);
		assertEquals(2, engine.currentIndex);
		engine.onVisibilityChanged(false);
		// Only slide1 stays picked, so index 2 is past the end. After the engine is shown again
		// and its surface changes, it is back at the first slide.
		pick(0);
		engine.onVisibilityChanged(true);
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 800, 480);
		assertEquals(0, engine.currentIndex);
		// 400x300 into 800x456: 1.52 times, 608x456 at left 96.
		assertEquals(RED, engine.currentBitmap.getPixel(100, 450));
	}

	@Test
	public void intervalIsTheUnitTimesTheValue() {
		// The defaults are 5 and SECOND, giving 5000 ms.
		assertEquals(5000, engine().intervalMillis);
		assertEquals(60000, engine("slideshowIntervalUnitPref", IntervalUnit.MINUTE, "slideshowIntervalValuePref", IntervalValue.VALUE_1).intervalMillis);
		assertEquals(10 * 3600000L, engine("slideshowIntervalUnitPref", IntervalUnit.HOUR, "slideshowIntervalValuePref", IntervalValue.VALUE_10).intervalMillis);
		assertEquals(15 * 1000L, engine("slideshowIntervalUnitPref", IntervalUnit.SECOND, "slideshowIntervalValuePref", IntervalValue.VALUE_15).intervalMillis);
		// The long literal keeps 30 days of milliseconds from overflowing int arithmetic.
		assertEquals(30 * 86400000L, engine("slideshowIntervalUnitPref", IntervalUnit.DAY, "slideshowIntervalValuePref", IntervalValue.VALUE_30).intervalMillis);
	}

	@Test
	public void captionFileGivesAnOpaqueColourAndTheTextOrNoCaption() {
		SlideshowEngine engine = engine();
		// The caption file is the slide's name with .txt appended; a missing file gives null.
		TextStyle caption = engine.loadCaption("slide1.png.txt");
		assertEquals(0xFFF0E0A0, caption.color);
		assertEquals("Red triangle, wider than tall", caption.text);
		assertNull(engine.loadCaption("missing.png.txt"));
	}

	@Test
	public void eachTransitionStepsFrameByFrameToItsFinishedState() {
		SlideshowEngine engine = shown(480, 800);
		// All effects run on one engine. Each sample pair is the state after 30 frame delays and
		// after one more, so it shows the last running step next to the finished state. NONE has
		// no steps, so its two samples match.
		for (SlideEffect effect : SlideEffect.values()) {
			engine.effect = effect;
			SlideshowEngine.nextSlide(engine);
			idleFor(30 * LiveWallpaperService.FRAME_DELAY);
			int[] running = { engine.alpha, engine.slideOffset, engine.flipAngle, engine.fadeInPaint.getAlpha(), engine.fadeOutPaint.getAlpha() };
			idleFor(LiveWallpaperService.FRAME_DELAY);
			int[] finished = { engine.alpha, engine.slideOffset, engine.flipAngle, engine.fadeInPaint.getAlpha(), engine.fadeOutPaint.getAlpha() };
			switch (effect) {
				case DISSOLVE:
					assertEquals(7, running[0]);
					assertEquals("[0, 32, 32, 255, 0]", Arrays.toString(finished));
					break;
				case SLIDE_1:
				case SLIDE_2:
					assertEquals(31, running[1]);
					assertEquals(32, finished[1]);
					break;
				case FLIP:
					assertEquals(31, running[2]);
					assertEquals(32, finished[2]);
					break;
				case ROTATE:
					assertEquals(31, running[2]);
					assertEquals(7, running[0]);
					assertEquals(32, finished[2]);
					assertEquals(0, finished[0]);
					assertEquals(255, finished[3]);
					break;
				case NONE:
					assertEquals(Arrays.toString(running), Arrays.toString(finished));
					break;
			}
		}
	}

	/** Hides the engine, dates its last slide change back by the amount, and shows it again. */
	static void showAgainAfter(SlideshowEngine engine, int field, int amount) {
		// The engine is hidden before lastChangeTime is moved, so that showing it again judges the
		// moved time.
		engine.onVisibilityChanged(false);
		Calendar past = Calendar.getInstance();
		past.add(field, -amount);
		engine.lastChangeTime = past.getTime();
		engine.onVisibilityChanged(true);
	}

	@Test
	public void anOverdueChangeComesOneSecondAfterShowingElseAFullIntervalLater() {
		SlideshowEngine engine = shown(480, 800);
		// Ten minutes ago is past the 5 s interval, so the change comes 1000 ms after showing.
		showAgainAfter(engine, Calendar.MINUTE, 10);
		idleFor(999);
		assertEquals(0, engine.currentIndex);
		idleFor(1);
		assertEquals(1, engine.currentIndex);

		// Two seconds ago is within the interval, so the next change waits a full 5000 ms from
		// showing, not the 3000 ms left.
		showAgainAfter(engine, Calendar.SECOND, 2);
		idleFor(4999);
		assertEquals(1, engine.currentIndex);
		idleFor(1);
		assertEquals(2, engine.currentIndex);
	}
}
