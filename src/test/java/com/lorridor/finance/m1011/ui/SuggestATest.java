/*
 * Tests of the account page's feedback, about, help and new-features entries. Each test reaches
 * the page from the home screen's right action button through a FromStart app, and app.follow
 * takes the activity each click started. close() shuts the app after every test.
 */
package com.lorridor.finance.m1011.ui;

import android.widget.EditText;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.account.ui.MXXXXListA;
import com.lorridor.finance.price.ui.FromStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The account page's feedback, contact, about and new-features rows. */
@RunWith(RobolectricTestRunner.class)
public class SuggestATest {

    /**
     * JUnit creates a new instance for each test, so every test gets a fresh FromStart.
     */
    private final FromStart app = new FromStart();

    @After
    public void close() {
        app.close();
    }

    private MXXXXListA accountPage() throws Exception {
        // TestSupport.server() runs before the home screen opens; its return value is not needed
        // here.
        TestSupport.server();
        app.home().findViewById(R.id.btn_ab_right).performClick();
        return app.follow(MXXXXListA.class);
    }

    @Test
    public void feedbackIsSentAndThanked() throws Exception {
        accountPage().findViewById(R.id.layout_feedback).performClick();
        final SuggestA a = app.follow(SuggestA.class);
        // Submitting with empty content leaves the activity open.
        a.findViewById(R.id.m1011_suggest_submit).performClick();
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.m1011_suggest_content)).setText("more charts please");
        a.findViewById(R.id.m1011_suggest_submit).performClick();
        // The send is asynchronous, so the test polls until the activity finishes before checking
        // the thank-you toast.
        TestSupport.idleUntil(a::isFinishing);
        assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutHelpAndNewFeaturesOpen() throws Exception {
        MXXXXListA page = accountPage();
        page.findViewById(R.id.layout_about).performClick();
        assertFalse(app.follow(AboutA.class).isFinishing());
        // The same account page is reused; each follow reads the activity started by the click
        // just before it.
        page.findViewById(R.id.layout_help).performClick();
        assertFalse(app.follow(HelpA.class).isFinishing());
        page.findViewById(R.id.about_new).performClick();
        assertFalse(app.follow(FunctionIntroFA.class).isFinishing());
    }
}
