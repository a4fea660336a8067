/*
 * Request bean carrying only the shared account info for a photo member count limit query. The
 * setter stores it and the getter returns it.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class QueryPhotoMemberCntLimitReq extends BaseJsonBean {

    /**
     * 1,commonAccountInfo,公共信息
     *
     */
    private CommonAccountInfo commonAccountInfo;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

}
