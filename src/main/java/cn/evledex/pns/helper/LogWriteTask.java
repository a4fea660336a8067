/*
 * Holds one log entry's tag, message and throwable. When the entry runs, it passes them to
 * PNSLoger.write on whatever thread executes it.
 */
package cn.evledex.pns.helper;

/**
 * log写出任务.<br>
 */
final class LogWriteTask implements Runnable {

    final String tag;

    final String message;

    final Throwable throwable;

    LogWriteTask(String tag, String message, Throwable throwable) {
        this.tag = tag;
        this.message = message;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        PNSLoger.write(tag, message, throwable);
    }
}
