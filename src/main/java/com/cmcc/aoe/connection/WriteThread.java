/*
 * Writes one byte array to a socket on its own thread so write2 can bound the wait with join;
 * releasing started tells the caller run has begun, and any exception is kept in error, set under
 * this thread's monitor for write2 to rethrow.
 */
package com.cmcc.aoe.connection;

import com.cmcc.aoe.util.Log;

import java.net.Socket;
import java.util.concurrent.Semaphore;

final class WriteThread extends Thread {
	final SocketWorker worker;
	Semaphore started;
	byte data[];
	Exception error = null;
	Socket socket;

	public WriteThread(SocketWorker worker) {
		super("AOE socket Writer,Thread'id is:" + Thread.currentThread().getId());
		started = new Semaphore(0);
		this.worker = worker;
	}

	public final void run() {
		try {
			started.release();
			Log.showTestInfo("SocketWorker", Thread.currentThread().toString());
			Log.showTestInfo("SocketWorker", "start to write data..");
			socket.getOutputStream().write(data);
			Log.showTestInfo("SocketWorker", "write data is success");
		} catch (Exception ex) {
			Log.showTestInfo("SocketWorker", Thread.currentThread().toString());
			Log.showTestInfo("SocketWorker", "SocketWriter write Exception");
			synchronized (this) {
				error = ex;
			}
		}
	}
}
