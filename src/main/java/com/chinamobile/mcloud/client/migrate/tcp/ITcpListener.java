/*
 * Joins the sender and receiver callback roles into the single listener type that TcpMgr forwards
 * every socket event to.
 */
package com.chinamobile.mcloud.client.migrate.tcp;

import com.chinamobile.mcloud.client.migrate.tcp.core.ITcpReceiver;
import com.chinamobile.mcloud.client.migrate.tcp.core.ITcpSender;

public interface ITcpListener extends ITcpSender, ITcpReceiver {
}
