/*
 * Bridges the UDP live feed to the app. Starting the service creates one UdpManager, each JSON
 * message it delivers goes out as a broadcast, and destroying the service stops the manager.
 */
package com.lorridor.finance.m1005.model;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.lorridor.finance.a0000.listener.OnUdpListener;
import com.lorridor.finance.freshnews.udp.UdpManager;
import com.lorridor.finance.market.data.ServerConfig;

/**
 * Live news service: while it runs, the UDP live feed is received and each item is broadcast to the
 * open flash news list.
 */
public class M1005LiveS extends Service implements OnUdpListener {
    public static final String ACTION_LIVE_UDP = "com.lorridor.finance.broadcastreceiver.liveudp";
    private UdpManager udpManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands reuse the running manager instead of opening a second one.
        if (udpManager == null) {
            udpManager = new UdpManager(ServerConfig.getHost(), this, null, new Handler());
            udpManager.start2();
        }
        // Asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public void onQuoteJson(String json) {
        Intent intent = new Intent(ACTION_LIVE_UDP);
        // Receivers read the raw JSON from the onUDP_push extra.
        intent.putExtra("onUDP_push", json);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        if (udpManager != null) {
            udpManager.stop();
            udpManager = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
