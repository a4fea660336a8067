/*
 * Serializes one app's id and version into an <app> fragment with no XML declaration, so the
 * fragment can be nested inside a larger request body such as GetAppBackupStatusReq.
 */
package com.huawei.mcs.cloud.setting.data;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class App extends McsInput {
    public String id;
    public String ver;


    /**
     * Only id is required; ver may be null or empty.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(id)) {
            throw new McsException(McsError.IllegalInputParam, "app id is null or empty", 0);
        }

    }


    @Override
    public String pack() throws McsException {
        checkInput();

        StringBuffer sb = new StringBuffer();
        sb.append("<app>");
        sb.append("<id>").append(id).append("</id>");
        // An empty version still produces an element, for example id "a1" with ver null packs to
        // <app><id>a1</id><ver/></app>.
        if (StringUtil.isNullOrEmpty(ver)) {
            sb.append("<ver/>");
        } else {
            sb.append("<ver>").append(ver).append("</ver>");
        }

        sb.append("</app>");
        return sb.toString();
    }


}
