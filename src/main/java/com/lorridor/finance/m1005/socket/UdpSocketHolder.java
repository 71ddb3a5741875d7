package com.lorridor.finance.m1005.socket;

import com.lorridor.finance.market.data.ServerConfig;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * The live news UDP socket, shared by the start, listen and heartbeat threads. Opening sends one
 * heartbeat, which registers this client with the server's live feed.
 */
public class UdpSocketHolder {
    public static DatagramSocket socket;
    public static DatagramPacket sendPacket;
    public static DatagramPacket receivePacket;
    public static byte[] heartbeatData = "NEWS_LIVE_HEARTBEAT".getBytes();
    private static final byte[] receiveBuffer = new byte[4096];

    public static synchronized void open(String address) throws Exception {
        close();
        socket = new DatagramSocket();
        sendPacket = new DatagramPacket(heartbeatData, heartbeatData.length,
                InetAddress.getByName(address), ServerConfig.getPort());
        socket.send(sendPacket);
    }

    public static void prepareReceive() {
        receivePacket = new DatagramPacket(receiveBuffer, receiveBuffer.length);
    }

    public static synchronized void close() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
