/*
 * Handles ranking-screen messages on the handler's thread. Codes 900 and 901 show a short
 * load-failure toast, and 902 rebuilds the list from the activity's current ranking data.
 */
package com.lorridor.finance.trading.tactivitys;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RankingHandler extends Handler {
    final RankingA activity;

    RankingHandler(RankingA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 901:
            case 900:
                // The toast says that loading the data failed and asks the user to retry later.
                Toast.makeText(activity.getApplicationContext(), "数据加载失败，请稍候重试", Toast.LENGTH_SHORT).show();
                break;
            case 902:
                activity.updateList();
                if (activity.rankingList != null && activity.rankingList.size() == 0) {
                }
                break;
        }
    }
}
