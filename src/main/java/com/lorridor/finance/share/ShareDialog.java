/*
 * Shares a text, an image or a link through WeChat chat, WeChat timeline, Weibo, QQ, Qzone or the
 * system chooser, with shareMode (one of the SHARE_MODE_ constants) choosing the message form. The
 * constructor creates the three SDK objects, makes sure the bundled logo is on disk and caches the
 * availability flags. showDialog then attaches one listener per button; each listener checks its
 * flag, calls the matching share method and dismisses the dialog. shareByChannel takes the same
 * path without a dialog. The send methods read content, targetUrl, summary and imageUrl only at
 * send time, so the setters must be called before a share is started.
 */
package com.lorridor.finance.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.n;
import com.tencent.mm.sdk.platformtools.o;
import com.lorridor.finance.MyApplication;
import com.lorridor.finance.R;
import com.lorridor.finance.common.handler.MainHandler;
import com.lorridor.finance.core.tools.ImageUtils;
import com.lorridor.finance.market.data.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * 分享
 */
public class ShareDialog {

    /**
     * Used for toasts, resources and starting activities. The QQ and Qzone sends cast it to
     * Activity, so it must be an Activity for those channels.
     */
    public Context context;
    /**
     * Assigned by showDialog and dismissed by the click listeners, so it stays null until
     * showDialog has run.
     */
    public Dialog dialog;
    /**
     * Each share dispatcher switches on this value; a value that matches none of the SHARE_MODE_
     * constants sends nothing.
     */
    public int shareMode;
    // 标题
    public String content;
    // 摘要
    public String summary;
    // 链接地址
    public String targetUrl;
    // 图片地址
    public String imageUrl;

    /**
     * Created in the constructor before checkWeiboInstalled queries it; registerApp is called only
     * when the app was reported installed.
     */
    public IWeiboShareAPI weiboApi;

    public com.tencent.mm.sdk.openapi.e wxApi;

    public com.tencent.tauth.c tencentApi;

    /**
     * These flags are filled once, by the check methods called from the constructor. The listeners
     * and shareByChannel read them later without re-checking.
     */
    public boolean qqInstalled;
    public boolean qzoneInstalled = false;
    public boolean weiboInstalled;
    public boolean wxInstalled;
    public boolean wxTimelineSupported;
    /**
     * Starts true; SystemClickListener reads it before calling shareBySystem.
     */
    public boolean systemShareAvailable = true;

    /**
     * Order matters here. The SDK objects must exist before the check methods query them.
     * writeLogoFile runs first so that the fallback image is on disk before any send. Weibo
     * registration and the wxApi.a call happen only for apps that were found.
     */
    public ShareDialog(Context context, int shareMode, String content) {
        this.context = context;
        this.content = content;
        this.shareMode = shareMode;

        wxApi = n.a(context, "[xxxxxx]");
        weiboApi = WeiboShareSDK.createWeiboAPI(context, "[xxxxxx]");
        tencentApi = com.tencent.tauth.c.a("[xxxxxx]", context);

        writeLogoFile();
        checkWeiboInstalled();
        checkWxInstalled();
        checkWxTimelineSupported();
        checkQqInstalled();

        if (weiboInstalled) {
        	weiboApi.registerApp();
        }
        if (wxInstalled) {
        	wxApi.a("[xxxxxx]");
        }
    }

    public void setTargetUrl(String url) {
        try {
            this.targetUrl = url;
        } catch (Exception e) {
        }
    }

    /**
     * The image to share: the local file set through setSummary (the calendar's screenshot) when
     * it exists, else the app's share logo.
     */
    private String getLogoPath() {
        // summary doubles as a local image path, and this is the only place the field is read. It
        // is used only when it names an existing regular file. A null value, or a path whose file
        // has been deleted, falls back to the logo.
        if (summary != null && new File(summary).isFile()) {
            return summary;
        }
        return ImageUtils.getImageDir(context) + "/" + "ht_share_logo.jpg";
    }

