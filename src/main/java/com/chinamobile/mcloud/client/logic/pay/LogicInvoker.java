package com.chinamobile.mcloud.client.logic.pay;

/**
 * The invoker of a pay request: carries the caller's own invoker through the request to its
 * response handler.
 */
public class LogicInvoker {
    public Object innerInvoker;
}
