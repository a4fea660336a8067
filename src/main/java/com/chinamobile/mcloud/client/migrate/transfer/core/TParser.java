/*
 * Turns the TCP byte stream into protocol messages with a small state machine kept in parserNext.
 * Through the ITcpListener callbacks nextType and nextRead, the reader learns what to read next,
 * starting with a 4-byte size header. readed then decodes each chunk. A size header yields a
 * message read of size minus 4 bytes. A message read splits out cmd and seq, instantiates the
 * class registered for cmd, parses the rest as text and passes the message to
 * ParserListener.onRecvCmd, whose return value becomes the next plan. Malformed input resets the
 * plan and reports code 103.
 */
package com.chinamobile.mcloud.client.migrate.transfer.core;

import android.util.SparseArray;

import com.chinamobile.mcloud.client.migrate.tcp.ITcpListener;
import com.chinamobile.mcloud.client.migrate.transfer.TMessage;
import com.chinamobile.mcloud.client.migrate.transfer.request.ConnectInitReq;
import com.chinamobile.mcloud.client.migrate.transfer.request.DisConnectReq;
import com.chinamobile.mcloud.client.migrate.transfer.request.FileTransferBeginReq;
import com.chinamobile.mcloud.client.migrate.transfer.request.FileTransferEndReq;
import com.chinamobile.mcloud.client.migrate.transfer.request.HeartReq;
import com.chinamobile.mcloud.client.migrate.transfer.request.TransferTaskBeginReq;
import com.chinamobile.mcloud.client.migrate.transfer.request.TransferTaskEndReq;
import com.chinamobile.mcloud.client.migrate.transfer.respond.ConnectInitRsp;
import com.chinamobile.mcloud.client.migrate.transfer.respond.DisConnectRsp;
import com.chinamobile.mcloud.client.migrate.transfer.respond.FileTransferBeginRsp;
import com.chinamobile.mcloud.client.migrate.transfer.respond.FileTransferEndRsp;
import com.chinamobile.mcloud.client.migrate.transfer.respond.HeartRsp;
import com.chinamobile.mcloud.client.migrate.transfer.respond.TransferTaskBeginRsp;
import com.chinamobile.mcloud.client.migrate.transfer.respond.TransferTaskEndRsp;
import com.chinamobile.mcloud.client.migrate.transfer.utils.MessageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;

/**
 * the parser for coming tcp packet 
 * 
 *
 */
public class TParser {
    private static final String TAG = "TParser";
    
    /**
     * Maps command codes to message classes. Each response uses its request's code plus 1000; for
     * example, 1 is TransferTaskBeginReq and 1001 is its response.
     */
    private static final SparseArray<Class<? extends TMessage>> messageTypes;
    
    /**
     * regist message type
     * 
     * @param code
     *            msg type
     * @param msgType
     *            msg class
     */
    public static final void registMsgType(int code, Class<? extends TMessage> msgType) {
        // SparseArray.put replaces any class already stored under the same code. Registered
        // classes need an accessible no-argument constructor because readed creates them with
        // newInstance.
        messageTypes.put(code, msgType);
    }
    
    static {       
        messageTypes = new SparseArray<Class<? extends TMessage>>();
        registMsgType(100, ConnectInitReq.class);
        registMsgType(1100, ConnectInitRsp.class);
        registMsgType(102, HeartReq.class);
        registMsgType(1102, HeartRsp.class);
        registMsgType(101, DisConnectReq.class);
        registMsgType(1101, DisConnectRsp.class);
        registMsgType(1, TransferTaskBeginReq.class);
        registMsgType(1001, TransferTaskBeginRsp.class);
        registMsgType(2, TransferTaskEndReq.class);
        registMsgType(1002, TransferTaskEndRsp.class);
        registMsgType(11, FileTransferBeginReq.class);
        registMsgType(1011, FileTransferBeginRsp.class);
        registMsgType(12, FileTransferEndReq.class);
        registMsgType(1012, FileTransferEndRsp.class);
    }
    
    /**
     * The current read plan, shared by nextRead, nextType and readed; null means read a 4-byte
     * size header next, and readed replaces it after each chunk.
     */
    private ParserNext parserNext;
    private ParserListener parserListener;
    private TcpListener tcpListener;

    public TParser(ParserListener listener) {
        this.parserListener = listener; 
        this.parserNext = null;
        LogUtil.d(TAG, "--------TParser--------" +parserNext);
        this.tcpListener = new TcpListener();        
    }
    
    public TcpListener getTcpListener(){
        return tcpListener;
    }
    
    /**
     * Callbacks for parsed messages, stream data and errors
     * 
     */
    public static interface ParserListener {
        ParserNext onRecvCmd(int seq, TMessage msg);

