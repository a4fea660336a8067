package com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubdisksvc;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

/**
 * 查询已订购的网盘（扩容）服务的请求体；account 为空时 pack() 抛出 IllegalInputParam
 */
public class QrySubDiskSvcReq extends McsInput {

	public String account;

	private void checkInput() throws McsException {
		if (StringUtil.isNullOrEmpty(this.account)) {
			throw new McsException(McsError.IllegalInputParam, "QrySubDiskSvcReq pack() account is null", 0);
		}
	}

	/**
	 * 例：account 为 "13800000000" 时为
	 * &lt;qrySubDiskSvc&gt;&lt;qrySubDiskSvcReq&gt;&lt;account&gt;13800000000&lt;/account&gt;&lt;/qrySubDiskSvcReq&gt;&lt;/qrySubDiskSvc&gt;
	 */
	@Override
	public String pack() throws McsException {
		checkInput();
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<qrySubDiskSvc>");
		sb.append("<qrySubDiskSvcReq>");
		sb.append("<account>").append(account).append("</account>");
		sb.append("</qrySubDiskSvcReq>");
		sb.append("</qrySubDiskSvc>");
		return sb.toString();
	}
}
