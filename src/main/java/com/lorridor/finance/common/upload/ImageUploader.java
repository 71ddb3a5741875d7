/*
 * Uploads one image file on a background thread and reports the outcome through a Handler. upload
 * starts the thread. run calls post, which sends a multipart body and returns the trimmed reply
 * text, or "" on any failure. run then parses that text. Whenever the parsed reply lacks a
 * "result" field, it substitutes a network-failure message. Mode 2 either shows a toast for a
 * failure or sends message 888. Every other mode sends message 960, whether the upload succeeded
 * or not.
 */
package com.lorridor.finance.common.upload;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorridor.finance.common.model.NewsItem;
import com.lorridor.finance.market.data.ServerConfig;
import com.lorridor.finance.mxxxx.data.AvatarResult;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads an image file to the server (multipart POST to /upload/image.php, the file under the
 * given field name, plus "category") on its own thread. The reply is
 * {"result":"SUCCESS"|message,"url":…}. Mode 0 (avatar) reports message 960 with an AvatarResult;
 * mode 2 (share) reports message 888 with a NewsItem whose share link is the uploaded image's url,
 * or on failure shows the failure in a toast on the handler's thread.
 */
public class ImageUploader extends Thread {

    /**
     * Used only to show the failure toast.
     */
    private final Context context;
    /**
     * Results are delivered here; the toast runs on this handler's thread.
     */
    private final Handler handler;
    private final String field;
    private final String category;
    private final String shareUrl;
    private final String path;
    private final int mode;
    private final String shareTitle;

    public ImageUploader(Context context, Handler handler, String field, String category, String shareUrl,
                         String path, int mode, String shareTitle) {
        this.context = context;
        this.handler = handler;
        this.field = field;
        this.category = category;
        this.shareUrl = shareUrl;
        this.path = path;
        this.mode = mode;
        this.shareTitle = shareTitle;
    }

    /**
     * Thread.start can run only once, so each instance uploads once.
     */
    public void upload() {
        start();
    }

    @Override
    public void run() {
        // Any exception inside post comes back as "".
        String reply = post();
        JsonObject result;
        try {
            // Gson gives null for an empty reply, and a malformed reply throws; both leave result
            // null.
            result = new Gson().fromJson(reply, JsonObject.class);
        } catch (Exception e) {
            result = null;
        }
        if (result == null || !result.has("result")) {
            result = new JsonObject();
            result.addProperty("result", "上传失败，请检查网络");
        }
        // Null when the reply has no "url", which includes every failure.
        String url = result.has("url") ? result.get("url").getAsString() : null;
        final String message = result.get("result").getAsString();
        if (mode == 2 && !"SUCCESS".equals(message)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (mode == 2) {
            handler.sendMessage(handler.obtainMessage(888, new NewsItem(url, url)));
        } else {
            handler.sendMessage(handler.obtainMessage(960, new AvatarResult(message, url)));
        }
    }

    private String post() {
        // The current time makes the boundary differ between uploads.
        String boundary = "----upload" + System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            File file = new File(path);
            conn = (HttpURLConnection) new URL(ServerConfig.getServer() + "/upload/image.php").openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // Waits up to 10 s to connect and 30 s for the reply.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            // Each part opens with "--" + boundary and CRLF, then its headers, then a blank line
            // before the content; "category" is sent first.
            out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"category\"\r\n\r\n");
            // Encoded as UTF-8, while the header lines go through writeBytes.
            out.write(category.getBytes("UTF-8"));
            out.writeBytes("\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            InputStream in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            try {
                // Copies in 8 KB chunks until read returns -1 at end of file.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            // The closing boundary ends with "--" to mark the end of the body.
            out.writeBytes("\r\n--" + boundary + "--\r\n");
            out.close();
            // HttpURLConnection throws here for error statuses, so those also end as "".
            InputStream body = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            for (int n; (n = body.read(buf)) > 0; ) {
                reply.write(buf, 0, n);
            }
            body.close();
            return reply.toString("UTF-8").trim();
        } catch (Exception e) {
            // run turns this empty reply into the network-failure message.
            return "";
        } finally {
            if (conn != null) {
                // Runs on both the success path and the failure path.
                conn.disconnect();
            }
        }
    }
}
