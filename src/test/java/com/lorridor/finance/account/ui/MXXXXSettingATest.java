package com.lorridor.finance.account.ui;

import com.lorridor.finance.mxxxx.prefs.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MXXXXSettingATest {

    @Test
    public void eachAlertSwitchSavesItsOwnLevel() {
        MXXXXSettingA a = Robolectric.buildActivity(MXXXXSettingA.class).setup().get();
        a.liveStateHighSwitch.setChecked(false);
        a.liveStateLowSwitch.setChecked(false);
        a.liveStateMidSwitch.setChecked(true);
        assertEquals(false, UserPrefs.isLiveStateHighEnabled(a));
        assertEquals(true, UserPrefs.isLiveStateMidEnabled(a));
        assertEquals(false, UserPrefs.isLiveStateLowEnabled(a));
        assertEquals(true, UserPrefs.isLiveSelfFreshEnabled(a));
    }

    @Test
    public void refreshIntervalsExcludeEachOther() {
        MXXXXSettingA a = Robolectric.buildActivity(MXXXXSettingA.class).setup().get();
        a.refresh10sSwitch.setChecked(true);
        assertEquals("10", UserPrefs.getRefreshInterval(a));
        a.refresh5sSwitch.setChecked(true);
        assertEquals(false, a.refresh10sSwitch.isChecked());
        assertEquals("5", UserPrefs.getRefreshInterval(a));
        a.refresh5sSwitch.setChecked(false);
        assertEquals("refresh_non_auto", UserPrefs.getRefreshInterval(a));
    }
}
