package com.lorridor.finance.core.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the list of open activities; finished ones are dropped as new ones are added.
 */
public class ActivityHelper {

	private static final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized void add(Activity activity) {
		for (Iterator<Activity> it = activities.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public static void init(Activity activity) {
		add(activity);
	}

	public static void register(Activity activity) {
		add(activity);
	}
}
