/*
 * Abstract base for requests to a CSBO server. The constructor fixes the URL prefix at a built-in
 * address, and both result hooks do nothing and return 0. setRequestHead adds the token and
 * account from McsConfig, UTF-8 encoded and Base64 encoded, as x-m4c headers.
 */
package com.huawei.mcs.cloud;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.util.Base64;

public abstract class CsboRequest extends McsRequest {
	/**
	 * Always set to the default address in the constructor; subclasses read it or replace it to
	 * build their URLs.
	 */
	protected String CSBORequestURLPrefix;
	private final String Default_CSBO_LIANTIAO_ADDR = "http://csbo.example";

	public CsboRequest(Object tag, McsCallback callback) {
		super(tag, callback);
		CSBORequestURLPrefix = Default_CSBO_LIANTIAO_ADDR;
	}

	@Override
	protected int onError() {
		return 0;
	}

	@Override
	protected int onSuccess() {
		return 0;
	}

	@Override
	protected void setRequestHead() throws McsException {
		super.setRequestHead();
		String userToken = McsConfig.get("user_token");
		String userAccount = McsConfig.get("user_account");
		String BsaeToken = null;
		String BaseAccount = null;
		// If either config value is null, getBytes throws, the catch leaves the encoded value
		// null, and the check below turns that into an McsException.
		try {
			// flag 2: no line wrapping
			BsaeToken = Base64.encodeToString(userToken.getBytes("UTF-8"), 2);
			BaseAccount = Base64.encodeToString(userAccount.getBytes("UTF-8"), 2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Both credentials must encode; otherwise setRequestHead fails with IllegalInputParam
		// instead of sending partial auth headers.
		if (BsaeToken != null && BaseAccount != null) {
			mRequestHeadMap.put("x-m4c-token", BsaeToken);
			mRequestHeadMap.put("x-m4c-account", BaseAccount);
			mRequestHeadMap.put("x-m4c-caller", "app");
		} else {
			throw new McsException(McsError.IllegalInputParam, "get Base64 Token error", 0);
		}
	}
}
