/*
 * Runs writeLoop, passing itself so the loop stops once it is no longer the writer's current
 * thread.
 */
package cn.evledex.pns.connection;

class WriterThread extends Thread {
    final PacketWriter writer;
    WriterThread(PacketWriter writer) {
        this.writer = writer;
    }
    @Override
    public void run() {
        writer.writeLoop(this);
    }
}
