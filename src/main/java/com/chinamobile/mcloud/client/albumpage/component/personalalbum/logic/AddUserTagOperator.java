/*
 * Creates a user tag on the album service from a name, sending it with the account read from local
 * config at construction.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.logic;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.cloud.album.request.AddUserTag;
import com.huawei.mcs.cloud.album.request.AddUserTagReq;

public class AddUserTagOperator extends BaseFileOperation {

    private AddUserTag addUserTag;
    private String userAccount;
    private String tagName;
    private String desc;

    public AddUserTagOperator(Context context, BaseFileCallBack callBack) {
        super(context);
        addUserTag = new AddUserTag("", this);
        userAccount = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
        callback = callBack;
    }

    @Override
    public void doRequest() {
        addUserTag.input = new AddUserTagReq();
        addUserTag.input.tagName = this.tagName;
        addUserTag.input.descInfo = this.desc;
        addUserTag.input.account = this.userAccount;
        // Each call builds a fresh request input, so nothing from a previous send carries over
        // into this one.
        addUserTag.send();
    }

    /**
     * Returns this so the call can be chained before the request is made; only the name is set
     * here.
     */
    public AddUserTagOperator setReqParameters(String tagName) {
        this.tagName = tagName;
        return this;
    }

}