        ParserNext onRecvData(long offset, long len, byte[] date);

        void onRecvError(int code);
    }
    
    /**
     * A read plan: which kind of chunk comes next and how many bytes to read. TYPE_UNKOWN is never
     * produced in this class.
     */
    public static class ParserNext {
        public static final int TYPE_SIZE = 0;
        public static final int TYPE_MSG = 1;
        public static final int TYPE_STREAM = 2;
        public static final int TYPE_UNKOWN = -1;
        public int type;
        public long length;
        public ParserNext(int type, long length) {
            this.type = type;
            this.length = length;
            LogUtil.d(TAG, "----------ParserNext---------"+length);
        }
    }
    
    /**
     * Receives TCP read events and turns them into parsed messages
     * 
     */
    class TcpListener implements ITcpListener {

        private TcpListener() {
        }

        @Override
        public void disConnHandle(int code) {
            parserListener.onRecvError(code);
        }

        @Override
        public long nextRead() {
            LogUtil.d(TAG, "nextRead::::::::::"+ String.valueOf(parserNext));
            // Lazily defaults to a 4-byte size header. For example, after a message the client
            // listener returns null, so the next read is 4 bytes.
            if (parserNext == null) {
                // the next packet is sized data
                parserNext = new ParserNext(ParserNext.TYPE_SIZE, 4);
            }
            LogUtil.d(TAG, "nextRead::::::::::"+ parserNext.length+"::::"+ parserNext.type);
            return parserNext.length;
        }

        @Override
        public int nextType() {
            // Same default as nextRead, so either callback can be called first and both see the
            // same plan.
            if (parserNext == null) {
                // the next packet is sized data
                parserNext = new ParserNext(ParserNext.TYPE_SIZE, 4);
            }
            return parserNext.type;
        }

        @Override
        public void readed(int type, long offset, long len,
                byte[] data) {
            if (parserListener != null) {
                LogUtil.d(TAG, "-------readed-------::"+ type);
                // the type of packet size
                if (type == ParserNext.TYPE_SIZE) {
                    // The size counts its own 4 bytes, so a header of 20 gives a message read of
                    // 16 bytes: 4 for cmd, 4 for seq and 8 for content.
                    int size = MessageUtils.get4BytesToInt(data, 0);
                    LogUtil.d(TAG, "-------readed-----length--------::" + size);
                    // size(4) + type(4) + sequence(4) is the smallest valid packet
                    if (data == null || data.length < 4 || size < 12) {
                        LogUtil.e(TAG, "invalid packet size:" + size);
                        parserNext = null;
                        parserListener.onRecvError(103);
                        return;
                    }
                    parserNext = new ParserNext(ParserNext.TYPE_MSG, size - 4);
                }
                //**the type of message packet**//
                else if (type == ParserNext.TYPE_MSG) {
                    //the msg:[type(4)+sequence(4)+content]
                    if (data == null || data.length < 8) {
                        LogUtil.e(TAG, "invalid message length");
                        parserNext = null;
                        parserListener.onRecvError(103);
                        return;
                    }
                    // The first two big ints are cmd and seq; the rest is decoded as a String with
                    // the platform's default charset.
                    int cmd = MessageUtils.get4BytesToInt(data, 0);
                    int seq = MessageUtils.get4BytesToInt(data, 4);
                    String str = new String(data, 8, data.length - 8);
                    LogUtil.d(TAG, "recv message, cmd:" + cmd
                            + ", seq:::" + seq + ", str:" + str);
                    try {
                        // An unregistered cmd gives a null class, so newInstance throws; that
                        // lands in the catch below and is reported as 103.
                        Class<? extends TMessage> csz = messageTypes.get(cmd);
                        TMessage msg = csz.newInstance();
                        LogUtil.d(TAG, "----------消息解析----------"
                                +cmd+"::::::::::"+csz.getName());
                        if (msg.parse(str)) {
                            // The listener decides what comes next; in this client it always
                            // returns null, which means another size header.
                            parserNext = parserListener.onRecvCmd(seq, msg);
                        } else {
                            LogUtil.e(TAG, "parser data error, str:" + str);
                            parserNext = null;
                            parserListener.onRecvError(103);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        parserNext = null;
                        parserListener.onRecvError(103);
                    }
                }
                //the type of packet stream
                else if (type == ParserNext.TYPE_STREAM) {
                    // Stream chunks pass straight to the listener with their offset and length,
                    // and its return value sets the next plan.
                    parserNext = parserListener.onRecvData(offset, len, data);
                } else {
                    // An unknown type is only logged; parserNext stays unchanged, so the next read
                    // repeats the same plan.
                    LogUtil.e(TAG, "read unknown type:" + type);
                }
            }

        }
    }
}
