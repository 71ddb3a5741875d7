/*
 * Background job that fetches the launch-advert list and a server time, then stores both in the ad
 * preferences file that the launch screens read. onPreExecute builds the editor, parser and
 * fetcher on the calling thread. fetchAds then runs off the main thread and signs its request with
 * the app version and a timestamp. onPostExecute only calls the superclass. Every exception is
 * swallowed, and the editor is committed only at the end, so a failed run stores nothing.
 */
package com.lorridor.finance.a1001.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.lorridor.finance.core.tools.AdParser;
import com.lorridor.finance.core.tools.NetworkUtils;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.a1001.model.AdInfo;
import com.lorridor.finance.market.data.ServerConfig;

import java.util.List;

@SuppressWarnings("ALL")
public class AdFetchTask extends AsyncTask<Void, Void, Void> {
    /**
     * Supplies the Context for preferences, package info and signing.
     */
    final AdLoader loader;
    private AdParser parser;
    private NetworkUtils fetcher;
    private SharedPreferences.Editor editor;

    public AdFetchTask(final AdLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return fetchAds(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        finishFetch(aVoid);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // LogoA and StartAdvertA open the same file name, so the key layout written here is what
        // they read.
        final SharedPreferences prefs = loader.context.getSharedPreferences("com.fx678.finance.ad",
                Context.MODE_MULTI_PROCESS);
        editor = prefs.edit();
        parser = new AdParser();
        fetcher = new NetworkUtils();
    }

    //query data from server
    protected Void fetchAds(Void... params) {
        try {
            // Sent when the package info can't be read.
            String version = "101";
            try {
                PackageInfo pInfo = loader.context.getPackageManager()
                        .getPackageInfo(loader.context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                String versionName = pInfo.versionName;
                // Dots are removed, so versionName 3.0.4 is sent as 304.
                version = versionName.replace(".", "");
            } catch (Exception e) {
            }
            String time = SignUtil.getTimestamp(loader.context);
            // The key signs "android" + version + time, the same values sent as platform, version
            // and time.
            final String url = ServerConfig.rebase("http://api.example/advert/app_advert.php?s=YOUR_SECRET"
                    + "&platform=android&version=" + version + "&" + "time=" + time + "&key="
                    + SignUtil.sign("android" + version + time));
            List<AdInfo> adInfos = parser.parse(fetcher.get(url));
            final String timestamp = fetcher.get(ServerConfig.rebase("http://time.example/unixtime.php"));
            // An empty list writes nothing, so the stored adverts stay until a nonempty reply
            // arrives.
            if (adInfos.size() > 0) {
                // Drops the old slots but keeps the downloaded-image versions (key_old_adv*).
                for (String k : loader.context.getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS).getAll().keySet())
                    if (!k.startsWith("key_old_adv")) editor.remove(k);
                for (int index = 0; index < adInfos.size(); ++index) {
                    // Each field goes under its prefix plus the advert key, e.g. the link for
                    // ADVERT_LAUNCH_720_1280 goes to urlADVERT_LAUNCH_720_1280. The "key" entry
                    // holds the key itself, which readers compare against to test whether an
                    // advert exists.
                    editor.putString("key" + adInfos.get(index).getKey(), adInfos.get(index).getKey());
                    editor.putString("url" + adInfos.get(index).getKey(), adInfos.get(index).getUrl());
                    editor.putString("title" + adInfos.get(index).getKey(), adInfos.get(index).getTitle());
                    editor.putString("time" + adInfos.get(index).getKey(), adInfos.get(index).getTime());
                    editor.putString("type" + adInfos.get(index).getKey(), adInfos.get(index).getType());
                    editor.putString("image_url" + adInfos.get(index).getKey(), adInfos.get(index).getImageUrl());
                    editor.putString("v" + adInfos.get(index).getKey(), adInfos.get(index).getStartAdV());
                    editor.putString("identify" + adInfos.get(index).getKey(), adInfos.get(index).getIdentify());
                }

                Integer parsedTime = null;
                try {
                    // A null or non-numeric reply leaves parsedTime null.
                    parsedTime = Integer.valueOf(timestamp.trim());
                } catch (Exception e) {
                }
                if (parsedTime != null) {
                    final int time2 = ((int) (System.currentTimeMillis() / 1000));
                    final int server_time = parsedTime;
                    // Server minus device time in seconds; a server time of 1000 with a device
                    // time of 990 stores 10.
                    final int timeDif = server_time - time2;
                    editor.putString("unixtime", String.valueOf(server_time));
                    editor.putInt("unixtimedif", timeDif);
                } else {
                    // Without a server time, the device clock is stored and the offset is zero.
                    final long systemTimeStamp = ((long) (System.currentTimeMillis() / 1000));
                    editor.putString("unixtime", String.valueOf(systemTimeStamp));
                    editor.putInt("unixtimedif", 0);
                }
                editor.commit();
            }
        } catch (Exception e) {
        }
        return null;
    }

    protected void finishFetch(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}
