/*
 * Runs one background thread per start that owns a DatagramSocket, subscribes, and loops on
 * one-second receives until running turns false. start and stop are synchronized with the thread's
 * hand-over of its socket, so stop can close a socket while a receive is blocked in it. After
 * stop, start can run again and opens a fresh socket and subscription.
 */
package com.lorridor.finance.a1006.loader;

import android.os.Handler;
import android.os.Message;

import com.lorridor.finance.a0000.listener.OnUdpListener;
import com.lorridor.finance.core.tools.FinanceUtils;
import com.lorridor.finance.market.data.PriceData;
import com.lorridor.finance.market.data.ServerConfig;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;

/**
 * The live quote feed: subscribes to the selection (a code, an exchange key or "EX|CODE,..." codes)
 * on the quote server's UDP port, sends the subscription again as a 60-s heartbeat, and posts each
 * quote received to the handler as message 903 (obj PriceData) and its text to the listener.
 * 908/909 report a receive/send failure. Its own socket: the news feed's is a shared static one.
 */
public class KlineLoader {

    /**
     * Used both to encode the subscription and to decode each received packet.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final String selection;
    private final OnUdpListener listener;
    private final FinanceUtils utils;
    private final Handler handler;
    /**
     * Volatile because start and stop write it from other threads while the feed thread reads it
     * each loop.
     */
    private volatile boolean running;
    /**
     * Set by the feed thread under the object lock, so stop sees it and can close it.
     */
    private DatagramSocket socket;

    public KlineLoader(String selection, OnUdpListener listener, FinanceUtils utils, Handler handler) {
        this.selection = selection;
        this.listener = listener;
        // A null utils is replaced, so parseQuote always has an instance.
        this.utils = utils == null ? new FinanceUtils() : utils;
        this.handler = handler;
    }

    public synchronized void start() {
        // A second start while the feed runs does nothing, so only one thread listens.
        if (running) {
            return;
        }
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                listen();
            }
        }, "quote-feed").start();
    }

    public synchronized void stop() {
        running = false;
        // Closing makes a blocked receive throw; because running is already false, no 908 is
        // posted.
        if (socket != null) {
            socket.close();
        }
    }

    public void pause() {
        // Keeps no resume state: a later start subscribes from scratch.
        stop();
    }

    private void send(DatagramSocket s, InetAddress host, int port) {
        try {
            // Double quotes are stripped so the selection cannot end the JSON string early; for
            // example "K|C,K|D" becomes {"subscribe":"K|C,K|D"}.
            String text = "{\"subscribe\":\"" + selection.replace("\"", "") + "\"}";
            byte[] data = text.getBytes(UTF8);
            s.send(new DatagramPacket(data, data.length, host, port));
        } catch (Exception e) {
            // A failed send does not stop the loop; the next attempt comes sixty seconds later.
            post(909, null);
        }
    }

    private void listen() {
        DatagramSocket s = null;
        InetAddress host;
        int port;
        try {
            s = new DatagramSocket();
            // The one-second timeout lets the loop recheck running and the heartbeat interval at
            // least once a second.
            s.setSoTimeout(1000);
            host = InetAddress.getByName(ServerConfig.getHost());
            port = ServerConfig.getPort();
        } catch (Exception e) {
            if (s != null) {
                s.close();
            }
            post(909, null);
            running = false;
            return;
        }
        // If stop ran before this point, it found no socket to close, so the thread closes its own
        // socket and exits here.
        synchronized (this) {
            socket = s;
            if (!running) {
                s.close();
                return;
            }
        }
        // Starting from zero makes the first pass send the subscription at once.
        long lastSent = 0;
        // The buffer is reused for every packet, and the text is copied out of it before the next
        // receive.
        byte[] buf = new byte[1000];
        while (running) {
            if (System.currentTimeMillis() - lastSent >= 60000) {
                send(s, host, port);
                lastSent = System.currentTimeMillis();
            }
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                s.receive(p);
                String text = new String(p.getData(), 0, p.getLength(), UTF8).trim();
                // Packets lacking either brace and news packets are skipped without posting
                // anything.
                if (text.indexOf("{") < 0 || text.indexOf("}") < 0 || text.contains("newstitle")) {
                    continue;
                }
                // The listener still gets the text when parseQuote returns null.
                PriceData quote = utils.parseQuote(text, null);
                if (quote != null) {
                    post(903, quote);
                }
                if (listener != null) {
                    listener.onQuoteJson(text);
                }
            } catch (SocketTimeoutException timeout) {
                // nothing moved this second
            } catch (Exception e) {
                // Errors caused by closing the socket during stop are not reported.
                if (running) {
                    post(908, null);
                }
            }
        }
        s.close();
    }

    /**
     * With no handler, all 903, 908 and 909 messages are dropped.
     */
    private void post(int what, Object obj) {
        if (handler != null) {
            Message m = handler.obtainMessage(what, obj);
            handler.sendMessage(m);
        }
    }
}
