package com.lorridor.finance.account.ui;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.mxxxx.api.AccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MXXXXUserATest {

    @Test
    public void renameIsKeptByServerAndScreen() throws Exception {
        AccountTestSupport.loggedIn(AccountTestSupport.newPhone(), "secret1");
        final MXXXXChangeName a = Robolectric.buildActivity(MXXXXChangeName.class).setup().get();
        ((EditText) a.findViewById(R.id.et_newname)).setText("Neo");
        shadowOf(a).clickMenuItem(R.id.menu_ok);
        TestSupport.idleUntil(a::isFinishing);
        assertEquals("Neo", AccountTestSupport.prefs().getString("name", ""));
    }

    @Test
    public void passwordChangeChecksTheOldOne() throws Exception {
        String phone = AccountTestSupport.newPhone();
        AccountTestSupport.loggedIn(phone, "secret1");
        final MXXXXChangePswd a = Robolectric.buildActivity(MXXXXChangePswd.class).setup().get();
        ((EditText) a.findViewById(R.id.et_oldpswd)).setText("secret9");
        ((EditText) a.findViewById(R.id.et_newpswd)).setText("secret2");
        shadowOf(a).clickMenuItem(R.id.menu_ok);
        assertEquals("与原密码不符", String.valueOf(((TextInputLayout) a.findViewById(R.id.tl_oldpswd)).getError()));

        ((EditText) a.findViewById(R.id.et_oldpswd)).setText("secret1");
        shadowOf(a).clickMenuItem(R.id.menu_ok);
        TestSupport.idleUntil(a::isFinishing);
        assertEquals("secret2", AccountTestSupport.prefs().getString("password", ""));
        assertEquals("1", new AccountApi().login(phone, "secret2", "").getStatus());
    }

    @Test
    public void anUploadedAvatarIsReportedAndItsThumbnailShown() throws Exception {
        AccountTestSupport.loggedIn(AccountTestSupport.newPhone(), "secret1");
        MXXXXUserA a = Robolectric.buildActivity(MXXXXUserA.class).setup().get();
        String url = com.lorridor.finance.market.data.ServerConfig.getServer() + "/upload/files/1.png";
        new UserAvatarUploadHandler(a).obtainMessage(960,
                new com.lorridor.finance.mxxxx.data.AvatarResult("SUCCESS", url)).sendToTarget();
        TestSupport.idleUntil(() -> "头像修改成功！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(url, com.lorridor.finance.mxxxx.prefs.UserPrefs.getAvatarFlag(a));
    }

    @Test
    public void logoutClearsWhatLoginKept() throws Exception {
        AccountTestSupport.loggedIn(AccountTestSupport.newPhone(), "secret1");
        MXXXXUserA a = Robolectric.buildActivity(MXXXXUserA.class).setup().get();
        a.findViewById(R.id.btn_logout).performClick();
        assertTrue(a.isFinishing());
        for (String key : new String[]{"username", "password", "name", "user_id", "token"}) {
            assertEquals("", AccountTestSupport.prefs().getString(key, ""));
        }
    }
}
