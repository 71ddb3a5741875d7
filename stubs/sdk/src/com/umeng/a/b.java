/*
 * Stand-in for the Umeng analytics SDK under the obfuscated name the app calls (com.umeng.a.b).
 * It records page sessions and events in memory instead of sending them.
 */
package com.umeng.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class b {

    private static final List<String> events = new ArrayList<String>();
    private static final List<String> pages = new ArrayList<String>();

    /** Page resumed. */
    public static void b(Context context) {
        synchronized (pages) {
            pages.add("resume:" + context.getClass().getSimpleName());
        }
    }

    /** Page paused. */
    public static void a(Context context) {
        synchronized (pages) {
            pages.add("pause:" + context.getClass().getSimpleName());
        }
    }

    /** Custom event. */
    public static void a(Context context, String event) {
        synchronized (events) {
            events.add(event);
        }
    }

    /** The events recorded so far, oldest first. */
    public static List<String> events() {
        synchronized (events) {
            return new ArrayList<String>(events);
        }
    }

    /** The page resume/pause records so far, oldest first. */
    public static List<String> pages() {
        synchronized (pages) {
            return new ArrayList<String>(pages);
        }
    }
}
