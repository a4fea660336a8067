/*
 * Accepts one migration connection per open call and serves it through a SocketHandler in server
 * mode. open binds or reuses a listening socket, starts a watchdog thread, blocks in accept, wraps
 * an accepted socket in a ServerThread run on a shared pool, then closes the listening socket, so
 * each further peer needs another open. The watchdog and accept share the volatile isConnected
 * flag; if no peer arrives in about 90 seconds a message is posted through MessageCenter.
 * setTcpSenderRecver must be called before open, because each ServerThread copies the receiver
 * when constructed.
 */
package com.chinamobile.mcloud.client.migrate.tcp.core;

import android.os.SystemClock;
import android.util.Log;

import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TcpServer {
    private static final String TAG = "TCPServer";
    /**
     * Read timeout in milliseconds set on each accepted socket, so a blocking read with no data
     * for 20 seconds throws instead of waiting forever.
     */
    private static final int SERVER_SO_TIMEOUT = 20000;
    /**
     * Each accepted connection is appended and never removed; close closes them all and get
     * returns the last.
     */
    private List<ServerThread> serverThreads  = new ArrayList<ServerThread>();

    private        static   ExecutorService executorPool;
    private       ITcpSender defaultTcpSender;
    private       ITcpReceiver defaultTcpReceiver;
    
    private ServerSocket mServerSocket;
    private volatile boolean isConnected = false;

    static {
        // Shared by all instances; ServerThread.run returns as soon as its handler is open, so
        // each pool thread is held only briefly.
        executorPool = Executors.newFixedThreadPool(5);
    }

    /**
     * 关闭server
     *
     * @param socket
     */
    private void closeServerSocket(ServerSocket socket) {
        LogUtil.e(TAG, "-------------try to closeServerSocket---------------");
        if (socket != null) {
            if (!socket.isClosed()) {
                try {
                    socket.close();
                    LogUtil.d(TAG, "-----------closeServerSocket---------");
                } catch (IOException e) {
                    LogUtil.e(TAG, Log.getStackTraceString(e));
                }
            }
        }
    }
    
    private boolean isConnected() {
    	return isConnected;
    }
    
    /**
     * Closing the listening socket while open is blocked in accept makes accept throw, which open
     * catches and logs.
     */
    public void close() {
        closeServerSocket(mServerSocket);

        if (serverThreads != null) {
            for (ServerThread sthread : serverThreads) {
                sthread.close();
            }
        }
    }

    //id未使用，始终返回最近加入的ServerThread
    public ServerThread get(int id) {
    	try {
    		if (serverThreads != null && serverThreads.size() >= 1) {
    			return serverThreads.get(serverThreads.size() - 1);
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
        return null;
    }

    /**
     * 打开服务器
     * @param port
     * @throws UnknownHostException
     * @throws IOException
     */
    public void open(int port) throws UnknownHostException, IOException {
        // 打开服务端口
        Socket socket = null;
        // setReuseAddress must precede bind so the port can be bound again soon after an earlier
        // listener closed.
        if(mServerSocket == null || mServerSocket.isClosed()){
        	mServerSocket = new ServerSocket();
        	mServerSocket.setReuseAddress(true);
        	mServerSocket.bind(new InetSocketAddress(port));
        }
        try {
        	//监听是否在指定时间接到
        	new TimeThread().start();
            LogUtil.d(TAG, "------Server waiting for the client to connect-----");
            //等待客户端连接
            isConnected = false;
            socket = mServerSocket.accept();
            isConnected = true;
            socket.setSoTimeout(SERVER_SO_TIMEOUT);//默认20s
            LogUtil.d(TAG, "------Server waiting for the client to connect-----" + socket.getSoTimeout());
        }catch (Exception e) { 
        	// Accept failures, including a close from another thread, are logged and leave socket
        	// null, so no ServerThread is created.
        	LogUtil.d(TAG, "Server socket accept occurs exception:" + e.getMessage()); 
        }
        if (socket != null) {
        	LogUtil.d(TAG, "Server accepted one client");
        	ServerThread servers = new ServerThread(socket);
            serverThreads.add(servers);
            // 调用线程与客户端进行通信
            executorPool.execute(servers);
        }
        // Listening stops after a single accept attempt, whatever its result.
        closeServerSocket(mServerSocket);
    }

    /**
     * 设置发送与接收类
     *
     * @param tcpSender
     * @param tcpReceiver
     */
    public void setTcpSenderRecver(ITcpSender tcpSender, ITcpReceiver tcpReceiver) {
        defaultTcpSender = tcpSender;
        defaultTcpReceiver = tcpReceiver;
    }

    /**
     * server线程
     * 
     *
     */
    public class ServerThread implements Runnable {
        private Socket        socket       = null;
        private SocketHandler socketHandler;
        
        public ServerThread(Socket socket) {
            this.socket = socket;
            socketHandler = new SocketHandler();
            // Copies the server's current receiver into the handler now; a later
            // setTcpSenderRecver on TcpServer does not reach existing threads.
            setTcpSenderRecver(defaultTcpSender, defaultTcpReceiver);
        }

        public synchronized void close() {
            LogUtil.d(TAG, "Server Thread close");
            if(socketHandler != null) {
                socketHandler.close();
            }
        }
        
        @Override
        public void run() {
        	LogUtil.d(TAG, "Server Thread Running");  
            try {
            	// Opening starts the handler's worker threads, after which this pool task ends;
            	// failures are only logged.
            	socketHandler.open(socket, true);
            }catch (Exception e) {
            	LogUtil.e(TAG, "Server Thread run fail :" + e.getMessage());
            }
        }

        /**
         * Exceptions from the handler, such as the IllegalStateException after close, are caught
         * and printed here rather than thrown.
         */
        public void send(Object data) {
            try {
                if (socketHandler != null) {
                	socketHandler.send(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setTcpSenderRecver(ITcpSender tcpSender,ITcpReceiver tcpReceiver) {
            if(socketHandler != null) {
                socketHandler.setTcpSenderRecver(tcpSender,tcpReceiver);
            }
        }
    }

    
	private class TimeThread extends Thread{
		private boolean isRun = true;
		private long startTime = System.currentTimeMillis();

		@Override
		public void run() {
			long nowTime = 0;
			// Checks every 3 seconds, so the timeout fires on the first check past 90 seconds,
			// around 93 seconds after start.
			while(isRun && !isConnected()) {
				nowTime = System.currentTimeMillis();
				if (nowTime - startTime > 90 * 1000) {//超过90秒没连接上认为失败
					isRun = false;
					if (!isConnected()) {
						LogUtil.e(TAG, "等待连接超过90秒没连接上");
						// Posts a fixed message id through MessageCenter; the listening socket is
						// not closed here, so accept keeps waiting.
						MessageCenter.getInstance().sendEmptyMessage(838860820);
						break;
					}
				}
				SystemClock.sleep(3000);
			}
			
		}
		
	}
}
