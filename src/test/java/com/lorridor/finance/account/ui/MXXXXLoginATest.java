/*
 * Tests the login screen. A registered user logs in through the gate on a home game button: the
 * screen finishes, starts MainA, and stores the username, user id, password hash and name in
 * tlogin_config. After that, the same button opens the game directly. A wrong password shows the
 * server's message as a toast and starts nothing. A ten-digit number and an eleven-digit number
 * with a rejected prefix each get a field error right after the click, without any wait.
 */
package com.lorridor.finance.account.ui;

import android.content.Intent;
import android.widget.EditText;

import com.lorridor.finance.R;
import com.lorridor.finance.home.ui.Tab_Home2015A;
import com.lorridor.finance.m2002.ui.M2002LogoView;
import com.lorridor.finance.price.ui.FromStart;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.main.ui.MainA;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MXXXXLoginATest {

    private final FromStart app = new FromStart();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void theGameButtonsLoginGateLogsInAndThenLetsThrough() throws Exception {
        String phone = AccountTestSupport.newPhone();
        // Only registration happens here and nothing is written to prefs, so the home screen still
        // treats the user as logged out and the game button leads to login.
        String userId = AccountTestSupport.register(phone, "secret1").getUser().getUserId();
        Tab_Home2015A home = app.home();
        home.findViewById(R.id.btn_usd).performClick();
        final MXXXXLoginA a = app.follow(MXXXXLoginA.class);
        ((EditText) a.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.edit_pwd)).setText("secret1");
        a.findViewById(R.id.edit_submit).performClick();

        // The login reply arrives asynchronously; the screen finishing is the sign that it was
        // handled.
        TestSupport.idleUntil(() -> a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainA.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, AccountTestSupport.prefs().getString("username", ""));
        assertEquals(userId, AccountTestSupport.prefs().getString("user_id", ""));
        // The stored password is UserPrefs.passwordHash of phone and password, not the plain text.
        assertEquals(UserPrefs.passwordHash(phone, "secret1"), AccountTestSupport.prefs().getString("password", ""));
        assertEquals("Tester", AccountTestSupport.prefs().getString("name", ""));
        // logged in by the account page's rule, the game button now opens the game
        home.findViewById(R.id.btn_usd).performClick();
        // With the prefs now filled, the same button starts the game screen instead of the login
        // gate.
        assertEquals(M2002LogoView.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        String phone = AccountTestSupport.newPhone();
        AccountTestSupport.register(phone, "secret1");
        MXXXXLoginA a = AccountTestSupport.loginScreen(app);
        ((EditText) a.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.edit_pwd)).setText("secret2");
        a.findViewById(R.id.edit_submit).performClick();

        TestSupport.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // On failure no activity is started, so the user stays on the form.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aShortOrForeignPhoneIsRefusedBeforeAnyRequest() throws Exception {
        MXXXXLoginA a = AccountTestSupport.loginScreen(app);
        EditText phone = a.findViewById(R.id.edit_phone);
        // Ten digits fail the length check.
        phone.setText("1380013800");
        a.findViewById(R.id.edit_submit).performClick();
        assertEquals("位数错误", String.valueOf(((android.support.design.widget.TextInputLayout) a.findViewById(R.id.tl_phone)).getError()));
        // Eleven digits pass the length check, but a number starting with 12 fails the prefix
        // check.
        phone.setText("12800138000");
        a.findViewById(R.id.edit_submit).performClick();
        assertEquals("非手机号", String.valueOf(((android.support.design.widget.TextInputLayout) a.findViewById(R.id.tl_phone)).getError()));
    }
}
