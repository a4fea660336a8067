/*
 * Changes the name and description of an existing user tag. setReqParameters stores the tag id,
 * new name and description, and doRequest copies them with the account from local config into a
 * fresh ModUserTagReq and sends it.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.logic;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.cloud.album.request.ModUserTag;
import com.huawei.mcs.cloud.album.request.ModUserTagReq;

public class ModUserTagOperator extends BaseFileOperation{


    private String userAccount;
    private ModUserTag modUserTag;
    private String tagID;
    private String tagName;
    private String desc;

    public ModUserTagOperator(Context context, BaseFileCallBack callBack){
        super(context);
        modUserTag = new ModUserTag("",this);
        userAccount = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
        callback = callBack;
    }

    @Override
    public void doRequest() {
        modUserTag.input = new ModUserTagReq();
        modUserTag.input.tagID = tagID;
        modUserTag.input.tagName = tagName;
        modUserTag.input.descInfo = desc;
        modUserTag.input.account = userAccount;
        modUserTag.send();
    }

    /**
     * All three values replace earlier ones, and a null passed here goes into the request as null.
     * Returns this for chaining.
     */
    public ModUserTagOperator setReqParameters(String tagID, String tagName, String desc) {
        this.tagID = tagID;
        this.tagName = tagName;
        this.desc = desc;
        return this;
    }
}
