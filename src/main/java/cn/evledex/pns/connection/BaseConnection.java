/*
 * Abstract base for the push socket connection. It holds the socket and its streams, the retry
 * counter, the heartbeat timing limits and the set of packet collectors that subclasses add to and
 * read. Subclasses supply connecting, error handling, collector reset and packet sending.
 */
package cn.evledex.pns.connection;

import cn.evledex.pns.helper.PNSLoger;
import cn.evledex.pns.protocol.Packet;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class BaseConnection {

    /**
     * A concurrent queue, so collectors can be added and iterated from different threads without
     * extra locking.
     */
    protected final Collection<PacketCollector> collectors = new ConcurrentLinkedQueue<PacketCollector>();
    protected Socket socket;
    protected InputStream inputStream;
    protected OutputStream outputStream;
    // 重连次数
    protected int retryCount = 1;
    //3分钟
    final long minHeartbeatMs = 3 * 60 * 1000l;
    //10分钟---超时
    final long maxHeartbeatMs = 10 * 60 * 1000l;
    //1秒
    final long heartbeatStepMs =  1 * 1000l;


    /**
     * 抽象方法
     *
     */
    //连接
    abstract void connect(String config, int port, boolean ssl);

    //错误处理
    public abstract void onError(Exception e);

    //重置
    public abstract void resetCollector();

    //发包
    public abstract void sendPacket(Packet packet);


    protected void addCollector(PacketCollector collector) {
        this.collectors.add(collector);
        // Only one collector is expected; a second one is still kept, and the add only logs a
        // warning.
        if (collectors.size() > 1) {
            PNSLoger.w("Connection", "warn ======collectorsize!!!");
        }
    }

    protected Collection<PacketCollector> getCollectors(){
        PNSLoger.d("Connection","collectorsize: " + collectors.size());
        return collectors;
    }

}
