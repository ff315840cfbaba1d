/*
 * Resolves the launcher activity from the package manager, starts it, and renders its decor view
 * into a bitmap. It then resolves the first service answering the WallpaperService interface and
 * creates its engine. The engine gets a 480x800 surface and is made visible, and the looper is
 * idled until the first slide is drawn. Both pictures are written as PNG through write.
 */
package com.dortevo.livewallpaperchurches;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * The app's start in Robolectric, its Android host here (not a test: surefire leaves it out unless
 * named, as in `mvn -q test -Dtest=StartApp`). It does what a device does: starts the launcher
 * activity and the live wallpaper that the manifest declares, and writes a picture of each to
 * target/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PackageManager pm = context.getPackageManager();

		Intent launch = pm.getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the launch intent, so whatever activity the manifest names is the
		// one started; the cast is unchecked.
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
		View window = activity.getWindow().getDecorView();
		// setup has laid the window out by now. A zero width or height would make createBitmap
		// throw.
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		write(shot, "target/start-screen.png");
		System.out.println("Started " + screen.getName() + "; its window is in target/start-screen.png");

		// Takes the first matching service; get(0) throws if none is declared.
		ResolveInfo info = pm.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
		Class<? extends WallpaperService> wallpaper = (Class<? extends WallpaperService>) Class.forName(info.serviceInfo.name);
		WallpaperService service = Robolectric.buildService(wallpaper).create().get();
		WallpaperService.Engine engine = service.onCreateEngine();
		// The surface size comes before visibility, so the first slide is laid out for 480x800.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 480, 800);
		engine.onVisibilityChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		// The cast holds only while the service's engine is a SlideshowEngine.
		write(((SlideshowEngine) engine).currentBitmap, "target/wallpaper-slide.png");
		System.out.println("Started " + wallpaper.getName() + " at 480x800; its current slide is in target/wallpaper-slide.png");
	}

	/**
	 * The path is relative to the working directory, and the file cannot be opened if target/ is
	 * missing. try-with-resources closes the stream even when compress fails.
	 */
	private static void write(Bitmap bitmap, String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
