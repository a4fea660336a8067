/*
 * Input for querying the outcome of a sign application. pack checks account and transactionID,
 * then writes them with the scene into a querySignResultV2/querySignResultReq XML document that
 * the base request sends as its body.
 */
package com.huawei.mcs.cloud.simsign.bean;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class SIMSignLoginResultReq extends McsInput {
    private String account;

    private String transactionID;
    
    /**
     * Defaults to "1". Call setScene before the request is sent to change what pack writes.
     */
    private String scene = "1";
    

    public SIMSignLoginResultReq(String account, String transactionID) {
        super();
        this.account = account;
        this.transactionID = transactionID;
    }

    /**
     * The account is checked first, so if both values are bad the account error is thrown.
     * transactionID only has to be non-empty.
     */
    private void checkInput() throws McsException {
        if (TextUtils.isEmpty(account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
        if (TextUtils.isEmpty(transactionID)) {
            throw new McsException(McsError.IllegalInputParam, "transactionID is error", 0);
        }
    }
    
	@Override
	public String pack() throws McsException {
		checkInput();
		return new StringBuffer()
		.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
		.append("<querySignResultV2>")
		.append("<querySignResultReq>")
		.append("<account>" + account + "</account>")
		.append("<transactionid>" + transactionID + "</transactionid>")
		.append("<scene>" + scene + "</scene>")
		.append("</querySignResultReq>")
		.append("</querySignResultV2>")
		.toString();
	}
	
	/**
	 * Not validated. A null here is packed as the text "null".
	 */
	public void setScene(String scene) {
        this.scene = scene;
    }

}
