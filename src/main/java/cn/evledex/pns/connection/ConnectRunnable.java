/*
 * Runnable that makes one blocking, non-SSL connect, taking the config's message as host and its
 * code as port, so the connect can run on its own thread.
 */
package cn.evledex.pns.connection;

/**
 * 连接任务
 */
class ConnectRunnable implements Runnable {

    final ConnectionBase connection;

    ConnectRunnable(ConnectionBase connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        this.connection.connect(this.connection.config.getMessage(), this.connection.config.getCode(), false);
    }

}
