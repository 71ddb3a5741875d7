/*
 * Checks application-wide start behaviour under Robolectric. A tapped push notification for a news
 * item should open PushNewsFA2 with the item's id and publish time, and store its title in the
 * "notification" preferences. No screen should open while push is disabled. A non-empty share logo
 * file should exist in the app's image directory after start.
 */
package com.lorridor.finance;

import android.content.Intent;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * The cast fails when the test instance is built if the manifest names an application class
     * other than MyApplication.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    /**
     * The extras carry nid "42", type "1" and publish "1700000000"; the first test expects nid and
     * publish back as extras of the started intent.
     */
    private UMessage news() {
        UMessage msg = new UMessage();
        msg.title = "美联储维持利率不变";
        msg.extra.put("nid", "42");
        msg.extra.put("type", "1");
        msg.extra.put("publish", "1700000000");
        return msg;
    }

    @Test
    public void aTappedNewsNotificationOpensTheNews() {
        PushAgent push = PushAgent.getInstance(app);
        push.enable(); // as LogoA on the first run
        // A non-empty registration id shows the agent registered before the click is simulated.
        assertTrue(UmengRegistrar.getRegistrationId(app).length() > 0);
        push.notificationClicked(news());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.lorridor.finance.activitys.PushNewsFA2", opened.getComponent().getClassName());
        assertEquals("42", opened.getStringExtra("nid"));
        assertEquals("1700000000", opened.getStringExtra("publish"));
        // The default "" makes a missing write fail the comparison instead of throwing.
        assertEquals("美联储维持利率不变", app.getSharedPreferences("notification", 0).getString("news_title", ""));
    }

    @Test
    public void noNewsOpensWhilePushIsOff() {
        PushAgent.getInstance(app).disable(); // as the settings switch
        PushAgent.getInstance(app).notificationClicked(news());
        // Null means the click started no activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theShareLogoIsWrittenAtStart() {
        assertTrue(new File(com.lorridor.finance.core.tools.ImageUtils.getImageDir(app), "ht_share_logo.jpg").length() > 0);
    }
}
