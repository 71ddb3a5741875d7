/*
 * Opens the account page from the home screen and checks where each row leads by clicking it and
 * reading the next intent started on the application. Logged out, the title shows the logged-out
 * text and the title button opens login. Logged in through AccountTestSupport.loggedIn, it shows
 * the registered name and opens the profile. The back test also checks that leaving the page
 * resets the main screen's tab host to tab 0.
 */
package com.lorridor.finance.account.ui;

import android.content.Intent;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.main.ui.WebView_baseA;
import com.lorridor.finance.m1011.ui.AboutA;
import com.lorridor.finance.m1011.ui.FunctionIntroFA;
import com.lorridor.finance.m1011.ui.HelpA;
import com.lorridor.finance.m1011.ui.SuggestA;
import com.lorridor.finance.market.data.ServerConfig;
import com.lorridor.finance.news.ui.ShouCangA;
import com.lorridor.finance.price.ui.FromStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account page, opened from the home screen's title button. */
@RunWith(RobolectricTestRunner.class)
public class MXXXXListATest {

    private final FromStart app = new FromStart();

    @After
    public void close() {
        app.close();
    }

    /**
     * Each call removes one started intent, so rows must be clicked and checked one at a time; an
     * extra queued intent would shift every later assertion.
     */
    private Intent clicked(MXXXXListA page, int id) {
        page.findViewById(id).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private String opened(MXXXXListA page, int id) {
        return clicked(page, id).getComponent().getClassName();
    }

    @Test
    public void theRowsOpenTheirScreensAndBackReturnsToTheHomeTab() throws Exception {
        MXXXXListA page = AccountTestSupport.accountPage(app);
        assertEquals("未登录", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(MXXXXLoginA.class.getName(), opened(page, R.id.btn_ab_right));
        assertEquals(MXXXXSettingA.class.getName(), opened(page, R.id.layout_setting));
        assertEquals(ShouCangA.class.getName(), opened(page, R.id.layout_shoucang));
        assertEquals(SuggestA.class.getName(), opened(page, R.id.layout_feedback));
        assertEquals(HelpA.class.getName(), opened(page, R.id.layout_help));
        assertEquals(AboutA.class.getName(), opened(page, R.id.layout_about));
        assertEquals(FunctionIntroFA.class.getName(), opened(page, R.id.about_new));
        assertEquals("market://details?id=com.lorridor.finance", clicked(page, R.id.about_giveMeStar).getDataString());
        // The disclaimer opens the generic web-page screen, which gets its address in the web_url
        // extra.
        Intent disclaimer = clicked(page, R.id.about_shengming);
        assertEquals(WebView_baseA.class.getName(), disclaimer.getComponent().getClassName());
        assertEquals(ServerConfig.getServer() + "/static/disclaimer/finance.html", disclaimer.getStringExtra("web_url"));

        // Switches to tab 2 first so that the reset to tab 0 after back can be observed.
        app.main.get().getTabHost().setCurrentTab(2);
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(0, app.main.get().getTabHost().getCurrentTab());
    }

    @Test
    public void aLoggedInUserSeesTheNameAndTheButtonOpensTheProfile() throws Exception {
        // loggedIn writes the login prefs before the page opens, so the page finds them when it
        // first shows the title.
        AccountTestSupport.loggedIn(AccountTestSupport.newPhone(), "secret1");
        MXXXXListA page = AccountTestSupport.accountPage(app);
        assertEquals("Tester", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(MXXXXUserA.class.getName(), opened(page, R.id.btn_ab_right));
    }
}
