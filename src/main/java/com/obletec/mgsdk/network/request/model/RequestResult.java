package com.obletec.mgsdk.network.request.model;

/**
 * The result part of a JSON reply: its code, the body when the code is "0", else the error
 * message.
 */
public class RequestResult {
    public String code;
    public Object info;
    public String errorMsg;
}
