/*
 * Moves bitmaps between memory, files, content URIs and the network. Writers compress to PNG at
 * quality 100, loaders turn a path into a Uri with toUri and decode it through the content
 * resolver, and downloads go through StorageUtils.downloadBytes. Most failures are swallowed, so
 * callers see null or no file instead of an exception.
 */
package com.lorridor.finance.core.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

	/**
	 * Synchronized on the class, so concurrent calls to this method do not interleave their
	 * delete, create and write steps; any existing file is removed first.
	 */
	synchronized public static void saveBitmapPng(Bitmap bitmap, String filePath) {
		try {
			if (bitmap != null) {
				File f = new File(filePath);
				if (f.exists()) {
					f.delete();
				}
				f.createNewFile();

				FileOutputStream fOut = new FileOutputStream(f);
				try {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
					fOut.flush();
				} finally {
					fOut.close();
				}
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void cacheThumbnail(Context context, String url, String targetPath) {
		try {
			String thumyUrl = url + "_100-100.jpg";
			Bitmap bitmap = downloadBitmap(thumyUrl);
			writeBitmap(bitmap, targetPath);
		}
		catch (Exception e) {
		}
	}

	private static void writeBitmap(Bitmap bitmap, String path) {
		try {
			if (bitmap == null) {
				return;
			}
			File file = new File(path);
			if (!file.exists()) {
				file.createNewFile();
			}
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			// A null bitmap returns above, so no file is created or left open.
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();
			} finally {
				bos.close();
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * 创建文件,返回一个URI.
	 * 
	 * @param imagePath
	 *            文件所在的位置的绝对路径
	 */
	public static Uri createFileUri(String imagePath) {
		File f = new File(imagePath);
		if (f.exists()) {
			f.delete();
		}
		try {
			f.createNewFile();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return Uri.fromFile(f);
	}

	public static Uri toUri(String path) {
		Uri pictureUri = null;
		if (path.startsWith("http://")) {
			pictureUri = Uri.parse(path);
		}
		else {
			File f = new File(path);
			if (f.exists()) {
				pictureUri = Uri.fromFile(f);
			}
		}
		return pictureUri;
	}

	public static Bitmap loadBitmap(Context context, String path) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			Uri uri = toUri(path);
			if (uri == null) {
				return null;
			}
			in = context.getContentResolver().openInputStream(uri);
			// A bitmap too large to decode raises OutOfMemoryError, which is caught silently, so
			// the method returns null.
			bitmap = BitmapFactory.decodeStream(in);
		}
		catch (OutOfMemoryError error) {
		}
		catch (Exception e) {
			e.printStackTrace();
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

	public static Bitmap downloadBitmap(String absoluteUrl) {
		Bitmap bitmap = null;
		InputStream inputStream = null;
		try {
			// When the download fails, downloadBytes returns null and the ByteArrayInputStream
			// constructor throws; the catch then leaves bitmap null.
			inputStream = new ByteArrayInputStream(StorageUtils.downloadBytes(absoluteUrl));
			bitmap = BitmapFactory.decodeStream(inputStream);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			try {
				inputStream.close();
			}
			catch (Exception e) {
			}
		}
		return bitmap;
	}

}
