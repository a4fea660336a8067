/*
 * Makes the daemon threads for the reader's single-thread processor executor, each named "Rich
 * push Listener Processor", so they do not keep the process alive.
 */
package cn.evledex.pns.connection;

import java.util.concurrent.ThreadFactory;

class ProcessorThreadFactory implements ThreadFactory {
    final PacketReader reader;
    ProcessorThreadFactory(PacketReader reader) {
        this.reader = reader;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "Rich push Listener Processor");
        thread.setDaemon(true);
        return thread;
    }
}
