/*
 * Walks the analyst question-and-answer screens under Robolectric. qaHome opens the Q&A home from
 * the home screen, and each test waits with idleUntil for a list to fill before it clicks
 * anything. A list loads its next page when the position just past its last row is clicked. rows()
 * leaves out footer views so that counts compare with data rows. Screens opened by a click are
 * picked up with app.follow. The last two tests instead feed a reply straight to a callback, or
 * build a screen directly, to check refused and failed replies.
 */
package com.lorridor.finance.analyst.ui;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.a1007.analyst.AnalystQaResponse;
import com.lorridor.finance.price.ui.FromStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Analyst questions and answers, from the home screen's answer button, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AnalystJobsTest {

    @Rule
    public final FromStart app = new FromStart();

    private A1007Analyst_QA_A qaHome() throws Exception {
        app.home().findViewById(R.id.btn_dayi).performClick();
        return app.follow(A1007Analyst_QA_A.class);
    }

    /**
     * The adapter count includes footer views such as the load-more row, so subtracting them
     * leaves the data rows. With no adapter yet it returns 0, so idleUntil can poll before the
     * first load arrives.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /**
     * Builds a fresh row view for the adapter position instead of reading a laid-out child, so
     * rows off screen can be checked too.
     */
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void qaHomeShowsFiveExpertsAndPagesTheLatestQuestions() throws Exception {
        final A1007Analyst_QA_A a = qaHome();
        final GridView grid = (GridView) a.findViewById(R.id.gv_analyst);
        final ListView list = (ListView) a.findViewById(R.id.listview_qa);
        // The home screen shows five experts and ten questions per page.
        TestSupport.idleUntil(() -> grid.getAdapter().getCount() == 5 && rows(list) == 10);
        assertEquals(View.GONE, a.findViewById(R.id.tv_nodata).getVisibility());
        assertEquals("“黄金现在能做多吗？”", text(list, 0, R.id.questions_content));
        // With ten rows, position 10 is the footer, so this click asks for the next page: 10 + 10
        // gives the 20 awaited below.
        list.performItemClick(null, 10, 10);
        TestSupport.idleUntil(() -> rows(list) == 20);
        // Grid position 1 is the second expert, and that expert's screen has to show the same
        // name.
        grid.performItemClick(null, 1, 1);
        A1007AnalystA expert = app.follow(A1007AnalystA.class);
        assertEquals("陈晓东", ((TextView) expert.findViewById(R.id.analsyt_name)).getText().toString());
    }

    /** A later page of questions that the server refuses leaves the shown questions as they are, and the next tap loads that page. */
    @Test
    public void aRefusedLaterPageKeepsTheShownQuestions() throws Exception {
        final A1007Analyst_QA_A a = qaHome();
        final ListView list = (ListView) a.findViewById(R.id.listview_qa);
        TestSupport.idleUntil(() -> rows(list) == 10);
        // Hands a code "2" reply directly to the page callback, with no network, as if the server
        // had refused the second page.
        new AnalystQaPageCallback(a).handleResponse(new Gson().fromJson("{\"code\":\"2\",\"msg\":\"签名错误\"}", AnalystQaResponse.class), null);
        assertEquals(10, rows(list));
        // pageNo is still 2 after the refusal, so the next footer tap asks for page 2 again and
        // the list reaches 20.
        assertEquals(2, a.pageNo);
        list.performItemClick(null, 10, 10);
        TestSupport.idleUntil(() -> rows(list) == 20);
    }

    @Test
    public void expertListShowsAllExpertsAndOpensOne() throws Exception {
        qaHome().findViewById(R.id.btn_all_experts).performClick();
        A1007AnalystListA a = app.follow(A1007AnalystListA.class);
        final ListView list = (ListView) a.findViewById(R.id.listview_analyst);
        // The full list holds seven experts, two more than the home grid, and row 6 is the last of
        // them.
        TestSupport.idleUntil(() -> rows(list) == 7);
        assertEquals("周强", text(list, 6, R.id.analsyt_name));
        list.performItemClick(null, 6, 6);
        A1007AnalystA expert = app.follow(A1007AnalystA.class);
        assertEquals("周强", ((TextView) expert.findViewById(R.id.analsyt_name)).getText().toString());
    }

    @Test
    public void oneExpertPagesHisAnswersToTheEnd() throws Exception {
        final GridView grid = (GridView) qaHome().findViewById(R.id.gv_analyst);
        TestSupport.idleUntil(() -> grid.getAdapter().getCount() == 5);
        grid.performItemClick(null, 0, 0);
        final A1007AnalystA a = app.follow(A1007AnalystA.class);
        final ListView list = (ListView) a.findViewById(R.id.listview_answers);
        // Answers arrive five per page: 5 at first, then 10 after one footer tap.
        TestSupport.idleUntil(() -> rows(list) == 5);
        assertEquals("王立群", text(list, 0, R.id.answer_name));
        list.performItemClick(null, 5, 5);
        TestSupport.idleUntil(() -> rows(list) == 10);
        // The third request leaves pageNo at 4 but adds no rows; after advance(100) the list still
        // holds 10.
        list.performItemClick(null, 10, 10);
        TestSupport.idleUntil(() -> a.pageNo == 4);
        TestSupport.advance(100);
        assertEquals(10, rows(list));
    }

    @Test
    public void allQaPagesTheQuestions() throws Exception {
        qaHome().findViewById(R.id.btn_all_qa).performClick();
        A1007Analyst_QA_List_A a = app.follow(A1007Analyst_QA_List_A.class);
        final ListView list = (ListView) a.findViewById(R.id.listview_qa_list);
        TestSupport.idleUntil(() -> rows(list) == 10);
        list.performItemClick(null, 10, 10);
        TestSupport.idleUntil(() -> rows(list) == 20);
        assertEquals("“原油库存数据怎么看？”", text(list, 1, R.id.questions_content));
    }

    @Test
    public void aFailedReplyShowsItsMessage() throws Exception {
        // Opens the expert screen directly with the id "e9", without going through app, so the
        // test has to tear it down itself.
        ActivityController<A1007AnalystA> c = Robolectric.buildActivity(A1007AnalystA.class,
                new Intent().putExtra("analystId", "e9")).setup();
        TestSupport.idleUntil(() -> "该专家不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A failed reply leaves the answer list empty.
        assertEquals(0, c.get().qaItems.size());
        // Pending work is settled before the controller drives the screen through pause, stop and
        // destroy.
        TestSupport.settle();
        c.pause().stop().destroy();
    }
}
