/*
 * Sends a paged query for the user's content in one city, given by country, province and city plus
 * start and end indexes. query builds the request, then creates the request object with this
 * operation passed in and sends it at once. The constructor stores the caller's callback in the
 * inherited field.
 */
package com.chinamobile.mcloud.client.albumpage.component.address.operation;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.album.address.query.QryUserCityContent;
import com.huawei.mcs.cloud.album.address.query.QryUserCityContentReq;

public class QryUserCityContentOpr extends BaseFileOperation {

    private QryUserCityContent qryUserCityContent;

    public QryUserCityContentOpr(Context context, BaseFileCallBack callBack) {
        super(context);
        this.callback = callBack;
    }

    @Override
    public void doRequest() {
        // Valid only after query, which is the only place the request field is set.
        this.qryUserCityContent.send();
    }

    public void query(String msisdn,String country,String province,String city, int startNumber, int endNumber){

        QryUserCityContentReq req =new QryUserCityContentReq();
        req.msisdn = msisdn;
        req.country = country;
        req.province = province;
        req.city = city;
        req.startNumber = startNumber;
        req.endNumber = endNumber;

        qryUserCityContent = new QryUserCityContent("", this);
        qryUserCityContent.input = req;
        doRequest();
    }
}
