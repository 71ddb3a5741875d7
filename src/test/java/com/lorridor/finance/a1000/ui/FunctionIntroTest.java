/*
 * Opens the "new features" guide from the main screen and checks that the button on its last page
 * only finishes the guide. The path runs from the current tab's right action-bar button to
 * MXXXXListA, then from its about_new row to FunctionIntroFA. Each activity is built by hand from
 * the captured intent.
 */
package com.lorridor.finance.a1000.ui;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.account.ui.MXXXXListA;
import com.lorridor.finance.m1011.ui.FunctionIntroFA;
import com.lorridor.finance.main.ui.MainA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The a1000 guide pages as "new features" (come4 function_intro): the last page's button goes back, no second MainA. */
@RunWith(RobolectricTestRunner.class)
public class FunctionIntroTest {

    private ActivityController<MainA> main;

    @After
    public void close() {
        // Background loads finish before MainA is paused, stopped and destroyed.
        TestSupport.settle();
        main.pause().stop().destroy();
    }

    @Test
    public void newFeaturesLastPageReturnsToWhereItWasOpened() throws Exception {
        // Points the app at the test server before MainA starts loading.
        TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        main = Robolectric.buildActivity(MainA.class).setup();
        // The button belongs to the activity hosted in the current tab, reached through MainA's
        // LocalActivityManager, not to MainA's own views.
        main.get().getLocalActivityManager().getCurrentActivity().findViewById(R.id.btn_ab_right).performClick();
        Intent me = shadowOf(app).getNextStartedActivity();
        assertEquals(MXXXXListA.class.getName(), me.getComponent().getClassName());
        MXXXXListA list = Robolectric.buildActivity(MXXXXListA.class, me).setup().get();
        list.findViewById(R.id.about_new).performClick();
        Intent intro = shadowOf(app).getNextStartedActivity();
        assertEquals(FunctionIntroFA.class.getName(), intro.getComponent().getClassName());

        FunctionIntroFA pages = Robolectric.buildActivity(FunctionIntroFA.class, intro).setup().get();
        ViewPager pager = pages.findViewById(R.id.m1011_intro_pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Four pages, so index 3 is the last. Passing false jumps without a smooth scroll, and the
        // 10 ms advance lets posted work run.
        pager.setCurrentItem(3, false);
        TestSupport.advance(10);
        pages.findViewById(R.id.img_click).performClick();
        assertTrue(pages.isFinishing());
        // Null shows that finishing started nothing, in particular no second MainA.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
