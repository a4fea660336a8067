package com.cmcc.aoe.socket;

/**
 * <br/>类描述: socket错误监听接口
 */
public interface SocketListener
{
	/**
	 * 连接建立
	 * <br/>功能详细描述:
	 */
	void onConnected();

	/**
	 * 连接失败
	 * <br/>功能详细描述:
	 * @param reason 失败原因
	 */
	void onDisconnected(int reason);
}
