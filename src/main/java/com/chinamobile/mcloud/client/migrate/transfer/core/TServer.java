/*
 * Receives a multi-file transfer over TCP and writes the files to local storage. A singleton owns
 * a TParser whose TCP listener is handed to a TcpMgr server, and the parser calls back into
 * ServerParserListener with each decoded message or chunk of file data. Requests are routed by
 * type to handlers that reply through tcpMgr.sendFromServer and then notify each registered
 * IServerListener through onAction. The usual order is connect init, task begin, then for each
 * file a begin request, data chunks and an end exchange, then task end and disconnect. The current
 * file, its writer, the sender's from value and the speed counters live in instance fields shared
 * by these callbacks.
 */
package com.chinamobile.mcloud.client.migrate.transfer.core;

import android.os.SystemClock;

import com.chinamobile.mcloud.client.migrate.tcp.TcpMgr;
import com.chinamobile.mcloud.client.migrate.tcp.utils.StreamUtils;
import com.chinamobile.mcloud.client.migrate.transfer.TMessage;
import com.chinamobile.mcloud.client.migrate.transfer.TRequest;
import com.chinamobile.mcloud.client.migrate.transfer.TRespond;
import com.chinamobile.mcloud.client.migrate.transfer.model.FileTransferModel;
import com.chinamobile.mcloud.client.migrate.transfer.model.StoreInfo;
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
import com.chinamobile.mcloud.client.migrate.transfer.utils.SpeedHelper;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.transfer.api.patch.utils.MD5;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TServer {

    private static final String TAG = "TServer";

    /**
     * Events reported by this receiver. errorCode is 0 for normal connect, file and progress
     * events; onTaskBegin gets 101 when store infos were returned, and onDisConnect gets 100 for a
     * disconnect request or a local disconnect, or the parser's code on a receive error.
     */
    public interface IServerListener {

        void onConnect(int errorCode, String clientOsType, String machineInfo);

        void onFileBegin(int errorCode, FileTransferModel fileTransferModel);

        void onFileProgress(int errorCode, FileTransferModel fileModel, long position, long total, long speed);

        void onFileEnd(int errorCode, FileTransferModel fileTransferModel);

        void onTaskBegin(int errorCode, TransferTaskModel transferTaskModel);

        void onTaskEnd(int errorCode, String filesInfo);

        void onDisConnect(int errorCode);

    }
    /**
     * getFilePath gets a directory for a file type, but handleFileTransferBeginReq passes the
     * sender's from segment as the second argument, not an OS type. The result is joined directly
     * to the file name, so it must end with a separator. When checkStoreInfos returns non-null,
     * task begin is answered with 101 and those infos.
     */
    public interface IBusiness {

        String getFilePath(int fileType, String clientOsType);

        List<StoreInfo> checkStoreInfos(TransferTaskModel transferTaskModel);

    }

    /**
     * A single listener call that onAction applies to every registered listener, so each handler
     * writes its notification only once.
     */
    private interface IAction {

        void run(IServerListener listener);

    }

    /**
     * Feeds parser output back into TServer; whatever these methods return goes back to TParser.
     */
    private class ServerParserListener implements TParser.ParserListener {

        @Override
        public TParser.ParserNext onRecvCmd(int sessionId, TMessage message) {

            // Only the file begin request returns a ParserNext, which switches the parser to file
            // data; every other message, and any message that is neither request nor respond,
            // returns null.
            if (message instanceof TRequest) {
                return onRecvReq(sessionId, message);
            } else if (message instanceof TRespond) {
                return onRecvResp(sessionId, message);
            }

            return null;
        }

        /**
         * 接收端接收数据回调
         *
         * @param position
         * @param total
         * @param data
         */
        @Override
        public TParser.ParserNext onRecvData(final long position, final long total, byte[] data) {
            // The counter is reset only at task begin, so it holds all bytes of the task, not just
            // this file. It is increased even when the write below fails.
            receivedFileSize += data.length;

            LogUtil.d(TAG, "server onRecv Data, position:" + position + "; total:" + total + "; data:" + data.length + ";receivedFileSize:" + receivedFileSize);
            // The writer opens lazily on the first chunk because the begin handler only nulls it
            // and may rename curFileModel after checking the name; opening here uses the final
            // name. "rws" syncs content and metadata on every write. If opening fails the chunk is
            // dropped, no end request is sent, and the next chunk retries.
            if (null == curFileWriter) {
                try {
                    File firstFile = new File(curFileModel.getName());
                    curFileWriter = new RandomAccessFile(firstFile, "rws");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            if (null != curFileWriter) {
                try {
                    // Chunks are placed by their stated offset, not by arrival order.
                    curFileWriter.seek(position);
                    curFileWriter.write(data, 0, data.length);
                    // Speed is task bytes divided by milliseconds since task begin, smoothed by
                    // SpeedHelper. Example: 5,000,000 bytes after 2,000 ms gives 2500.0 bytes per
                    // ms before smoothing. Because the divisor is a float, zero elapsed time gives
                    // infinity, not an exception.
                    final long transferSpeed = (long) SpeedHelper.getInstance().put(receivedFileSize / ((float) (System.currentTimeMillis() - fileTransferStartTime)));
                    LogUtil.d(TAG, "fileTransferStartTime:" + fileTransferStartTime + "transferSpeed:" + transferSpeed);
                    TServer.this.onAction(new IAction() {
                        @Override
                        public void run(IServerListener listener) {
                            if (null != listener) {
                                listener.onFileProgress(0, curFileModel, position, total, transferSpeed);
                            }
                        }
                    });

                    // The file counts as complete only when this chunk ends exactly at total, e.g.
                    // 100 bytes at position 900 with total 1000. The writer is closed but not
                    // nulled; the next begin request nulls it.
                    if (data.length + position == total) {
                        //关闭流
                        StreamUtils.closeStream(curFileWriter);
                        // Code 0 means success. The sender's FileTransferEndRsp later reaches
                        // handleFileTransferEndRsp, which fires onFileEnd.
                        TMessage message = new FileTransferEndReq(curFileModel.getTaskid(), curFileModel.getContentid(), 0);
                        tcpMgr.sendFromServer(0, message.getData());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any seek, write or close failure reports -1 for this file. A separate
                    // request is sent for each chunk that fails.
                    TMessage message = new FileTransferEndReq(curFileModel.getTaskid(), curFileModel.getContentid(), -1);
                    tcpMgr.sendFromServer(0, message.getData());
                }
            }

            return null;
        }

        @Override
        public void onRecvError(final int errorCode) {
            // The peer gets a disconnect carrying the parser's error code before local listeners
            // are told.
            LogUtil.d(TAG, "onRecvError then send disConnectReq:" + errorCode);
            TMessage disConnectReq = new DisConnectReq(errorCode);
            tcpMgr.sendFromServer(0, disConnectReq.getData());

            TServer.this.onAction(new IAction() {
                @Override
                public void run(IServerListener listener) {
                    LogUtil.d(TAG, "------onRecvError------" + listener);
                    listener.onDisConnect(errorCode);
                }
            });

        }

    }

    /**
     * Declaration order matters: the TcpMgr is built from this parser's TCP listener, and field
     * initializers run top to bottom.
     */
    private TParser parser = new TParser(new ServerParserListener());
    private TcpMgr tcpMgr = new TcpMgr(parser.getTcpListener());
    /**
     * Copy-on-write lets onAction iterate a snapshot while listeners add or remove themselves
     * during a callback.
     */
    private List<IServerListener> serverListeners = new CopyOnWriteArrayList<>(new ArrayList<IServerListener>());
    private IBusiness business;
    /**
     * Set at task begin and read at task end to choose the result code.
     */
    private TransferTaskModel transferTaskModel;
    //接收方目前正在接收的文件信息
    private FileTransferModel curFileModel;
    private RandomAccessFile curFileWriter;
    /**
     * 新任务开始时的开始时间
     */
    private long fileTransferStartTime;
    /**
     * 新任务开始时清零
     */
    private long receivedFileSize;
    /**
     * Kept in a field so the anonymous callback reads the code chosen in the latest task begin.
     */
    private int transferResult;
    /**
     * Sender identity from connect init, used as a directory segment. It is null until connect
     * init, and getPathSegment passes null through to getFilePath.
     */
    private String from;

    /**
     * Created when the class loads. clearInstance drops it, and getInstance then builds a new one
     * with a fresh parser and TcpMgr.
     */
    private static TServer mInstance = new TServer();

    /**
     * The old server is closed first so its port is freed before a later getInstance builds a
     * replacement.
     */
    public static void clearInstance() {
        if (mInstance != null) {
            mInstance.closeServer();
        }
        mInstance = null;
    }

    public static synchronized TServer getInstance() {
        if (mInstance == null) {
            mInstance = new TServer();
        }
        return mInstance;
    }

    private TServer() {
    }

    public void setBusiness(IBusiness business) {
        this.business = business;
    }

    /**
     * Opens the listening port and clears speed history, so speeds from an earlier run do not
     * affect this one.
     */
    public void start(int port) throws UnknownHostException, IOException {
        if (tcpMgr != null) {
            tcpMgr.openServer(port);
        }
        LogUtil.d(TAG, "-----------TServer start----------");
        SpeedHelper.getInstance().reset();
    }

    public void closeServer() {
        if (tcpMgr != null) {
            LogUtil.d(TAG, "close server");
            tcpMgr.closeServer();
        }
    }

    /**
     * 接收消息
     *
     * @param sessionId
     * @param request
     */
    private TParser.ParserNext onRecvReq(int sessionId, TMessage request) {
        // 连接请求->返回连接初始化响应
        if (request instanceof ConnectInitReq) {
            // Only the file begin branch returns a value. Unknown request types are ignored and
            // return null.
            handleConnectInitReq(sessionId, request);
        } else if (request instanceof HeartReq) {
            // 心跳
            handleHeartReq(sessionId);
        } else if (request instanceof TransferTaskBeginReq) {
            // 传输任务开始请求->返回传输任务开始响应
            handleTransferBeginReq(sessionId, request);
        } else if (request instanceof FileTransferBeginReq) {
            // 单个文件开始请求->返回文件传输开始响应->开始接收数据
            return handleFileTransferBeginReq(sessionId, request);
        } else if (request instanceof TransferTaskEndReq) {
            // 传输任务结束请求->返回传输任务结束响应
            handleTransferEndReq(sessionId, request);
        } else if (request instanceof DisConnectReq) {
            // 断开连接请求
            handleDisConnectReq(sessionId, request);
        }

        return null;
    }

    /**
     * These are answers to requests this server sent: disconnect, file end and task end.
     */
    private TParser.ParserNext onRecvResp(int sessionId, TMessage respond) {
        if (respond instanceof DisConnectRsp) {
            handleDisConnectRsp();
        } else if (respond instanceof FileTransferEndRsp) {
            handleFileTransferEndRsp(sessionId, respond);
        } else if (respond instanceof TransferTaskEndRsp) {
            handleTransferTaskEndRsp(respond);
        }

        return null;
    }

    private void handleConnectInitReq(int sessionId, TMessage request) {
        LogUtil.d(TAG, "----------receive connect init req------------");
        final ConnectInitReq req = (ConnectInitReq) request;
        // Stored before replying because every later file path is built from it.
        from = req.getFrom();
        // The reply carries fixed version strings and echoes the session id.
        ConnectInitRsp rsp = new ConnectInitRsp("V2.3.0", "1.0.0", sessionId);
        LogUtil.d(TAG, "------------send connect init rsp-----------" + rsp.getMessageType() + "::::" + rsp.getRespondCode());
        tcpMgr.sendFromServer(0, rsp.getData());
        this.onAction(new IAction() {
            @Override
            public void run(IServerListener listener) {
                listener.onConnect(0, req.getFrom(), req.getMachineInfo());
            }
        });
    }

    private void handleHeartReq(int sessionId) {
        LogUtil.d(TAG, "receive client heart beat");
        // Code 0 with the echoed session id. No listener is told about heartbeats.
        TMessage rsp = new HeartRsp(0, sessionId);
        tcpMgr.sendFromServer(0, rsp.getData());
    }

    private void handleTransferBeginReq(int sessionId, final TMessage respond) {
        LogUtil.d(TAG, "receive transfer task begin req");
        TMessage rsp;
        final TransferTaskBeginReq req = (TransferTaskBeginReq) respond;
        // Timer and byte counter restart here, so the speed in onRecvData covers only this task.
        // business must be set beforehand.
        fileTransferStartTime = System.currentTimeMillis();
        receivedFileSize = 0;
        transferTaskModel = req.getTransferTaskModel();
        // Non-null means conflicts to report, giving code 101 with the infos; null gives 0.
        // Listeners get the same code.
        List<StoreInfo> storeInfos = business.checkStoreInfos(transferTaskModel);
        if (null != storeInfos) {
            transferResult = 101;
            rsp = new TransferTaskBeginRsp(transferResult, sessionId, storeInfos);
        } else {
            transferResult = 0;
            rsp = new TransferTaskBeginRsp(transferResult, sessionId);
        }

        tcpMgr.sendFromServer(0, rsp.getData());
        this.onAction(new IAction() {
            @Override
            public void run(IServerListener listener) {
                listener.onTaskBegin(transferResult, req.getTransferTaskModel());
            }
        });
    }

    /**
     * Decides whether to receive, skip or create the file. Size at most 0: an existing empty file
     * replies 100, otherwise an empty file is created, renamed if the name is taken, with reply
     * 103. Size above 0: a missing file, a tag mismatch or a length mismatch replies 0 and starts
     * the data phase (the last two under an auto-renamed name); a matching MD5 replies 100, and an
     * equal length with no tag replies 102.
     */
    private TParser.ParserNext handleFileTransferBeginReq(int sessionId, TMessage request) {
        long startTime = System.currentTimeMillis();
        LogUtil.d(TAG, "receive file transfer begin req");
        TMessage rsp;
        final FileTransferBeginReq req = (FileTransferBeginReq) request;
        FileTransferModel fileModel = req.getFileTransferModel();
        String tag = fileModel.getTag();
        // Keeps only the last path component and maps "." or ".." to empty, e.g. "DCIM/a.jpg"
        // becomes "a.jpg".
        String name = getPathSegment(fileModel.getName());
        String fromSegment = getPathSegment(from);
        String dir;
        // For type 101 the sender's parent folder goes under from, e.g. name "DCIM/Camera/x.jpg"
        // from "phoneA" gives "phoneA/Camera". The name must contain at least one "/", or
        // parts[parts.length - 2] is out of range.
        if (fileModel.getType() == 101) {
            String[] parts = fileModel.getName().split("/");
            String contentPath = fromSegment + File.separator + getPathSegment(parts[parts.length - 2]);
            dir = business.getFilePath(fileModel.getType(), contentPath);
        } else {
            dir = business.getFilePath(fileModel.getType(), fromSegment);
        }
        LogUtil.d("dir    ", "dir  ==============" + dir);
        // The directory must exist before createNewFile or the lazy writer can use it.
        makeDirs(dir);
        curFileModel = fileModel;
        // No separator is inserted, so dir must end with one. Type 105 is stored under its app
        // name instead of the sent name.
        String fileName = dir + (curFileModel.getType() == 105 ? getPathSegment(curFileModel.getAppName()) : name);
        curFileModel.setName(fileName);
        // Forces onRecvData to open a new writer for this file rather than reuse the previous
        // file's closed one.
        curFileWriter = null;
        // Built from the name before any rename, so the checks below test whether that name is
        // already taken.
        File firstFile = new File(curFileModel.getName());

        this.onAction(new IAction() {
            @Override
            public void run(IServerListener listener) {
                if (null != listener) {
                    listener.onFileBegin(0, curFileModel);
                }
            }
        });

        // Zero-size files have no data phase; the reply alone finishes them, and listeners get
        // onFileEnd right away.
        if (curFileModel.getSize() <= 0) {

            // An existing empty file is treated as already received, so nothing is created.
            if (firstFile.exists() && firstFile.length() == 0) {
                rsp = new FileTransferBeginRsp(100, sessionId);
                tcpMgr.sendFromServer(0, rsp.getData());
                this.onAction(new IAction() {
                    @Override
                    public void run(IServerListener listener) {
                        if (null != listener) {
                            listener.onFileEnd(0, curFileModel);
                        }
                    }
                });
            } else {
                // A non-empty file holds the name, so FileUtil picks another name and the empty
                // file is created there.
                if (firstFile.exists()) {
                    curFileModel.setName(FileUtil.getAutoRename(curFileModel.getName()));
                    firstFile = new File(curFileModel.getName());
                }
                try {
                    firstFile.createNewFile();
                    rsp = new FileTransferBeginRsp(103, sessionId);
                    tcpMgr.sendFromServer(0, rsp.getData());
                    TServer.this.onAction(new IAction() {
                        @Override
                        public void run(IServerListener listener) {
                            if (null != listener) {
                                listener.onFileEnd(0, curFileModel);
                            }
                        }
                    });
                } catch (IOException e) {
                    // If creation fails, no reply is sent and onFileEnd does not fire.
                    e.printStackTrace();
                }
            }
        } else {
            if (!firstFile.exists()) {
                rsp = new FileTransferBeginRsp(0, sessionId);
                tcpMgr.sendFromServer(0, rsp.getData());
                // The size passed to the parser is how many bytes it should read as file data
                // before returning to commands.
                return new TParser.ParserNext(2, curFileModel.getSize());
            } else {
                if (null != tag && tag.length() > 0) {
                    // A matching MD5 means identical content: skip with 100. On a mismatch the
                    // existing file is kept and the data goes to a new name.
                    if (tag.equals(MD5.getMD5File(firstFile.getAbsolutePath()))) {
                        rsp = new FileTransferBeginRsp(100, sessionId);
                        tcpMgr.sendFromServer(0, rsp.getData());
                        this.onAction(new IAction() {
                            @Override
                            public void run(IServerListener listener) {
                                if (null != listener) {
                                    listener.onFileEnd(0, curFileModel);
                                }
                            }
                        });
                    } else {
                        curFileModel.setName(FileUtil.getAutoRename(curFileModel.getName()));
                        rsp = new FileTransferBeginRsp(0, sessionId);
                        tcpMgr.sendFromServer(0, rsp.getData());
                        return new TParser.ParserNext(2, curFileModel.getSize());
                    }
                } else {
                    // With no tag, length alone decides. An equal length is skipped with 102, and
                    // unlike the other skip cases listeners get no onFileEnd.
                    if (firstFile.length() != curFileModel.getSize()) {
                        curFileModel.setName(FileUtil.getAutoRename(curFileModel.getName()));
                        rsp = new FileTransferBeginRsp(0, sessionId);
                        tcpMgr.sendFromServer(0, rsp.getData());
                        return new TParser.ParserNext(2, curFileModel.getSize());
                    } else {
                        rsp = new FileTransferBeginRsp(102, sessionId);
                        tcpMgr.sendFromServer(0, rsp.getData());
                    }
                }
            }
        }

        // Reached only when no data phase was started.
        LogUtil.d(TAG, "receive file transfer begin req consume:" + (System.currentTimeMillis() - startTime));

        return null;
    }

    /**
     * The sender's reply to this server's FileTransferEndReq; its code goes to onFileEnd with the
     * current file model.
     */
    private void handleFileTransferEndRsp(int sessionId, final TMessage respond) {
        LogUtil.d(TAG, "receive file transfer end rsp");

        final FileTransferEndRsp rsp = (FileTransferEndRsp) respond;
        this.onAction(new IAction() {
            @Override
            public void run(IServerListener listener) {
                listener.onFileEnd(rsp.getRespondCode(), curFileModel);
            }
        });
    }

    private void handleTransferEndReq(int sessionId, final TMessage request) {
        LogUtil.d(TAG, "receive transfer end req");
        // Without a prior task begin, hasFile is false and the result is 0.
        boolean hasFile = transferTaskModel != null ? transferTaskModel.hasDataFile() : false;
        final String filesInfo = ((TransferTaskEndReq) request).getFilesInfo();
        final int result;
        if (hasFile) {
            //传输失败（有文件失败）
            result = 102;
        } else {
            //全部传输成功
            result = 0;
        }

        // 102 when the task model reports a data file, otherwise 0; filesInfo from the request
        // goes to listeners unchanged.
        TMessage rsp = new TransferTaskEndRsp(result, sessionId);
        //停300ms再发
        SystemClock.sleep(300);

        // The reply goes out only after the calling thread has blocked for 300 ms.
        tcpMgr.sendFromServer(0, rsp.getData());

        this.onAction(new IAction() {
            @Override
            public void run(IServerListener listener) {
                listener.onTaskEnd(result, filesInfo);
            }
        });
    }

    /**
     * Forwards the peer's code with no files info.
     */
    private void handleTransferTaskEndRsp(final TMessage respond) {
        LogUtil.d(TAG, "receive transfer task end rsp");

        final TransferTaskEndRsp rsp = (TransferTaskEndRsp) respond;
        this.onAction(new IAction() {
            @Override
            public void run(IServerListener listener) {
                listener.onTaskEnd(rsp.getRespondCode(), null);
            }
        });
    }

    /**
     * No reply is sent here; listeners get 100 and handle the disconnect themselves.
     */
    private void handleDisConnectReq(int sessionId, TMessage request) {
        LogUtil.d(TAG, "receive disconnect req");
        this.onAction(new IAction() {
            @Override
            public void run(IServerListener listener) {
                LogUtil.d(TAG, "invoke server business logic to handle");
                listener.onDisConnect(100);
            }
        });
    }

    private void handleDisConnectRsp() {
        LogUtil.d(TAG, "receive disconnect rsp");
    }

    /**
     * Null and already registered listeners, matched by equals, are ignored.
     */
    public void addListener(IServerListener listener) {
        if (this.serverListeners != null
                && listener != null
                && !this.serverListeners.contains(listener)) {
            this.serverListeners.add(listener);
        }
    }

    public void removeAllListener() {
        if (this.serverListeners != null) {
            this.serverListeners.clear();
        }
    }

    public void removeListener(IServerListener listener) {
        if (this.serverListeners != null && listener != null) {
            this.serverListeners.remove(listener);
        }
    }

    /**
     * Runs synchronously on the caller's thread, which for parser callbacks is the receive path,
     * so slow listeners delay further parsing.
     */
    private void onAction(IAction action) {
        if (null == this.serverListeners) {
            return;
        }
        for (IServerListener l : this.serverListeners) {
            if (l != null && action != null) {
                action.run(l);
            }
        }
    }

    /**
     * 主动发送断开连接请求
     */
    public void disconnect() {
        LogUtil.d(TAG, "send disconnect req");

        // Listeners are told only after the request is actually sent; if sending fails, the method
        // returns quietly.
        if (null == tcpMgr) {
            return;
        }
        final TMessage rsp = new DisConnectReq();
        boolean sent = tcpMgr.sendFromServer(0, rsp.getData());
        if (!sent) {
            return;
        }

        this.onAction(new IAction() {
            @Override
            public void run(IServerListener listener) {
                LogUtil.d(TAG, "invoke server business logic to handle");
                listener.onDisConnect(100);
            }
        });
    }

    private String getNameByPath(String path) {
        // Without a separator lastIndexOf gives -1, so pos is 0 and the whole string is kept;
        // "a/b.txt" gives "b.txt".
        int pos = path.lastIndexOf(File.separator) + 1;
        try {
            path = path.substring(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * "x/.." gives "" and "x/y" gives "y"; null is returned unchanged.
     */
    private String getPathSegment(String value) {
        if (value == null) {
            return null;
        }
        String segment = getNameByPath(value);
        if (".".equals(segment) || "..".equals(segment)) {
            return "";
        }
        return segment;
    }

    /**
     * mkdirs creates any missing parents too; its result is not checked.
     */
    private void makeDirs(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
