/*
 * Creates a sharing link for a set of contents and catalogs. The constructor stores the link
 * options, and doRequest fills a GetOutLink request with them and sends it, with this object as
 * its callback target. The link subtype is passed through only when ConfigUtil reports the user as
 * whitelisted; otherwise 0 is sent. The validity period is set only when it is positive.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.share.data.getoutlink.GetOutLinkReq;
import com.huawei.mcs.cloud.share.request.GetOutLink;

public class GetOutLinkOperation extends BaseFileOperation {
	private Context context;
	private String account;
	private String[] contentIDList;
	private String[] catalogIDList;
	private String[] viewerLst;
	private int encrypt;
	private int subLinkType;
	private int period; // 有效时间
	private int pubType; // 发布类型

	/**
	 * 创建分享链接接口
	 *
	 * @param context
	 * @param encrypt
	 *            是否支持密码
	 * @param account
	 *            账号
	 * @param contentIDList
	 *            content id 列表
	 * @param catalogIDList
	 *            目录id列表
	 * @param period
	 *            分享链接有效期
	 * @param viewerLst
	 *            分享对象列表
	 * @param callback
	 */
	public GetOutLinkOperation(Context context, int encrypt, int subLinkType, String account, String[] contentIDList,
							   String[] catalogIDList, int period, int pubType, String[] viewerLst, BaseFileCallBack callback) {
		super(context);
		this.context = context;
		this.encrypt = encrypt;
		this.subLinkType = subLinkType;
		this.account = account;
		this.contentIDList = contentIDList;
		this.catalogIDList = catalogIDList;
		this.period = period;
		this.viewerLst = viewerLst;
		this.pubType = pubType;
		this.callback = callback;
	}

	@Override
	public void doRequest() {
		GetOutLink link = new GetOutLink("", this);
		link.input = new GetOutLinkReq();
		link.input.account = account;
		link.input.linkType = 0;
		// Non-whitelisted users get subLinkType 0 whatever the caller passed; both branches log
		// the requested value.
		if (ConfigUtil.getWhiteVip(context)) {
			LogUtil.i("subLinkType", "白名单用户subLinkType = " + subLinkType);
			link.input.subLinkType = subLinkType;
		} else {
			LogUtil.i("subLinkType", "非白名单用户subLinkType = " + subLinkType);
			link.input.subLinkType = 0;
		}
		link.input.encrypt = encrypt;
		link.input.coIDLst = contentIDList;
		link.input.caIDLst = catalogIDList;
		link.input.pubType = pubType;
		link.input.viewerLst = viewerLst;
		link.input.desc = "";

		// A period of 0 or less leaves the request field at its default.
		if (period > 0) {
			link.input.period = period;
		}
		link.send();
	}
}
