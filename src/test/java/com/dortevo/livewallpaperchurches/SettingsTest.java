/*
 * Tests the settings activity: the defaults it shows, the stored values it restores, the spinner
 * or box change it saves at once, and its two buttons. SPINNERS, KEYS, DEFAULTS and OTHERS are
 * parallel by index. A spinner position is the enum's ordinal, and the stored string is the enum's
 * name. Both check boxes are stored as booleans. One test then builds an engine to show that it
 * reads the same keys.
 */
package com.dortevo.livewallpaperchurches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** The spinners, the keys that SlideshowEngine.loadSettings reads, their defaults and other values. */
	static final int[] SPINNERS = { R.id.slideshow_effect, R.id.image_background_mode, R.id.slideshow_interval_unit,
			R.id.slideshow_interval_value, R.id.image_name_mode, R.id.image_padding_mode, R.id.image_effect_mode };
	/**
	 * Every array here is indexed like SPINNERS, so all of them must keep its order and length.
	 */
	static final String[] KEYS = { "slideshowEffectPref", "imageBackgroundPref", "slideshowIntervalUnitPref",
			"slideshowIntervalValuePref", "imageTextPref", "imagePaddingPref", "imageEffectPref" };
	static final Enum<?>[] DEFAULTS = { SlideEffect.DISSOLVE, BackgroundMode.MIRROR, IntervalUnit.SECOND,
			IntervalValue.VALUE_5, TextPosition.BOTTOM, PaddingMode.NONE, ColorFilter.NONE };
	/**
	 * Each value differs from its default, so a change can be seen.
	 */
	static final Enum<?>[] OTHERS = { SlideEffect.ROTATE, BackgroundMode.PRESET, IntervalUnit.MINUTE,
			IntervalValue.VALUE_30, TextPosition.TOP, PaddingMode.LARGE, ColorFilter.SEPIA };

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * The idle runs work the activity posted while starting, before any check.
	 */
	static Activity open() {
		Activity activity = Robolectric.setupActivity(Activity_Configure.class);
		PickerTest.idle();
		return activity;
	}

	/**
	 * The spinner adapters must list entries in enum declaration order, because the selected
	 * position is compared with the ordinal. Both boxes are expected to have the same state.
	 */
	static void assertShows(Activity activity, Enum<?>[] values, boolean checked) {
		for (int i = 0; i < SPINNERS.length; i++)
			assertEquals(KEYS[i], values[i].ordinal(), ((Spinner) activity.findViewById(SPINNERS[i])).getSelectedItemPosition());
		assertEquals(checked, ((CheckBox) activity.findViewById(R.id.enable_slideshow)).isChecked());
		assertEquals(checked, ((CheckBox) activity.findViewById(R.id.adjust_for_status_bar)).isChecked());
	}

	/**
	 * Builds the preference map these values should leave: the enums by name and both boxes as
	 * booleans.
	 */
	static Map<String, Object> stored(Enum<?>[] values, boolean checked) {
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < KEYS.length; i++)
			map.put(KEYS[i], values[i].name());
		map.put("enableSlideshowPref", checked);
		map.put("adjustForStatusBarPref", checked);
		return map;
	}

	@Test
	public void showsDefaultsThenStoredValuesAndRestoringWritesNothingNew() {
		Activity activity = open();
		assertShows(activity, DEFAULTS, true);
		// Opening may store some defaults. Each stored entry must equal its default, but not every
		// key has to be present.
		for (Map.Entry<String, ?> entry : prefs().getAll().entrySet())
			assertEquals(entry.getKey(), stored(DEFAULTS, true).get(entry.getKey()), entry.getValue());

		// Clearing first leaves only the values put here. commit writes them synchronously, so the
		// next open reads them.
		SharedPreferences.Editor edit = prefs().edit().clear();
		stored(OTHERS, false).forEach((key, value) -> {
			if (value instanceof Boolean) edit.putBoolean(key, (Boolean) value);
			else edit.putString(key, (String) value);
		});
		edit.commit();
		assertShows(open(), OTHERS, false);
		// The stored map must match exactly, so showing the restored values wrote nothing further.
		assertEquals(stored(OTHERS, false), prefs().getAll());
	}

	@Test
	public void eachChangeIsStoredAtOnceUnderTheKeyTheEngineReads() {
		Activity activity = open();
		for (int i = 0; i < SPINNERS.length; i++) {
			((Spinner) activity.findViewById(SPINNERS[i])).setSelection(OTHERS[i].ordinal());
			// The selection listener is delivered through the looper, so the looper must be idled
			// before the preference is read.
			PickerTest.idle();
			assertEquals(OTHERS[i].name(), prefs().getString(KEYS[i], null));
		}
		// Both boxes start checked, so one click each clears them, and the change is stored with
		// no idle.
		activity.findViewById(R.id.enable_slideshow).performClick();
		activity.findViewById(R.id.adjust_for_status_bar).performClick();
		assertEquals(stored(OTHERS, false), prefs().getAll());

		// A new engine reads the same keys. ROTATE, and MINUTE times VALUE_30, give 30 * 60 * 1000
		// ms.
		SlideshowEngine engine = WallpaperTest.engine();
		assertEquals(SlideEffect.ROTATE, engine.effect);
		assertEquals(30 * 60 * 1000, engine.intervalMillis);
		assertFalse(engine.adjustForStatusBar);
	}

	@Test
	public void buttonsOpenThePickerAndTheStore() {
		Activity activity = open();
		activity.findViewById(R.id.select_images).performClick();
		assertEquals(Activity_ImagesList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.open_google_play).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=pub:sample-studio", store.getDataString());
		// Only the NO_HISTORY bit is checked; other flags may be set as well.
		assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
	}
}
