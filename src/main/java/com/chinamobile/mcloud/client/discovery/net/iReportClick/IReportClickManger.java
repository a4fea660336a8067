/*
 * Sends click reports as fire-and-forget requests through one shared instance that also acts as
 * their callback. Each report call builds a fresh IReportClick with the account phone number,
 * advert id and position id. The callback returns 0 for success and error alike without acting on
 * either.
 */
package com.chinamobile.mcloud.client.discovery.net.iReportClick;

import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

public class IReportClickManger implements McsCallback {
    /**
     * Created lazily on the first getInstance call and kept from then on.
     */
    private static IReportClickManger sInstanse;

    private IReportClickManger(){

    }

    public static IReportClickManger getInstance(){
        if (sInstanse == null) {
            sInstanse = new IReportClickManger();
        }
        return sInstanse;
    }


    @Override
    public int mcsCallback(Object o, McsRequest mcsRequest, McsEvent mcsEvent, McsParam mcsParam) {
        switch (mcsEvent) {
            case success:

                break;
            case error:

                break;
        }
        return 0;
    }

    /**
     * Each call sends a new request, and the account is read from ConfigUtil at call time rather
     * than cached.
     */
    public void report(String advId,String adposId){
        IReportClick iReportClick = new IReportClick(this);
        IReportClickInput iReportClickInput = new IReportClickInput();
        iReportClickInput.account = ConfigUtil.getPhoneNumber(BaseApplication.getInstance());
        iReportClickInput.adposId = adposId;
        iReportClickInput.advId = advId;
        iReportClick.input = iReportClickInput;
        iReportClick.send();
    }

}
