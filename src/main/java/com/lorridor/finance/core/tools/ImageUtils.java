package com.lorridor.finance.core.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image files: the app's image folder, screenshots and saving bitmaps as JPEG.
 */
public class ImageUtils {

	public ImageUtils() {
	}

	/** The app's image folder (created if missing), without a trailing slash. */
	public static String getImageDir(Context context) {
		File base = context.getExternalFilesDir(null);
		File dir = new File(base != null ? base : context.getFilesDir(), "images");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** Draws the activity's window content into a new bitmap. */
	public static Bitmap takeScreenshot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		int w = Math.max(1, view.getWidth());
		int h = Math.max(1, view.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Saves the bitmap as a JPEG at the path, creating its folder. */
	public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		finally {
			out.close();
		}
	}
}
