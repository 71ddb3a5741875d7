/*
 * Keeps the UDP session alive by sending the heartbeat payload from UdpSocketHolder every 60
 * seconds while running is set. A round is skipped when there is no open socket.
 */
package com.lorridor.finance.freshnews.udp;

import com.lorridor.finance.m1005.socket.UdpSocketHolder;

public class HeartbeatThread extends Thread {
	private boolean running;
	
	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void run() {
		while (running) {
			try {
				sleep(60 * 1000);
				if (UdpSocketHolder.socket == null || UdpSocketHolder.socket.isClosed()) {
					continue;
				}
				UdpSocketHolder.sendPacket.setData(UdpSocketHolder.heartbeatData);
				UdpSocketHolder.socket.send(UdpSocketHolder.sendPacket);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure ends the thread, including the InterruptedException that
				// UdpManager.stop's interrupt raises during the sleep.
				break;
			}
		}
	}
}
