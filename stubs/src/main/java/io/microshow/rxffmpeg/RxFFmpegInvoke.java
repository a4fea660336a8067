/* Stand-in for RxFFmpeg's RxFFmpegInvoke (io.microshow.rxffmpeg), which no registry serves: only the members
 * the project calls. The native ffmpeg library it drives can't load here, so a command is not run: the
 * subscriber is told so through onError. */
package io.microshow.rxffmpeg;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private boolean debug;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void runCommand(String[] command, RxFFmpegSubscriber subscriber) {
        if (subscriber != null) {
            subscriber.onError("ffmpeg is not available: " + String.join(" ", command));
        }
    }
}
