package com.lorridor.finance.share;

import android.app.Activity;
import android.os.Looper;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.tauth.c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each share target and mode hands its request to the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void textGoesToWeChatAsText() {
        new ShareDialog(activity, ShareDialog.SHARE_MODE_TEXT, "文本").shareByChannel("1");
        assertEquals("文本", ((WXTextObject) e.lastRequest.b.mediaObject).text);
        assertEquals(0, e.lastRequest.c_3);
    }

    @Test
    public void imageGoesToMomentsFromTheLogoFile() {
        new ShareDialog(activity, ShareDialog.SHARE_MODE_IMAGE, "图").shareByChannel("2");
        String path = ((WXImageObject) e.lastRequest.b.mediaObject).imagePath;
        assertTrue(new File(path).isFile());
        assertEquals(1, e.lastRequest.c_3);
    }

    @Test
    public void imageAndTextGoToWeibo() {
        new ShareDialog(activity, ShareDialog.SHARE_MODE_IMAGE_TEXT, "图文").shareByChannel("3");
        assertEquals("图文", WeiboShareSDK.lastRequest.multiMessage.textObject.text);
        assertNotNull(WeiboShareSDK.lastRequest.multiMessage.imageObject.imageData);
    }

    @Test
    public void linkGoesToWeiboQqAndQzone() {
        ShareDialog dialog = new ShareDialog(activity, ShareDialog.SHARE_MODE_TEXT_URL, "链接");
        dialog.setTargetUrl("http://127.0.0.1/x");
        dialog.shareByChannel("3");
        assertEquals("http://127.0.0.1/x", ((WebpageObject) WeiboShareSDK.lastRequest.multiMessage.mediaObject).actionUrl);
        dialog.shareByChannel("4");
        assertEquals("http://127.0.0.1/x", c.lastQqShare.getString(ShareDialog.SHARE_TARGET_URL));
        dialog.shareByChannel("5");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("链接", c.lastQzoneShare.getString(ShareDialog.SHARE_TITLE));
    }
}
