/*
 * A singleton client that runs a request/response protocol over a TcpMgr connection. Public
 * methods (connect, taskBegin, sendFile, taskEnd, disconnect) build request messages and send
 * them. Replies and server requests come back through a TParser whose ClientParserListener routes
 * each decoded message to a handler by its class, and handlers fan results out to the registered
 * IClientListener list through onAction. While the link is idle, a heartbeat timer sends HeartReq
 * every second: it starts after the connect init response and after a task end response, and it
 * stops when a task begins successfully, when sendFile runs, or on disconnect.
 */
package com.chinamobile.mcloud.client.migrate.transfer.core;

import android.util.Log;

import com.chinamobile.mcloud.client.migrate.tcp.TcpMgr;
import com.chinamobile.mcloud.client.migrate.transfer.TMessage;
import com.chinamobile.mcloud.client.migrate.transfer.TRequest;
import com.chinamobile.mcloud.client.migrate.transfer.TRespond;
import com.chinamobile.mcloud.client.migrate.transfer.model.FileTransferModel;
import com.chinamobile.mcloud.client.migrate.transfer.model.StoreInfo;
import com.chinamobile.mcloud.client.migrate.transfer.model.TContentInfo;
import com.chinamobile.mcloud.client.migrate.transfer.model.TransferTaskModel;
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
import com.chinamobile.mcloud.client.utils.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * TCP Client
 * 
 */
public class TClient {
    private static final String TAG = "TCPClient";
    
    /**
     * Callbacks invoked on every registered listener. Codes set locally in this class are 0 for
     * success, 100 for a normal disconnect and 103 for a send or parse failure; other values come
     * straight from server responses or the parser.
     */
    public interface IClientListener{
        void onConnect(int respondCode);
        
        void onDisConnect(int respondCode);
        
        void onTaskBegin(int respondCode, List<StoreInfo> dstRoot);
        
        void onTaskEnd(int respondCode);
        
        void onFile(int respondCode, FileTransferModel fileModel);        
    }
    
    /**
     * Milliseconds, used as both the first delay and the repeat period, so the first HeartReq goes
     * out one second after start and then once per second.
     */
    private static final int HEART_BEAT_INTERVAL = 1000;
    
    private static TClient mInstance = null;
    /**
     * Static, but created in the constructor, so each new instance built after clearInstance
     * replaces it.
     */
    private static TParser parser;
    private TcpMgr tcpMgr;
    private HeartBeatTimer mHeartBeatTimer;
    /**
     * Set by sendFile just before the begin request is sent; the begin response and end request
     * handlers report on it, so it is null until the first sendFile.
     */
    private FileTransferModel mCurFile;
    /**
     * Set by taskBegin; taskEnd reads its task id, so taskBegin must run before taskEnd.
     */
    private TransferTaskModel mTaskModel;
    /**
     * Copy-on-write lets onAction iterate while listeners are added or removed, even from inside a
     * callback, without a ConcurrentModificationException.
     */
    private List<IClientListener> clientListeners;
    
    /**
     * Wires the chain for incoming data: the TcpMgr is given the parser's TCP listener, and the
     * parser reports decoded messages to this instance through ClientParserListener.
     */
    private TClient() {
        parser = new TParser(new ClientParserListener());
        tcpMgr = new TcpMgr(parser.getTcpListener());
        clientListeners = new CopyOnWriteArrayList<IClientListener>(new ArrayList<IClientListener>());
    }
    
    /**
     * Does nothing when no timer is running; clearing the field lets a later startHeartBeat create
     * a fresh timer.
     */
    private void cancelHeartBeat(){
        if(mHeartBeatTimer != null) {
            LogUtil.d(TAG, "cancel heart beat");
            
            mHeartBeatTimer.cancel();
            mHeartBeatTimer = null;                                
        }
    }
    
    /**
     * Drops only the singleton reference; the next getInstance builds a new client with a new
     * parser and TcpMgr, and the current connection is not closed here.
     */
    public static void clearInstance(){
        mInstance = null;
    }
    
    public static void clearParser(){
        if(parser != null){
            parser = null;
        }
    }
    
    /**
     * Creates the instance on the first call and returns the same one until clearInstance.
     */
    public static TClient getInstance() {
        if (mInstance == null) {
            mInstance = new TClient();
        }
        return mInstance;
    }
    
