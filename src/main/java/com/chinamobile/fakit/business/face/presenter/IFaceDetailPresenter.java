/*
 * Actions the face detail screen calls on its presenter: load a page of category content, delete
 * photos through a batch task, and poll that task's status.
 */
package com.chinamobile.fakit.business.face.presenter;

import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

import java.util.ArrayList;

public interface IFaceDetailPresenter {
    void queryAIClassContent(String categoryID, String cloudID, PageInfo pageInfo);

    void deletePhoto(String cloudID, ArrayList<String> photoIDS, ArrayList<String> contentIdList);

    void queryBatchOprTaskDetail(String taskID);
}
