package com.lorridor.finance.analyst.ui;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Analyst questions and answers (issue 12) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AnalystJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    @Test
    public void homeShowsFiveExpertsAndPagesTheQuestions() throws Exception {
        final A1007Analyst_QA_A a = Robolectric.buildActivity(A1007Analyst_QA_A.class).setup().get();
        final GridView grid = (GridView) a.findViewById(R.id.gv_analyst);
        final ListView list = (ListView) a.findViewById(R.id.listview_qa);
        TestSupport.idleUntil(() -> grid.getAdapter().getCount() == 5 && a.qaItems.size() == 10);
        list.performItemClick(null, 10, 10);
        TestSupport.idleUntil(() -> a.qaItems.size() == 20);
        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(A1007AnalystA.class.getName(), next.getComponent().getClassName());
        assertEquals("e2", next.getStringExtra("analystId"));
    }

    @Test
    public void oneExpertsAnswersAndAFailedReply() throws Exception {
        final A1007AnalystA a = Robolectric.buildActivity(A1007AnalystA.class,
                new Intent().putExtra("analystId", "e1").putExtra("analystName", "王立群")).setup().get();
        TestSupport.idleUntil(() -> a.qaItems.size() == 5);
        final A1007AnalystA none = Robolectric.buildActivity(A1007AnalystA.class,
                new Intent().putExtra("analystId", "e9")).setup().get();
        TestSupport.idleUntil(() -> "该专家不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, none.qaItems.size());
    }
}
