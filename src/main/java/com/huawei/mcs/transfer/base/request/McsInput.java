/*
 * Base for request inputs: pack renders the input as a request body string.
 */
package com.huawei.mcs.transfer.base.request;

import com.huawei.mcs.transfer.base.constant.McsException;

public abstract class McsInput
{
	public abstract String pack() throws McsException;
}
