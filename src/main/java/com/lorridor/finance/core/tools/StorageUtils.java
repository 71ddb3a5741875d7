/*
 * HTTP download helpers, a PNG file cache in the "cache" folder under DecimalFormats.cacheDir,
 * external storage checks and a digit filter. downloadBytes uses readAllBytes to return a whole
 * response body, and the cache methods save, load and prune files by name in that one folder. Most
 * errors are swallowed and show up as null or no effect.
 */
package com.lorridor.finance.core.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.lorridor.finance.core.common.DecimalFormats;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class StorageUtils {

	/**
	 * Only status 200 returns the body stream, which the caller must close; any other status gives
	 * null. The 5000 ms limit covers connecting, not reading.
	 */
	public static InputStream openUrlStream(String url) throws IOException {
		URL URL_URL = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) URL_URL.openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == 200) {
			return conn.getInputStream();
		}
		return null;
	}

	public static byte[] downloadBytes(String url) {
		HttpURLConnection conn = null;
		try {
			URL URL_URL = new URL(url);
			conn = (HttpURLConnection) URL_URL.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			// getInputStream throws for error statuses such as 404, which the silent catch turns
			// into null, as it does for any other status but 200.
			InputStream inputStream = conn.getInputStream();
			if (conn.getResponseCode() == 200) {
				return readAllBytes(inputStream);
			}
		}
		catch (Exception e) {
		}
		finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, and closes the stream it was given, so the
	 * caller gives that stream up.
	 */
	public static byte[] readAllBytes(InputStream inputStream) throws IOException {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int length = -1;
		while ((length = inputStream.read(data)) != -1) {
			byteStream.write(data, 0, length);
		}
		byteStream.close();
		inputStream.close();
		return byteStream.toByteArray();
	}

	public static void saveBitmapToCache(Bitmap bitmap, String name) {
		BufferedOutputStream bos = null;
		try {
			// mkdir creates one level only, so the parent of cacheDir must already exist or the
			// write fails silently.
			File base = new File(DecimalFormats.cacheDir);
			if (!base.exists()) {
				base.mkdir();
			}
			File cacheRoot = new File(base, "cache");
			if (!cacheRoot.exists()) {
				cacheRoot.mkdir();
			}
			File file = new File(cacheRoot, name);
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
		}
		catch (Exception e) {
		}
		finally {
			if (bos != null) {
				try {
					bos.close();
				}
				catch (IOException e) {
				}
			}
		}
	}

	public static Bitmap loadBitmapFromCache(String name) {
		InputStream in = null;
		Bitmap bitmap = null;
		try {
			File base = new File(DecimalFormats.cacheDir);
			File cacheRoot = new File(base, "cache");
			File file = new File(cacheRoot, name);

			// A missing file returns null at once; decoding errors also end in null because
			// exceptions are swallowed.
			if (!file.exists()) {
				return null;
			}
			in = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(new WrappedInputStream(in));
		}
		catch (Exception e) {

		}
		finally {
			try {
				in.close();
			}
			catch (Exception e) {

			}
		}
		return bitmap;
	}

	public static boolean checkStorage(Context context) {
		File sdcardDir = null;
		// The result is true exactly when the external storage state is MEDIA_MOUNTED.
		boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdcardExist) {
			sdcardDir = Environment.getExternalStorageDirectory();
		}
		long available = getAvailableExternalBytes();
		logRootStorage();
		return sdcardDir != null;
	}

	public static long getAvailableExternalBytes() {
		long result = 0;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getBlockCount();
			// getAvailableBlocks gives an int but blockSize is a long, so the product is computed
			// as a long, e.g. 1000 blocks of 4096 bytes give 4096000; with no mounted storage the
			// result stays 0.
			result = sf.getAvailableBlocks() * blockSize;
		}
		return result;
	}

	public static void logRootStorage() {
		StatFs statFs = new StatFs(Environment.getRootDirectory().getPath());
		long blockSize = statFs.getBlockSize();
		long blockCount = statFs.getBlockCount();
		long availableBlocks = statFs.getAvailableBlocks();
	}

	/**
	 * Keeps only ASCII 0-9 in their order, e.g. "A1-2b3" becomes "123"; text with no digits gives
	 * an empty string.
	 */
	public static String extractDigits(String src) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < src.length(); i++) {
			char letter = src.charAt(i);
			if ("0123456789".indexOf(String.valueOf(letter)) >= 0) {
				buffer.append(letter);
			}
		}
		return buffer.toString();
	}

	synchronized public static void clearCacheExcept(String name) {
		File base = new File(DecimalFormats.cacheDir);
		File cacheRoot = new File(base, "cache");
		if (cacheRoot.isDirectory()) {
			String[] children = cacheRoot.list();
			for (int i = 0; i < children.length; i++) {
				// Keeps every file whose name contains name anywhere, so "slide_5" keeps both
				// "slide_5.png" and "slide_50.png" and deletes the rest.
				if (children[i].indexOf(name) < 0) {
					new File(cacheRoot, children[i]).delete();
				}
			}
		}
	}

}
