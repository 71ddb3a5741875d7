/*
 * Tests WebView_baseA by building it straight from an intent rather than through the app's links.
 * The tests cover inline HTML, JavaScript confirm and alert dialogs, and the share button. Each
 * test makes its intent with page() and adds extras as needed, opens the activity with open(), and
 * then checks the WebView through Robolectric's shadow or reads the activity started next.
 */
package com.lorridor.finance.main.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browser's branches no link of the app reaches (StartTest opens a page from the drawer). */
@RunWith(RobolectricTestRunner.class)
public class WebViewBaseTest {

    /**
     * setup() runs create, start and resume. TestSupport.advance(10) follows, as it does after
     * each action in these tests, before anything is read back.
     */
    private WebView_baseA open(Intent intent) {
        WebView_baseA web = Robolectric.buildActivity(WebView_baseA.class, intent).setup().get();
        TestSupport.advance(10);
        return web;
    }

    /**
     * web_url and web_title are the extras the activity reads for its address and title; tests add
     * content_type, html_data or share extras on top.
     */
    private Intent page(String url, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), WebView_baseA.class)
                .putExtra("web_url", url).putExtra("web_title", title);
    }

    @Test
    public void loadsInlineHtml() {
        // With content_type "html", the page comes from html_data rather than web_url, which is
        // empty here. The test checks that html_data reaches loadData unchanged.
        WebView_baseA web = open(page("", "说明").putExtra("content_type", "html").putExtra("html_data", "<p>你好</p>"));
        WebView view = web.findViewById(R.id.webview);
        assertEquals("<p>你好</p>", shadowOf(view).getLastLoadData().data);
    }

    @Test
    public void scriptConfirmAndAlertBecomeDialogs() {
        WebView_baseA web = open(page("http://127.0.0.1:1/a.html", "页"));
        WebView view = web.findViewById(R.id.webview);
        // The chrome client that the activity installed is taken from the shadow, and its
        // callbacks are called directly, as a page script's confirm() or alert() would trigger
        // them.
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        // A one-element array, so the anonymous receiver can set a flag that the test reads
        // afterwards.
        final boolean[] settled = new boolean[1];
        JsResult.ResultReceiver receiver = new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                settled[0] = true;
            }
        };

        JsResult confirm = new JsResult(receiver);
        // onJsConfirm must return true, meaning the activity answers the JsResult itself through
        // its dialog.
        assertTrue(chrome.onJsConfirm(view, "http://127.0.0.1:1/a.html", "继续吗？", confirm));
        AlertDialog dialog = TestSupport.alert("继续吗？");
        assertEquals("继续吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.advance(10);
        assertTrue(settled[0]);
        // The positive button confirms the JsResult, so the receiver runs and getResult is true.
        assertTrue(confirm.getResult());

        // The same receiver is reused. The negative button cancels, so getResult is false.
        JsResult cancelled = new JsResult(receiver);
        chrome.onJsConfirm(view, "http://127.0.0.1:1/a.html", "删除吗？", cancelled);
        TestSupport.alert("删除吗？").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.advance(10);
        assertFalse(cancelled.getResult());

        // An alert has only a confirming answer: its positive button leaves getResult true.
        JsResult alert = new JsResult(receiver);
        chrome.onJsAlert(view, "http://127.0.0.1:1/a.html", "已保存", alert);
        TestSupport.alert("已保存").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.advance(10);
        assertTrue(alert.getResult());
    }

    @Test
    public void shareButtonOpensTheSharePage() {
        // The share extras make the share button visible. Its click opens another WebView_baseA
        // that carries the share address and title as its own web_url and web_title.
        WebView_baseA web = open(page("http://127.0.0.1:1/a.html", "页")
                .putExtra("share_url", "http://127.0.0.1:1/share.html").putExtra("share_title", "分享页"));
        View share = web.findViewById(R.id.web_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(WebView_baseA.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/share.html", next.getStringExtra("web_url"));
        assertEquals("分享页", next.getStringExtra("web_title"));
    }
}
