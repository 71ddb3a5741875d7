package com.lorridor.finance.account.ui;

import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MXXXXListATest {

    @Test
    public void loggedOutShowsNotLoggedInAndTheButtonOpensLogin() {
        MXXXXListA a = Robolectric.buildActivity(MXXXXListA.class).setup().get();
        assertEquals("未登录", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals(false, UserPrefs.isLoggedIn(RuntimeEnvironment.getApplication()));
        a.findViewById(R.id.btn_ab_right).performClick();
        assertEquals(MXXXXLoginA.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInShowsTheNameAndTheRowsOpenTheirScreens() throws Exception {
        AccountTestSupport.loggedIn(AccountTestSupport.newPhone(), "secret1");
        MXXXXListA a = Robolectric.buildActivity(MXXXXListA.class).setup().get();
        assertEquals("Tester", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals(true, UserPrefs.isLoggedIn(a));
        a.findViewById(R.id.btn_ab_right).performClick();
        assertEquals(MXXXXUserA.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.layout_setting).performClick();
        assertEquals(MXXXXSettingA.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.layout_about).performClick();
        assertEquals("com.lorridor.finance.m1011.ui.AboutA", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
