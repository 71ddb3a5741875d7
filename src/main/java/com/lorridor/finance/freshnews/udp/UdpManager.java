/*
 * Starts and stops the UDP news feed. start2 hands the work to a UdpStartThread, which under this
 * object's lock opens UdpSocketHolder and starts a listen thread and a heartbeat thread. stop
 * holds the same lock while it marks the manager stopped, closes the socket, clears both threads'
 * running flags and interrupts them. Nothing here resets stopped, so once stop has run a later
 * start2 opens nothing.
 */
package com.lorridor.finance.freshnews.udp;

import android.os.Handler;

import com.lorridor.finance.a0000.listener.OnUdpListener;
import com.lorridor.finance.core.tools.FinanceUtils;
import com.lorridor.finance.m1005.socket.UdpSocketHolder;

/**
 * 用于UDP轮询管理
 */
public class UdpManager{

	private UdpListenThread listenThread; 
	private HeartbeatThread heartbeatThread;
	String serverAddress;
	
	/** Set by stop(): a start thread that runs later opens nothing. */
	boolean stopped;
	private OnUdpListener listener;
	private Handler handler;
	private FinanceUtils config;
	
	/**
     * 构造方法
     * @param serverAddress udp服务器ip
     * @param listener udp监听接口
     */
	public UdpManager(String serverAddress, OnUdpListener listener,FinanceUtils config, Handler handler) {
	
		this.serverAddress = serverAddress;
		this.listener = listener;
		this.config = config;
		this.handler = handler;
	
	}
	
	/**
	 * 启动udpsocket线程
	 */
	public void start2(){
		UdpStartThread thread = new UdpStartThread(this, "onResume");
		thread.start();
	}
	
	/**
	 * 停止监听udpsocket
	 */
	public synchronized void stop() {
		// Set before anything else, so a start thread waiting on this lock sees it as soon as stop
		// returns.
		stopped = true;
		UdpSocketHolder.close();
		
		if (listenThread != null) {
			listenThread.setRunning(false);
			try {
				listenThread.interrupt();
			} catch (Exception e) {

			} finally {
				listenThread = null;
			}
		}
		if (heartbeatThread != null) {
			heartbeatThread.setRunning(false);
			try {
				heartbeatThread.interrupt();
			} catch (Exception e) {

			} finally {
				heartbeatThread = null;
			}
		}
	}

	final void startListenThread() {
		listenThread = new UdpListenThread(listener,config, handler);
		listenThread.setRunning(true);
		listenThread.start();
	}

	final void startHeartbeatThread() {
		heartbeatThread = new HeartbeatThread();
		heartbeatThread.setRunning(true);
		heartbeatThread.start();
	}
}
