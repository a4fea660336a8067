/*
 * Moves content items from one tag to another on the album service. It sends the old and new tag
 * ids and the content ids, together with the account read from local config at construction.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.logic;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.cloud.album.request.MovTagContent;
import com.huawei.mcs.cloud.album.request.MovTagContentReq;

import java.util.ArrayList;
import java.util.List;

/**
 * 移动相册内容
 */
public class MovTagContentOperator extends BaseFileOperation {


    private MovTagContent movTagContent;
    private String userAccount;

    private List<String> cntList;
    private String oldTagId;
    private String newTagId;

    public MovTagContentOperator(Context context, BaseFileCallBack callBack) {
        super(context);
        movTagContent = new MovTagContent("", this);
        userAccount = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
        callback = callBack;
        cntList = new ArrayList<String>();
    }

    @Override
    public void doRequest() {
        movTagContent.input = new MovTagContentReq();
        movTagContent.input.account = userAccount;
        movTagContent.input.oldTagID = oldTagId;
        movTagContent.input.newTagID = newTagId;
        // toArray fills the presized array, so the request gets a plain String[] in list order.
        String[] catalogIds = new String[cntList.size()];
        movTagContent.input.cntList = cntList.toArray(catalogIds);
        movTagContent.send();
    }

    public void setReqParameters(String oldTagId, String newTagId, List<String> cntIds) {
        this.oldTagId = oldTagId;
        this.newTagId = newTagId;
        // Ids are appended to any already held, so repeated calls on one operator accumulate them.
        cntList.addAll(cntIds);
    }
}
