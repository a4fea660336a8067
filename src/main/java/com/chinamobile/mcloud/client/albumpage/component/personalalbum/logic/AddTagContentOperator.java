/*
 * Adds content items to a tag on the album service: the caller passes a tag id and content ids to
 * setReqParameters, and doRequest copies them with the stored account into a new AddTagContentReq
 * and sends it. The account is read once, at construction, from the local config key
 * "phone_number", and is empty if that key is missing.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.logic;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.cloud.album.request.AddTagContent;
import com.huawei.mcs.cloud.album.request.AddTagContentReq;

import java.util.ArrayList;
import java.util.List;

public class AddTagContentOperator extends BaseFileOperation {

    private AddTagContent addTagContent;
    private String userAccount;

    private List<String> cntList;
    private String tagId;

    public AddTagContentOperator(Context context, BaseFileCallBack callBack) {
        super(context);
        addTagContent = new AddTagContent("", this);
        userAccount = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
        callback = callBack;
        cntList = new ArrayList<>();
    }

    @Override
    public void doRequest() {
        addTagContent.input = new AddTagContentReq();
        addTagContent.input.account = userAccount;
        addTagContent.input.tagID = tagId;
        addTagContent.input.tagType = "1";
        String[] cntIds = new String[cntList.size()];
        addTagContent.input.cntList = cntList.toArray(cntIds);
        addTagContent.send();
    }

    public void setReqParameters(String tagId, List<String> cntIds) {
        this.tagId = tagId;
        // Ids are appended rather than replaced, so a second call before doRequest sends both
        // lists together.
        cntList.addAll(cntIds);
    }

}
