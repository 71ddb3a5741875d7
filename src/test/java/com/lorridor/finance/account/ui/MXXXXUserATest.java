/*
 * Tests the logged-in profile screen with native graphics so real bitmaps can be decoded. Picking
 * an avatar answers two result requests in turn, the photo pick and then the crop. Before the crop
 * result, the test writes a 150×150 PNG to the avatar path; the screen uploads it, stores the
 * server URL and shows a 100 px thumbnail. Renaming and password change go through each screen's
 * ok menu item and update tlogin_config. A wrong old password is refused at once. Logout empties
 * the login keys, resets the avatar flag to "0", and sends the home game button to login again.
 */
package com.lorridor.finance.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.lorridor.finance.R;
import com.lorridor.finance.TestSupport;
import com.lorridor.finance.mxxxx.api.AccountApi;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;
import com.lorridor.finance.price.ui.FromStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile, from the account page of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MXXXXUserATest {

    private final FromStart app = new FromStart();

    @After
    public void close() {
        app.close();
    }

    /**
     * Takes the oldest pending startActivityForResult and answers it with RESULT_OK, so the
     * answers must come in the order the screen asks: picker first, then crop.
     */
    private static void answer(MXXXXUserA a, Intent data) {
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, data);
    }

    @Test
    public void aNewAvatarIsUploadedReportedAndItsThumbnailShown() throws Exception {
        AccountTestSupport.loggedIn(AccountTestSupport.newPhone(), "secret1");
        final MXXXXUserA a = AccountTestSupport.profile(app);
        // Tapping the avatar opens a popup window whose pick-photo button requests an image.
        a.findViewById(R.id.avatar).performClick();
        a.avatarPopupWindow.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        // The gallery answer carries a content Uri, after which the screen asks for the crop.
        answer(a, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // the crop leaves the picked picture, 150x150, in the avatar file
        ImageIO.write(new BufferedImage(150, 150, BufferedImage.TYPE_INT_RGB), "png", new File(UserPrefs.getAvatarPath(a)));
        // The crop answer carries no data; the screen reads the file written just above.
        answer(a, null);

        TestSupport.idleUntil(() -> "头像修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        String url = UserPrefs.getAvatarFlag(a);
        // The avatar flag holds the uploaded file's URL under the server's upload path.
        assertTrue(url, url.startsWith(com.lorridor.finance.market.data.ServerConfig.getServer() + "/upload/files/"));
        BitmapDrawable shown = (BitmapDrawable) a.avatarView.getDrawable();
        assertNotNull(shown);
        // The 150 px picture is shown 100 px wide, so the screen scales the thumbnail down.
        assertEquals(100, shown.getBitmap().getWidth());
    }

    @Test
    public void renameIsKeptByServerAndScreen() throws Exception {
        AccountTestSupport.loggedIn(AccountTestSupport.newPhone(), "secret1");
        AccountTestSupport.profile(app).findViewById(R.id.change_name).performClick();
        final MXXXXChangeName a = app.follow(MXXXXChangeName.class);
        ((EditText) a.findViewById(R.id.et_newname)).setText("Neo");
        // The name is submitted through the ok menu item, and the screen finishes once the server
        // has replied.
        shadowOf(a).clickMenuItem(R.id.menu_ok);
        TestSupport.idleUntil(a::isFinishing);
        assertEquals("Neo", AccountTestSupport.prefs().getString("name", ""));
    }

    @Test
    public void passwordChangeChecksTheOldOne() throws Exception {
        String phone = AccountTestSupport.newPhone();
        AccountTestSupport.loggedIn(phone, "secret1");
        AccountTestSupport.profile(app).findViewById(R.id.change_pwd).performClick();
        final MXXXXChangePswd a = app.follow(MXXXXChangePswd.class);
        ((EditText) a.findViewById(R.id.et_oldpswd)).setText("secret9");
        ((EditText) a.findViewById(R.id.et_newpswd)).setText("secret2");
        shadowOf(a).clickMenuItem(R.id.menu_ok);
        // The error is asserted right after the click with no wait, so the old password is checked
        // before any reply.
        assertEquals("与原密码不符", String.valueOf(((TextInputLayout) a.findViewById(R.id.tl_oldpswd)).getError()));

        ((EditText) a.findViewById(R.id.et_oldpswd)).setText("secret1");
        shadowOf(a).clickMenuItem(R.id.menu_ok);
        TestSupport.idleUntil(a::isFinishing);
        // The stored hash now matches the new password, and the server accepts it for login.
        assertEquals(UserPrefs.passwordHash(phone, "secret2"), AccountTestSupport.prefs().getString("password", ""));
        assertEquals("1", new AccountApi().login(phone, "secret2", "").getStatus());
    }

    @Test
    public void logoutClearsWhatLoginKeptAndTheGatesCloseAgain() throws Exception {
        AccountTestSupport.loggedIn(AccountTestSupport.newPhone(), "secret1");
        // An avatar URL is set first so that logout has an avatar flag to reset to "0".
        UserPrefs.setAvatarUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1/upload/files/1.png");
        MXXXXUserA a = AccountTestSupport.profile(app);
        a.findViewById(R.id.btn_logout).performClick();
        assertTrue(a.isFinishing());
        // Each key that loggedIn wrote must now read back as empty.
        for (String key : new String[]{"username", "password", "name", "user_id", "token"}) {
            assertEquals("", AccountTestSupport.prefs().getString(key, ""));
        }
        assertEquals("0", UserPrefs.getAvatarFlag(a));
        // the home's game buttons ask for a login again
        ((Activity) app.main.get().getLocalActivityManager().getCurrentActivity()).findViewById(R.id.btn_kgame).performClick();
        app.follow(MXXXXLoginA.class);
    }
}
