/*
 * Builds the lobby from one background job. Each onResume starts a LobbyTask, which calls the game
 * client three times off the main thread and hands exactly three results to show on the main
 * thread. show fills each section on its own, so one missing part leaves the others intact.
 * PERIODS and period turn a round's kline type into a label for the record rows. The start button
 * opens the game, and coming back from it fires onResume again, which reloads the lobby.
 */
package com.lorridor.finance.kgame.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorridor.finance.R;
import com.lorridor.finance.m2001.data.M2001Bean;
import com.lorridor.finance.m2001.data.TempMap;
import com.lorridor.finance.m2001.loader.GameApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * K-line game lobby: the ten best players, the player's totals, level and latest rounds, and the
 * button that starts a round. Reloads on each return from a round.
 */
public class M2001KGameTop10 extends Activity implements View.OnClickListener {
    /**
     * Flat pairs of kline type then label: even indices are keys and the next odd index is the
     * label, so the length must stay even.
     */
    static final String[] PERIODS = {"min1", "1分钟", "min5", "5分钟", "min15", "15分钟", "min30", "30分钟",
            "min60", "1小时", "hr2", "2小时", "hr4", "4小时", "day", "日线", "week", "周线", "month", "月线"};
    GameApiClient client;
    TextView userInfoView;
    TextView userLevelView;
    ArrayAdapter<String> top10Adapter;
    ArrayAdapter<String> recordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m2001_top10_a);
        client = new GameApiClient(this);
        userInfoView = findViewById(R.id.m2001_tv_user);
        userLevelView = findViewById(R.id.m2001_tv_level);
        top10Adapter = new ArrayAdapter<String>(this, R.layout.m2001_top10_item);
        recordAdapter = new ArrayAdapter<String>(this, R.layout.m2001_top10_item);
        ((ListView) findViewById(R.id.m2001_lv_top10)).setAdapter(top10Adapter);
        ((ListView) findViewById(R.id.m2001_lv_records)).setAdapter(recordAdapter);
        findViewById(R.id.m2001_btn_start).setOnClickListener(this);
        findViewById(R.id.backbtn).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the thread pool, not the serial default executor, and runs on every return to
        // the screen as well as the first one.
        new LobbyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.m2001_btn_start) {
            startActivity(new Intent(this, M2001KGameA.class));
        } else {
            finish();
        }
    }

    /**
     * Scans the keys in steps of two: for "min15" the match is at index 4, and index 5 gives
     * "15分钟". An unknown type comes back unchanged, and null becomes an empty string.
     */
    static String period(String klineType) {
        for (int i = 0; i < PERIODS.length; i += 2) {
            if (PERIODS[i].equals(klineType)) {
                return PERIODS[i + 1];
            }
        }
        return klineType == null ? "" : klineType;
    }

    void show(TempMap top10, TempMap user, TempMap records) {
        // Only when all three parts failed is the toast shown and the screen left as it was.
        if (top10 == null && user == null && records == null) {
            Toast.makeText(this, "网络差，无法加载数据...", Toast.LENGTH_SHORT).show();
            return;
        }
        // Cleared even when top10 is null, so a failed leaderboard shows empty rather than stale
        // rows; the two user text views keep their old text when user is null.
        top10Adapter.clear();
        if (top10 != null && top10.getLeader_board() != null) {
            for (M2001Bean.M2001Top10 row : top10.getLeader_board()) {
                top10Adapter.add(row.rank + ".  " + row.name + "    " + row.percent + "%    等级 " + row.level + "    " + row.plays + "局");
            }
        }
        if (user != null && user.getUser_info() != null) {
            M2001Bean.UserInfo info = user.getUser_info();
            userInfoView.setText(info.name + "  已玩 " + info.plays + " 局，盈利 " + info.wins + " 局，最佳 " + info.bestPercent + "%，累计 " + info.totalPercent + "%");
        }
        if (user != null && user.getUser_level() != null) {
            userLevelView.setText("等级 " + user.getUser_level().level + "  " + user.getUser_level().title);
        }
        recordAdapter.clear();
        if (records != null && records.getPlay_record() != null) {
            for (M2001Bean.PersonalPlayRecord r : records.getPlay_record()) {
                recordAdapter.add(r.time + "  " + r.codeName + " " + period(r.klineType) + "  " + r.percent + "%  等级 " + r.level);
            }
        }
    }

    /** Loads the leaderboard, the player's totals and rounds in one go. */
    class LobbyTask extends AsyncTask<Void, Void, List<TempMap>> {
        @Override
        protected List<TempMap> doInBackground(Void... params) {
            List<TempMap> result = new ArrayList<TempMap>();
            try {
                result.add(client.fetchTop10());
                result.add(client.fetchUserInfo());
                result.add(client.fetchPlayRecords());
            } catch (Exception e) {
                // The fetches run in order and stop at the first exception. Results already
                // fetched stay, and the rest are padded with null. If fetchUserInfo throws, the
                // list is [top10, null, null], so get(0) to get(2) in onPostExecute never fail.
                while (result.size() < 3) {
                    result.add(null);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<TempMap> result) {
            if (!isFinishing()) {
                show(result.get(0), result.get(1), result.get(2));
            }
        }
    }
}
