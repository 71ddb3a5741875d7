/*
 * Tests the password-recovery screen, reached through the login screen's find-password button. For
 * a registered phone, it sends the code and waits for the resend countdown. It then enters the
 * reset code AccountRoutes recorded, and checks that the screen shows a new six-character password
 * the API accepts for login. For an unregistered phone, it waits for the server's toast and checks
 * that no reset code was recorded.
 */
package com.lorridor.finance.account.ui;

import android.widget.Button;
import android.widget.EditText;

import com.lorridor.finance.R;
import com.lorridor.finance.price.ui.FromStart;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.mxxxx.api.AccountApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class MXXXXFindPswdATest {

    private final FromStart app = new FromStart();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void aCodeResetsThePasswordAndShowsIt() throws Exception {
        String phone = AccountTestSupport.newPhone();
        // Registration comes first because a reset code goes only to a known phone, as the second
        // test shows.
        AccountTestSupport.register(phone, "secret1");
        AccountTestSupport.loginScreen(app).findViewById(R.id.btn_findpswd).performClick();
        final MXXXXFindPswdA a = app.follow(MXXXXFindPswdA.class);
        ((EditText) a.findViewById(R.id.edit_name)).setText(phone);
        final Button send = a.findViewById(R.id.btn_verify);
        send.performClick();
        // Waiting for the countdown text means the send request has finished, so AccountRoutes
        // holds the code read below.
        TestSupport.idleUntil(() -> send.getText().toString().endsWith("秒后可重新获取"));

        ((EditText) a.findViewById(R.id.et_verify)).setText(AccountRoutes.smsCode("reset", phone));
        a.findViewById(R.id.edit_submit).performClick();
        final EditText shown = a.findViewById(R.id.edit_phone);
        // The new password appears in the edit_phone field, and a length of 6 marks that the reply
        // has been handled.
        TestSupport.idleUntil(() -> shown.getText().length() == 6);
        String password = shown.getText().toString();
        assertNotEquals("secret1", password);
        assertEquals("1", new AccountApi().login(phone, password, "").getStatus());
        // Stops the countdown timer so it doesn't keep running after the test.
        a.countdownTask.cancel();
    }

    @Test
    public void anUnknownPhoneGetsNoCode() throws Exception {
        TestSupport.server();
        String phone = AccountTestSupport.newPhone();
        AccountTestSupport.loginScreen(app).findViewById(R.id.btn_findpswd).performClick();
        MXXXXFindPswdA a = app.follow(MXXXXFindPswdA.class);
        ((EditText) a.findViewById(R.id.edit_name)).setText(phone);
        a.findViewById(R.id.btn_verify).performClick();
        TestSupport.idleUntil(() -> "该手机号未注册".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(null, AccountRoutes.smsCode("reset", phone));
    }
}
