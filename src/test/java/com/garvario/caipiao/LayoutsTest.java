/*
 * Finds every layout id by reflection on R.layout and inflates each into a throwaway FrameLayout.
 * Failures are collected rather than thrown, so one run reports every broken layout together.
 */
package com.garvario.caipiao;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import standin.AppTestRunner;

/** Every layout the app names inflates, with the project's own custom views in it. */
@RunWith(AppTestRunner.class)
public class LayoutsTest {
	@Test
	public void everyLayoutInflates() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LayoutInflater inflater = LayoutInflater.from(activity);
		StringBuilder failed = new StringBuilder();
		for (Field f : R.layout.class.getFields()) {
			try {
				// getInt(null) reads the static id. With attachToRoot false, the FrameLayout only
				// supplies layout params and nothing is attached.
				inflater.inflate(f.getInt(null), new FrameLayout(activity), false);
			} catch (Exception e) {
				failed.append(f.getName()).append(": ").append(e).append('\n');
			}
		}
		// The failure message lists each failing layout's name with its exception, one per line.
		assertTrue(failed.toString(), failed.length() == 0);
	}
}
