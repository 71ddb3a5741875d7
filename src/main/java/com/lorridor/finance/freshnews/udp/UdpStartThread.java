/*
 * Opens the UDP socket and starts the listen and heartbeat threads off the calling thread. It
 * holds the manager's lock so that this cannot interleave with stop, and any exception while
 * opening is swallowed.
 */
package com.lorridor.finance.freshnews.udp;

import com.lorridor.finance.m1005.socket.UdpSocketHolder;

class UdpStartThread extends Thread {

	final UdpManager manager;

	UdpStartThread(UdpManager manager, String name) {
		super(name);
		this.manager = manager;
	}

	@Override
	public void run() {
		synchronized (manager) {
			try {
				if (!manager.stopped) {
					UdpSocketHolder.open(manager.serverAddress);
					manager.startListenThread();
					manager.startHeartbeatThread();
				}
			} catch (Exception e) {

			}
		}
	}
}
