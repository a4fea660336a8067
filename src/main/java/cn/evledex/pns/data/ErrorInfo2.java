/*
 * Holds a message and an integer code, set at construction; PnsConfig uses it for server details.
 */
package cn.evledex.pns.data;

/**
 * 错误消息
 *
 */
public class ErrorInfo2 {
	
	protected int code;
	protected String message;

	public ErrorInfo2(final String message, final int code) {
		super();
		this.message = message;
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public int getCode() {
		return code;
	}
}
