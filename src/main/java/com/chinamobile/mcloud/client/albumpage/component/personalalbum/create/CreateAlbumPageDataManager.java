package com.chinamobile.mcloud.client.albumpage.component.personalalbum.create;

import android.content.Context;

import com.chinamobile.mcloud.client.albumpage.component.personalalbum.logic.PersonalAlbumContentNetHelper;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.logic.PersonalAlbumNetHelper;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.logic.RequestTag;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.ose.itag.AddUserTagOutput;

import java.util.List;

/**
 * @brief: when add create album request to cloud, include add album and add album content two steps.
 */
public class CreateAlbumPageDataManager implements PersonalAlbumNetHelper.RequestListener,
        PersonalAlbumContentNetHelper.onRequestListener {

    private static final String TAG = "CreateAlbumPageDataManager";

    private DataCallback dataCallback;
    private PersonalAlbumNetHelper personalAlbumNetHelper;
    private PersonalAlbumContentNetHelper personalAlbumContentNetHelper;
    private List<String> cntList;
    private String tagName;
    private AddUserTagOutput createOutput;

    /**
     * A create whose content step fails still reports success, with the create output.
     */
    public interface DataCallback {
        void onCreateAlbumSuccess(AddUserTagOutput response,String filename);
        void onCreateAlbumFailed(String errorCode,PersonalAlbumNetHelper.RequestListener.FailReason reason);
    }

    public CreateAlbumPageDataManager(Context context, DataCallback dataCallback) {
        this.dataCallback = dataCallback;
        personalAlbumNetHelper = new PersonalAlbumNetHelper(context, this);
        personalAlbumContentNetHelper = new PersonalAlbumContentNetHelper(context, this);
    }


    /**
     * cntGuidList must not be null, because the create-success path calls isEmpty on it.
     */
    public void requestCreateAlbum(String albumName, List<String> cntGuidList) {
        // create the album first; its content is added once creation succeeds
        cntList = cntGuidList;
        tagName = albumName;
        personalAlbumNetHelper.addUserAlbum(albumName);
    }

    @Override
    public void onRequestFail(RequestTag.OperType operType, PersonalAlbumNetHelper.RequestListener.FailReason reason,
            String errorCode) {
        // Only a failed ADD_TAG reaches the callback. Other operation types are ignored.
        switch (operType) {
            case ADD_TAG:
                LogUtil.i(TAG, "create album fail, resultCode: " + errorCode);
                dataCallback.onCreateAlbumFailed(errorCode,reason);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(RequestTag.OperType operType, Object data) {
        LogUtil.i(TAG, "onRequestSuccess: ");
        switch (operType) {
            case ADD_TAG:
                LogUtil.i(TAG, "create album success.");
                AddUserTagOutput output = (AddUserTagOutput) data;
                createOutput = output;
                // An empty content list skips the content step and reports success with the create
                // response.
                if (cntList.isEmpty()) {
                    LogUtil.i(TAG, "create album success with empty content");
                    dataCallback.onCreateAlbumSuccess(output,tagName);
                    break;
                }
                // Content is added under the new album's tag ID. The result arrives in
                // onAlbumContentRequestFail or onAlbumContentRequestSuccess. addAlbumContent waits
                // for the answers, which come on this (UI) thread, so it runs on a thread of its own.
                ThreadRunner.runInNewThread(() -> personalAlbumContentNetHelper.addAlbumContent(output.addUserTagRes.tagID, cntList));
                break;
            default:
                LogUtil.e(TAG, "switch to default");
                break;
        }
    }

    @Override
    public void onAlbumContentRequestFail(RequestTag.OperType operType,
            PersonalAlbumContentNetHelper.onRequestListener.FailReason reason) {
        switch (operType) {
            case ADD_CONTENT:
                LogUtil.i(TAG, "create album success but add album content fail");
                // The album already exists at this point, so a failed content step is still
                // reported as success, with the create output.
                dataCallback.onCreateAlbumSuccess(createOutput,tagName);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAlbumContentRequestSuccess(RequestTag.OperType operType, Object data) {
        switch (operType) {
            case ADD_CONTENT:
                LogUtil.i(TAG, "create album success and add album content success");
                // The content step's data holds no tag ID, so the create result is passed on.
                AddUserTagOutput output = createOutput;
                dataCallback.onCreateAlbumSuccess(output,tagName);
                break;
            default:
                break;
        }
    }
}
