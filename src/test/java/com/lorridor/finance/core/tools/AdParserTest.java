/*
 * Runs AdParser on real replies from the test server: the advert list, the home news list and the
 * notice. Each test starts the server, fetches a body with NetworkUtils, parses it, checks the
 * parsed fields and then downloads an address taken from the parse. Empty replies are fed in as
 * well. Each parser must then give an empty list, the copy kept from the last reply, or a null
 * notice.
 */
package com.lorridor.finance.core.tools;

import android.content.Context;

import com.lorridor.finance.TestSupport;
import com.lorridor.finance.a1001.model.AdInfo;
import com.lorridor.finance.a1005.model.NewsList;
import com.lorridor.finance.a1005.model.RateDetail;
import com.lorridor.finance.market.data.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdParserTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void advertListGivesEverySlotUnderItsOwnKey() throws Exception {
        TestSupport.server();
        // The key signs "android304" followed by the same time value sent as time=, so both come
        // from this one getTimestamp call.
        String time = SignUtil.getTimestamp(context);
        List<AdInfo> ads = new AdParser().parse(new NetworkUtils().get(ServerConfig.rebase(
                "http://api.example/advert/app_advert.php?platform=android&version=304&time=" + time
                        + "&key=" + SignUtil.sign("android304" + time))));
        // Keeps the last ad with the launch key. If none matches, launch stays null and the checks
        // below throw.
        AdInfo launch = null;
        for (AdInfo ad : ads) {
            if (ad.getKey().equals("ADVERT_LAUNCH_720_1280")) {
                launch = ad;
            }
        }
        assertTrue(ads.size() >= 8);
        // The launch ad's time must parse as a positive integer, and its image must download to at
        // least one byte.
        assertTrue(Integer.parseInt(launch.getTime()) > 0);
        assertTrue(StorageUtils.downloadBytes(launch.getImageUrl()).length > 0);
        // An empty reply parses to an empty list rather than an error.
        assertEquals(0, new AdParser().parse("").size());
    }

    @Test
    public void homeNewsHasBannerRowsAndNotice() throws Exception {
        TestSupport.server();
        NetworkUtils net = new NetworkUtils();
        NewsList list = new AdParser().parseAdData(context, net.fetch(UrlHelper.newsListUrl(context)));
        assertTrue(list.items.size() >= 8);
        // The first news item has type "0", and its image address starts with the configured
        // server.
        assertEquals("0", list.items.get(0).type);
        assertTrue(list.items.get(0).imageUrl.startsWith(ServerConfig.getServer()));
        // no reply (server gone): the copy kept from the last reply
        assertEquals(list.items.get(3).title, new AdParser().parseAdData(context, "").items.get(3).title);
        RateDetail notice = new AdParser().parseNotice(net.fetch(UrlHelper.noticeUrl(context))).notice;
        assertTrue(notice.text.length() > 0);
        assertTrue(net.get(notice.url).contains("<html>"));
        // An empty notice reply gives a null notice, and an unknown page comes back from get as an
        // empty string.
        assertNull(new AdParser().parseNotice("").notice);
        assertEquals("", net.get(ServerConfig.getServer() + "/no/such/page"));
    }
}
