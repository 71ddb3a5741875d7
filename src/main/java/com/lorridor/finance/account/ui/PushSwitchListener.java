/*
 * Reacts to the push switch by saving the new state to UserPrefs first, then enabling or disabling
 * the push agent and hiding or showing tv_notifyswitch to match. Turning push on also needs a
 * stored device token, which is fetched from UmengRegistrar when none is saved. If the token is
 * still empty, a failure dialog appears; otherwise a short toast confirms.
 */
package com.lorridor.finance.account.ui;

import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.umeng.message.UmengRegistrar;
import com.lorridor.finance.MyApplication;
import com.lorridor.finance.R;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MXXXXSettingA owner;

    PushSwitchListener(MXXXXSettingA owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserPrefs.setPushEnabled(owner, isChecked);
        if (isChecked) {
            owner.findViewById(R.id.tv_notifyswitch).setVisibility(View.GONE);
            // 点击开关实现推送的开启/关闭
            owner.pushAgent.enable();
            MyApplication.logger.log("enabled 111");
            String s = UserPrefs.getDeviceToken(owner.getContext());
            // The registration id is fetched only when no token has been saved yet, and whatever
            // it returns is written back, even an empty value.
            if (s.equals("")) {
                String device_token = UmengRegistrar.getRegistrationId(owner.getContext());
                Log.d("yy", "---tt----" + device_token);
                UserPrefs.setDeviceToken(owner.getContext(), device_token);
            }
            // The token is read back from prefs so that a saved token and a freshly fetched one
            // pass the same empty check; a still-empty token leads to the failure dialog, whose
            // button turns the switch back off.
            String device_token = UserPrefs.getDeviceToken(owner.getContext());
            if (device_token.equals("")) {
                MyApplication.logger.log("enabled disabled 111");
                AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());
                builder.setTitle("开启失败")
                        .setMessage("请检查网络或稍后再试")
                        .setCancelable(true)
                        .setPositiveButton("确定", new PushFailDialogListener(this));
                builder.show();
            } else {
                MyApplication.logger.log("device_token->" + device_token);
                Toast.makeText(owner.getApplicationContext(), "已打开", Toast
                        .LENGTH_SHORT).show();
            }
        } else {//disable!
            owner.findViewById(R.id.tv_notifyswitch).setVisibility(View.VISIBLE);
            owner.pushAgent.disable();
            MyApplication.logger.log("disabled 222");
            Toast.makeText(owner.getApplicationContext(), "已关闭", Toast.LENGTH_SHORT).show();

        }

    }
}
