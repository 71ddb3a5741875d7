/*
 * Checks ImageUploader end to end. A real file is written to the cache directory and uploaded to
 * the test server, and the messages the handler collects show what the uploader reported. A
 * successful share comes back as a NewsItem whose image downloads again byte for byte. A missing
 * file comes back as a failed AvatarResult. Each test waits with idleUntil until the handler holds
 * at least one message.
 */
package com.lorridor.finance.common.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorridor.finance.TestSupport;
import com.lorridor.finance.common.model.NewsItem;
import com.lorridor.finance.core.tools.StorageUtils;
import com.lorridor.finance.mxxxx.data.AvatarResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageUploaderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Message> got = new ArrayList<>();
    /**
     * Collects every message on the main looper. Each one is copied with Message.obtain because
     * the looper recycles the original once handleMessage returns.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            got.add(Message.obtain(msg));
        }
    };

    @Test
    public void aSharedScreenshotComesBackWithItsAddress() throws Exception {
        TestSupport.server();
        byte[] jpeg = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 13, 10, 45, 45, 4};
        File file = new File(context.getCacheDir(), "shot.jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(jpeg);
        out.close();
        // as m1006/view/ScreenshotTask
        new ImageUploader(context, handler, "image", "share", "http://page", file.getPath(), 2, "title").upload();
        TestSupport.idleUntil(() -> !got.isEmpty());
        // Code 888 carries a NewsItem for a successful share upload.
        assertEquals(888, got.get(0).what);
        NewsItem item = (NewsItem) got.get(0).obj;
        // For a share, the target address is the image's own address, and downloading it has to
        // give back exactly the bytes written above.
        assertEquals(item.getImageUrl(), item.getTargetUrl());
        assertTrue(Arrays.equals(jpeg, StorageUtils.downloadBytes(item.getImageUrl())));
    }

    @Test
    public void aMissingAvatarFileIsReportedAsFailed() throws Exception {
        TestSupport.server();
        // as account/ui/MXXXXUserA, with nothing saved
        new ImageUploader(context, handler, "image", "share", null, "/no/such/file.png", 0, null).start();
        TestSupport.idleUntil(() -> !got.isEmpty());
        // The missing file is reported as code 960 with an AvatarResult whose result is not
        // SUCCESS and whose url is null.
        assertEquals(960, got.get(0).what);
        AvatarResult result = (AvatarResult) got.get(0).obj;
        assertTrue(!"SUCCESS".equals(result.getResult()));
        assertNull(result.getUrl());
    }
}
