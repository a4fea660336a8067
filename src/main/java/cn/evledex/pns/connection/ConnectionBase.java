/*
 * Manages one plain TCP push connection. scheduleConnect posts a ReconnectTask on a Handler, and
 * that task starts a thread which opens the socket, starts the writer and reader workers and, on
 * success, asks the app to authenticate. Failures go through onError or scheduleRetry, which shut
 * everything down and repost the task with a delay that grows. The connected and connecting flags
 * together gate new attempts, and lock serialises retry and stop. Outgoing packets go through
 * sendPacket to the writer, and checkHeartbeat uses the stored time of the last packet to decide
 * whether to send a heartbeat.
 */
package cn.evledex.pns.connection;

import android.content.Context;
import android.os.Handler;

import cn.evledex.pns.helper.IntentSender;
import cn.evledex.pns.helper.PNSLoger;
import cn.evledex.pns.helper.PushConfig.StatePrefs;
import cn.evledex.pns.data.ErrorInfo2;
import cn.evledex.pns.data.config.PnsConfig;
import cn.evledex.pns.protocol.HeaderPacket;
import cn.evledex.pns.protocol.Packet;
import cn.evledex.pns.util.CommonUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 连接管理类
 */
public class ConnectionBase extends BaseConnection{

    private final String tag = "ConnectionBase";
    /**
     * 标志位
     */
    private boolean connected = false;
    private Context context;
    /**
     * Set true when a ReconnectTask is created, and cleared once the workers start, on shutdown or
     * on error; while it is true, new connect and retry requests are ignored.
     */
    private AtomicBoolean connecting = new AtomicBoolean(false);
    /**
     * Uses the looper of the thread that builds the connection; connect and retry tasks are posted
     * here.
     */
    public Handler handler = new Handler();
    /**
     * The last ReconnectTask created by scheduleConnect; scheduleRetry removes this same instance
     * and posts it again.
     */
    private Runnable retryTask = null;
    private Object lock = new Object();
    protected PacketWriter sender;
    protected PacketReader receiver;

    /**
     * Supplies the host (getMessage) and the port (getCode) that ConnectRunnable connects to.
     */
    ErrorInfo2 config;

    public ConnectionBase(Context mCt) {
        // Only the application context is kept, so the long-lived connection holds no activity.
        this.context = mCt.getApplicationContext();
        this.config = PnsConfig.getInstance(this.context).getErrorInfo();
        addCollector(new PacketCollector(context));
        if (handler == null) {
            handler = new Handler(context.getMainLooper());
        }
    }

