/*
 * Contract for removing files from an AI cluster for an account, with the result reported through
 * a DeleteAIFileCallback.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.logic;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import java.util.List;

public interface IAIOperationLogic {
    void deleteAIFile(Context context,String account, String clusterId, List<CloudFileInfoModel> list, DeleteAIFileCallback callBack);
}
