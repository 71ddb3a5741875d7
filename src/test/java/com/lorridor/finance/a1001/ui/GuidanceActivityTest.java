/*
 * Follows LogoA's first start to the guide screen and checks the guide. It has three pages. A drag
 * on the last page that cannot move it starts MXXXXLoginA exactly once and finishes the guide. The
 * drag is fed straight to the guide's page change listener instead of as touches.
 */
package com.lorridor.finance.a1001.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.account.ui.MXXXXLoginA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-run guide as LogoA opens it: three pages; dragging on past the last opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class GuidanceActivityTest {

    @Test
    public void firstRunGuideHasThreePagesThenDraggingPastTheLastOpensLogin() {
        Robolectric.buildActivity(LogoA.class).setup();
        // 2100 ms of looper time lets LogoA's delayed start fire.
        TestSupport.advance(2100);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuidanceActivity.class.getName(), opened.getComponent().getClassName());

        GuidanceActivity guide = Robolectric.buildActivity(GuidanceActivity.class, opened).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_view_group);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        // Clears the application's queue. The later reads go through the guide's own shadow, so
        // only starts made by the guide count.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // LogoA's MainA

        // a drag on the last page that cannot move it any further
        guide.pageChangeListener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        // Two scroll callbacks at page 2 with offset 0 while dragging; the second one tests that
        // login is not started twice.
        guide.pageChangeListener.onPageScrolled(2, 0f, 0);
        guide.pageChangeListener.onPageScrolled(2, 0f, 0);

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MXXXXLoginA.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // A repeated start would leave a second intent in this queue.
        assertNull("the login screen opened more than once", shadowOf(guide).getNextStartedActivity());
    }
}