    private void openStreams() {
        try {
            inputStream = this.socket.getInputStream();
            outputStream = this.socket.getOutputStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startWorkers() throws Exception{

        // Workers are built new the first time, or after shutdown or a failed start nulled them;
        // otherwise the existing ones are re-initialised for the new streams.
        boolean isFirstSucc = (this.receiver == null || this.sender == null);
        openStreams();
        try {
            if (isFirstSucc) {
                this.sender = new PacketWriter(this);
                this.receiver = new PacketReader(this);
            } else {
                this.sender.init();
                this.receiver.init();
            }

            this.sender.start();
            this.receiver.start();

            // connected is set only after both workers have started; connect() reads it right
            // after this method returns to decide success.
            this.connected = true;
            this.connecting.set(false);
        } catch (Exception e) {
            // An exception occurred in setting up the connection.
            try {
                if (this.sender != null) {
                    this.sender.stop();
                    this.sender = null;
                }
                if (this.receiver != null) {
                    this.receiver.stop();
                    this.receiver = null;
                }
                if (this.inputStream != null) {
                    this.inputStream.close();
                    this.inputStream = null;
                }
                if (this.outputStream != null) {
                    this.outputStream.close();
                    this.outputStream = null;
                }
                if (this.socket != null) {
                    this.socket.close();
                    this.socket = null;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                PNSLoger.e("ConnectionBase","error:" + e2);
            }
            this.connected = false;
            throw e;
        }
    }

    public boolean isConnected() {
        if (socket != null) {
            // Socket.isConnected stays true once a connection has been made, even after close, so
            // the connected flag must also be true.
            boolean socketState = this.socket.isConnected();
            PNSLoger.d("ConnectionBase","flag:" + socketState + "," + this.connected);
            return socketState && connected;
        }
        return false;
    }

    public void scheduleConnect() {
        PNSLoger.d("ConnectionBase","====to connect...");
        // Returns when an attempt is already in flight or a live connection exists, so repeated
        // calls don't stack attempts.
        if(connecting.get() || isConnected()){
            PNSLoger.d("ConnectionBase","socket statusis ==="+connecting.get()+","+isConnected());
            return;
        }
        // Building the task sets connecting to true at once, before the task runs.
        retryTask = new ReconnectTask();
        handler.postDelayed(retryTask, 0L);
    }


    /**
     * 重连功能
     */
    public void scheduleRetry() {
        PNSLoger.d("ConnectionBase","recon====");
        if (CommonUtils.isNetworkConnected(context)) {
            synchronized (this.lock) {
                // After the third retry the counter goes back to 1 and no further attempt is
                // scheduled from here.
                if (this.retryCount > 3) {
                    this.retryCount = 1;
                    return;
                }
                if (this.connecting.get()) {
                    PNSLoger.d("ConnectionBase","Schedule retry--is connecting,ingore");
                    return;
                }
                this.handler.removeCallbacks(this.retryTask);
                // Delay grows 30 s per retry past the first: retryCount 1 gives 3 s, 2 gives 30 s,
                // 3 gives 60 s, and 4 stops at the check above.
                long curDelayTime = 30 * 1000l * (this.retryCount - 1);
                if (this.retryCount == 1) {
                    curDelayTime = 3 * 1000;
                }
                // Shutdown runs before the repost, so the next attempt starts from a closed socket
                // with connecting cleared.
                shutdown();
                this.handler.postDelayed(this.retryTask, curDelayTime);
                PNSLoger.d("ConnectionBase","Schedule retry-- retry times: " + this.retryCount + " time delay: "
                        + curDelayTime);
            }
        } else {
            // Without a network no retry is posted; the counter resets and resources close, so a
            // later scheduleConnect has to start the cycle again.
            this.retryCount = 1;
            shutdown();
        }
    }

    public void stopWorkers() {
        // Holds lock so that stopping cannot interleave with scheduleRetry.
        synchronized (this.lock) {
            if (this.receiver == null || this.sender == null) {
                return;
            }
            shutdown();
            if (this.sender != null) {
                this.sender.cleanup();
                this.sender = null;
            }
            if (this.sender != null) {
                this.receiver.cleanup();
                this.receiver = null;
            }
        }
    }


    /**
     * 监测心跳
     */
    public boolean checkHeartbeat(){
        long currentTime = System.currentTimeMillis();
        // StatePrefs holds the time of the last received packet (written by
        // PacketCollector.collect), or the time of the first heartbeat; a stored 0 makes interval
        // equal to now.
        long interval = currentTime - StatePrefs.getHeartbeat(context);
        if(interval == currentTime) { // 为0，说明从未发过
            StatePrefs.setHeartbeat(context,currentTime);
            PNSLoger.i("ConnectionBase","The current connection for the first time a heartbeat");
            sendPacket(new HeaderPacket());
            return true;
        }

        // e.g. a packet 60 s ago gives an interval of 60000 ms, below 180000, so nothing is sent
        // but true is still returned.
        if(interval < minHeartbeatMs) { // 心跳间隔过小，忽略
            PNSLoger.d("ConnectionBase","Heart rate too fast, ignore...");
            return true;
        }

        // The threshold is 600000 − (1 − jitter)·180000 ms; with a jitter of 0.5 that is 510000
        // ms. Past it the stored time is cleared, and false tells the caller the link is stale.
        if(interval > (maxHeartbeatMs - (1-CommonUtils.randomJitter())*minHeartbeatMs)) { // 心跳超时：重置心跳
            StatePrefs.clearHeartbeat(context);
            PNSLoger.w("ConnectionBase","The heartbeat timeout, reset the heartbeat");
            return false;
        }

        // Between the lower bound and the threshold a heartbeat goes out; sendPacket drops it with
        // only a log when not connected.
        sendPacket(new HeaderPacket());
        return true;
    }

    /**
     * Workers are stopped and the flags cleared first, then there is a 150 ms pause before the
     * streams and socket close; any exception ends the remaining closes and is only printed.
     */
    protected void shutdown() {
        PNSLoger.e("ConnectionBase","shutdown");
        try {
            if (this.sender != null) {
                this.sender.stop();
                this.sender = null;
            }
            if (this.receiver != null) {
                this.receiver.stop();
                this.receiver = null;
            }
            this.connected = false;
            this.connecting.set(false);
            Thread.sleep(150L);

            if (this.inputStream != null) {
                this.inputStream.close();
                this.inputStream = null;
            }

            if (this.outputStream != null) {
                this.outputStream.close();
                this.outputStream = null;
            }
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resetCollector() {
        // Adds another collector next to any existing one; addCollector warns once more than one
        // is held.
        addCollector(new PacketCollector(context));
    }

    /**
     * 建立socket
     */
    private void openSocket(String host, int port) throws IOException {
        PNSLoger.d("ConnectionBase","socket connect start");
        // Create the connection to the server
        InetSocketAddress serverAddress = new InetSocketAddress(host, port);

        socket = new Socket();
        // Blocks for up to 60 s; a timeout or refusal throws, and connect() hands it to onError.
        socket.connect(serverAddress, 60000);
        socket.setKeepAlive(true);
    }

    @Override
    void connect(String host, int port, boolean ssl) {
        PNSLoger.d("ConnectionBase","connect in=====");
        try {
            if (ssl) {
                PNSLoger.d("ConnectionBase","connect ssl");
            } else {
                openSocket(host, port);
                startWorkers();
            }
            // On success the app is told to authenticate; otherwise the counter is raised before
            // scheduleRetry picks the delay.
            if (connected) {
                PNSLoger.d("ConnectionBase","connect success");
                IntentSender.sendAuthAction(context);
            }else{
                PNSLoger.d("ConnectionBase","connect is retry");
                retryCount = retryCount + 1;
                shutdown();
                scheduleRetry();
            }
        } catch (Exception ex) {
            PNSLoger.e("ConnectionBase","connect erorr:" + ex);
            ex.printStackTrace();
            onError(ex);
        }
    }


    private class ReconnectTask implements Runnable {

        /**
         * connecting is set in the constructor, not in run, so the flag stays up from scheduling
         * time through any delay.
         */
        public ReconnectTask() {
            connecting.set(true);
        }

        @Override
        public void run() {
            // The blocking connect runs on a new thread, so the handler's thread is not held by
            // socket I/O.
            Thread thread = new Thread(new ConnectRunnable(ConnectionBase.this));
            thread.start();
        }
    }


    @Override
    public void onError(Exception ex) {
        // The counter is reset to 1, so with a network present an error always leads to a retry
        // after 3 s.
        connected = false;
        retryCount = 1;
        connecting.set(false);
        scheduleRetry();
    }

    @Override
    public void sendPacket(Packet packet) {
        // Packets sent while disconnected are dropped with a log, not queued; the null check only
        // comes after this.
        if (! isConnected()) {
            PNSLoger.e("ConnectionBase","Not connected to server.");
            return;
        }
        if (packet == null) {
            throw new NullPointerException("Packet is null.");
        }

        sender.enqueue(packet);
    }

}
