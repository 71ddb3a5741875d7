/*
 * Shows the signed-in user's name and local avatar, and routes to rename, password change and
 * logout. An avatar change runs as a chain. The picture popup leads to takePhoto or pickImage, and
 * both results go to a square crop. The cropped image is then decoded, saved as PNG at the avatar
 * save path and handed to ImageUploader with uploadHandler. modifyAvatar2 reports a path to the
 * server with a signed request, and onAvatarModified starts AvatarDownloadTask, which writes the
 * image to the avatar path and sets avatarView. The "tlogin_config" prefs are shared with
 * LogoutTask, which reads user_id and token from them.
 */
package com.lorridor.finance.account.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorridor.finance.MyApplication;
import com.lorridor.finance.R;
import com.lorridor.finance.a0000.widget.CircleImageView;
import com.lorridor.finance.core.tools.BitmapUtils;
import com.lorridor.finance.core.tools.CommonUtils;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.a0000.network.ApiClient;
import com.lorridor.finance.common.upload.ImageUploader;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;
import com.lorridor.finance.picker.PicturePopupWindow;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 本地用户设置页面
 */
public class MXXXXUserA extends BaseCompatActivity {

    /**
     * Built with this activity and given to the picture popup in onCreate, so popup choices act on
     * this screen.
     */
    private View.OnClickListener clickListener = new UserAvatarDialogClickListener(this);
    /**
     * Passed to every ImageUploader started by uploadUserImage, so upload results come back to a
     * handler tied to this activity.
     */
    private Handler uploadHandler = new UserAvatarUploadHandler(this);
    PicturePopupWindow avatarPopupWindow;
    private CommonUtils dialogHelper;
    private ProgressDialog progressDialog;
    /**
     * Opened in onCreate; LogoutTask reads user_id and token from it on its worker thread.
     */
    SharedPreferences prefs;
    /**
     * Package-visible so AvatarDownloadTask can set the downloaded image on it.
     */
    CircleImageView avatarView;
    private TextView nameView;
    /**
     * Carries the image location between steps: set by takePhoto or the gallery result to the
     * avatar file, used as crop output, and read back when the crop result arrives.
     */
    private Uri imageUri;

    /**
     * Static hook that takes the activity explicitly, so other classes in the package can start
     * the avatar download for a given path.
     */
    static void onAvatarModified(MXXXXUserA activity, String path) {
        activity.downloadAvatar(path);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Shows "0" when no name has been stored.
        nameView.setText(prefs.getString("name","0"));
        // Any flag value other than "0" means a local avatar is expected; a null bitmap from
        // loadBitmap leaves the current image in place.
        if (!"0".equals(
                UserPrefs.getAvatarFlag(
                        getContext())
        )
                ) {
            MyApplication.logger.debug("getNativeBitmapImage->"+UserPrefs.getAvatarPath(getContext()));
            Bitmap imageBitmap = BitmapUtils.loadBitmap(getContext(), UserPrefs.getAvatarPath(getContext()));
            if (imageBitmap != null) {
                avatarView.setImageBitmap(imageBitmap);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mxxxx_usera);
        nameView = findViewById(R.id.name);
        avatarView = findViewById(R.id.avatar);
        dialogHelper = new CommonUtils();
        progressDialog = new ProgressDialog(this);
        // MODE_MULTI_PROCESS makes the platform reload the file on this call, so values written by
        // other processes are picked up.
        prefs = getSharedPreferences("tlogin_config", MODE_MULTI_PROCESS);
        // The cast needs getContext() to return an AppCompatActivity, or onCreate throws
        // ClassCastException.
        avatarPopupWindow = new PicturePopupWindow((AppCompatActivity) getContext(), clickListener);
    }

    public void onClick(View v) {
        Intent intent;
        // Views with other ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.change_avatar:
            case R.id.avatar:
                // Opens the photo source popup at the bottom centre of the window holding
                // ll_layout.
                avatarPopupWindow.showAtLocation((View) findViewById(R.id.ll_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.change_name:
                intent = new Intent(getContext(), MXXXXChangeName.class);
                startActivity(intent);
                break;
            case R.id.change_pwd:
                intent = new Intent(getContext(), MXXXXChangePswd.class);
                startActivity(intent);
                break;
            case R.id.btn_logout:
                // logout starts the server request and clears the stored credentials before the
                // screen closes.
                logout();
                finish();
                break;
        }
    }

    /**
     * Blanks what login kept. The LogoutTask started just before has already read user_id and
     * token. commit writes synchronously before returning.
     */
    private void logout() {
        requestLogout();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("username", "");
        editor.putString("password", "");
        editor.putString("trading_username", "");
        editor.putString("trading_password", "");
        editor.putString("name", "");
        editor.putString("user_id", "");
        editor.putString("token", "");
        editor.remove("avatar_url");
        editor.commit();
    }

    @SuppressLint("NewApi")
    private void requestLogout() {
        LogoutTask task = new LogoutTask(this);
        // On API 11 and later the task goes to the shared thread pool, so it does not wait behind
        // other serial AsyncTasks; LogoutTask.request does not read the empty string arguments.
        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "", "");
        } else {
            task.execute("", "");
        }
    }

