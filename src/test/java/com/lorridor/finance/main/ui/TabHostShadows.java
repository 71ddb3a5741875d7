/*
 * Lets TabHost, TabSpec, TabActivity and ActivityGroup run their framework code under Robolectric
 * by giving them shadows with no overrides, and replaces LocalActivityManager with Children.
 * Children keeps one ActivityController per tab id and hands each tab's window back to the
 * TabHost. When the tab changes, startActivity pauses the old child. It then either builds the new
 * child or resumes an existing one. The host's lifecycle reaches the children through the dispatch
 * methods. Resume and pause act only on the current child, while destroy acts on every child.
 */
package com.lorridor.finance.main.ui;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Test support: Robolectric's own TabHost/TabActivity shadows only record the tabs, so MainA's
 * tabs would show nothing. These shadows let the real TabHost run, and start each tab's activity
 * through an ActivityController, embedded in the host (getParent() is MainA), the way the
 * platform's LocalActivityManager does. Use: {@code @Config(shadows = {TabHostShadows.Host.class,
 * TabHostShadows.Spec.class, TabHostShadows.Tabs.class, TabHostShadows.Group.class,
 * TabHostShadows.Children.class})} or {@link #ALL}.
 */
public final class TabHostShadows {

    /**
     * Only a holder for the nested shadow classes, so it is never instantiated.
     */
    private TabHostShadows() {
    }

    /** The real TabHost. */
    @Implements(android.widget.TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    /** The real TabSpec. */
    @Implements(android.widget.TabHost.TabSpec.class)
    public static class Spec {
    }

    /** The real TabActivity. */
    @Implements(android.app.TabActivity.class)
    public static class Tabs extends ShadowActivity {
    }

    /** The real ActivityGroup. */
    @Implements(android.app.ActivityGroup.class)
    public static class Group extends ShadowActivity {
    }

    /** Starts, switches and ends the embedded tab activities. */
    @Implements(LocalActivityManager.class)
    public static class Children {
        /**
         * Set once by the shadowed constructor and given to every child as both its shadow parent
         * and its real mParent.
         */
        private Activity parent;
        /**
         * Keyed by tab id; a LinkedHashMap, so dispatchDestroy ends the children in the order they
         * were first started.
         */
        private final Map<String, ActivityController<?>> children = new LinkedHashMap<>();
        /**
         * Null until the first startActivity; while it is null, getCurrentActivity returns null
         * and the resume and pause dispatches do nothing.
         */
        private String currentId;

        /**
         * singleMode is ignored, so every started tab stays in the map and is reused when it is
         * shown again.
         */
        @Implementation
        protected void __constructor__(Activity parent, boolean singleMode) {
            this.parent = parent;
        }

        @Implementation
        protected Window startActivity(String id, Intent intent) throws Exception {
            ActivityController<?> current = currentId == null ? null : children.get(currentId);
            ActivityController<?> c = children.get(id);
            // Pauses only when switching to another id; starting the shown id again leaves it
            // running.
            if (current != null && c != current) {
                current.pause();
            }
            // First start of an id: the activity is built from the intent's component class name,
            // so the intent must name a component whose class has a no-argument constructor.
            if (c == null) {
                Activity a = (Activity) Class.forName(intent.getComponent().getClassName()).newInstance();
                c = ActivityController.of(a, intent);
                Shadows.shadowOf(a).setParent(parent);
                ReflectionHelpers.setField(a, "mParent", parent);
                ReflectionHelpers.setField(a, "mEmbeddedID", id);
                children.put(id, c);
                // Set before the lifecycle calls, so getCurrentId and getCurrentActivity already
                // report the new child while it creates and resumes.
                currentId = id;
                c.create().start().postCreate(null).resume();
            } else if (c != current) {
                currentId = id;
                c.resume();
            }
            // The TabHost shows this window's content as the tab's page.
            return c.get().getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            // A non-null currentId is always a key of the map, because it is only set together
            // with a put or for a known id.
            return currentId == null ? null : children.get(currentId).get();
        }

        @Implementation
        protected String getCurrentId() {
            return currentId;
        }

        @Implementation
        protected Activity getActivity(String id) {
            ActivityController<?> c = children.get(id);
            return c == null ? null : c.get();
        }

        /**
         * No-op: the children's saved state is never restored, and saveInstanceState below returns
         * null for the same reason.
         */
        @Implementation
        protected void dispatchCreate(Bundle state) {
        }

        @Implementation
        protected Bundle saveInstanceState() {
            return null;
        }

        @Implementation
        protected void dispatchResume() {
            if (currentId != null) {
                children.get(currentId).resume();
            }
        }

        @Implementation
        protected void dispatchPause(boolean finishing) {
            if (currentId != null) {
                children.get(currentId).pause();
            }
        }

        /**
         * No-op: children are stopped only in dispatchDestroy.
         */
        @Implementation
        protected void dispatchStop() {
        }

        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            for (ActivityController<?> c : children.values()) {
                // One child that fails to stop or destroy does not keep the remaining children
                // from being ended.
                try {
                    c.stop().destroy();
                } catch (RuntimeException ignored) {
                    // a child that already ended
                }
            }
        }
    }
}
