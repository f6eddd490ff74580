/*
 * Keeps a static map from class name to activity. add() first drops each stored activity that is
 * finishing, then stores the new one.
 */
package xyz.belnenix.cloudposlib.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the opened activities by class name.
 */
public class ActAllManage {
	private static Map<String, Activity> activities = new HashMap<String, Activity>();

	public static void add(String className, Activity activity) {
		Iterator<Activity> it = activities.values().iterator();
		while (it.hasNext()) {
			Activity opened = it.next();
			if (opened != null && opened.isFinishing()) {
				it.remove();
			}
		}
		// A class name that is already stored has its earlier activity replaced.
		activities.put(className, activity);
	}
}
