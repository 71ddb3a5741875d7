/*
 * Opens share sheets from three starts and checks what each target receives. The starts are the
 * account page reached from MainA's header button, the calendar tab's first event and the news
 * tab's first article. Each target's request is read back from a static field on its SDK class,
 * and assertSentTo maps a button index to the field to read. setUp builds MainA and drains the
 * activities it started, so open() only sees activities the test triggers. tearDown restores the
 * server address and destroys every activity listed in opened.
 */
package com.lorridor.finance.share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.account.ui.MXXXXListA;
import com.lorridor.finance.main.ui.MainA;
import com.lorridor.finance.market.data.ServerConfig;
import com.lorridor.finance.news.ui.NewsDetailViewFA;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.tauth.c;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share sheet from the app's starts; each target hands its request to its SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareFromStartsTest {
    /**
     * Every controller built here, with MainA first; tearDown pauses, stops and destroys each in
     * list order.
     */
    final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The server address read at setUp, kept because one test points ServerConfig at another
     * address.
     */
    String server;
    /**
     * Title of the first news row; firstArticle sets it, and the article test compares it with the
     * title each target receives.
     */
    String headline;
    MainA main;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server().getAddress();
        ActivityController<MainA> c = Robolectric.buildActivity(MainA.class).setup();
        opened.add(c);
        main = c.get();
        // Empties the queue of activities MainA started during setup, so the next
        // getNextStartedActivity returns one the test caused.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    @After
    public void tearDown() {
        TestSupport.settle();
        // Undoes the unreachable address set by the failed-upload test, so the tests that follow
        // reach the server again.
        ServerConfig.setServer(server);
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    <T extends Activity> T open(Class<T> type) {
        // Takes the oldest queued start and fails if it is not for type. It then builds and sets
        // up that activity with the same intent, so the intent's extras reach it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    @Test
    public void theAccountPagesShareAppReachesEveryApp() throws Exception {
        // The header's right button on MainA's current tab opens the account list page.
        main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.btn_ab_right).performClick();
        MXXXXListA account = open(MXXXXListA.class);
        String link = server + "/download/app.html";
        int[] buttons = {R.id.btn_wx, R.id.btn_pyq, R.id.btn_xlwb, R.id.btn_qq, R.id.btn_qqzone};
        for (int i = 0; i < buttons.length; i++) {
            // Each round opens a sheet from about_share and taps the i-th target in it. advance(0)
            // then runs what the tap posted, before the request is read.
            account.findViewById(R.id.about_share).performClick();
            TestSupport.dialogWith(buttons[i]).findViewById(buttons[i]).performClick();
            TestSupport.advance(0);
            assertSentTo(i, link);
        }
    }

    /** Target i of the sheet (0 WeChat, 1 Moments, 2 Weibo, 3 QQ, 4 Qzone) was handed the link. */
    static void assertSentTo(int i, String link) {
        // Indices 0 and 1 land in the same request field, so c_3 is what tells them apart: it must
        // equal i.
        if (i < 2) {
            assertEquals(link, ((WXWebpageObject) e.lastRequest.b.mediaObject).webpageUrl);
            assertEquals(i, e.lastRequest.c_3);
        } else if (i == 2) {
            assertEquals(link, ((WebpageObject) WeiboShareSDK.lastRequest.multiMessage.mediaObject).actionUrl);
        } else {
            // Indices 3 and 4 each keep their own last Bundle; the link is read from it under
            // ShareDialog.SHARE_TARGET_URL.
            assertEquals(link, (i == 3 ? c.lastQqShare : c.lastQzoneShare).getString(ShareDialog.SHARE_TARGET_URL));
        }
    }

    /** The calendar tab's first event's share button, once the day's events are listed. */
    View firstEventsShare() throws Exception {
        // Tab 3 is the calendar; advance(0) lets the tab switch run before the current activity is
        // read.
        main.getTabHost().setCurrentTab(3);
        TestSupport.advance(0);
        Activity calendar = main.getLocalActivityManager().getCurrentActivity();
        ViewPager pager = (ViewPager) calendar.findViewById(R.id.viewpager);
        // instantiateItem returns the pager's first page fragment, whose view holds the day's
        // event list.
        final ListView list = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.list_view);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() > 0);
        // External storage is reported as mounted for the share click that the callers make next.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A row view built fresh from the adapter; callers click its ll_share.
        return list.getAdapter().getView(0, null, list).findViewById(R.id.ll_share);
    }

    @Test
    public void aFailedEventUploadShowsTheFailureAndNoSheet() throws Exception {
        View share = firstEventsShare();
        // Port 1 on the local host has nothing listening, so the upload fails; tearDown puts the
        // real address back.
        ServerConfig.setServer("http://127.0.0.1:1"); // the server is out of reach
        share.performClick();
        TestSupport.idleUntil(() -> "上传失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // A null here means no dialog with btn_system exists, so the sheet never opened after the
        // failure.
        assertNull(TestSupport.dialogWith(R.id.btn_system));
    }

    @Test
    public void theCalendarsEventShareOpensTheSystemChooserWithTheUploadedLink() throws Exception {
        firstEventsShare().performClick();
        // The sheet shows after the upload returns, so the test polls for its btn_system button.
        TestSupport.idleUntil(() -> TestSupport.dialogWith(R.id.btn_system) != null);
        TestSupport.dialogWith(R.id.btn_system).findViewById(R.id.btn_system).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the uploaded file's address under the test server's /upload/files/
        // path.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(server + "/upload/files/"));
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).contains(" 前值："));
    }

    /** The news tab's first headline (its title kept in {@code headline}), opened, once its page loads. */
    NewsDetailViewFA firstArticle() throws Exception {
        main.getTabHost().setCurrentTab(2);
        final Activity news = main.getLocalActivityManager().getCurrentActivity();
        TestSupport.idleUntil(() -> {
            ListView l = (ListView) news.findViewById(R.id.newslistview);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 1;
        });
        ListView headlines = (ListView) news.findViewById(R.id.newslistview);
        // Row 0's newsHead text is kept so the share tests can compare the titles that targets
        // receive.
        headline = ((TextView) headlines.getAdapter().getView(0, null, headlines).findViewById(R.id.newsHead)).getText().toString();
        headlines.performItemClick(null, 0, 0);
        NewsDetailViewFA article = open(NewsDetailViewFA.class);
        // The detail screen holds a WebView; a non-null last loaded URL means the article page has
        // been requested.
        TestSupport.idleUntil(() -> article.findViewById(R.id.webview) != null
                && shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadedUrl() != null);
        return article;
    }

    @Test
    public void anArticlesShareSendsItsTitleAndAddressToEveryTarget() throws Exception {
        NewsDetailViewFA article = firstArticle();
        // Every target should get the page's URL with "&share=android" appended.
        String link = shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadedUrl() + "&share=android";
        Menu menu = ((Toolbar) article.findViewById(R.id.my_awesome_toolbar)).getMenu();
        // There are six buttons: the five targets of assertSentTo, plus btn_system, which is
        // checked through the chooser intent instead.
        int[] buttons = {R.id.btn_wx, R.id.btn_pyq, R.id.btn_xlwb, R.id.btn_qq, R.id.btn_qqzone, R.id.btn_system};
        for (int i = 0; i < buttons.length; i++) {
            // The sheet is opened from the toolbar menu's action_share each round;
            // performIdentifierAction returns true when the item was handled.
            assertTrue(menu.performIdentifierAction(R.id.action_share, 0));
            TestSupport.dialogWith(buttons[i]).findViewById(buttons[i]).performClick();
            TestSupport.advance(0);
            if (i < 5) {
                assertSentTo(i, link);
            }
            if (i < 2) {
                WXMediaMessage m = e.lastRequest.b;
                assertEquals(headline, m.title);
                // Indices 0 and 1 also need a non-empty thumbnail in the message.
                assertTrue(m.thumbData.length > 0);
            } else if (i == 2) {
                WeiboMultiMessage m = WeiboShareSDK.lastRequest.multiMessage;
                assertEquals(headline, ((WebpageObject) m.mediaObject).title);
                assertTrue(m.imageObject.imageData.length > 0);
            } else if (i < 5) {
                assertEquals(headline, (i == 3 ? c.lastQqShare : c.lastQzoneShare).getString(ShareDialog.SHARE_TITLE));
            } else {
                // The system target starts a chooser, and its wrapped send intent must carry the
                // link and the headline.
                Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));
                assertEquals(headline, send.getStringExtra(Intent.EXTRA_SUBJECT));
            }
        }
    }

    @Test
    public void anArticlesShareLinksPickTheirTargets() throws Exception {
        WebView page = (WebView) firstArticle().findViewById(R.id.webview);
        String url = shadowOf(page).getLastLoadedUrl();
        // the page as the WebView shows it; its share links are what the reader taps
        String html = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        // Captures each href that starts with app.com and whose query contains action=1. The page
        // must hold exactly five, and they are used in target order 0 to 4.
        Matcher links = Pattern.compile("href=\"(app\\.com[^\"]*action=1[^\"]*)\"").matcher(html);
        List<String> hrefs = new ArrayList<String>();
        while (links.find()) {
            // The HTML escapes & as &amp;, so it is turned back into & before the link is handed
            // to the WebViewClient.
            hrefs.add(links.group(1).replace("&amp;", "&"));
        }
        assertEquals(5, hrefs.size());
        String link = url + "&share=android";
        for (int i = 0; i < 5; i++) {
            // Cleared each round so a request left by an earlier round or test cannot pass the
            // check.
            e.lastRequest = null;
            // Each href goes to the page's WebViewClient as a tap would send it; true means the
            // app took the link instead of loading it.
            assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, hrefs.get(i)));
            TestSupport.advance(0);
            assertSentTo(i, link);
        }
    }
}
