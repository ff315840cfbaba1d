/*
 * Tests the picker activity under Robolectric: its rows, captions and sampled thumbnails, the
 * picked slides written to ImagesList.txt on pause and read back on the next open, the adapter's
 * reuse of a row for another slide, and XorInputStream read through its three read forms.
 * Thumbnail work runs inline, but results still arrive through the main looper, so checks wait
 * until idle has run. WallpaperTest and SettingsTest reuse open, idle and row.
 */
package com.dortevo.livewallpaperchurches;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.dortevo.livewallpaperchurches.WallpaperTest.BLUE;
import static com.dortevo.livewallpaperchurches.WallpaperTest.GREEN;
import static com.dortevo.livewallpaperchurches.WallpaperTest.RED;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

	@Before
	public void loadThumbnailsInline() {
		// ThumbnailLoader's background work runs at once; its result still comes through the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * setup takes the activity through create, start and resume. The idle afterwards delivers the
	 * thumbnail results that were posted to the looper, so rows are complete before any check.
	 */
	static ActivityController<Activity_ImagesList> open() {
		ActivityController<Activity_ImagesList> controller = Robolectric.buildActivity(Activity_ImagesList.class).setup();
		idle();
		return controller;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * getChildAt counts the rows laid out on screen, so a position matches a list position only
	 * while the first row sits at the top.
	 */
	static View row(Activity activity, int position) {
		return ((ListView) activity.findViewById(R.id.FormContents)).getChildAt(position);
	}

	/**
	 * Reads only as many rows as values are given. Comparing whole arrays reports every box in one
	 * failure.
	 */
	static void assertChecked(Activity activity, boolean... expected) {
		boolean[] shown = new boolean[expected.length];
		for (int i = 0; i < shown.length; i++)
			shown[i] = ((CheckBox) row(activity, i).findViewById(R.id.selected)).isChecked();
		assertArrayEquals(expected, shown);
	}

	/**
	 * The casts throw if the image view holds anything other than a bitmap drawable.
	 */
	static Bitmap thumbnail(View row) {
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.photo)).getDrawable()).getBitmap();
	}

	/**
	 * Reads the file in the platform charset. readAllBytes throws if the activity has not written
	 * the file yet.
	 */
	static String storedList(Activity activity) throws Exception {
		return new String(Files.readAllBytes(new File(activity.getFilesDir(), "ImagesList.txt").toPath()));
	}

	@Test
	public void listsEverySlideWithItsCaptionAndSampledThumbnail() {
		Activity activity = open().get();
		String[] captions = { "Red triangle, wider than tall", "Blue triangle, taller than wide", "Green triangle" };
		int[] colours = { RED, BLUE, GREEN };
		// 128 px thumbnails: each side halves while a half still reaches 128.
		int[][] sizes = { { 200, 150 }, { 150, 250 }, { 240, 240 } };
		assertEquals(3, ((ListView) activity.findViewById(R.id.FormContents)).getCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(captions[i], ((TextView) row(activity, i).findViewById(R.id.name)).getText().toString());
			Bitmap bitmap = thumbnail(row(activity, i));
			assertArrayEquals(sizes[i], new int[] { bitmap.getWidth(), bitmap.getHeight() });
			// One pixel near the bottom-left corner tells the slides apart by colour.
			assertEquals(colours[i], bitmap.getPixel(1, bitmap.getHeight() - 2));
		}
	}

	@Test
	public void pickingIsStoredOnLeavingAndShownOnReturn() throws Exception {
		ActivityController<Activity_ImagesList> controller = open();
		Activity activity = controller.get();
		assertChecked(activity, true, true, true);
		// Unpicking the second row leaves slide1 and slide3. Pause writes only the picked names,
		// each ended by CRLF.
		row(activity, 1).findViewById(R.id.selected).performClick();
		controller.pause();
		assertEquals("slide1.png\r\nslide3.png\r\n", storedList(activity));
		// Destroying the activity makes the next open a fresh activity, which can only get its
		// state from the stored file.
		controller.stop().destroy();

		controller = open();
		activity = controller.get();
		assertChecked(activity, true, false, true);
		activity.findViewById(R.id.deselect_all).performClick();
		// The boxes redraw only after the looper runs. The store on pause below needs no idle, so
		// the picked state already changes at the click.
		idle();
		assertChecked(activity, false, false, false);
		activity.findViewById(R.id.select_all).performClick();
		idle();
		assertChecked(activity, true, true, true);
		activity.findViewById(R.id.deselect_all).performClick();
		controller.pause();
		// Unpicking everything stores an empty file, not a missing one.
		assertEquals("", storedList(activity));
		controller.stop().destroy();

		// An empty stored list opens with every box checked, as the engine shows every slide when
		// none is picked.
		assertChecked(open().get(), true, true, true);
	}

	@Test
	public void aRecycledRowShowsItsNewSlideAndLeavesTheOldOneAlone() throws Exception {
		Activity_ImagesList activity = open().get();
		// The method is private, so it is reached by reflection. A caption file that does not
		// exist gives null.
		Method loadImageText = Activity_ImagesList.class.getDeclaredMethod("loadImageText", String.class);
		loadImageText.setAccessible(true);
		ImageEntry first = new ImageEntry(), second = new ImageEntry();
		first.name = "slide1.png";
		first.text = "One";
		first.selected = true;
		second.name = "slide2.png";
		second.text = (String) loadImageText.invoke(activity, "missing.png.txt");
		assertNull(second.text);

		SlideAdapter adapter = new SlideAdapter(activity, new ArrayList<>(Arrays.asList(first, second)));
		ListView parent = activity.findViewById(R.id.FormContents);
		View row = adapter.getView(0, null, parent);
		// Passing the first row back as convertView must return that same view, so everything
		// below checks a recycled row.
		assertSame(row, adapter.getView(1, row, parent));
		// The idle lets slide2's thumbnail arrive, and it must replace slide1's thumbnail in the
		// reused row.
		idle();
		CheckBox check = row.findViewById(R.id.selected);
		assertTrue(first.selected);
		// The box shows the second entry's unset state while the first entry keeps true, so
		// rebinding wrote nothing back to the first entry.
		assertEquals(false, check.isChecked());
		// A null caption shows as empty text.
		assertEquals("", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals(BLUE, thumbnail(row).getPixel(1, thumbnail(row).getHeight() - 2));

		// Clicks toggle only the entry now bound to the row.
		check.performClick();
		assertTrue(second.selected);
		check.performClick();
		assertEquals(false, second.selected);
		assertTrue(first.selected);
	}

	@Test
	public void xorStreamPassesEveryByteThroughUnchanged() throws Exception {
		// The 40 bytes i*37+5 vary across the byte range, so any changed byte would show up.
		byte[] data = new byte[40];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i * 37 + 5);
		XorInputStream in = new XorInputStream(new ByteArrayInputStream(data));
		byte[] read = new byte[40];
		// Reads 1, then 14, then 25 bytes, covering all three read forms; a further read at the
		// end returns -1.
		read[0] = (byte) in.read();
		byte[] part = new byte[14];
		assertEquals(14, in.read(part));
		System.arraycopy(part, 0, read, 1, 14);
		assertEquals(25, in.read(read, 15, 25));
		assertEquals(-1, in.read());
		assertArrayEquals(data, read);
		in.close();
	}
}
