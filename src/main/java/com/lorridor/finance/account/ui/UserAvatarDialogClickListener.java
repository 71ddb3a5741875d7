/*
 * Click handler for the avatar popup: btn_take_photo starts takePhoto and btn_pick_photo starts
 * pickImage. Any click, including one from another view, then dismisses avatarPopupWindow.
 */
package com.lorridor.finance.account.ui;

import android.view.View;

import com.lorridor.finance.R;

class UserAvatarDialogClickListener implements View.OnClickListener {
    private final MXXXXUserA owner;

    UserAvatarDialogClickListener(MXXXXUserA owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:
                owner.takePhoto();
                break;
            case R.id.btn_pick_photo:
                owner.pickImage();
                break;
            default:
                break;
        }
        owner.avatarPopupWindow.dismiss();
    }
}
