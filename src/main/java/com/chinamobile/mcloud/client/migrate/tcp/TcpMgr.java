/*
 * Owns at most one TCP client and one TCP server for migration and routes all their incoming
 * events to a single listener. Both endpoints are given the same TcpReceiver, which forwards type,
 * length, data and disconnect calls to tcpListener, so the listener sees reads from whichever side
 * is open. openClient and openServer close any earlier instance first. Sends and cancels do
 * nothing while the matching endpoint is null.
 */
package com.chinamobile.mcloud.client.migrate.tcp;

import com.chinamobile.mcloud.client.migrate.tcp.core.ITcpReceiver;
import com.chinamobile.mcloud.client.migrate.tcp.core.ITcpSender;
import com.chinamobile.mcloud.client.migrate.tcp.core.TcpClient;
import com.chinamobile.mcloud.client.migrate.tcp.core.TcpServer;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class TcpMgr {

	// tcp封装处理器
	private ITcpListener tcpListener;

	// tcp客户端
	private TcpClient tcpClient;

	// tcp服务端
	private TcpServer tcpServer;

	/**
	 * Passed to both endpoints but carries no behaviour, since ITcpSender declares no methods.
	 */
	private TcpSender tcpSender;

	/**
	 * Adapter handed to every client and server so their reads and disconnects reach tcpListener.
	 */
	private TcpReceiver tcpReceiver;

	public TcpMgr(ITcpListener tcpListener) {
		this.tcpListener = tcpListener;
		this.tcpSender = new TcpSender();
		this.tcpReceiver = new TcpReceiver();
	}

	/**
	 * 取消发送
	 *
	 * @param data
	 * @throws Exception
	 */
	public void cancleFromClient(Object data) throws Exception {
		// Only asks the client's sender to stop streaming; the data argument is not used and the
		// connection stays open.
		if (tcpClient != null) {
			tcpClient.cancel();
		}
	}

	/**
	 * 关闭客户端
	 */
	public void closeClient() {
		if (tcpClient != null) {
			tcpClient.close();
			tcpClient = null;
		}
	}

	/**
	 * 关闭服务端
	 */
	public void closeServer() {
		if (tcpServer != null) {
			tcpServer.close();
			tcpServer = null;
		}
	}

	/**
	 * 打开客户端
	 *
	 * @param ip
	 * @param port
	 * @throws UnknownHostException
	 * @throws IOException
	 */
	public void openClient(String ip, int port) throws UnknownHostException, IOException {
		// Closing first keeps a single client socket alive; if the Socket constructor then throws,
		// tcpClient stays null.
		closeClient();

		Socket socket = new Socket(ip, port);
		tcpClient = new TcpClient();
		tcpClient.setTcpSenderRecver(tcpSender, tcpReceiver);
		tcpClient.open(socket);
	}

	/**
	 * 打开服务端
	 *
	 * @param port
	 * @throws UnknownHostException
	 * @throws IOException
	 */
	public void openServer(int port) throws UnknownHostException, IOException {
		// A leftover server is logged, closed and replaced rather than reused.
		if (tcpServer != null) {
			LogUtil.e("TCPServer", "tcp server is not closed correctly");
			closeServer();
		}
		tcpServer = new TcpServer();
		tcpServer.setTcpSenderRecver(tcpSender, tcpReceiver);
		// Blocks inside accept until a peer connects, accept fails, or another thread closes the
		// server.
		tcpServer.open(port);
	}

	/**
	 * 发送
	 *
	 * @param data
	 * @throws Exception
	 */
	public void sendFromClient(Object data) throws Exception {
		if (tcpClient != null) {
			tcpClient.send(data);
		}
	}

	/**
	 * 发送
	 *
	 * @param id
	 * @param data
	 */
	public boolean sendFromServer(int id, Object data) {
		boolean send = true;
		// A true result only means the data was queued on the handler; the actual write happens
		// later on its sender thread.
		if(tcpServer != null && tcpServer.get(id) != null) {
			if (tcpServer.get(id) != null) {
				tcpServer.get(id).send(data);
			} else {
				send = false;
				LogUtil.e("sendFromServer ", "sendFromServer      tcpServer.get(id)   =====    " + tcpServer.get(id));
			}
		} else {
			send = false;
		}
		return send;
	}

	/**
	 * TCP发送者
	 *
	 */
	private class TcpSender implements ITcpSender {
	}

	/**
	 * TCP接收者
	 *
	 */
	private class TcpReceiver implements ITcpReceiver {
		@Override
		public void disConnHandle(int errorCode) {
			// Each callback runs on the socket handler's receiving or sending thread, not on the
			// caller's thread.
			tcpListener.disConnHandle(errorCode);
		}

		@Override
		public long nextRead() {
			return tcpListener.nextRead();
		}

		@Override
		public int nextType() {
			return tcpListener.nextType();
		}

		@Override
		public void readed(int type, long offset, long length, byte bytes[]) {
			tcpListener.readed(type, offset, length, bytes);
		}

	}

}
