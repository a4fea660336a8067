/*
 * Builds the XML body of the uploadTerminalInfo request from a list of TerminalInfo records passed
 * in through setRequestParams under the "terminalInfo" key. Each record becomes one TerminalInfo
 * element that lists a fixed set of fields in a fixed order, written whether or not the getter
 * returns a value. Longitude and latitude elements follow the list. The whole XML string is passed
 * to PhoneState.Instance().encryptTool, and that result is returned as the body.
 */
package com.obletec.migureadsdk.presenter;

import android.os.Bundle;

import com.obletec.mgreadsdkbase.utils.PhoneState;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.migureadsdk.model.TerminalInfo;

import java.util.List;

/**
 * 上传上报请求器
 *
 */
public class UploadTerminalInfoPresenter extends ObleTecXmlPresenter {

	/**
	 * TerminalInfos
	 */
	private List<TerminalInfo> mTerminalInfos;

	/**
	 * 经度
	 */
	private String longitude = "";

	/**
	 * 纬度
	 */
	private String latitude = "";

	/**
	 * Takes only the record list from the Bundle, which must be non-null. Longitude and latitude
	 * are never set here and keep their empty-string initial values, so the body always contains
	 * <longitude></longitude> and <latitude></latitude>.
	 */
	@Override
	public void setRequestParams(Bundle bundle) {
		this.mTerminalInfos = (List<TerminalInfo>)bundle
				.getSerializable("terminalInfo");
	}

	/**
	 * 构造函数.
	 * 
	 * @param reqID
	 * @param listener
	 * @param clazz
	 */
	public UploadTerminalInfoPresenter(int reqID,
			RequestResultListener listener, Class<?> clazz) {
		super(reqID, listener, clazz);
	}

	/**
	 * 获取请求报文体
	 * 
	 * @return
	 */
	@Override
	public String getParamsBody() {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<Request>");
		sb.append("<UploadTerminalInfoReq>");
		sb.append("<TerminalInfoList>");
		// A null or empty list leaves TerminalInfoList empty, but the location elements and the
		// closing tags are still written.
		if (mTerminalInfos != null && mTerminalInfos.size() > 0) {
			for (TerminalInfo info : mTerminalInfos) {
				sb.append("<TerminalInfo>");
				// Unlike the activation body, no field is checked for null, so a missing value
				// appears as the text null, e.g. <imsi>null</imsi>.
				sb.append("<brand>");
				sb.append(info.getBrand());
				sb.append("</brand>");
				sb.append("<model>");
				sb.append(info.getModel());
				sb.append("</model>");
				sb.append("<os>");
				sb.append(info.getOs());
				sb.append("</os>");
				sb.append("<screenWidth>");
				sb.append(info.getScreenWidth());
				sb.append("</screenWidth>");
				sb.append("<screenHeight>");
				sb.append(info.getScreenHeight());
				sb.append("</screenHeight>");
				sb.append("<userAgent>");
				sb.append(info.getUserAgent());
				sb.append("</userAgent>");
				sb.append("<resolution>");
				sb.append(info.getResolution());
				sb.append("</resolution>");
				sb.append("<osVersion>");
				sb.append(info.getOsVersion());
				sb.append("</osVersion>");
				sb.append("<imsi>");
				sb.append(info.getImsi());
				sb.append("</imsi>");
				sb.append("<midpVersion>");
				sb.append(info.getMidpVersion());
				sb.append("</midpVersion>");
				sb.append("<cldcVersion>");
				sb.append(info.getCldcVersion());
				sb.append("</cldcVersion>");
				sb.append("<rmsSize>");
				sb.append(info.getRmsSize());
				sb.append("</rmsSize>");
				sb.append("<heapSize>");
				sb.append(info.getHeapSize());
				sb.append("</heapSize>");
				sb.append("<channelCode>");
				sb.append(info.getChannelCode());
				sb.append("</channelCode>");
				sb.append("<imei>");
				sb.append(info.getImei());
				sb.append("</imei>");

				sb.append("<androidID>");
				sb.append(info.getAndroidId());
				sb.append("</androidID>");

				sb.append("<OAID>");
				sb.append(info.getOaid());
				sb.append("</OAID>");
				sb.append("</TerminalInfo>");
			}
		}
		sb.append("</TerminalInfoList>");
		sb.append("<longitude>");
		sb.append(longitude);
		sb.append("</longitude>");

		sb.append("<latitude>");
		sb.append(latitude);
		sb.append("</latitude>");
		sb.append("</UploadTerminalInfoReq>");
		sb.append("</Request>");
		return PhoneState.Instance().encryptTool(sb.toString());
	}

	@Override
	public String getReqName() {
		return "uploadTerminalInfo";
	}
}
