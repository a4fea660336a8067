/*
 * Wraps one connected socket with three worker threads. A producer takes queued send requests and
 * either writes byte arrays straight to the socket or copies an input stream into a shared
 * DataBuffer; a consumer drains that buffer to the socket; a receiver asks the ITcpReceiver for
 * each message's type and length and hands the bytes back in chunks of at most 16384.
 * setTcpSenderRecver must come before open, because the receiver thread starts inside open and
 * exits at once when no receiver is set. Each worker's exit path calls close, which stops all
 * three and closes the socket.
 */
package com.chinamobile.mcloud.client.migrate.tcp.core;

import android.util.Log;

import com.chinamobile.mcloud.client.migrate.tcp.utils.StreamUtils;
import com.chinamobile.mcloud.client.migrate.transfer.utils.MessageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * 发送与接收处理器
 *
 */
public class SocketHandler {
	private static final String TAG = "SocketHandler";
    /**
     * Null after close; send checks it to refuse writes on a closed handler.
     */
    private Socket               socket;
    /**
     * Server-side handlers shut down both directions before closing and report short reads with
     * code 100 instead of 103.
     */
    private boolean              isServer;
    private InputStream          inputStream;
    private OutputStream         outputStream;
    /**
     * Read by the receiver thread for every message, and the target of every disconnect code from
     * both the receiver and producer threads.
     */
    private ITcpReceiver         tcpReceiver;
    private MessageSenderProducer msgSenderProducer;
    private MessageSenderConsumer msgSenderConsumer;
    private MessageReceiver      msgReceiver;

    /**
     * 发送者和接收者初始化
     *
     */
    private void initMsgSenderRecver() {
        //发送器
    	DataBuffer senderData = new DataBuffer();
        // Producer and consumer share this buffer, so streamed sends pass through it while byte
        // arrays bypass it.
        msgSenderProducer = new MessageSenderProducer(senderData);
        msgSenderConsumer = new MessageSenderConsumer(senderData); 
        msgReceiver = new MessageReceiver();
    }

    /**
     * 关闭流程
     *
     */
    public synchronized void close() {
        LogUtil.d(TAG, "SocketHandler close");

        // Reached from outside and from the workers' finally blocks, so it is synchronized and
        // tolerates repeat calls: the second call only flips flags again and skips the
        // already-null socket.
        if (msgSenderProducer != null) {
            msgSenderProducer.close();
        }
        if (msgSenderConsumer != null) {
	       	msgSenderConsumer.close();
	    }
        if (msgReceiver != null) {
            msgReceiver.close();
        }
        if (socket != null) {
            try {
                // Server side shuts down input and output before closing; an IOException is caught
                // and the reference is still cleared in finally.
                if (isServer) {
                    socket.shutdownInput();
                    socket.shutdownOutput();
                }
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
            	socket = null;
            }
        }
    }

    /**
     * 打开连接
     * @param socket
     * @param isServer
     * @throws UnknownHostException
     * @throws IOException
     */
    public void open(Socket socket, boolean isServer) throws UnknownHostException, IOException {
        this.socket = socket;
        this.isServer = isServer;

        //读数据流
        this.inputStream = socket.getInputStream();
        //写数据流
        this.outputStream = socket.getOutputStream();

        // Runs after both streams are assigned, because each worker's constructor starts its
        // thread and those threads use the streams at once.
        initMsgSenderRecver();
    }

    /**
     *
     * @param data
     */
    public synchronized void send(Object data) {
        // These checks reject sends before open or after close; the data is only queued here,
        // never written.
        if (socket == null) {
            throw new IllegalStateException("SocketHandler:send connection is null");
        }

        if (outputStream == null) {
            throw new IllegalStateException("SocketHandler:send outputstream is null");
        }

        if (inputStream == null) {
            throw new IllegalStateException("SocketHandler:send inputStream is null");
        }

        msgSenderProducer.sendMessage(data);
    }
    
