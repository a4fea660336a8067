/*
 * Callbacks that the face detail presenter sends to its screen, mostly as success and failure
 * pairs. Content queries come in three variants: plain, a "Check" pair, and a pair for results
 * read from the local database. The other pairs cover photo deletion, renaming, cover changes, top
 * status, batch task creation and detail queries, and album class loading. Paging is signalled
 * with setTotalCount, noMore and empty. Network errors are reported through showNotNetView.
 */
package com.chinamobile.fakit.business.face.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;

import java.util.List;

public interface IFaceDetailView extends IBaseView {

    void queryAIClassContentSuccess(int index, List<ContentInfo> contentList);

    void queryAIClassContentFailed(String errorCode);

    void queryAIClassContentSuccessCheck(int albumIndex, List<ContentInfo> contentInfoList);

    void queryAIClassContentFailedCheck(String code);

    void deletePhotoSuccess();

    void deletePhotoFailed(boolean exitSkip);

    void setTotalCount(int count);

    void noMore();

    void empty();

    void showEditNameLoadingView();

    void showEditNameResult(boolean success, boolean isAddAlbum, String desc, String code);

    void showSetCoverProgressDialog();

    void showSetCoverResult(boolean success, boolean isChangeAlbum, String albumID, String contentID, String code);

    void createBatchOprTaskSuccess(String taskId);

    void createBatchOprTaskFailure(int index);

    void queryBatchOprTaskDetailSuccess(BatchOprTask batchOprTasksInfo);

    void queryBatchOprTaskDetailFailure(String errorCode, String oprFlag);

    void getAlbumClassSuccessCheck(List<AlbumInfo> rows, boolean isFromDB, int index);

    void getAlbumClassFailureCheck(String code);

    //通知总管显示网络错误状态
    void showNotNetView(String des);

    void updateSmartAlbum();

    void queryAIClassContentSuccessDB(List<ContentInfo> content);

    void queryAIClassContentFailedDB(String errorCode);

    void showTopProgressDialog(boolean top);

    void showTopResult(boolean isSuccess, boolean isNetError, boolean top, String code);
}
