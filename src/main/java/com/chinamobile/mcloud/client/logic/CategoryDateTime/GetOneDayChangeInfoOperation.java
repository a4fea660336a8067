/*
 * Holds the parameters of a one-date change query. When doRequest runs, it copies them into a
 * QryOneDayChangeReq and sends it through QryOneDayChange, passing this operation as the second
 * constructor argument. The callback is stored during construction in the callback field inherited
 * from BaseFileOperation.
 */
package com.chinamobile.mcloud.client.logic.CategoryDateTime;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.transfer.file.data.change.QryOneDayChangeReq;
import com.huawei.mcs.transfer.file.request.QryOneDayChange;

public class GetOneDayChangeInfoOperation extends BaseFileOperation {
    String account;//查询发生变化的云盘文件夹的云盘账户
    String reqDate;//请求查询的日期
    /**
     * Copied unchanged into the request's typeFilter field.
     */
    int typeFilter;
    Long startId;//决定recordid的标记
    int num;//每页查询的个数

    public GetOneDayChangeInfoOperation(Context context, String account, String reqDate, int typeFilter, Long startId, int num,
                                        BaseFileCallBack callback) {
        super(context);
        this.account = account;
        this.reqDate = reqDate;
        this.typeFilter = typeFilter;
        this.startId = startId;
        this.num = num;
        // callback is declared in BaseFileOperation, not in this class.
        this.callback = callback;
    }

    /**
     * 向网盘请求单个日期文件变化的信息列表
     */
    @Override
    public void doRequest() {
        QryOneDayChange mQryOneDayChange = new QryOneDayChange("", this);

        mQryOneDayChange.input = new QryOneDayChangeReq();
        mQryOneDayChange.input.account = account;
        mQryOneDayChange.input.date = reqDate;
        mQryOneDayChange.input.typeFilter = typeFilter;
        mQryOneDayChange.input.startId = startId;
        mQryOneDayChange.input.num = num;
        // Called last so the request goes out with all fields already filled in.
        mQryOneDayChange.send();

    }
}
