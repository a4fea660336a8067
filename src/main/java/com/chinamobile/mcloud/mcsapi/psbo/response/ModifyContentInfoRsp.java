/*
 * Response bean that adds one UpdateContentInfoRes object to BaseRsp, read and written through a
 * plain getter and setter.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.UpdateContentInfoRes;

public class ModifyContentInfoRsp extends BaseRsp {
    private UpdateContentInfoRes updateContentInfoRes;

    public UpdateContentInfoRes getUpdateContentInfoRes() {
        return updateContentInfoRes;
    }

    public void setUpdateContentInfoRes(UpdateContentInfoRes updateContentInfoRes) {
        this.updateContentInfoRes = updateContentInfoRes;
    }
}
