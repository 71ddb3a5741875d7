/*
 * Saves a screenshot under the app's image folder, with a millisecond timestamp in the file name.
 * It then opens a share dialog with a result text and a result-page URL built from the server
 * address.
 */
package com.lorridor.finance.kgame.ui;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.lorridor.finance.core.tools.ImageUtils;
import com.lorridor.finance.market.data.ServerConfig;
import com.lorridor.finance.share.ShareDialog;

/**
 * Shares the result: a screenshot of the chart and a link to the result page, through the share sheet.
 */
class ShareGameClickListener implements View.OnClickListener {
    final M2001KGameA activity;

    ShareGameClickListener(M2001KGameA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String path = ImageUtils.getImageDir(activity) + "/kgame_share_" + System.currentTimeMillis() + ".jpg";
        // A failed screenshot save is only logged, and the dialog still opens with the same path.
        try {
            ImageUtils.saveBitmap(ImageUtils.takeScreenshot(activity), path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String percent = activity.percentFormat.format(activity.profitPercent);
        ShareDialog share = new ShareDialog(activity, ShareDialog.SHARE_MODE_TEXT_URL,
                "我在K线大赛中" + (activity.codeName == null ? "" : "玩" + activity.codeName + "，") + "收益 " + percent + "%，等级 " + activity.level);
        // The query carries the logged-in username from the tlogin_config preferences, or an empty
        // string when it is missing, plus the same formatted percent and level as the text.
        share.setTargetUrl(Uri.parse(ServerConfig.getServer() + "/kgame/share").buildUpon()
                .appendQueryParameter("user", activity.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS).getString("username", ""))
                .appendQueryParameter("percent", percent).appendQueryParameter("level", String.valueOf(activity.level)).build().toString());
        share.setSummary(path);
        share.showDialog();
    }
}
