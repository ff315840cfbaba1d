/*
 * Shows a settings screen whose checkboxes and spinners read and write the slideshow and image
 * options in the app's default SharedPreferences. onCreate fills each spinner from a string-array
 * resource and selects the item whose index equals the ordinal of the stored enum constant, or of
 * the default below when nothing is stored yet. It then attaches a listener, and that listener
 * calls one of the public setters, which writes a single key and commits it. Stored values are
 * enum constant names turned back with valueOf. Reading by ordinal and writing by
 * values()[position] only agree if each resource array lists its items in the same order as its
 * enum.
 */
package com.dortevo.livewallpaperchurches;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

public class Activity_Configure extends Activity {

	/**
	 * Keys in the default SharedPreferences. enableSlideshowPref and adjustForStatusBarPref hold
	 * booleans; every other key holds the string name of an enum constant.
	 */
	private static final String PREF_SLIDESHOW_ENABLED = "enableSlideshowPref";
	private static final String PREF_SLIDESHOW_EFFECT = "slideshowEffectPref";
	private static final String PREF_IMAGE_BACKGROUND = "imageBackgroundPref";
	private static final String PREF_SLIDESHOW_INTERVALUNIT = "slideshowIntervalUnitPref";
	private static final String PREF_SLIDESHOW_INTERVALVALUE = "slideshowIntervalValuePref";
	private static final String PREF_IMAGE_TEXT = "imageTextPref";
	private static final String PREF_IMAGE_PADDING = "imagePaddingPref";
	private static final String PREF_IMAGE_EFFECT = "imageEffectPref";
	private static final String PREF_ADJUST_FOR_STATUS_BAR = "adjustForStatusBarPref";

	/**
	 * Fallbacks used when a key has never been written. Each is the string form of an enum
	 * constant, and onCreate passes it to valueOf, so it must equal that constant's name or
	 * valueOf throws IllegalArgumentException.
	 */
	public static final String defaultSlideshowEffect = SlideEffect.DISSOLVE
			.toString();
	public static final String defaultIntervalUnit = IntervalUnit.SECOND
			.toString();
	public static final String defaultIntervalValue = IntervalValue.VALUE_5
			.toString();
	public static final String defaultBackgroundMode = BackgroundMode.MIRROR
			.toString();
	public static final String defaultTextPosition = TextPosition.BOTTOM
			.toString();
	public static final String defaultPaddingMode = PaddingMode.NONE
			.toString();
	public static final String defaultImageEffect = ColorFilter.NONE.toString();

	/** Slideshow effect changed */
	public final void setSlideshowEffect(String value) {
		// Each setter opens its own editor and commits at once, so every spinner or checkbox
		// change is written to disk by itself rather than batched. commit writes synchronously on
		// the calling thread, which here is the UI thread of the listener.
		SharedPreferences.Editor edit = PreferenceManager
				.getDefaultSharedPreferences(this).edit();
		edit.putString(PREF_SLIDESHOW_EFFECT, value);
		edit.commit();
	}

	/** Slideshow enable changed */
	public final void setSlideshowEnabled(boolean enabled) {
		SharedPreferences.Editor edit = PreferenceManager
				.getDefaultSharedPreferences(this).edit();
		// Stored as a boolean; onCreate reads it back with a default of true, so the checkbox
		// starts checked before anything has been saved.
		edit.putBoolean(PREF_SLIDESHOW_ENABLED, enabled);
		edit.commit();
	}

	/** Slideshow interval unit changed */
	public final void setSlideshowIntervalUnit(String value) {
		SharedPreferences.Editor edit = PreferenceManager
				.getDefaultSharedPreferences(this).edit();
		// Stores the name of an IntervalUnit constant, taken from values()[position] in
		// IntervalUnitSelectedListener.
		edit.putString(PREF_SLIDESHOW_INTERVALUNIT, value);
		edit.commit();
	}

	/** Adjust for status bar changed */
	public final void setAdjustForStatusBar(boolean enabled) {
		SharedPreferences.Editor edit = PreferenceManager
				.getDefaultSharedPreferences(this).edit();
		// Boolean like the slideshow flag; its unset default in onCreate is also true.
		edit.putBoolean(PREF_ADJUST_FOR_STATUS_BAR, enabled);
		edit.commit();
	}

	/** Slideshow interval value changed */
	public final void setSlideshowIntervalValue(String value) {
		SharedPreferences.Editor edit = PreferenceManager
				.getDefaultSharedPreferences(this).edit();
		// Stores the name of an IntervalValue constant chosen by spinner position.
		edit.putString(PREF_SLIDESHOW_INTERVALVALUE, value);
		edit.commit();
	}

