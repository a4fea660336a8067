package cn.evledex.library.error;

/**
 * 返回数据解析失败
 */
public class DroidParseException extends Exception {

    public DroidParseException(String message) {
        super(message);
    }

    public DroidParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
