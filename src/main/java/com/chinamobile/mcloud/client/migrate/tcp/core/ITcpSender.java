package com.chinamobile.mcloud.client.migrate.tcp.core;

/**
 * TCP发送者
 *
 */
public interface ITcpSender {

}
