package com.chinamobile.mcloud.client.migrate.tcp.core;

/**
 * TCP接收者
 *
 */
public interface ITcpReceiver {

	/**
	 * 下一个接收长度
	 *
	 * @return
	 */
	long nextRead();

	/**
	 * 下一个接收类型
	 *
	 * @return
	 */
	int nextType();

	/**
	 * 读到数据后触发
	 *
	 * @param type
	 * @param offset
	 * @param length
	 * @param buffer
	 */
	void readed(int type, long offset, long length, byte buffer[]);

	/**
	 * 断开处理
	 */
	void disConnHandle(int errorCode);

}
