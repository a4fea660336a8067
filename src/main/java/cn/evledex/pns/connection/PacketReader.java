/*
 * Reads length-prefixed packets from the connection's input stream on a daemon thread. Each packet
 * is parsed and passed to the connection's collectors, and any response a collector returns is
 * sent back. start() blocks until the reader thread enters its loop or 15 seconds pass. After
 * stop(), a read failure is only logged and does not reach the connection's onError.
 */
package cn.evledex.pns.connection;

import cn.evledex.pns.helper.PNSLoger;
import cn.evledex.pns.protocol.Packet;
import cn.evledex.pns.util.ByteUtils;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class PacketReader {

	private BaseConnection connection;
	private Thread readerThread;
    private ExecutorService processor;
	private boolean stopped;
    private InputStream input;
    private Semaphore startSignal;

	protected PacketReader(BaseConnection connection) {
		this.connection = connection;
		init();
	}

	protected void init() {
		this.stopped = false;
		this.input = connection.inputStream;
        this.readerThread = new ReaderThread(this);
        this.readerThread.setName("Rich push Packet Reader");
        this.readerThread.setDaemon(true);
        this.processor = Executors.newSingleThreadExecutor(new ProcessorThreadFactory(this));
	}

	public void start() {
        // There is one permit: start() takes it at once, so the timed tryAcquire below waits until
        // readLoop releases it or 15 seconds elapse.
        startSignal = new Semaphore(1);
        readerThread.start();
        try {
            startSignal.acquire();
            startSignal.tryAcquire(15 * 1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
        }
    }

	public void stop() {
		this.stopped = true;
		this.processor.shutdown();
		cleanup();
	}
	
	void cleanup(){
		connection.collectors.clear();
		PNSLoger.d("packreader","cleanup-----"+connection.collectors);
	}

	private void dispatchPacket(final Packet packet) {
		if (packet == null) {
			return;
		}
		PNSLoger.d("packreader","process:"+packet.cmd);
		// When no collectors are registered, the connection's resetCollector() is called before
		// the loop below walks the list.
		if(connection.getCollectors().size()==0){
			PNSLoger.d("packreader","connection.addCollector");
			connection.resetCollector();
		}
		for (PacketCollector collector : connection.getCollectors()) {
			final Packet response = collector.collect(packet);
			if (null != response) {
				connection.sendPacket(response);
				PNSLoger.d("packreader","sendresp:");
			} 
		}
	}

	public void readLoop(Thread thread){
		startSignal.release();
		byte[] buf = new byte[2];
		try {
            do {
				int readCount=input.read(buf, 0,2);
				if(readCount!=2){
					throw new Exception("read is error");
				}
				// The length counts the 2 header bytes too: a value of 10 gives a 10-byte array
				// holding the header plus 8 more bytes read below. Values under 2 cannot hold the
				// header and end the loop with an error.
				int bodyLen= ByteUtils.readShortAt(buf,0);
				if(bodyLen<2){
					throw new Exception("read is error");
				}
				byte[] result = new byte[bodyLen];
				System.arraycopy(buf, 0, result, 0, 2);
				// A single read may return fewer bytes than asked for, so this keeps reading into
				// the array, starting after the header, until all bodyLen bytes are present.
				while (readCount<bodyLen){
					int count=input.read(result, readCount, bodyLen - readCount);
					// 流已结束，无法读完整个包
					if(count<0){
						throw new Exception("read is error");
					}
					readCount+=count;
				}
				Packet packet = PacketParser.parse(result);
				//通知处理
				dispatchPacket(packet);
            } while (thread == readerThread);
		} catch (Exception e) {
            PNSLoger.mustShowMsg("packreader","error:"+e);
            e.printStackTrace();
            if (!stopped) {
                connection.onError(e);
            }
		}
	}

}