    /** Writes the share logo from the bundled drawable the first time it is needed. */
    private void writeLogoFile() {
        // This is the same path getLogoPath falls back to. The drawable is written only when no
        // file exists there. A failed write is only logged; the sends that check file.exists then
        // show the not-found toast instead of sending.
        String path = ImageUtils.getImageDir(context) + "/" + "ht_share_logo.jpg";
        if (!new File(path).isFile()) {
            try {
                ImageUtils.saveBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ht_share_logo), path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only getLogoPath reads this value, and it reads it as a local image path.
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Remote image address for WeChat image objects and the Qzone image lists. It returns imageUrl
     * when that is set; otherwise a fixed default address passed through ServerConfig.rebase.
     */
    private String getAppLogoUrl() {
        if (imageUrl != null) {
            return imageUrl;
        }
        return ServerConfig.rebase("http://www.share-host.example/api/" + "201601/images/" + "app.jpg");
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    private void checkWeiboInstalled() {
        weiboInstalled = weiboApi.isWeiboAppInstalled();
    }

    private void checkWxInstalled() {
        wxInstalled = wxApi.a();
    }

    /**
     * Both flags depend only on tencentApi being non-null; no app lookup is made here.
     */
    private void checkQqInstalled() {
        if (tencentApi != null) {
            qqInstalled = true;
            qzoneInstalled = true;
        }
    }

    /**
     * The if/else sets the flag from wxApi.b() compared with TIMELINE_SUPPORTED_VERSION. A value
     * at or above that constant enables the timeline channel.
     */
    private void checkWxTimelineSupported() {
        wxTimelineSupported = wxApi.a();
        if (wxApi.b() >= TIMELINE_SUPPORTED_VERSION) {
            wxTimelineSupported = true;
        } else {
            wxTimelineSupported = false;
        }
    }

    /**
     * Shared by every QQ request and by ShareQzoneRunnable. As a field initialiser it is set
     * before the constructor body runs.
     */
    com.tencent.tauth.b listener = new QzoneShareListener(this);

    /**
     * 显示模式
     */
    public void showDialog() {
        View dialogView;
        // Each call builds a new view and a new AlertDialog, and the new dialog replaces the one
        // that the listeners dismiss.
        dialogView = LayoutInflater.from(context).inflate(R.layout.a1002_sharedialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView).setCancelable(true);
        dialog = builder.create();
        dialog.show();

        LinearLayout wxLayout = dialogView.findViewById(R.id.btn_wx);
        LinearLayout wxTimelineLayout = dialogView.findViewById(R.id.btn_pyq);
        LinearLayout weiboLayout = dialogView.findViewById(R.id.btn_xlwb);
        LinearLayout qqLayout = dialogView.findViewById(R.id.btn_qq);
        LinearLayout qzoneLayout = dialogView.findViewById(R.id.btn_qqzone);
        LinearLayout systemLayout = dialogView.findViewById(R.id.btn_system);
        ImageView btnClose = dialogView.findViewById(R.id.btn_close);

        // When no channel is usable, the dialog is closed right after being shown and a long toast
        // is displayed.
        if (!wxInstalled && !wxTimelineSupported && !weiboInstalled && !qqInstalled && !qzoneInstalled && !systemShareAvailable) {
            dialog.dismiss();
            Toast.makeText(context, "目前支持微信/微博/朋友圈", Toast.LENGTH_LONG).show();
        }

        // Each listener keeps this ShareDialog and reads its flags and shareMode at tap time, not
        // now, so changes made after showDialog still take effect.
        wxLayout.setOnClickListener(new WxClickListener(this));
        wxTimelineLayout.setOnClickListener(new WxTimelineClickListener(this));
        weiboLayout.setOnClickListener(new WeiboClickListener(this));
        qqLayout.setOnClickListener(new QqClickListener(this));
        qzoneLayout.setOnClickListener(new QzoneClickListener(this));
        systemLayout.setOnClickListener(new SystemClickListener(this));
        btnClose.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * 直接调用微信等
     * @param channel 分享渠道：1、微信，2、微信朋友圈，3、微博，4、qq，5、qq空间
     */
    public void shareByChannel(String channel) {
        // This only warns and does not return, so the channel branch below still runs and shows
        // its own toast.
        if (!wxInstalled && !wxTimelineSupported && !weiboInstalled && !qqInstalled && !qzoneInstalled && !systemShareAvailable) {
            Toast.makeText(context, "目前支持微信/微博/朋友圈", Toast.LENGTH_LONG).show();
        }

        // channel must not be null, because equals is called on it. A value outside "1" to "5"
        // does nothing. For example, "2" with wxTimelineSupported false gives the not-installed
        // toast. No dialog is dismissed on this path.
        if (channel.equals("1")) {   // 微信
            if (!wxInstalled) {
                Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
            } else {
                shareWx(shareMode);
            }
        } else if (channel.equals("2")) {  // 朋友圈
            if (!wxTimelineSupported) {
                Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
            } else {
                shareWxTimeline(shareMode);
            }
        } else if (channel.equals("3")) {   // 微博
            if (!weiboInstalled) {
                Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
            } else {
                shareWeibo(shareMode);
            }
        } else if (channel.equals("4")) {   // qq
            if (!qqInstalled) {
                Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
            } else {
                shareQq(shareMode);
            }
        } else if (channel.equals("5")) {   // qq空间
            if (!qzoneInstalled) {
                Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
            } else {
                shareQzone(shareMode);
            }
        }


    }


    /**
     * Wraps an ACTION_SEND intent in a chooser. The image mode sends the getLogoPath file as a
     * file Uri of type image/jpeg. The link mode puts content in the subject and targetUrl in the
     * text.
     */
    final void shareBySystem() {
        Intent it = null;
        switch (shareMode) {
        // 图片分享
        case SHARE_MODE_IMAGE:
            it = new Intent(Intent.ACTION_SEND);
            it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getLogoPath())));
            it.setType("image/jpeg");
            context.startActivity(Intent.createChooser(it, "选择分享应用"));
            break;
        // 文本分享
        case SHARE_MODE_TEXT_URL:
            it = new Intent(Intent.ACTION_SEND);
            it.setType("text/plain");
            it.putExtra(Intent.EXTRA_SUBJECT, content);
            it.putExtra(Intent.EXTRA_TEXT, targetUrl);
            context.startActivity(Intent.createChooser(it, "选择分享应用"));
            break;
        }
    }

    /**
     * SHARE_MODE_IMAGE and SHARE_MODE_IMAGE_TEXT both go to sendWeiboImage, which attaches content
     * as text as well as the image.
     */
    void shareWeibo(int shareMode) {
        switch (shareMode) {
        case SHARE_MODE_TEXT:
            sendWeiboText();
            break;
        case SHARE_MODE_IMAGE:
        case SHARE_MODE_IMAGE_TEXT:
            sendWeiboImage();
            break;
        case SHARE_MODE_TEXT_URL:
            sendWeiboWebpage();
            break;
        }
    }

    /**
     * 微信
     */
    void shareWx(int shareMode) {
        // Both image modes go to sendWxImage, which sends the image without content.
        switch (shareMode) {
        case SHARE_MODE_TEXT:
            sendWxText();
            break;
        case SHARE_MODE_IMAGE:
        case SHARE_MODE_IMAGE_TEXT:
            sendWxImage();
            break;
        case SHARE_MODE_TEXT_URL:
            sendWxWebpage();
            break;
        }
    }

    /**
     * 微信朋友圈
     */
    void shareWxTimeline(int shareMode) {
        // Unlike shareWx, this gives SHARE_MODE_IMAGE_TEXT its own sender, which adds a title, a
        // description, a link and a thumbnail.
        switch (shareMode) {
        case SHARE_MODE_TEXT:
            sendWxTimelineText();
            break;
        case SHARE_MODE_IMAGE:
            sendWxTimelineImage();
            break;
        case SHARE_MODE_IMAGE_TEXT:
            sendWxTimelineImageWithPage();
            break;
        case SHARE_MODE_TEXT_URL:
            sendWxTimelineWebpage();
            break;
        }
    }

    void shareQq(int shareMode) {
    	// The "showQQ" event is tracked before dispatch, whatever the mode; the text and link
    	// modes both use sendQqShare.
    	MyApplication.tracker.trackEvent("showQQ");
        switch (shareMode) {
        case SHARE_MODE_TEXT:
        case SHARE_MODE_TEXT_URL:
            sendQqShare();
            break;
        case SHARE_MODE_IMAGE:
            sendQqImage();
            break;
        }
    }

    void shareQzone(int shareMode) {
        // The text and link modes use sendQzoneShare and the image mode uses sendQzoneDefault; the
        // two differ only in req_type (1 versus 0).
        switch (shareMode) {
        case SHARE_MODE_TEXT:
        case SHARE_MODE_TEXT_URL:
            sendQzoneShare();
            break;
        case SHARE_MODE_IMAGE:
            sendQzoneDefault();
            break;
        }
    }

    private void sendWxText() {
        WXTextObject textObj = new WXTextObject();
        // The text goes into both the text object and the description. sendWxTimelineText is
        // identical except that it sets c_3 to 1 instead of 0.
        textObj.text = this.content;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = content;

        com.tencent.mm.sdk.openapi.j req = new com.tencent.mm.sdk.openapi.j();
        req.a = buildTransaction("text");
        req.b = msg;
        req.c_3 = 0;

        wxApi.a(req);
    }

    private void sendWxTimelineText() {
        WXTextObject textObj = new WXTextObject();
        textObj.text = this.content;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = this.content;

        com.tencent.mm.sdk.openapi.j req = new com.tencent.mm.sdk.openapi.j();
        req.a = buildTransaction("text");
        req.b = msg;
        req.c_3 = 1;

        wxApi.a(req);
    }

    private void sendWeiboText() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = content;
        weiboMessage.textObject = textObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // Weibo transactions use the bare millisecond time, without the type prefix that
        // buildTransaction adds.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        weiboApi.sendRequest(request);
    }

