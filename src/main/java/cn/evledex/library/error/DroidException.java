package cn.evledex.library.error;

/**
 * 框架运行时异常
 */
public class DroidException extends RuntimeException {

    public DroidException(String message) {
        super(message);
    }

    public DroidException(String message, Throwable cause) {
        super(message, cause);
    }
}