    /**
     * Sets a flag on the consumer, which sends its cancel block once its current buffer write
     * returns and then stops.
     */
    public synchronized void sendCancelDataStream() {
    	if (msgSenderConsumer != null) {
			msgSenderConsumer.cancel();
	    }
    }

    /**
     * 消息发送者
     *
     */
    private class MessageSenderProducer extends Thread {

        /**
         * FIFO of byte arrays or input streams guarded by this thread's monitor; close sets it to
         * null as the stop signal.
         */
        private ArrayList<Object> requests = new ArrayList<Object>();
        private boolean        running  = true;
        private DataBuffer senderData;

        //初始化
        public MessageSenderProducer(DataBuffer senderData) {
            this.senderData = senderData;
            // The thread starts from the constructor, so senderData has to be assigned before
            // start.
            this.start();
        }

        public synchronized void close() {
            running = false;
            requests = null;
            // Wakes run if it is waiting on an empty queue, so it sees the null queue and exits.
            notify();
        }

        //线程
        public void run() {
            try {
                while (running) {
                    Object data;
                    synchronized (this) {
                        // Waits while the queue is empty; a null queue means close was called.
                        while (requests != null && requests.size() == 0) {
                            this.wait();
                        }
                        if (requests == null) {
                            break;
                        }
                        // Dequeued inside the lock but sent outside it, so sendMessage callers are
                        // not blocked during a long write.
                        data = requests.remove(0);
                    }
                    if (data instanceof byte[]) {
                        //发送数据
                        byte[] bytes = (byte[]) data;
                        StreamUtils.sendMessage(outputStream, bytes);
                    } else if(data instanceof InputStream) {
						//写发送的媒体流到发送区
                        InputStream inputData = (InputStream) data;
						// Queued items that are neither byte[] nor InputStream are dequeued and
						// dropped.
						StreamUtils.sendStreamToBuffer(inputData, senderData);
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "sendMessage occurs exception:" + e.getMessage());
                // A failure reports 100, then finally closes the handler and reports 10000, so a
                // failed sender produces two disconnect callbacks; a normal exit after close
                // reports only 10000.
                tcpReceiver.disConnHandle(100);
            } finally {
                LogUtil.d(TAG, "MessageSender finally close");
                SocketHandler.this.close();
                tcpReceiver.disConnHandle(10000);
            }
        }

        /**
         * 发送信息
         *
         * @param data
         */
        public synchronized void sendMessage(Object data) {
            if (outputStream == null) {
                throw new IllegalStateException("outputString is null!");
            }
            // Null data is not queued but notify still runs; after close the request is dropped
            // without error.
            if (requests != null && data != null) {
                requests.add(data);
            }
            this.notify();
        }
    }

    /**
     * 消息传输消费者
     */
    private class MessageSenderConsumer extends Thread {
    	
    	private boolean running  = true;
    	private boolean isCancel  = false;
		private DataBuffer senderData;
    	public MessageSenderConsumer(DataBuffer senderData) {
			this.senderData = senderData;
			this.start();
		}

    	public void cancel() {
    		isCancel = true;
    	}
    	
    	public void close() {
    		running = false;
    	}

		@Override
		public void run() {
			while (running) {
				// Each pass hands the shared buffer to StreamUtils for writing to the socket; the
				// cancel flag is checked only between passes.
				StreamUtils.writeStreamFromBuffer(outputStream, senderData);
				
				if (isCancel) {
					//发送一块全0数据通知接收端取消
					byte[] bytes = new byte[16384];
					try {
						StreamUtils.sendMessage(outputStream, bytes);
					}catch (Exception e){
						LogUtil.e(TAG, "MessageSenderConsumer canceling error:" +
								Log.getStackTraceString(e));
					}

					LogUtil.i(TAG, "MessageSenderConsumer canceling now...");
					isCancel = false;
					// Cancellation is one-shot: the loop ends and nothing in this class starts a
					// new consumer.
					running = false;
				}
			}
		}
    }

