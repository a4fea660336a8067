/*
 * Client-side wrapper over one SocketHandler opened in non-server mode; open either creates a
 * socket from an address and port or adopts one already connected, and send, cancel and close pass
 * straight through. setTcpSenderRecver must come before open so the handler's receiver thread has
 * a listener.
 */
package com.chinamobile.mcloud.client.migrate.tcp.core;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class TcpClient {
    private SocketHandler socketHandler = new SocketHandler();

    public TcpClient(){
    }

    /**
     * Stops only an in-progress streamed send; the connection stays open.
     */
    public void cancel() {
    	if(socketHandler != null) {
    	    socketHandler.sendCancelDataStream();
    	}
    }  
    
    public synchronized void close() {
        if(socketHandler != null) {
            socketHandler.close();
        }
    }

    public void open(String address, int port) throws UnknownHostException, IOException {
        Socket socket = new Socket(address, port);
        // The handler is created once with the client, so reopening after close reuses it with
        // fresh worker threads and the same receiver.
        socketHandler.open(socket, false);
    }
    
    public void open(Socket socket) throws UnknownHostException, IOException {
        socketHandler.open(socket, false);
    }

    public void send(Object data) throws Exception {
        if(socketHandler != null) {
            socketHandler.send(data);
        }
    }

    public void setTcpSenderRecver(ITcpSender tcpSender, ITcpReceiver tcpReceiver) {
        if(socketHandler != null) {
            socketHandler.setTcpSenderRecver(tcpSender, tcpReceiver);
        }
    }

}
