/*
 * Input for applying a SIM sign. pack first checks the account, then writes account and needUpCert
 * into an applySignV2/applySignReq XML document that the base request sends as its body.
 */
package com.huawei.mcs.cloud.simsign.bean;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class SIMSignLoginReq extends McsInput {
    private String account;

    /**
     * Not checked before packing. String concatenation writes its text form, so null becomes
     * "null".
     */
    private Integer needUpCert;

    public SIMSignLoginReq(String account, Integer needUpCert) {
        super();
        this.account = account;
        this.needUpCert = needUpCert;
    }

    private void checkInput() throws McsException {
        // The account must be non-empty and at most 128 characters. For example, 128 characters
        // passes and 129 throws IllegalInputParam.
        if (TextUtils.isEmpty(account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
    }
    
	@Override
	public String pack() throws McsException {
		checkInput();
		return new StringBuffer()
		.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
		.append("<applySignV2>")
		.append("<applySignReq>")
		.append("<account>" + account + "</account>")
		.append("<needUpCert>" + needUpCert + "</needUpCert>")
		.append("</applySignReq>")
		.append("</applySignV2>")
		.toString();
	}

}
