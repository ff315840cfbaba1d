/*
 * Clicks each of Activity_Set's three buttons and checks the intent Robolectric recorded for it.
 * getNextStartedActivity removes the intent it returns, so each read must directly follow its own
 * click.
 */
package com.dortevo.livewallpaperchurches;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	@Test
	public void eachButtonStartsWhatItNames() {
		Activity set = Robolectric.setupActivity(Activity_Set.class);

		set.findViewById(R.id.set_wallpaper).performClick();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(set).getNextStartedActivity().getAction());

		set.findViewById(R.id.setup_wallpaper).performClick();
		assertEquals(Activity_Configure.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());

		set.findViewById(R.id.open_google_play).performClick();
		Intent store = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://search?q=pub:sample-studio"), store.getData());
		// Masking keeps only the NO_HISTORY bit, so other flags may be set too.
		assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, store.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY);
	}
}
