/*
 * Builds the batch portrait query body. The account list becomes an account element whose length
 * attribute is the list size and whose children are one String element per entry, in list order.
 * The packed text is logged at debug level.
 */
package com.huawei.mcs.cloud.setting.data.userExt;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.Logger;

import java.util.List;

public class QryUserPortraitBatchInput extends McsInput {
	
	public List<String> account;
	
	/**
	 * Wraps each entry in a String element, so ["a","b"] gives
	 * <String>a</String><String>b</String>. Duplicates are kept, and an empty list gives an empty
	 * string.
	 */
	public String addItemData(List<String> inputParams) {
		StringBuffer input = new StringBuffer();
		for (String param : inputParams) {
			input.append("<String>");
			input.append(param);
			input.append("</String>");
		}
		return input.toString();
	}

	
	@Override
	public String pack() throws McsException {
		// A null or empty list throws IllegalInputParam, so the length attribute in packed output
		// is at least 1.
		if (account == null || account.isEmpty() ) {
			throw new McsException(McsError.IllegalInputParam, 
					"SetUserExternInfoReq pack() account is null or error.", 0);
		}
		
		StringBuffer packedData = new StringBuffer();
		
		packedData.append("<qryUserPortraitBatch>");
		packedData.append("<qryUserPortraitBatchReq>");
		packedData.append("<account length=\"").append(account.size()).append("\">");
		packedData.append(addItemData(account));
		packedData.append("</account>");
		
		packedData.append("</qryUserPortraitBatchReq>");
		packedData.append("</qryUserPortraitBatch>");
		Logger.d("QryUserPortraitBatchInput", "input.pack, packedData = " + packedData.toString());
		return packedData.toString();
	}


}
