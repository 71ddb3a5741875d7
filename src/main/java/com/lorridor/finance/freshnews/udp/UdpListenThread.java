/*
 * Receives UDP packets in a loop while running is set, logs each one, and hands each payload
 * containing both braces to the listener's onQuoteJson. The socket and packets come from
 * UdpSocketHolder, which UdpStartThread opens before starting this thread and UdpManager.stop
 * closes.
 */
package com.lorridor.finance.freshnews.udp;

import android.os.Handler;

import com.lorridor.finance.MyApplication;
import com.lorridor.finance.a0000.listener.OnUdpListener;
import com.lorridor.finance.core.tools.FinanceUtils;
import com.lorridor.finance.m1005.socket.UdpSocketHolder;

public class UdpListenThread extends Thread {

	private volatile boolean running;
	private OnUdpListener listener;
	private Handler handler;
	private FinanceUtils config;
	
	public void setRunning(boolean running) {
		this.running = running;
	}

	public UdpListenThread(OnUdpListener listener,FinanceUtils config, Handler handler) {
		this.listener = listener;
		this.handler = handler;
		this.config = config;
	}
	
	@Override
	public void run() {

		while (running) {
			try {
				if (UdpSocketHolder.socket == null || UdpSocketHolder.socket.isClosed()) {
					continue;
				}
				
					UdpSocketHolder.prepareReceive();
		
				try {
					UdpSocketHolder.socket.receive(UdpSocketHolder.receivePacket);
					// Only the received length is decoded, using the platform default charset, so
					// bytes past it in the buffer are ignored.
					String rcvd = new String(UdpSocketHolder.receivePacket.getData(), 0, UdpSocketHolder.receivePacket.getLength());
					MyApplication.logger.debug("UDPThread_freshnews - run -> " + rcvd.trim());

		             if(rcvd.indexOf("{") >= 0 && rcvd.indexOf("}") >= 0){
		            	 if(listener != null){
		            		 listener.onQuoteJson(rcvd);
		            	 }
		             }

				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