	/** Background mode changed */
	public final void setImageBackground(String value) {
		SharedPreferences.Editor edit = PreferenceManager
				.getDefaultSharedPreferences(this).edit();
		edit.putString(PREF_IMAGE_BACKGROUND, value);
		edit.commit();
	}

	/** Image name mode changed */
	public final void setImageText(String value) {
		SharedPreferences.Editor edit = PreferenceManager
				.getDefaultSharedPreferences(this).edit();
		edit.putString(PREF_IMAGE_TEXT, value);
		edit.commit();
	}

	/** Image padding mode changed */
	public final void setImagePadding(String value) {
		SharedPreferences.Editor edit = PreferenceManager
				.getDefaultSharedPreferences(this).edit();
		edit.putString(PREF_IMAGE_PADDING, value);
		edit.commit();
	}

	/** Image effect mode changed */
	public final void setImageEffect(String value) {
		SharedPreferences.Editor edit = PreferenceManager
				.getDefaultSharedPreferences(this).edit();
		edit.putString(PREF_IMAGE_EFFECT, value);
		edit.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, otherwise each lookup
		// returns null and the casts and listener calls fail.
		setContentView(R.layout.configuration);

		findViewById(R.id.open_google_play)
				.setOnClickListener(new OpenGooglePlayListener(this));

		findViewById(R.id.select_images)
				.setOnClickListener(new SelectImagesClickListener(this));

		// Slideshow enabled option
		CheckBox chkSlideshowEnabled = ((CheckBox) findViewById(R.id.enable_slideshow));
		// check the check box according to the stored state
		chkSlideshowEnabled.setChecked(PreferenceManager
				.getDefaultSharedPreferences(this).getBoolean(
						PREF_SLIDESHOW_ENABLED, true));
		// follow every further change
		chkSlideshowEnabled
				.setOnCheckedChangeListener(new SlideshowEnableCheckListener(
						this));

		// Slideshow effect option
		ArrayAdapter<CharSequence> effectAdapter = new ArrayAdapter<CharSequence>(
				this, android.R.layout.simple_spinner_item,
				getResources().getTextArray(R.array.slideshow_effect_names));
		// Every spinner below follows the same steps: build an adapter from a resource array, set
		// the dropdown layout, attach the adapter, select the stored item, then attach the
		// listener that writes changes back.
		effectAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner effectSpinner = (Spinner) findViewById(R.id.slideshow_effect);
		effectSpinner.setAdapter(effectAdapter);
		// select the item according to the stored state
		SlideEffect slideEffect = SlideEffect.valueOf(PreferenceManager
				.getDefaultSharedPreferences(this).getString(
						PREF_SLIDESHOW_EFFECT, defaultSlideshowEffect));
		// The spinner index is the enum ordinal. With nothing stored, the default DISSOLVE has
		// ordinal 1, so the second entry of slideshow_effect_names is selected. A stored string
		// that names no SlideEffect constant makes valueOf throw, and onCreate then fails.
		effectSpinner.setSelection(slideEffect.ordinal());
		// follow every further change
		effectSpinner
				.setOnItemSelectedListener(new SlideshowEffectSelectedListener(
						this));

		// Image background mode
		ArrayAdapter<CharSequence> bckModeAdapter = new ArrayAdapter<CharSequence>(
				this, android.R.layout.simple_spinner_item, getResources()
						.getTextArray(R.array.image_background_modes));
		bckModeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner bckModeSpinner = (Spinner) findViewById(R.id.image_background_mode);
		bckModeSpinner.setAdapter(bckModeAdapter);
		BackgroundMode currentBckMode = BackgroundMode
				.valueOf(PreferenceManager.getDefaultSharedPreferences(this)
						.getString(PREF_IMAGE_BACKGROUND,
								defaultBackgroundMode));
		// Same mapping for the background mode: stored name, then BackgroundMode constant, then
		// its ordinal as the spinner index, with MIRROR used when the key is unset.
		bckModeSpinner.setSelection(currentBckMode.ordinal());
		bckModeSpinner
				.setOnItemSelectedListener(new ImageBackgroundSelectedListener(
						this));

		// Interval unit option
		ArrayAdapter<CharSequence> unitIntervalAdapter = new ArrayAdapter<CharSequence>(
				this, android.R.layout.simple_spinner_item, getResources()
						.getTextArray(R.array.slideshow_interval_units));
		unitIntervalAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner unitIntervalSpinner = (Spinner) findViewById(R.id.slideshow_interval_unit);
		unitIntervalSpinner.setAdapter(unitIntervalAdapter);
		// select the item according to the stored state
		IntervalUnit intervalUnit = IntervalUnit
				.valueOf(PreferenceManager.getDefaultSharedPreferences(this)
						.getString(PREF_SLIDESHOW_INTERVALUNIT,
								defaultIntervalUnit));
		// With nothing stored, SECOND is chosen and its ordinal picks the unit spinner item.
		unitIntervalSpinner.setSelection(intervalUnit.ordinal());
		// follow every further change
		unitIntervalSpinner
				.setOnItemSelectedListener(new IntervalUnitSelectedListener(
						this));

		// Interval value option
		ArrayAdapter<CharSequence> valueIntervalAdapter = new ArrayAdapter<CharSequence>(
				this, android.R.layout.simple_spinner_item, getResources()
						.getTextArray(R.array.slideshow_interval_values));
		valueIntervalAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner valueIntervalSpinner = (Spinner) findViewById(R.id.slideshow_interval_value);
		valueIntervalSpinner.setAdapter(valueIntervalAdapter);
		// select the item according to the stored state
		IntervalValue intervalValue = IntervalValue.valueOf(PreferenceManager
				.getDefaultSharedPreferences(this).getString(
						PREF_SLIDESHOW_INTERVALVALUE, defaultIntervalValue));
		// The value spinner's resource array must list at least as many items as IntervalValue has
		// constants, or setSelection cannot reach the higher ordinals.
		valueIntervalSpinner.setSelection(intervalValue.ordinal());
		// follow every further change
		valueIntervalSpinner
				.setOnItemSelectedListener(new IntervalValueSelectedListener(
						this));

		// Text position option
		ArrayAdapter<CharSequence> textPositionAdapter = new ArrayAdapter<CharSequence>(
				this, android.R.layout.simple_spinner_item, getResources()
						.getTextArray(R.array.image_name_modes));
		textPositionAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner textPositionSpinner = (Spinner) findViewById(R.id.image_name_mode);
		textPositionSpinner.setAdapter(textPositionAdapter);
		TextPosition currentTextPosition = TextPosition
				.valueOf(PreferenceManager.getDefaultSharedPreferences(this)
						.getString(PREF_IMAGE_TEXT, defaultTextPosition));
		// With nothing stored, BOTTOM has ordinal 3 in TextPosition, so the fourth entry of
		// image_name_modes is selected.
		textPositionSpinner.setSelection(currentTextPosition.ordinal());
		textPositionSpinner
				.setOnItemSelectedListener(new ImageTextSelectedListener(this));

		// Padding mode option
		ArrayAdapter<CharSequence> paddingModeAdapter = new ArrayAdapter<CharSequence>(
				this, android.R.layout.simple_spinner_item, getResources()
						.getTextArray(R.array.image_padding_modes));
		paddingModeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner paddingModeSpinner = (Spinner) findViewById(R.id.image_padding_mode);
		paddingModeSpinner.setAdapter(paddingModeAdapter);
		PaddingMode currentPaddingMode = PaddingMode
				.valueOf(PreferenceManager.getDefaultSharedPreferences(this)
						.getString(PREF_IMAGE_PADDING, defaultPaddingMode));
		// With nothing stored, NONE has ordinal 0, so the first padding item is shown. LARGE,
		// ordinal 3, needs image_padding_modes to hold four entries.
		paddingModeSpinner.setSelection(currentPaddingMode.ordinal());
		paddingModeSpinner
				.setOnItemSelectedListener(new ImagePaddingSelectedListener(
						this));

		// Effect option
		ArrayAdapter<CharSequence> effectsAdapter = new ArrayAdapter<CharSequence>(
				this, android.R.layout.simple_spinner_item, getResources()
						.getTextArray(R.array.image_effect_modes));
		effectsAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner effectsSpinner = (Spinner) findViewById(R.id.image_effect_mode);
		effectsSpinner.setAdapter(effectsAdapter);
		ColorFilter currentEffect = ColorFilter.valueOf(PreferenceManager
				.getDefaultSharedPreferences(this).getString(PREF_IMAGE_EFFECT,
						defaultImageEffect));
		// The effect spinner uses the ColorFilter enum of this package. Its ordinal order must
		// match image_effect_modes.
		effectsSpinner.setSelection(currentEffect.ordinal());
		effectsSpinner
				.setOnItemSelectedListener(new ImageEffectSelectedListener(this));

		// Status bar option
		CheckBox chkAdjustForStatusBar = ((CheckBox) findViewById(R.id.adjust_for_status_bar));
		// check the check box according to the stored state
		chkAdjustForStatusBar.setChecked(PreferenceManager
				.getDefaultSharedPreferences(this).getBoolean(
						PREF_ADJUST_FOR_STATUS_BAR, true));
		// follow every further change
		chkAdjustForStatusBar
				.setOnCheckedChangeListener(new StatusBarCheckListener(this));
	}

}
