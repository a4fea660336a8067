package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.Result;

/**
 * 创建家庭云相册rsp
 */
public class CreateCloudPhotoRsp extends BaseJsonBean {

    /**
     * 相册Id
     */
    private String photoID;

    /**
     * result
     */
    private Result result;

    /**
     * 获取photoID
     * @return 返回photoID值
     */
    public String getPhotoID() {
        // Null until set; check before using it as an ID.
        return photoID;
    }

    /**
     * 设置photoID
     * @param photoID 要设置的photoID
     */
    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    /**
     * 获取result
     * @return 返回result值
     */
    public Result getResult() {
        // This class extends BaseJsonBean, not BaseRsp, so result is its only status field; code,
        // description and moreInfo are absent.
        return result;
    }

    /**
     * 设置result
     * @param result 要设置的result
     */
    public void setResult(Result result) {
        this.result = result;
    }

}
