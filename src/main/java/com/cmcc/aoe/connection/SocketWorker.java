/*
 * Keeps one plain or TLS socket to a host. connect checks a daily limit kept in shared preferences
 * and starts a daemon ConnectThread, whose connectAndRead calls prepare, opens the socket, calls
 * onConnected, then passes each read to onData until end of stream or error, reporting outcomes
 * through onStatus. The socket field is guarded by lock, which connectAndRead, write2, disconnect
 * and isConnected share. context must be set before connect, and retryPolicy before a plain
 * connect or a read error.
 */
package com.cmcc.aoe.connection;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcc.aoe.session.AoiPrefs;
import com.cmcc.aoe.socket.RetryPolicy2;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.SslSocketUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLSocket;

public abstract class SocketWorker {

	protected Context context;
	private ConnectThread launcher;
	private int port;
	private String host;
	private boolean useSsl, reconnect;
	private final String logTag = "SocketWorker";
	private Socket socket = null;
	private Object lock = new Object();
	protected RetryPolicy2 retryPolicy = null;

	public SocketWorker() {

	}

	protected abstract void prepare();

	protected abstract void onConnected();

	protected abstract void onData(byte[] data, int length);

	public abstract void onStatus(int code, String reason);

	protected final void connect(final String host, final int port,
			boolean useSsl, boolean reconnect) {
		// The launcher starts while this monitor is held, so its synchronized connectAndRead waits
		// until connect returns; a later launcher also waits until an earlier read loop ends.
		synchronized (this) {
			this.port = port;
			this.host = host;
			this.useSsl = useSsl;
			this.reconnect = reconnect;
			boolean connectToMuch = false;
			Context context = this.context;
			SharedPreferences prefs = context.getSharedPreferences("aoe_sp",
					Context.MODE_MULTI_PROCESS);
			long lastTime = prefs.getLong("connect_time", 0);
			long currTime = System.currentTimeMillis();
			SimpleDateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
			// the connect counter is limited per calendar day
			if(fmtDate.format(lastTime).equals(fmtDate.format(currTime))){
				Log.d("Connect", "count is " + AoiPrefs.getConnectCount(context));
				// Once the count from AoiPrefs passes 1000 the call reports -5 and returns without
				// counting or launching.
				if (AoiPrefs.getConnectCount(context) > 1000) {
					connectToMuch = true;
				}
			}else {
				// A new day in the default time zone, or no stored time at all, resets the counter
				// to 0.
				SharedPreferences.Editor editor = context.getSharedPreferences("aoe_sp", Context.MODE_MULTI_PROCESS).edit();  
	            editor.putInt("connect_count", 0);
	            editor.putLong("connect_time",  System.currentTimeMillis() );
	            editor.commit(); 
			}
			
			if (connectToMuch) {
				onStatus(-5, "connect too much");
				return;
			}

			int count = AoiPrefs.getConnectCount(context);
			SharedPreferences.Editor editor = context.getSharedPreferences("aoe_sp", Context.MODE_MULTI_PROCESS).edit();  
            editor.putInt("connect_count", count+=1);
            editor.putLong("connect_time",  System.currentTimeMillis() );
            editor.commit(); 
			launcher = new ConnectThread(SocketWorker.this);
			launcher.setDaemon(true);
			launcher.start();

		}
	}

