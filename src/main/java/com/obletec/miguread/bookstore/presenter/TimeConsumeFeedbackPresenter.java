/*
 * Sends one timing report to timeConsumeFeedback. All four request values are packed into a single
 * pipe-separated param element inside an XML Request envelope. For example, uuid "ab", type "4",
 * timeConsume "900" and timeInterval "300" give <param>ab|4|900|300</param>.
 */
package com.obletec.miguread.bookstore.presenter;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;

public class TimeConsumeFeedbackPresenter extends ObleTecXmlPresenter {
    private String uuid;
    private String type;
    private String timeInterval;   //文档就绪耗时
    private String timeConsume;   //页面加载完耗时

    public TimeConsumeFeedbackPresenter(int requestId, RequestResultListener listener,
            Class<?> rspBodyClazz) {
        super(requestId, listener, rspBodyClazz);
        setRetryPolicy(2500, 0);
    }

    @Override
    public String getReqName() {
        return "timeConsumeFeedback";
    }

    @Override
    public void setRequestParams(Bundle params) {
        // Unlike the other presenter, this one reads params without a null check, so callers must
        // pass a Bundle. Missing keys fall back to "" and to "1" for type.
        uuid = params.getString("uuid","");
        type = params.getString("type","1");
        timeInterval = params.getString("timeInterval","");
        timeConsume = params.getString("timeConsume", "");
    }

    @Override
    public Object getParamsBody() {
        StringBuilder body=new StringBuilder();
        body.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        body.append("<Request>");
        body.append("<TimeConsumeFeedbackRequest>");
        body.append("<param>");
        // The order is uuid, type, total page-load time, then document-ready time. The last two
        // are the reverse of the field declaration order.
        body.append(uuid).append("|").append(type).append("|").append(timeConsume).append("|").append(timeInterval);
        body.append("</param>");
        body.append("</TimeConsumeFeedbackRequest>");
        body.append("</Request>");
        return body.toString();

    }
}