    private void sendWxImage() {
        File file = new File(getLogoPath());

        // The check uses getLogoPath, so a missing summary file has already fallen back to the
        // logo. Only when the logo is also absent does the long toast show the path, and nothing
        // is sent.
        if (!file.exists()) {
            String tip = context.getString(R.string.send_img_file_not_exist);
            Toast.makeText(context, tip + " path = " + getLogoPath(), Toast.LENGTH_LONG).show();

        } else {
            WXImageObject imageObj = new WXImageObject();
            imageObj.setImagePath(getLogoPath());
            imageObj.imageUrl = getAppLogoUrl();

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObj;

            // The thumbnail always comes from the bundled drawable, not from the shared file;
            // bitmapToBytes recycles the decoded drawable after compressing it.
            msg.thumbData = bitmapToBytes(BitmapFactory.decodeResource(context.getResources(), R.drawable.ht_share_logo), true);

            com.tencent.mm.sdk.openapi.j req = new com.tencent.mm.sdk.openapi.j();
            req.a = buildTransaction("img");
            req.b = msg;
            req.c_3 = 0;

            wxApi.a(req);
        }
    }

    private String buildTransaction(final String type) {
        // Appends the current millisecond time to the type; for example, "img" at 12345 ms gives
        // "img12345", and a null type gives only the number. Two calls in the same millisecond
        // return the same string.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory. When needRecycle is true, the bitmap
     * is recycled after compress and cannot be drawn again. A failed close is only logged, and the
     * bytes are still returned.
     */
    private static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = stream.toByteArray();
        try {
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void sendWxWebpage() {
        MyApplication.tracker.trackEvent("share_wx_webpage");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targetUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = content;
        msg.description = content;
        Bitmap thumb = null;
        try {
            // The file is shrunk to 8% by createThumbnail and then scaled to a fixed 100x80 before
            // o.a. If decodeFile returns null, the resulting NullPointerException is caught and
            // the message goes out without thumbData.
            thumb = BitmapFactory.decodeFile(getLogoPath());

            thumb = createThumbnail(thumb);
            msg.thumbData = o.a(Bitmap.createScaledBitmap(thumb, 100, 80, true), true);
            thumb.recycle();
        } catch (Exception e) {
        }

        com.tencent.mm.sdk.openapi.j req = new com.tencent.mm.sdk.openapi.j();
        req.a = buildTransaction("webpage");
        req.b = msg;
        // Apart from the tracking event, sendWxTimelineWebpage differs from this method only in
        // setting c_3 to 1.
        req.c_3 = 0;

            wxApi.a(req);
    }

    private void sendWxTimelineWebpage() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targetUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = content;
        msg.description = this.content;
        Bitmap thumb = null;
        try {
            thumb = BitmapFactory.decodeFile(getLogoPath());

            thumb = createThumbnail(thumb);
            msg.thumbData = o.a(Bitmap.createScaledBitmap(thumb, 100, 80, true), true);
            thumb.recycle();
        } catch (Exception e) {
        }


        com.tencent.mm.sdk.openapi.j req = new com.tencent.mm.sdk.openapi.j();
        req.a = buildTransaction("webpage");
        req.b = msg;
        req.c_3 = 1;


            wxApi.a(req);

    }

    private void sendWxTimelineImage() {
        WXImageObject textObj = new WXImageObject();
        // Unlike sendWxImage, this checks no file and sets no thumbnail; only the path, the remote
        // URL and c_3 = 1 are set.
        textObj.setImagePath(getLogoPath());
        textObj.imageUrl = getAppLogoUrl();

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;

        com.tencent.mm.sdk.openapi.j req = new com.tencent.mm.sdk.openapi.j();
        req.a = buildTransaction("img");
        req.b = msg;
        req.c_3 = 1;

        wxApi.a(req);

    }

    private void sendWxTimelineImageWithPage() {
        File file = new File(getLogoPath());
        // Same fallback and toast rule as sendWxImage.
        if (!file.exists()) {
            String tip = context.getString(R.string.send_img_file_not_exist);
            Toast.makeText(context, tip + " path = " + getLogoPath(), Toast.LENGTH_LONG).show();
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = targetUrl;

            WXImageObject imgObject = new WXImageObject();
            imgObject.setImagePath(getLogoPath());
            imgObject.imageUrl = getAppLogoUrl();

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.mediaObject = imgObject;
            msg.title = content;
            msg.description = this.content;

            // The thumbnail is the shared image at half size; for example, 600x400 becomes
            // 300x200. bitmapToBytes recycles the scaled copy, and the next line recycles the full
            // decode.
            Bitmap thumb = BitmapFactory.decodeFile(getLogoPath());
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(thumb, thumb.getWidth() / 2, thumb.getHeight() / 2, true);
            msg.thumbData = bitmapToBytes(scaledBitmap, true);
            thumb.recycle();
            com.tencent.mm.sdk.openapi.j req = new com.tencent.mm.sdk.openapi.j();
            // The transaction id is the bare millisecond time, without buildTransaction's type
            // prefix.
            req.a = "" + System.currentTimeMillis();
            req.b = msg;
            req.c_3 = 1;
            wxApi.a(req);
        }
    }

    private void sendWeiboImage() {
        File file = new File(getLogoPath());

        if (!file.exists()) {
            String tip = context.getString(R.string.send_img_file_not_exist);
            Toast.makeText(context, tip + " path = " + getLogoPath(), Toast.LENGTH_LONG).show();

        } else {
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

            ImageObject imageObject = new ImageObject();
            TextObject textObject = new TextObject();
            textObject.text = content;

            // The first pass reads only the dimensions, so the sample size can be chosen before
            // the full decode.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(getLogoPath(), options);

            // Very tall images are decoded at half resolution. A 400x2400 image is taller than
            // five times its width (2000), so it is sampled to 200x1200 and then halved to
            // 100x600. A 400x1200 image is decoded in full and halved to 200x600.
            if (options.outHeight > (options.outWidth * 5)) {
                options.inSampleSize = 2;
            } else {
                options.inSampleSize = 1;
            }
            options.inJustDecodeBounds = false;
            Bitmap temp = BitmapFactory.decodeFile(getLogoPath(), options);
            Bitmap bitmapWb = Bitmap.createScaledBitmap(temp, temp.getWidth() / 2, temp.getHeight() / 2, true);
            // The same half-size bitmap is used as the image, as the thumb image and, after JPEG
            // compression, as thumbData.
            imageObject.setImageObject(bitmapWb);
            imageObject.setThumbImage(bitmapWb);
            imageObject.thumbData = bitmapToBytes(bitmapWb, true);
            temp.recycle();

            weiboMessage.imageObject = imageObject;
            weiboMessage.textObject = textObject;

            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;
            weiboApi.sendRequest(request);
        }
    }

    private void sendWeiboWebpage() {
        WebpageObject webpage = new WebpageObject();
        webpage.identify = com.sina.weibo.sdk.b.c.a();
        webpage.title = content;
        webpage.description = content;
        // 设置 Bitmap 类型的缩略图到网页对象里
        webpage.setThumbImage(createThumbnail(BitmapFactory.decodeResource(context.getResources(), R.drawable.ht_share_logo)));
        // The link card carries content as its title, description and default text, plus the
        // bundled drawable shrunk to 8% as its thumbnail.
        webpage.actionUrl = targetUrl;
        webpage.defaultText = content;

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.mediaObject = webpage;
        TextObject textObject = new TextObject();
        textObject.text = content;
        weiboMessage.textObject = textObject;

        // Besides the link card, the shared file is attached at half size, as in sendWeiboImage
        // but without the tall-image sampling or the file check.
        ImageObject imageObject = new ImageObject();

        Bitmap temp = BitmapFactory.decodeFile(getLogoPath());
        Bitmap bitmapWb = Bitmap.createScaledBitmap(temp, temp.getWidth() / 2, temp.getHeight() / 2, true);
        imageObject.setImageObject(bitmapWb);
        imageObject.setThumbImage(bitmapWb);
        imageObject.thumbData = bitmapToBytes(bitmapWb, true);
        temp.recycle();

        weiboMessage.imageObject = imageObject;
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        weiboApi.sendRequest(request);
    }

    private void sendQqShare() {
        Bundle params = new Bundle();
        params.putInt(SHARE_REQ_TYPE, SHARE_REQ_TYPE_DEFAULT);
        params.putString(SHARE_TITLE, content);
        params.putString(SHARE_SUMMARY, content);
        params.putString(SHARE_TARGET_URL, targetUrl);
        // QQ gets the local file path under imageUrl, whereas the Qzone sends put a list of remote
        // URLs from getAppLogoUrl under the same key.
        params.putString(SHARE_IMAGE_URL, getLogoPath());
        // The cast throws ClassCastException when the dialog was built with a Context that is not
        // an Activity.
        tencentApi.a((Activity) context, params, listener);
    }

    private void sendQqImage() {
        Bundle params = new Bundle();
        // The local path goes under both imageLocalUrl and imageUrl, with req_type 5 and cflag
        // 0x01.
        params.putString(SHARE_TO_QQ_IMAGE_LOCAL_URL, getLogoPath());
        params.putString(SHARE_TO_QQ_APP_NAME, context.getResources().getString(R.string.app_name));
        params.putInt(SHARE_REQ_TYPE, SHARE_TO_QQ_TYPE_DEFAULT);
        params.putInt(SHARE_TO_QQ_EXT_INT, SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        params.putString(SHARE_TO_QQ_IMAGE_URL, getLogoPath());
        tencentApi.a((Activity) context, params, listener);
    }

    private void sendQzoneShare() {
        Bundle params = new Bundle();
        params.putInt(SHARE_REQ_TYPE, SHARE_REQ_TYPE_DEFAULT);
        params.putString(SHARE_TITLE, content);
        params.putString(SHARE_SUMMARY, content);
        params.putString(SHARE_TARGET_URL, targetUrl);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(getAppLogoUrl());
        params.putStringArrayList(SHARE_IMAGE_URL, imageUrls);
        // Not sent here: postQzone hands the Bundle to a ShareQzoneRunnable, which later calls
        // tencentApi.b.
        postQzone(params);
    }

    private void sendQzoneDefault() {
        Bundle params = new Bundle();
        // This literal 0 is the only difference from sendQzoneShare, which uses
        // SHARE_REQ_TYPE_DEFAULT (1).
        params.putInt(SHARE_REQ_TYPE, 0);
        params.putString(SHARE_TITLE, content);
        params.putString(SHARE_SUMMARY, content);
        params.putString(SHARE_TARGET_URL, targetUrl);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(getAppLogoUrl());
        params.putStringArrayList(SHARE_IMAGE_URL, imageUrls);
        postQzone(params);
    }

    public static Bitmap createThumbnail(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Both sides are scaled to 8%, so 500x400 becomes 40x32. The source bitmap is not
        // recycled, and a null bitmap throws NullPointerException.
        matrix.postScale(0.08f, 0.08f); // 长和宽放大缩小的比例
        Bitmap resizeBitmap = null;
        resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return resizeBitmap;
    }

    private void postQzone(final Bundle params) {
        // The Qzone call therefore runs later, from MainHandler's queue, rather than inside the
        // share method.
        MainHandler.getInstance().post(new ShareQzoneRunnable(this, params));
    }

    
    /**
     * Compared with wxApi.b() in checkWxTimelineSupported.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    /**
     * Values for shareMode, switched on by each share dispatcher.
     */
    public static final int SHARE_MODE_TEXT = 10000;
    public static final int SHARE_MODE_IMAGE = 10001;
    public static final int SHARE_MODE_IMAGE_TEXT = 10002;
    public static final int SHARE_MODE_TEXT_URL = 10003;
    /**
     * 标题
     */
    public static final String SHARE_TITLE = "title";
    /**
     * 摘要
     */
    public static final String SHARE_SUMMARY = "summary";
    /**
     * 目标链接，点击后跳转的链接
     */
    public static final String SHARE_TARGET_URL = "targetUrl";
    /**
     * 预览界面显示的图片URL或者本地图片路径
     */
    public static final String SHARE_IMAGE_URL = "imageUrl";
    /**
     * Keys and values for the QQ and Qzone Bundles. SHARE_TO_QQ_IMAGE_URL and SHARE_IMAGE_URL are
     * the same "imageUrl" key.
     */
    public static final String SHARE_REQ_TYPE = "req_type";
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "imageLocalUrl";
    public static final String SHARE_TO_QQ_APP_NAME = "appName";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
    public static final int SHARE_REQ_TYPE_DEFAULT = 1;
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 5;
    public static final String SHARE_TO_QQ_EXT_INT = "cflag";
    public static final int SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN = 0x01;
    
    
}
