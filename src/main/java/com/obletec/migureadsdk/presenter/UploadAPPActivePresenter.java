/*
 * Builds the XML body of the uploadAppActive request from a list of ActiveAPPInfo records and a
 * hash code, both taken from the Bundle passed to setRequestParams. setRequestParams has to run
 * before getParamsBody; otherwise the list and hash code are still null. getParamsBody writes one
 * TerminalInfo element per record inside TerminalInfoList and wraps everything in Request and
 * UploadAppActiveReq. It returns the string produced by PhoneState.Instance().encryptTool from
 * that XML rather than the plain XML itself.
 */
package com.obletec.migureadsdk.presenter;

import android.os.Bundle;

import com.obletec.mgreadsdkbase.utils.PhoneState;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.migureadsdk.model.ActiveAPPInfo;

import java.util.List;

/**
 * 激活上报请求器
 *
 */
public class UploadAPPActivePresenter extends ObleTecXmlPresenter {

    /**
     * TerminalInfos
     */
    private List<ActiveAPPInfo> mTerminalInfos;

    /**
     * hashcode
     */
    private String mHashcode;

    /**
     * Expects a non-null Bundle whose "terminalInfo" entry holds a serialized List of
     * ActiveAPPInfo and whose "Hashcode" entry holds a string, with that exact capitalisation. The
     * cast is unchecked, so a list of another element type only throws later, in getParamsBody,
     * when an element is read as ActiveAPPInfo.
     */
    @Override
    public void setRequestParams(Bundle bundle) {
        this.mTerminalInfos = (List<ActiveAPPInfo>) bundle
                .getSerializable("terminalInfo");
        this.mHashcode = bundle.getString("Hashcode");
    }

    /**
     * 构造函数.
     *
     * @param reqID
     * @param clazz
     */
    public UploadAPPActivePresenter(int reqID, Class<?> clazz) {
        super(reqID, clazz);
    }

    public UploadAPPActivePresenter(int reqID, RequestResultListener listener,
                                    Class<?> clazz) {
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
        sb.append("<UploadAppActiveReq>");

        sb.append("<hashCode>");
        // A null hash code is written as the text null, because StringBuilder.append(String)
        // prints null that way.
        sb.append(mHashcode);
        sb.append("</hashCode>");

        sb.append("<TerminalInfoList>");
        // A null or empty list still yields an empty TerminalInfoList element, so the body keeps
        // the same outer structure.
        if (mTerminalInfos != null && mTerminalInfos.size() > 0) {
            for (ActiveAPPInfo info : mTerminalInfos) {
                sb.append("<TerminalInfo>");
                // Brand, model, osVersion, imsi and imei are written only when non-null. The os,
                // screen size, user agent, resolution, MIDP, CLDC, RMS and heap fields of
                // ActiveAPPInfo are not sent in this request.
                if (info.getBrand() != null) {
                    sb.append("<brand>");
                    sb.append(info.getBrand());
                    sb.append("</brand>");
                }
                if (info.getModel() != null) {
                    sb.append("<model>");
                    sb.append(info.getModel());
                    sb.append("</model>");
                }
                if (info.getOsVersion() != null) {
                    sb.append("<osVersion>");
                    sb.append(info.getOsVersion());
                    sb.append("</osVersion>");
                }
                if (info.getImsi() != null) {
                    sb.append("<imsi>");
                    sb.append(info.getImsi());
                    sb.append("</imsi>");
                }

                // channelCode, activeType, activeTime, androidID and OAID are always emitted, e.g.
                // a record with no channel code produces <channelCode>null</channelCode>.
                sb.append("<channelCode>");
                sb.append(info.getChannelCode());
                sb.append("</channelCode>");
                if (info.getImei() != null) {
                    sb.append("<imei>");
                    sb.append(info.getImei());
                    sb.append("</imei>");
                }
                // getIdfa always returns an empty string, so this test always passes and every
                // record carries <idfa></idfa>.
                if (info.getIdfa() != null) {
                    sb.append("<idfa>");
                    sb.append(info.getIdfa());
                    sb.append("</idfa>");
                }
                sb.append("<activeType>");
                sb.append(info.getAcitiveType());
                sb.append("</activeType>");
                sb.append("<activeTime>");
                sb.append(info.getActiveTime());
                sb.append("</activeTime>");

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
        sb.append("</UploadAppActiveReq>");
        sb.append("</Request>");
        return PhoneState.Instance().encryptTool(sb.toString());
    }

    @Override
    public String getReqName() {
        return "uploadAppActive";
    }
}
