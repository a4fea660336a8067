/*
 * Sends a getDescriptions request whose XML body lists the parameter keys wanted, merging optional
 * caller headers first. Keys and headers come from the Bundle passed to setRequestParams, which
 * must run before the body is built. On success, the response header's ipv6Flag is passed to
 * NetState when result-code is "0", and parsing is then left to the superclass. The string
 * constants name the parameter keys callers may ask for, and the rechargeable id is a static value
 * shared by every instance.
 */
package com.obletec.sdk.migureader.productcharge;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>功能：获取公共参数</b>
 */
public class GetDescriptionsPresenter extends ObleTecXmlPresenter
{

    /**
     * 咪咕阅读客户端的pcode
     */
    public static final String KEY_PUB_SUNSHINE_SP_CODE_APP = "pub_sunshine_sp_code_app";
    public static final String KEY_PUB_PLATFORM_PRODUCT = "pub_platform_product"; // 服务产品id
    public static final String KEY_PUB_PLATFORM_CONTENT = "pub_platform_content"; // 内容产品id

    /** 广告平台开关 */
    public static final String KEY_PUB_OBLETEC_AD_PLATFORM_SWITCH = "pub_obletec_ad_platform_switch";
    /** 是否展示广告 */
    public static final String KEY_GET_OBLETEC_SHOW_AD_SWITCH = "pub_obletec_show_ad_switch";
    /** 大图广告平台开关 */
    public static final String KEY_PUB_OBLETEC_BIG_PICTURE_AD_PLATFORM_SWITCH = "pub_obletec_big_picture_ad_platform_switch";
    /** 信息流广告平台开关 */
    public static final String KEY_PUB_OBLETEC_INFORMATION_FLOW_AD_PLATFORM_SWITCH = "pub_obletec_information_flow_ad_platform_switch";
    /** TTS活动配置 */
    public static final String KEY_PUB_OBLETEC_TTS_FREE_ENTRY_CONF = "pub_tts_activity_conf";
    public static final String KEY_PUB_ANDROID_START_UP_AD_SWITCH = "pub_android_start_up_ad_switch"; // ANDROID 开机广告开关
    /** 4G网络下开屏广告开关 */
    public static final String KEY_PUB_START_UP_AD_4GPLAY_SWITCH = "pub_start_up_ad_4gplay_switch";

    /** 错误码提示文件版本 */
    public static final String KEY_PUB_ERROR_CODE_TIP_VERSION = "pub_errorcode_tip_version";
    /** 错误码提示文件下载地址 */
    public static final String KEY_PUB_ERROR_CODE_TIP_DOWNLOAD_URL = "pub_errorcode_tip_file_download_url";

    public static final String SWITCH_HW_PAY = "switch_hw_pay";
    public static final String SWITCH_HW_TICKET_PAY = "switch_hw_ticket_pay";

    //免费章节数
    public static final String KEY_FREE_CHAPTER_NUM = "pub_free_chapter_num";

    /**
     * Static, so one value serves the whole process and is read and written without an instance.
     */
    private static String mRechargeableId;

    private HashMap<String, String> mParamHeaders;

    private List<String> mKeys;

    public static String getRechargeableId()
    {
        return mRechargeableId;
    }

    public static void setmRechargeableId(String mRechargeableId)
    {
        GetDescriptionsPresenter.mRechargeableId = mRechargeableId;
    }

    /**
     * @param requestFunctionTypeHttp
     * @param l
     * @param parserCls
     */
    public GetDescriptionsPresenter(int requestFunctionTypeHttp, RequestResultListener l, Class<?> parserCls)
    {
        super(requestFunctionTypeHttp, l, parserCls);
    }

    /**
     * @param requestFunctionTypeHttp
     * @param parserCls
     */
    public GetDescriptionsPresenter(int requestFunctionTypeHttp, Class<?> parserCls)
    {
        super(requestFunctionTypeHttp, parserCls);
    }

    @Override
    public String getReqName()
    {
        return "getDescriptions";
    }

    @Override
    public String getParamsBody()
    {
        // 2000 is only the initial capacity; the builder grows for longer key lists.
        StringBuilder builder = new StringBuilder(2000);
        builder.append("<Request>");
        builder.append("<GetDescriptionsReq>");
        builder.append("<KeyList>");
        // Keys are written as given. With keys a and b, the body is
        // <Request><GetDescriptionsReq><KeyList><key>a</key><key>b</key></KeyList></GetDescriptionsReq></Request>.
        // A null mKeys, as when setRequestParams never ran or the Bundle lacked keys, throws here.
        for (String key : mKeys)
        {
            builder.append("<key>");
            builder.append(key);
            builder.append("</key>");
        }
        builder.append("</KeyList>").append("</GetDescriptionsReq>").append("</Request>");
        return builder.toString();
    }

    @Override
    public void addCustomHeaders() {
        // Caller headers are merged only when both maps exist; entries with the same name replace
        // those already present.
        if (mHeaders != null) {
            if (mParamHeaders != null) {
                mHeaders.putAll(mParamHeaders);
            }
        }
    }
    
	@Override
	public Object parseSuccessResult(Map<String, String> resultHeader,
			String entityStr) {
		/** 请求成功时将响应头中的 IPv6 标志设置给 NetState */
        if (resultHeader != null && "0".equals(resultHeader.get("result-code"))) {
            String ipv6Flag = resultHeader.get("ipv6Flag");
            NetState.getInstance().setIPV6orNot(ipv6Flag);
        }

		return super.parseSuccessResult(resultHeader, entityStr);
	}

    @Override
    public void setRequestParams(Bundle values)
    {
        // keys is required by getParamsBody; headers is optional.
        mKeys = values.getStringArrayList("keys");
        mParamHeaders = (HashMap<String, String>) values.getSerializable("headers");
    }
}
