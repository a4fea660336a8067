/*
 * Writes queued packets to the connection's output stream from a single daemon writer thread.
 * Producers call enqueue, which blocks while 100 packets are waiting and then wakes the writer.
 * stop() sets the closed flag and wakes the writer so its loop ends. Whatever is still queued is
 * then written in one batch and flushed.
 */
package cn.evledex.pns.connection;

import cn.evledex.pns.protocol.Packet;

import java.io.OutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class PacketWriter {
	
    private final BlockingQueue<Packet> queue;
	private Thread writerThread;
	private BaseConnection connection;
	private OutputStream output;
	private boolean closed;
	
	protected PacketWriter(BaseConnection connection){
        // Fair bounded queue: at most 100 packets can be pending, and blocked producers are served
        // in arrival order.
        this.queue = new ArrayBlockingQueue<Packet>(100,true);
		this.connection = connection;
		init();
	}
	void cleanup() {}
	
	void writeLoop(Thread thread){
		try {
			while (!closed&&writerThread==thread) {
				Packet packet = takePacket();
				// takePacket returns null only after close, so continuing here re-checks the
				// condition and leaves the loop.
				if(packet==null)continue;
				if(packet.pack()){
					synchronized (output) {
						output.write(packet.data);
						output.flush();
					}
				}					
			}
			try{
				synchronized (output) {
					while (!queue.isEmpty()) {
						final Packet packet = queue.remove();
						if(packet==null)continue;
						if(packet.pack()){
							output.write(packet.data);
						}	
					}
					output.flush();
				}
			}catch(Exception e){
				e.printStackTrace();
				queue.clear();
			}
		} catch (Exception e) {
			// Only the first failure is reported. Setting closed also makes enqueue refuse further
			// packets.
			if(!this.closed){
				this.closed=true;
				connection.onError(e);	
			}	
		}	
	}
	
	private Packet takePacket() {
        Packet packet = null;
        while(!closed){
        	packet = queue.poll();
        	if(packet!=null)break;
        	try {
        		synchronized(queue){
        			queue.wait();	
        		}
            } catch (InterruptedException ie) {
            }
        }
        return packet;
    }
	
	public void start(){
		writerThread.start();
	}
	
	public void stop(){
		this.closed = true;
		synchronized (queue) {
			queue.notifyAll();
		}
	}
	
	protected void init(){
		this.output=connection.outputStream;
		this.closed=false;
        writerThread=new WriterThread(this);
        writerThread.setName("Rich push Packet Writer ");
        writerThread.setDaemon(true);
	}
	
	public void enqueue(Packet packet){
		if(!this.closed){
			try {
				queue.put(packet);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
			synchronized(queue){
				queue.notifyAll();
			}
		}	
	}

}
