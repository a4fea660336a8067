/*
 * Reports how an AI file delete ended: success with the deleted models, a general error, or a
 * weak-network error.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.logic;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import java.util.List;

public interface DeleteAIFileCallback {
    void onDeleteSuccess(List<CloudFileInfoModel> list);
    void onError();
    void onWeakNetError();
}
