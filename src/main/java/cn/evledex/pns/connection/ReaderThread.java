/*
 * Runs readLoop, passing itself so the loop stops once it is no longer the reader's current
 * thread.
 */
package cn.evledex.pns.connection;

class ReaderThread extends Thread {
    final PacketReader reader;

    ReaderThread(PacketReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        reader.readLoop(this);
    }
}
