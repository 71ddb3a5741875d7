/*
 * Handles the avatar upload result posted as message 960, with an AvatarResult in obj. A result of
 * SUCCESS logs the URL, saves it with UserPrefs and passes it to the owner's modifyAvatar2; any
 * other result text is shown as a toast.
 */
package com.lorridor.finance.account.ui;

import android.os.Handler;
import android.os.Message;

import com.lorridor.finance.MyApplication;
import com.lorridor.finance.mxxxx.data.AvatarResult;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

class UserAvatarUploadHandler extends Handler {
    private final MXXXXUserA owner;

    UserAvatarUploadHandler(MXXXXUserA owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 960:
                AvatarResult avatarResult = (AvatarResult) message.obj;
                // The comparison is exact and case-sensitive, so any other spelling is treated as
                // failure and shown to the user.
                if (avatarResult.getResult().equals("SUCCESS")) {
                    MyApplication.logger.log("avatar -> " + avatarResult.getUrl());
                    UserPrefs.setAvatarUrl(owner.getContext(), avatarResult.getUrl());
                    owner.modifyAvatar2(owner.getContext(), avatarResult.getUrl());
                } else {
                    owner.showToast(avatarResult.getResult());
                }
                break;
            default:
                break;
        }
    }
}