    /**
     * 消息接收
     *
     */
    private class MessageReceiver extends Thread {

        private boolean running = true;

        public MessageReceiver() {
            this.start();
        }

        public void close() {
            running = false;
        }

        @Override
        public void run() {
            try {
                LogUtil.d(TAG, "MessageReceiver run");

                // Each outer pass reads one message, taking its type and total length from the
                // receiver before reading any bytes.
                while (running && inputStream != null && tcpReceiver != null) {
                    // 获取消息类型
                    int type = tcpReceiver.nextType();
                    // 获取消息长度
                    long length = tcpReceiver.nextRead();

                    LogUtil.d(TAG, " type::::"+type + ", length " + length);
                    // A negative length ends reception, and the finally block closes the handler.
                    if (length < 0) {
                        break;
                    }
                    long position = 0;
                    boolean readFailed = false;
                    while (running) {
                        LogUtil.d(TAG, "length:::::::::" + length + "   position  " + position);
                        // Chunk size is the remaining length capped at 16384; a 40000-byte message
                        // is read as 16384, 16384 and 7232 at positions 0, 16384 and 32768.
                        long readLength = length - position;
                        if (readLength > 16384) {
                            readLength = 16384;
                        }

                        LogUtil.d(TAG, "MessageReceiver try read::::: " + readLength + ":::::::" + position);
                        byte[] bytes = StreamUtils.readBytesFromInputStream(inputStream, (int)readLength);
                        LogUtil.d(TAG, "MessageReceiver ::::::::::: " + readLength + ", get " + bytes.length);
                        
                         // A chunk shorter than requested is treated as a lost connection rather
                         // than retried.
                         if(bytes.length != readLength) {
                             readFailed = true;
                             LogUtil.d(TAG, "MessageReceiver try read " + readLength + ", get " + bytes.length);
                             break;
                         }

                         // Type 1 chunks are only logged; above 4 bytes the first two 4-byte
                         // fields are decoded for the log line.
                         if (type == 1) {
                             LogUtil.d(TAG, "type:::::::::" + type + ":::position:::" + position + "----length---" + length);
                             if (length > 4) {
                                 LogUtil.d(TAG, "type:::::::::" + type + ":::position:::" + position 
                                        + "----length---" + length + ":::cmd:::"+ MessageUtils.get4BytesToInt(bytes, 0) 
                                        + "::seq::"+ MessageUtils.get4BytesToInt(bytes, 4));
                             }
                         }

                        // 读到数据后
                        tcpReceiver.readed(type, position, length, bytes);
                        // Position tells readed where the chunk sits; length passes unchanged, so
                        // offset plus chunk size reaching length marks the final chunk.
                        position += readLength;
                        if (position >= length) {
                            break;
                        }
                    }

                    // 读取长度不足时断开连接
                    if (readFailed) {
                        // Short reads report 100 on the server side and 103 on the client side,
                        // then end reception.
                        if(isServer) {
                            LogUtil.d(TAG, "MessageReceiver normal, handle normal disconnect");
                            tcpReceiver.disConnHandle(100);
                        } else {
                            LogUtil.d(TAG, "MessageReceiver error, handle normal disconnect");
                            tcpReceiver.disConnHandle(103);
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "MessageReceiver occurs exception:" + Log.getStackTraceString(e) + ", handle error disconnect");
                // Any exception while reading reports 103 on either side; finally then closes the
                // handler, which also stops both sender threads.
                tcpReceiver.disConnHandle(103);
            } finally {
                LogUtil.d(TAG, "MessageReceiver finally close");
                SocketHandler.this.close();
            }
        }
    }

    /**
     * 设置发送与接收处理
     *
     * @param tcpSender
     * @param tcpReceiver
     */
    public void setTcpSenderRecver(ITcpSender tcpSender, ITcpReceiver tcpReceiver) {
        // Only the receiver is stored; the sender argument is unused since ITcpSender declares no
        // methods.
        this.tcpReceiver = tcpReceiver;
    }
}
