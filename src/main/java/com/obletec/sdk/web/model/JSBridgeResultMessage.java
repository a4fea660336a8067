/*
 * Serializable result of a bridge call, holding a code, a message and any result object.
 */
package com.obletec.sdk.web.model;

import java.io.Serializable;

public class JSBridgeResultMessage implements Serializable {
	private static final long serialVersionUID = -7182026066461954852L;
	public String code;
    public String message;
    public Object result;

}
