/*
 * Runs a SocketWorker's connectAndRead on a separate thread unless disconnect has cleared running
 * before run starts; the flag is read and written under the ConnectThread class lock.
 */
package com.cmcc.aoe.connection;

import com.cmcc.aoe.util.Log;

class ConnectThread extends Thread {

	final SocketWorker worker;
	boolean running = true;

	public ConnectThread(SocketWorker worker) {
		super("socket launcher Thread,Thread'id is:"
				+ Thread.currentThread().getId());
		this.worker = worker;
		running = true;
	}

	private boolean isRunning() {
		synchronized (ConnectThread.class) {
			return running;
		}
	}

	public void run() {
		if (isRunning()) {
			this.worker.connectAndRead();
		} else {
			Log.showTestInfo("SocketWorker", "socket launcher Thread is stop");
		}
	}
}