    /**
     * The server accepted the connection: listeners get onConnect(0), then the heartbeat keeps the
     * idle link alive until a task begins.
     */
    private void handleConnectInitRsp(){
        LogUtil.d(TAG, "---------收到服务端初始响应-------receive connect init rsp-------------");
        onAction(new IAction(){
            @Override
            public void run(IClientListener listener) {
                listener.onConnect(0);
            }
            
        });
        startHeartBeat();
    }
    
    /**
     * Stops the heartbeat, then maps the server's disconnect type to a listener code: type 103 is
     * passed as 103, and any other type becomes 100. For example, type 101 is reported as 100.
     */
    private void handleDisConnectReq(final int seq, final TMessage message){
        LogUtil.d(TAG, "receive disconnect req");                
        final DisConnectReq disConnectReq = (DisConnectReq)message;
        LogUtil.e(TAG, "client receive disconnect req type:" + disConnectReq.getDisConnectType());                
        cancelHeartBeat();
        onAction(new IAction(){
            @Override
            public void run(IClientListener listener) {
                LogUtil.d(TAG, "handleDisConnectReq() invoke client business logic to handle");                    
                listener.onDisConnect(disConnectReq.getDisConnectType() != 103 ? 100 : 103);                        
            }
            
        });
    }
    
    private void handleDisConnectRsp(TMessage message){
        LogUtil.d(TAG, "receive disconnect rsp");
    }
    
    /**
     * Branches on the server's code. 0 means ready, so the file content is streamed. 100 and 103
     * report the file as done with code 0 without sending content, 101 is reported as 101, and 102
     * resends the request with the file MD5 in its tag. Any other code is ignored.
     */
    private void handleFileTransferBeginRsp(final int seq, TMessage message){
        LogUtil.d(TAG, "receive file transfer begin rsp");
        FileTransferBeginRsp rsp = (FileTransferBeginRsp)message;
        int respondCode = rsp.getRespondCode();
        if(respondCode == 0){
            try {
                // The model's name is used as a file path here, as in sendFile.
                FileInputStream fis = new FileInputStream(mCurFile.getName()); 
                tcpMgr.sendFromClient(fis);
            } catch (Exception e){
                e.printStackTrace();
                onAction(new IAction(){
                    @Override
                    public void run(IClientListener listener) {
                        listener.onDisConnect(103);
                    }
                    
                });
            }
        } else if(respondCode == 100){
            onAction(new IAction(){
                @Override
                public void run(IClientListener listener) {
                    if(listener != null){
                        listener.onFile(0, mCurFile);                        
                    }                    
                }                
            });
        } else if(respondCode == 101){
            onAction(new IAction(){
                @Override
                public void run(IClientListener listener) {
                    if(listener != null){
                        listener.onFile(101, mCurFile);                        
                    }                    
                }                
            });
        } else if(respondCode == 102){
            LogUtil.d(TAG, "file name exists, send file transfer begin req again");
            // A new begin request is built from the updated model and sent again; the server's
            // next begin response comes back through this same method.
            mCurFile.setTag(MD5.getMD5File(mCurFile.getName()));                 
            TMessage message1 = new FileTransferBeginReq(mCurFile);                        
            try {
                tcpMgr.sendFromClient(message1.getData());
            } catch (Exception e) {
                e.printStackTrace();
                onAction(new IAction(){
                    @Override
                    public void run(IClientListener listener) {
                        listener.onDisConnect(103);
                    }                        
                });
            }
        } else if(respondCode == 103){
            onAction(new IAction(){
                @Override
                public void run(IClientListener listener) {
                    if(listener != null){
                        listener.onFile(0, mCurFile);                        
                    }                    
                }                
            });
        }
    }
    