    public void takePhoto() {
        // The camera writes straight to a file Uri built from the avatar path, and the crop step
        // later reads that file through imageUri.
        imageUri = BitmapUtils.createFileUri(UserPrefs.getAvatarPath(getContext()));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 1 marks a camera capture in onActivityResult.
        startActivityForResult(intent, 1);
    }

    public void pickImage() {
        Intent i = new Intent(
                Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // Request code 2 with an openable image type marks a gallery pick; the result Intent
        // carries the chosen content Uri.
        i.setType("image/*");
        ((AppCompatActivity)getContext()).startActivityForResult(
                i,
                2);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes chain: 1 (camera) and 2 (gallery) each start a 1:1 crop with code 3, and 3
        // saves and uploads the cropped image. Any result other than RESULT_OK ends the chain
        // silently.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Crops to a 1:1 square scaled to 150 by 150 pixels and writes the result back
                    // to imageUri, so step 3 can reopen the same Uri.
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("scale", true);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 150);
                    intent.putExtra("outputY", 150);
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, 3);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // The crop reads the picked item and writes to the avatar file, which imageUri
                    // then names for step 3.
                    imageUri = BitmapUtils.createFileUri(UserPrefs.getAvatarPath(getContext()));
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(data.getData(), "image/*");
                    intent.putExtra("scale", true);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 150);
                    intent.putExtra("outputY", 150);
                    startActivityForResult(intent, 3);
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    InputStream stream = null;
                    try {
                        // A null imageUri leaves nothing to read, so the user gets a capture
                        // failure toast instead of an upload.
                        if (imageUri != null) {
                            stream = getContentResolver().openInputStream(imageUri);
                            // decodeStream returns null when the data cannot be decoded as an
                            // image.
                            Bitmap bitmap = BitmapFactory.decodeStream(stream);
                            if (bitmap == null) {
                                showToast("照片捕获失败！");
                                return;
                            }
                            MyApplication.logger.debug("saveImage->"+UserPrefs.getAvatarSavePath(getContext()));
                            BitmapUtils.saveBitmapPng(bitmap,UserPrefs.getAvatarSavePath(getContext()));
                            // The upload starts only after the PNG is saved, because ImageUploader
                            // is given the avatar save path to read from.
                            uploadUserImage();
                        } else {
                            showToast("照片捕获失败！");
                        }

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        MyApplication.logger.info("exception -> "+e.getMessage());
                        showToast("照片捕获失败！");
                    } finally {
                        // The stream is closed on every path, and errors during close are ignored.
                        if (stream != null)
                            try {
                                stream.close();
                            } catch (Exception e) {
                            }
                    }
                }
                break;
        }
    }
    private void uploadUserImage(){
        new ImageUploader(getContext(),uploadHandler,"image","share",null, UserPrefs.getAvatarSavePath(getContext()),0,null).start();
        MyApplication.logger.info("uploadUserImage");

    }

    public void modifyAvatar2(Context context,String path) {
        String dt = SignUtil.getDeviceToken(context);
        // The signature input is user id, path, token and device token joined without separators,
        // in that order; the same token and device token are also sent as separate arguments.
        String sign = SignUtil.sign(UserPrefs.getUserId(context)+path+UserPrefs.getToken(context)+dt);
        ApiClient.getInstance().modifyAvatar("YOUR_APP_KEY",UserPrefs.getUserId(context), path, UserPrefs.getToken(context), dt, sign, new UserAvatarCallback(this,path));
    }

    private void downloadAvatar(String path){
        AvatarDownloadTask task = new AvatarDownloadTask(this);
        // Runs on the thread pool on newer releases; the path is the task's only parameter, read
        // as params[0].
        if (Build.VERSION.SDK_INT > 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,path);
        }else {
            task.execute(path);
        }
    }
}