	/**
	 * Clearing running only stops a launcher that has not yet checked it in run; an active read
	 * loop ends when closing the socket makes its read fail.
	 */
	protected final boolean disconnect() {
		if (launcher != null) {
			synchronized (ConnectThread.class) {
				launcher.running = false;
			}
			launcher = null;
		}
		synchronized (lock) {
			Socket s = socket;
			if (s != null && s.isConnected()) {
				try {
					if (s instanceof SSLSocket) {
						s.close();
					} else {

						// Plain sockets close their streams first; a SocketException there is
						// ignored and the finally block still closes the socket.
						try {
							if (s.getInputStream() != null) {
								s.getInputStream().close();
							}
							if (s.getOutputStream() != null) {
								s.getOutputStream().close();
							}
						} catch (SocketException e) {

						} finally {
							s.close();
						}
					}
					socket = null;
				} catch (IOException e1) {
					try {
						s.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
					socket = null;
				}
			}
			return true;
		}
	}

	public final boolean isConnected() {
		synchronized (lock) {
			return socket != null && socket.isConnected();
		}
	}

	final synchronized void connectAndRead() {
		prepare();

		// Opening runs under lock, so write2, disconnect and isConnected wait until it is done;
		// the read loop below runs outside lock so they can proceed meanwhile.
		synchronized (lock) {
			if (useSsl) {
				boolean go = true;

				if (socket == null) {
					socket = SslSocketUtil.createTlsSocket(context, host, port);
				}
				Log.showTestInfo(this.logTag, "SSL socket connect ");
				if (socket == null) {
					onStatus(-1,
							"SSLUtil return null socket");
					go = false;
				}

				if (!go)
					return;
			} else {
				if (!openSocket())
					return;
			}

			if (socket != null && !socket.isConnected()) {
				onStatus(-3,
						"initConnection Timed out");
				socket = null;
				return;
			}
		}

		onConnected();

		String reason = null;
		try {

			
			int n = 0;
		
			InputStream in = socket.getInputStream();
			byte[] buffer = new byte[1024];
			Log.showTestInfo(this.logTag, "doRead");
			// read returns -1 at end of stream, ending with EOF status; the buffer is reused, so
			// onData must use its first n bytes before returning.
			while (in != null && (n = in.read(buffer)) >= 0) {
				onData(buffer, n);
			}
			Log.showTestInfo(this.logTag, "read result is " + n);
			onStatus(0, "EOF");

		} catch (IOException e) {
			String message = e.getMessage();
			// A reset connection raises the retry base delay to 5000 ms.
			if(message != null && message.contains("ECONNRESET")){
				retryPolicy.baseDelayMillis =  5 * 1000;
			}
			Log.showTestInfo(this.logTag, Thread.currentThread().toString());
			reason = "doRead-->Exception:" + e.getMessage();
		} catch (Exception e) {
			Log.showTestInfo(this.logTag, Thread.currentThread().toString());
			reason = "doRead-->Exception:" + e.getMessage();
		}
		if (reason != null) {
			onStatus(-4, reason);
		}

		// Follows EOF or a read error alike; the open failures above return before reaching it.
		disconnect();
	}

	/**
	 * Holds lock for the whole write, so writes are serialized. A timeout of 0 or less writes on
	 * the caller's thread without limit; otherwise a WriteThread writes and the caller waits up to
	 * timeout ms.
	 */
	public void write2(byte[] data, int timeout) throws Exception {
		synchronized (lock) {

			if (timeout <= 0) {
				Log.showTestInfo(this.logTag, Thread.currentThread().toString());
				Log.showTestInfo(this.logTag, "start write data to socket..");
				socket.getOutputStream().write(data);
			} else {
				WriteThread w = new WriteThread(SocketWorker.this);
				w.socket = socket;
				w.data = data;
				w.start();
				boolean go = true;
				// Retries if acquire or join is interrupted; started is nulled after the first
				// acquire, so a retry goes straight to join.
				while (go) {
					try {
						if (w.started != null)
							w.started.acquire();
						w.started = null;
						w.join(timeout);
						go = false;
					} catch (Exception e) {
					}
				}

				// A writer still alive after the wait raises TimeoutException and keeps running on
				// its own.
				if (w.isAlive()) {
					Log.showTestInfo(this.logTag, Thread.currentThread().toString());
					Log.showTestInfo(this.logTag, "SocketWriter doWrite timeout");
					throw new TimeoutException();
				}
				synchronized (w) {
					if (w.error != null) {
						Log.showTestInfo(this.logTag, Thread.currentThread().toString());
						Log.showTestInfo(this.logTag, "SocketWriter doWrite exception");
						throw w.error;
					}
				}
				Log.showTestInfo(this.logTag, Thread.currentThread().toString());
				Log.showTestInfo(this.logTag, "SocketWriter doWrite complete");
			}
		}
	}

	/**
	 * Called with lock held; the connect timeout is the retry policy's current delay in
	 * milliseconds.
	 */
	private boolean openSocket() {
		if (socket == null) {
			socket = new Socket();
		}

		InetSocketAddress sa = new InetSocketAddress(host, port);
		Log.showTestInfo(this.logTag, "socket connect time out RetryPolicy:" + retryPolicy.getDelayMillis());
		
		try {
			// 连接超时
			socket.connect(sa, retryPolicy.getDelayMillis());
		} catch (IOException e) {
			// 连接时出现IO错误
			retryPolicy.increaseBackoff();
			// An IOException widens the backoff before reporting -1; both failures close and clear
			// the socket so the next attempt creates a new one.
			onStatus(-1,
					"openSocket-->IOException:" + e.getMessage());
			try {
				if (!socket.isClosed()) {
					socket.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			socket = null;

			return false;
		} catch (IllegalArgumentException e) {
			onStatus(-2,
					"openSocket-->IllegalArgumentException:" + e.getMessage());
			try {
				if (!socket.isClosed()) {
					socket.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			socket = null;

			return false;
		}
		Log.showTestInfo(this.logTag, "socket connect success");
		return true;
	}

}
