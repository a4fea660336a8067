/*
 * Holds one CommonAccountInfo, reached only through getInfo and setInfo. The private field is
 * named commonAccountInfo, but no accessor uses that name.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

/**
 * 退出登陆
 */

public class LogoutRequest extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;

    public CommonAccountInfo getInfo() {
        return commonAccountInfo;
    }

    public void setInfo(CommonAccountInfo info) {
        this.commonAccountInfo = info;
    }
}