    /**
     * The server finished receiving: the ack echoes the request's seq with code 0, and listeners
     * get onFile(0) for mCurFile even if sending the ack failed.
     */
    private void handleFileTransferEndReq(final int seq, TMessage message){
        LogUtil.d(TAG, "receive file transfer end req");
        TMessage message1 = new FileTransferEndRsp(0, seq);
        try {
            tcpMgr.sendFromClient(message1.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        onAction(new IAction(){
            @Override
            public void run(IClientListener listener) {
                if(listener != null){
                    listener.onFile(0, mCurFile);                        
                }                    
            }                
        });
    }
    
    /**
     * Heart responses need no action; the timer keeps sending at its fixed rate regardless.
     */
    private void handleHeartRsp(){
    }
    
    /**
     * Code 0 stops the heartbeat because task traffic follows. Listeners receive the code and the
     * store info list for every code, not just success.
     */
    private void handleTransferBeginRsp(TMessage message){
        LogUtil.d(TAG, "receive transfer begin rsp");
        final TransferTaskBeginRsp rsp = (TransferTaskBeginRsp)message;
        final int respondCode = rsp.getRespondCode();        
        if(respondCode == 0){
            LogUtil.d(TAG, "transefr begin responde succeed");
            cancelHeartBeat();
        }
        onAction(new IAction(){
            @Override
            public void run(IClientListener listener) {
                listener.onTaskBegin(respondCode, rsp.getStoreInfoList());                        
            }                
        });
    }    
    
    /**
     * The server ended the task: its result and seq are echoed in the response, then the result
     * goes to onTaskEnd even if that send failed. The heartbeat is not restarted here, unlike in
     * handleTransferTaskEndRsp.
     */
    private void handleTransferTaskEndReq(int seq, TMessage Message){
        LogUtil.d(TAG, "receive transfer task end req");
        final int result = ((TransferTaskEndReq)Message).getResult();
        TMessage message = new TransferTaskEndRsp(result, seq);
        try {
            tcpMgr.sendFromClient(message.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        onAction(new IAction(){
            @Override
            public void run(IClientListener listener) {
                listener.onTaskEnd(result);                       
            }                
        });
    }
    
    /**
     * Reply to this client's taskEnd: the code is reported, then the heartbeat restarts because
     * the link is idle again.
     */
    private void handleTransferTaskEndRsp(TMessage message){
        LogUtil.d(TAG, "receive transfer task end rsp");
        final TransferTaskEndRsp rsp = ((TransferTaskEndRsp)message);   
        onAction(new IAction(){
            @Override
            public void run(IClientListener listener) {
                listener.onTaskEnd(rsp.getRespondCode());                       
            }                
        });
        startHeartBeat();
    }
    
    /**
     * Runs the action on each non-null listener, on whatever thread called it, such as the
     * heartbeat timer thread or the one delivering parsed messages.
     */
    private void onAction(IAction action){        
        if(clientListeners != null){
            for(IClientListener listener : clientListeners){
                if(listener != null && action != null){
                    action.run(listener);
                }
            }
        }
    }    
    
    /**
     * receive request from server
     */
    private TParser.ParserNext onRecvReq(int seq, TMessage message) {
        // Request types other than these three are ignored.
        if (message instanceof DisConnectReq) {
            handleDisConnectReq(seq, message);
        } else if(message instanceof FileTransferEndReq){
            handleFileTransferEndReq(seq, message);
        } else if(message instanceof TransferTaskEndReq){
            handleTransferTaskEndReq(seq, message);
        }
        
        // Returning null makes TParser fall back to reading a 4-byte size header next.
        return null;
    }

    /**
     * receive response from server
     */
    private TParser.ParserNext onRecvResp(int seq, TMessage message) {
        // FileTransferEndRsp is registered in TParser but has no branch here, so it is dropped.
        if (message instanceof ConnectInitRsp) {
            this.handleConnectInitRsp();
        } else if (message instanceof HeartRsp) {
            this.handleHeartRsp();
        } else if (message instanceof DisConnectRsp) {
            this.handleDisConnectRsp(message);    
        } else if(message instanceof TransferTaskBeginRsp){
            this.handleTransferBeginRsp(message);    
        } else if(message instanceof FileTransferBeginRsp){
            this.handleFileTransferBeginRsp(seq, message);
        } else if(message instanceof TransferTaskEndRsp){
            this.handleTransferTaskEndRsp(message);    
        } 
        
        return null;
    }
    
    /**
     * Creates a timer only when none exists, so a second call, for example after both a connect
     * init response and a task end response, does not stack a second timer.
     */
    private void startHeartBeat(){
        if(mHeartBeatTimer == null) {
            LogUtil.d(TAG, "start heart beat");
            mHeartBeatTimer = new HeartBeatTimer(HEART_BEAT_INTERVAL);
            mHeartBeatTimer.start();
        }
    }
    
    /**
     * add client listener
     */
    public void addListener(IClientListener listener){
        // Null is rejected and duplicates are ignored, so each listener is called once per event.
        if(listener == null){
            throw new IllegalArgumentException("listener is empty");
        }    
        if(!clientListeners.contains(listener)){
            clientListeners.add(listener);
        }
    }
    
    /**
     * Stops the heartbeat and closes the socket through TcpMgr; no listener callback is made.
     */
    public void closeClient(){
        cancelHeartBeat();
        if(tcpMgr != null){
            LogUtil.d(TAG, "close client");
            tcpMgr.closeClient();    
        }        
    }
    
    /**
     * connect to server
     * @throws IOException 
     * @throws UnknownHostException 
     */
    public void connect(String addr, int port, String version, String oldAuthId) throws UnknownHostException, IOException {
        // Stops any heartbeat left from a previous session before the socket is reopened.
        cancelHeartBeat();
        LogUtil.d(TAG, "-------TCP Client try to connect to server--------");        
        // A failure here propagates to the caller as an exception without any listener callback.
        // Only failures after the socket opens, while building or sending the init request, are
        // reported as onDisConnect(103).
        tcpMgr.openClient(addr, port);
        LogUtil.d(TAG, "TCP Client Connected to Server");
        // The first two arguments are fixed strings; the caller's version and oldAuthId fill the
        // other two.
        final TMessage message = new ConnectInitReq("V2.3.0", "1.0.0", version, oldAuthId);        
        try {
            final byte[] data = message.getData();
            LogUtil.d(TAG, "ConnectInitReq :::::::cmd:::"+
                MessageUtils.get4BytesToInt(data, 0)+"::::seq::::"+
                    MessageUtils.get4BytesToInt(data, 4));
            tcpMgr.sendFromClient(data);    
            LogUtil.d(TAG, "ConnectInitReq :::::::cmd:::"+
                    MessageUtils.get4BytesToInt(data, 0)+"::::seq::::"+
                        MessageUtils.get4BytesToInt(data, 4));
        } catch(Exception e) {
            LogUtil.e(TAG, "connetct to server error " + Log.getStackTraceString(e));
            onAction(new IAction(){

                @Override
                public void run(IClientListener listener) {
                    listener.onDisConnect(103);
                }                    
            });
            LogUtil.e(TAG, "Class:TClient-----Method:connect\n", e);
        }       
        LogUtil.d(TAG, "send connect init req");

    }
    
    /**
     * Listeners get onDisConnect(100) right away, without waiting for DisConnectRsp, whose handler
     * only logs. A send failure is only printed.
     */
    public void disconnect(){       
        LogUtil.d(TAG, "manual disconnect");
        cancelHeartBeat();
        LogUtil.d(TAG, "send disconnect req");
        TMessage message = new DisConnectReq();
        try {
            // Pending sends are cancelled through TcpMgr before the disconnect request itself is
            // sent.
            tcpMgr.cancleFromClient(message.getData());
            tcpMgr.sendFromClient(message.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        onAction(new IAction(){

            @Override
            public void run(IClientListener listener) {
                LogUtil.d(TAG, "disconnect() invoke client business logic to handle");    
                listener.onDisConnect(100);
            }
            
        });
    }
    
    public void removeAllListener(){
        if(clientListeners != null){
            clientListeners.clear();
        }
    }
    
    /**
     * remove client listener
     */
    public void removeListener(IClientListener listener){
        // Null is rejected; a listener that was never added is ignored.
        if(listener == null){
            throw new IllegalArgumentException("listener is empty");
        }    
        if(clientListeners.contains(listener)){
            clientListeners.remove(listener);
        }
    }
    
    /**
     * send file
     * 
     * @param fileModel
     * @return -1=sending failed with an exception | 0=file transfer begin request sent |
     *         1=the file does not exist
     */
    public int sendFile(FileTransferModel fileModel) {
        // The heartbeat stops so heartbeats do not mix with the file stream; nothing in this
        // method restarts it.
        cancelHeartBeat();
        try {
            File file = new File(fileModel.getName());
            // A missing file returns 1 before mCurFile changes, so the previous file stays
            // current.
            if (!file.exists()) {
                 return 1;
            }
                    
            // The size is read from disk so the begin request carries the actual length.
            fileModel.setSize(file.length());
            TMessage message = new FileTransferBeginReq(fileModel);         
            // Set before sending so the begin response handler can find it; if the send then
            // throws, it still points at this model and -1 is returned.
            mCurFile = fileModel;
            tcpMgr.sendFromClient(message.getData());
            LogUtil.d(TAG, "send file transfer begin req");
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
    
    /**
     * start transfer task
     */
    public void taskBegin(List<TContentInfo> contentInfos){
        // Kept so that taskEnd can send this task's id.
        mTaskModel = new TransferTaskModel(contentInfos);
        TMessage message = new TransferTaskBeginReq(mTaskModel);        
        try {
            tcpMgr.sendFromClient(message.getData());
        } catch (Exception e) {
            e.printStackTrace();
            // A send failure is reported as disconnect 103; the heartbeat keeps running, because
            // only a successful begin response stops it.
            onAction(new IAction(){
                @Override
                public void run(IClientListener listener) {
                    listener.onDisConnect(103);
                }                    
            });
        }
        LogUtil.d(TAG, "send transfer task begin req");
    }
    
    public void taskEnd(int result, String memo){
        LogUtil.d(TAG, "send task end req");
        // Requires an earlier taskBegin for mTaskModel; the server's reply arrives in
        // handleTransferTaskEndRsp.
        TMessage message = new TransferTaskEndReq(mTaskModel.getTaskId(), result, memo);        
        try {
            tcpMgr.sendFromClient(message.getData());
        } catch (Exception e) {
            e.printStackTrace();
            onAction(new IAction(){
                @Override
                public void run(IClientListener listener) {
                    listener.onDisConnect(103);
                }                    
            });
        }
    }
    
    /**
     * Lets each event be written once and fanned out to every listener by onAction.
     */
    private interface IAction {
        void run(IClientListener listener);
    }
    
    /**
     * Bridges TParser to this client. The value returned from onRecvCmd becomes the parser's next
     * read plan, and null means "read a size header next".
     */
    private class ClientParserListener implements TParser.ParserListener {
    
        @Override
        public TParser.ParserNext onRecvCmd(int seq, TMessage message) {
            LogUtil.d(TAG, "ClientParserListener:::::::::::onRecvCmd::::::::"+ seq+":::::"+ message);
            // Messages that are neither a request nor a response fall through to null and are
            // dropped.
            boolean isReq = message instanceof TRequest;
            boolean isResp = message instanceof TRespond;                      
                if(isReq){
                    return onRecvReq(seq, message);
                } else if(isResp){
                    return onRecvResp(seq, message);
                } 
            return null;
        }
    
        @Override
        public void onRecvError(final int respondCode) {
            onAction(new IAction(){
                @Override
                public void run(IClientListener listener) {
                    listener.onDisConnect(respondCode);                        
                }                    
            });
        }
    
        @Override
        public TParser.ParserNext onRecvData(long offset, long total,
                byte[] data) {
            return null;
        }
    
    }
    
    private class HeartBeatTimer {
        private final long mBeatInterval;

        private Timer mTimer = null;
        
        /**
         * Checked at each tick, so a tick that starts after cancel sends nothing, even though
         * Timer.cancel does not stop a task that is already running.
         */
        private boolean isRun = false;

        public HeartBeatTimer(long beatInterval){
            mBeatInterval = beatInterval;
            isRun = true;
        }

        public final void cancel() {
            isRun = false;
            if (mTimer != null) {
                mTimer.cancel();
            }
        }
        
        /**
         * Each call creates a new Timer with its own thread; startHeartBeat calls it once per
         * HeartBeatTimer.
         */
        public void start() {
            mTimer = new Timer();

            TimerTask timerTask = new TimerTask() {

                @Override
                public void run() {
                    LogUtil.d(TAG, "send heart beat req");
                    if(isRun){
                        TMessage message = new HeartReq();              
                        try {
                            tcpMgr.sendFromClient(message.getData());
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed heartbeat send reports 103 at that tick, but the timer
                            // keeps firing until cancel is called.
                            onAction(new IAction(){
                                @Override
                                public void run(IClientListener listener) {
                                    listener.onDisConnect(103);
                                }                    
                            });
                        }                                   
                    }
                }
            };
            mTimer.scheduleAtFixedRate(timerTask, mBeatInterval, mBeatInterval);
        }

       
    }
}
