/*
 * Drives the visitor login screen under Robolectric, reached through the visitor button on the
 * login screen, and checks what submitting it does. One case enters a new phone and a name and
 * expects the screen to finish, the main screen to start, and the name and logged-in flag to be
 * saved. The other registers the phone with a password first and expects a toast and no login.
 * JUnit builds a new FromStart per test, and the @After step closes it.
 */
package com.lorridor.finance.account.ui;

import android.widget.EditText;

import com.lorridor.finance.R;
import com.lorridor.finance.price.ui.FromStart;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.main.ui.MainA;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MXXXXVisitorLoginATest {

    private final FromStart app = new FromStart();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void aVisitorIsLoggedInUnderTheGivenName() throws Exception {
        // Only this test starts the server itself; the second test goes straight to
        // AccountTestSupport, with no call to server().
        TestSupport.server();
        String phone = AccountTestSupport.newPhone();
        AccountTestSupport.loginScreen(app).findViewById(R.id.btn_visitor).performClick();
        final MXXXXVisitorLoginA a = app.follow(MXXXXVisitorLoginA.class);
        ((EditText) a.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.edit_name)).setText("Guest");
        a.findViewById(R.id.edit_submit).performClick();
        // Submitting works asynchronously, so the checks below hold only once the screen has
        // called finish.
        TestSupport.idleUntil(a::isFinishing);
        // getNextStartedActivity hands back the next Intent this screen started, so MainA has to
        // be the first screen launched after submit.
        assertEquals(MainA.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Guest", AccountTestSupport.prefs().getString("name", ""));
        assertEquals(true, UserPrefs.isLoggedIn(a));
    }

    @Test
    public void aRegisteredPhoneMustUseItsPassword() throws Exception {
        String phone = AccountTestSupport.newPhone();
        // The phone already has an account with a password, so visitor login has to refuse it.
        AccountTestSupport.register(phone, "secret1");
        AccountTestSupport.loginScreen(app).findViewById(R.id.btn_visitor).performClick();
        final MXXXXVisitorLoginA a = app.follow(MXXXXVisitorLoginA.class);
        ((EditText) a.findViewById(R.id.edit_phone)).setText(phone);
        a.findViewById(R.id.edit_submit).performClick();
        // The refusal shows only as this exact toast text, so a change to that wording breaks the
        // wait.
        TestSupport.idleUntil(() -> "该手机号已注册，请用密码登录".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(false, UserPrefs.isLoggedIn(a));
    }
}
