/*
 * Tests the settings screen opened from the account page. The three alert-level switches each
 * store their own flag without touching self-refresh, and the night switch flips the mode other
 * screens read. A market list already shown then takes the page and row-title colours of the mode
 * switched in settings, checked over two toggles. The 10 s and 5 s refresh switches exclude each
 * other, and with both off the stored interval becomes the non-automatic value.
 */
package com.lorridor.finance.account.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;
import com.lorridor.finance.price.ui.FromStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MXXXXSettingATest {

    private final FromStart app = new FromStart();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void eachAlertSwitchSavesItsOwnLevel() throws Exception {
        AccountTestSupport.accountPage(app).findViewById(R.id.layout_setting).performClick();
        MXXXXSettingA a = app.follow(MXXXXSettingA.class);
        // The switches are set directly rather than clicked; their change listeners write the
        // prefs checked below.
        a.liveStateHighSwitch.setChecked(false);
        a.liveStateLowSwitch.setChecked(false);
        a.liveStateMidSwitch.setChecked(true);
        assertEquals(false, UserPrefs.isLiveStateHighEnabled(a));
        assertEquals(true, UserPrefs.isLiveStateMidEnabled(a));
        assertEquals(false, UserPrefs.isLiveStateLowEnabled(a));
        // Self-refresh was never touched and keeps its enabled value.
        assertEquals(true, UserPrefs.isLiveSelfFreshEnabled(a));
        // night mode is read back under the name the other screens read
        boolean night = UserPrefs.isNightMode(a);
        a.findViewById(R.id.switch_night).performClick();
        assertEquals(!night, UserPrefs.isNightMode(a));
    }

    /** A market page already shown follows the mode switched in the settings, night off and on again. */
    @Test
    public void theMarketPageFollowsAModeSwitchedInTheSettings() throws Exception {
        // The market tab's list is rendered before any switch, so the later check is of a page
        // that already existed when the mode changed.
        Activity market = app.tab(1);
        FromStart.list(market, 4);
        // Two rounds switch night mode one way and then back, so both colour sets are checked
        // whatever mode the test starts in.
        for (int i = 0; i < 2; i++) {
            AccountTestSupport.accountPage(app).findViewById(R.id.layout_setting).performClick();
            app.follow(MXXXXSettingA.class).findViewById(R.id.switch_night).performClick();
            boolean night = UserPrefs.isNightMode(market);
            ListView list = FromStart.list(app.tab(1), 4);
            // The page colour is the list's parent background, which this cast requires to be a
            // ColorDrawable.
            int page = ((ColorDrawable) ((View) list.getParent()).getBackground()).getColor();
            int name = ((TextView) list.getChildAt(0).findViewById(R.id.price_name)).getCurrentTextColor();
            assertEquals(market.getResources().getColor(night ? R.color.activity_bg_night : R.color.activity_bg), page);
            assertEquals(market.getResources().getColor(night ? R.color.item_title_color_night : R.color.item_title_color), name);
        }
    }

    @Test
    public void refreshIntervalsExcludeEachOther() throws Exception {
        AccountTestSupport.accountPage(app).findViewById(R.id.layout_setting).performClick();
        MXXXXSettingA a = app.follow(MXXXXSettingA.class);
        // Checking 10 s and then 5 s unchecks 10 s; unchecking 5 s then leaves no interval on, so
        // "refresh_non_auto" is stored.
        a.refresh10sSwitch.setChecked(true);
        assertEquals("10", UserPrefs.getRefreshInterval(a));
        a.refresh5sSwitch.setChecked(true);
        assertEquals(false, a.refresh10sSwitch.isChecked());
        assertEquals("5", UserPrefs.getRefreshInterval(a));
        a.refresh5sSwitch.setChecked(false);
        assertEquals("refresh_non_auto", UserPrefs.getRefreshInterval(a));
    }
}
