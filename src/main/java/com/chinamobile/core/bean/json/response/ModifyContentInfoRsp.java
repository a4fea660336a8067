/*
 * Adds one UpdateContentInfoRes over BaseRsp, with accessors that pass the same reference in and
 * out.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.UpdateContentInfoRes;

/**
 * 家庭云相册修改图片内容Rsp
 *
 */
public class ModifyContentInfoRsp extends BaseRsp {
    /**
     * 更新结果
     */
    private UpdateContentInfoRes updateContentInfoRes;

    /**
     * @return 返回 updateContentInfoRes
     */
    public UpdateContentInfoRes getUpdateContentInfoRes() {
        // Null until setUpdateContentInfoRes runs.
        return updateContentInfoRes;
    }

    /**
     * @param updateContentInfoRes 要设置的 updateContentInfoRes
     */
    public void setUpdateContentInfoRes(UpdateContentInfoRes updateContentInfoRes) {
        this.updateContentInfoRes = updateContentInfoRes;
    }

}
