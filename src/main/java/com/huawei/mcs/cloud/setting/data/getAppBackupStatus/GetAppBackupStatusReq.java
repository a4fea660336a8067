/*
 * Builds the XML body of a getAppBackupStatus request for an account and a set of apps. pack
 * validates its own fields, writes them, then delegates each element of apps to App.pack, which
 * nests an <app> fragment without its own declaration. The request therefore fails as a whole if
 * any single app fails its own check.
 */
package com.huawei.mcs.cloud.setting.data.getAppBackupStatus;

import com.huawei.mcs.cloud.setting.data.App;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class GetAppBackupStatusReq extends McsInput {

    public String account;
    public String userAgent;
    public String ua;
    public int os;
    public int needMmUrl;
    /**
     * Must hold at least one App. Each App's id is validated later, during pack rather than in
     * checkInput.
     */
    public App[] apps;

    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(account)) {
            throw new McsException(McsError.IllegalInputParam, "account is null or empty", 0);
        }

        if (StringUtil.isNullOrEmpty(userAgent)) {
            throw new McsException(McsError.IllegalInputParam, "userAgent is null or empty", 0);
        }

        if (StringUtil.isNullOrEmpty(ua)) {
            throw new McsException(McsError.IllegalInputParam, "ua is null or empty", 0);
        }

        // Unlike the string fields, an empty apps array is rejected, because the request must name
        // at least one app.
        if (CommonUtil.isObjArrayNullOrEmpty(apps)) {
            throw new McsException(McsError.IllegalInputParam, "apps is null or empty", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        checkInput();

        StringBuffer sb = new StringBuffer();

        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<getAppBackupStatus>");
        sb.append("<getAppBackupStatusReq>");
        sb.append("<account>").append(account).append("</account>");
        sb.append("<userAgent>").append(CommonUtil.addCDATA(userAgent)).append("</userAgent>");
        sb.append("<ua>").append(ua).append("</ua>");
        sb.append("<os>").append(os).append("</os>");
        sb.append("<needMmUrl>").append(needMmUrl).append("</needMmUrl>");

        // The length attribute equals apps.length. Two apps produce <apps
        // length="2"><app>…</app><app>…</app></apps>.
        sb.append("<apps");
        sb.append(" length=\"");
        sb.append(apps.length).append("\">");
        for (App app : apps) {
            // App.pack can throw McsException for a missing id. The exception propagates and the
            // partially built buffer is discarded.
            sb.append(app.pack());
        }
        sb.append("</apps>");

        sb.append("</getAppBackupStatusReq>");
        sb.append("</getAppBackupStatus>");

        return sb.toString();
    }

}
