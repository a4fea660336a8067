/*
 * Input base whose pack serializes the object itself to JSON with GsonParser. JsonRequest requires
 * its input to be of this type.
 */
package com.huawei.mcs.transfer.base.request;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.util.GsonParser;

public class McsJsonInput extends McsInput
{
	@Override
	public String pack() throws McsException
	{
        GsonParser jsonParser = new GsonParser();
		return jsonParser.toJson(this);
	}
}
