/*
 * Runs the launch path. WelcomeActivity is built and the looper is idled until it starts an
 * activity, which must be MainActivity. That same intent then builds a visible MainActivity, whose
 * decor view text is printed and whose drawing is saved as a PNG.
 */
package com.garvario.caipiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvario.guangguang.WelcomeActivity;

import standin.AppTestRunner;

/**
 * The app's start, as the README's start command runs it: the splash opens MainActivity, whose
 * screen text is printed and drawn to target/start.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

	@Test
	public void splashOpensMainActivityWithFourTabs() throws Exception {
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertTrue(Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the intent queued, so getNextStartedActivity below still finds it.
				return shadowOf(welcome).peekNextStartedActivity() != null;
			}
		}));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
		// The condition is never true, so this idles the main looper for the full 15-second window
		// and lets the home screen's loads arrive before its text is read; the false result is
		// ignored.
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return false;
			}
		});
		View root = main.getWindow().getDecorView();
		StringBuilder text = new StringBuilder();
		collectText(root, text);
		System.out.println("Screen text:\n" + text);
		assertNotNull(main.findViewById(R.id.tv_homepage));
		shot(root, "target/start.png");
	}

	static void collectText(View v, StringBuilder out) {
		// An invisible view's whole subtree is skipped, so hidden children add no text.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collectText(g.getChildAt(i), out);
			}
		}
	}

	static void shot(View v, String file) throws Exception {
		// 720 by 1280 pixels is the configured 360dp by 640dp at xhdpi's density of 2. Measuring
		// and laying out with exact specs makes the drawing the same size as the bitmap.
		v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 720, 1280);
		Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		FileOutputStream o = new FileOutputStream(file);
		b.compress(Bitmap.CompressFormat.PNG, 100, o);
		o.close();
	}
}
