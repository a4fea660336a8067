package com.obletec.sdk.migureader.productcharge;

import android.os.Bundle;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.sdk.migureader.model.ChargeConstants;
import com.obletec.sdk.migureader.xmlParser.ChapterInfo2Rsp_XMLDataParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 *  描    述：订购章节并返回章节内容（subscribeContent2）
 */
public class SubscribeContent2Presenter extends ObleTecXmlPresenter {
    private static final long serialVersionUID = 1L;

    /** 订购来源：阅读或听书 */
    public enum SUBSCRIBE_TYPE {
        BOOK_READER, LISTENING_BOOK
    }

    public SUBSCRIBE_TYPE type = SUBSCRIBE_TYPE.BOOK_READER;

    public String fetchRemaining;
    public String productId;
    public String contentId;
    public String chapterId;
    public String fascicleId;
    public String catalogId;
    public int pageOrder;
    public String supportPayType;
    public String continuousToken;
    private String userEquity;
    private String isFirstExpenses;
    private String isCommonTicket;

    public SubscribeContent2Presenter(int requestType, RequestResultListener mRequestResultListener, Class<?> bean) {
        super(requestType, mRequestResultListener, bean);
    }

    public void setListener(RequestResultListener listener) {
        mRequestResultListener = listener;
    }

    @Override
    public String getRequestURL() {
        StringBuffer url = new StringBuffer();
        url.append("?productId=").append(productId == null ? "" : productId);
        url.append("&contentId=").append(contentId == null ? "" : contentId);
        if (chapterId != null) {
            url.append("&chapterId=").append(chapterId);
        }
        if (fascicleId != null) {
            url.append("&fascicleId=").append(fascicleId);
        }
        if (catalogId != null) {
            url.append("&catalogId=").append(catalogId);
        }
        url.append("&pageOrder=").append(pageOrder);
        if (fetchRemaining != null) {
            url.append("&fetchRemaining=").append(fetchRemaining);
        }
        if (supportPayType != null) {
            url.append("&supportPayType=").append(supportPayType);
        }
        if (continuousToken != null) {
            url.append("&continuousToken=").append(continuousToken);
        }
        if (!StringUtil.isNullOrEmpty(userEquity)) {
            url.append("&useEquity=").append(userEquity);
        }
        if (!StringUtil.isNullOrEmpty(isFirstExpenses)) {
            url.append("&isFirstExpenses=").append(isFirstExpenses);
        }
        if (!StringUtil.isNullOrEmpty(isCommonTicket)) {
            url.append("&isCommonTicket=").append(isCommonTicket);
        }
        url.append("&formatType=3&isSupportRTF=1");
        return url.toString();
    }

    /**
     * 订购成功（0/2017/2022）时返回的是所订章节的内容；支付跳转类结果码返回订购应答。
     */
    @Override
    protected Object parseSuccessResultByCustom(String resultCode, String resultMsg) {
        if ("0".equals(resultCode) || "2017".equals(resultCode) || "2022".equals(resultCode)) {
            try {
                return ChapterInfo2Rsp_XMLDataParser.parseChapterInfo(new ByteArrayInputStream(resultMsg.getBytes("UTF-8")));
            } catch (IOException e) {
                NLog.e("SubscribeContent2Presenter", e.getMessage());
                return null;
            }
        } else if (SubscribeContentRsp.RESULT_CODE_SUNSHINE_PAY.equals(resultCode)
                || SubscribeContentRsp.MIGU_UNION_PAY.equals(resultCode)
                || SubscribeContentRsp.MOBILE_PAY_IN_BLACK.equals(resultCode)
                || SubscribeContentRsp.MIGU_COINS_NOT_ENOUGH.equals(resultCode)) {
            return parseResultToBean(resultMsg, SubscribeContentRsp.class);
        }
        return super.parseSuccessResultByCustom(resultCode, resultMsg);
    }

    @Override
    public String getParamsBody() {
        return null;
    }

    @Override
    public int getRequestType() {
        return 0;
    }

    @Override
    public String getReqName() {
        return "subscribeContent2";
    }

    @Override
    public void setRequestParams(Bundle bundle) {
        fetchRemaining = bundle.getString("fetchRemaining");
        productId = bundle.getString("productId");
        contentId = bundle.getString("contentId");
        chapterId = bundle.getString("chapterId");
        fascicleId = bundle.getString("fascicleId");
        catalogId = bundle.getString("catalogId");
        pageOrder = bundle.getInt("pageOrder");
        supportPayType = ChargeConstants.getSupportPayType(bundle.getString("payType"));
        continuousToken = bundle.getString("continuousToken");
        userEquity = bundle.getString("userEquity");
        isFirstExpenses = bundle.getString("isFirstExpenses");
        isCommonTicket = bundle.getString("isCommonTicket", "0");
    }
}
