/*
 * Robolectric test that launches SplashActivity with the launcher's intent and lets its delay pass
 * on the paused main looper. It then builds the activity the splash started and renders each
 * screen to a PNG through save. It prints what the splash asked for and whether it is finishing;
 * if the splash started nothing, next is null and the test fails when it reads the component.
 */
package com.galnonix.lockerdiy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.galnonix.lockerdiy.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does what the launcher does (SplashActivity, then the screen it opens after its delay) and saves a
 * picture of each screen under target/. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.galnonix.lockerdiy", SplashActivity.class.getName());
		// setup() runs create, start and resume and makes the window visible, so the decor view
		// has content to draw.
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		save(splash, "target/start-1-splash.png");
		// Three seconds of looper time run the splash's delayed posts without real waiting.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("SplashActivity asked for: " + next + ", finishing: " + splash.isFinishing());
		Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(nextClass, next).setup().get();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		save(screen, "target/start-2-" + nextClass.getSimpleName() + ".png");
	}

	private static void save(Activity activity, String file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// 720 by 1280 px is the configured 360 by 640 dp at xhdpi's density of 2.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		// Native graphics mode makes this draw produce real pixels in the bitmap.
		root.draw(new android.graphics.Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist
		// or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}
}
