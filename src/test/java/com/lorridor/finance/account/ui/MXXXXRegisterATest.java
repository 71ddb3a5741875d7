/*
 * Tests registration from the login screen's register menu item. Requesting a code starts the
 * resend countdown and disables the button. A code chosen to differ from the recorded one is
 * refused, leaving the user on the screen. The recorded code then completes registration: the
 * screen finishes into MainA, saves the name and password hash, and the server accepts a login.
 * The second test plants a send time 30 seconds in the past and checks that the countdown resumes
 * from what is left.
 */
package com.lorridor.finance.account.ui;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.lorridor.finance.R;
import com.lorridor.finance.price.ui.FromStart;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.main.ui.MainA;
import com.lorridor.finance.mxxxx.api.AccountApi;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MXXXXRegisterATest {

    private final FromStart app = new FromStart();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void registerWithTheSmsCodeLogsIn() throws Exception {
        TestSupport.server();
        String phone = AccountTestSupport.newPhone();
        // Register is an action-bar menu item on the login screen, clicked through the activity's
        // shadow.
        shadowOf(AccountTestSupport.loginScreen(app)).clickMenuItem(R.id.menu_register);
        final MXXXXRegisterA a = app.follow(MXXXXRegisterA.class);
        ((EditText) a.findViewById(R.id.name)).setText("Ann");
        ((EditText) a.findViewById(R.id.edit_name_tel)).setText(phone);
        ((EditText) a.findViewById(R.id.edit_phone_pwd)).setText("secret1");
        final Button verify = a.findViewById(R.id.btn_verify);
        verify.performClick();

        // the 90-second resend countdown runs on the button
        TestSupport.idleUntil(() -> verify.getText().toString().endsWith("秒后可重新获取"));
        // While the countdown runs the button can't be clicked, which blocks a second send.
        assertFalse(verify.isClickable());
        ((EditText) a.findViewById(R.id.et_verify)).setText("000000".equals(AccountRoutes.smsCode("register", phone)) ? "111111" : "000000");
        a.findViewById(R.id.edit_submit).performClick();
        // A refused code starts nothing, keeps the screen open and shows the code-error toast; all
        // three are awaited together.
        TestSupport.idleUntil(() -> shadowOf(a).getNextStartedActivity() == null && !a.isFinishing()
                && "验证码错误或已过期".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        ((EditText) a.findViewById(R.id.et_verify)).setText(AccountRoutes.smsCode("register", phone));
        a.findViewById(R.id.edit_submit).performClick();
        // Success finishes the screen, which is the signal that the registration reply was
        // handled.
        TestSupport.idleUntil(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainA.class.getName(), next.getComponent().getClassName());
        assertEquals("Ann", AccountTestSupport.prefs().getString("name", ""));
        assertEquals(UserPrefs.passwordHash(phone, "secret1"), AccountTestSupport.prefs().getString("password", ""));
        // A fresh API login with the new account confirms that the server stored the password.
        assertEquals("1", new AccountApi().login(phone, "secret1", "").getStatus());
    }

    @Test
    public void theCountdownResumesWithTheTimeLeft() throws Exception {
        MXXXXLoginA login = AccountTestSupport.loginScreen(app);
        // The start time is in whole seconds since the epoch; 30 s ago means a 90-second countdown
        // should have about 60 left.
        AccountTestSupport.prefs().edit().putLong("timeback_start", System.currentTimeMillis() / 1000 - 30).commit();
        shadowOf(login).clickMenuItem(R.id.menu_register);
        final MXXXXRegisterA a = app.follow(MXXXXRegisterA.class);
        final Button verify = a.findViewById(R.id.btn_verify);
        TestSupport.idleUntil(() -> verify.getText().toString().endsWith("秒后可重新获取"));
        int left = Integer.parseInt(verify.getText().toString().replace("秒后可重新获取", ""));
        // 90 − 30 = 60, so the allowed range of 55 to 59 leaves room for at least one tick and a
        // few seconds of test run time.
        assertEquals(true, left <= 59 && left >= 55);
        // Cancels the timer the screen started so it doesn't outlive the test.
        a.countdownTask.cancel();
    }
}
