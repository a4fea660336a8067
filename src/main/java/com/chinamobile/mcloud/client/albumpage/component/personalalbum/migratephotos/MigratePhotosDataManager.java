/*
 * Loads the album list for the move-photos screen from the local album database, falling back to
 * one network query. getAlbumListData reads the database. onReadDone moves to the main thread and
 * either hands the list to OnPhotosDataCallback or, when the list is empty and no query has run
 * yet, sets queryed and asks the network. A successful query is saved and read back through
 * onSaveDone; a failed query triggers a re-read. Either way the next onReadDone delivers the
 * result, possibly empty, because queryed is already true.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.migratephotos;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chinamobile.mcloud.client.albumpage.component.personalalbum.logic.PersonalAlbumDBHelper;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.logic.PersonalAlbumNetHelper;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.logic.RequestTag;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.commondata.UserTagInfo;
import com.chinamobile.mcloud.mcsapi.ose.itag.TagList;

import java.util.ArrayList;

/**
 * 个人相册列表-迁移照片-移到
 */

public class MigratePhotosDataManager implements PersonalAlbumDBHelper.PersonalAlbumDBCallback, PersonalAlbumNetHelper.RequestListener {
    private static final String TAG = "MigratePhotosDataManager";
    private PersonalAlbumNetHelper netHelper;
    /**
     * onReadDone posts through this handler, so delivery to the callback and the network query
     * both start on the main looper.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private PersonalAlbumDBHelper personalAlbumDBHelper;
    /**
     * Set just before the single network query. It limits the query to once per instance and makes
     * the read after it deliver even an empty list.
     */
    private boolean queryed = false;
    private OnPhotosDataCallback callback;

    public MigratePhotosDataManager(Context context, OnPhotosDataCallback callback) {
        netHelper = new PersonalAlbumNetHelper(context, this);
        // The database file name is the stored phone_number value, so each account gets its own
        // album store.
        String dbFileName = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
        personalAlbumDBHelper = new PersonalAlbumDBHelper(context, dbFileName);
        this.callback = callback;
    }

    public void getAlbumListData() {
        personalAlbumDBHelper.readAlbum(true, false, 0, -1, this);
    }

    @Override
    public void onReadDone(boolean success, boolean needCallback, boolean isFirstReq, final ArrayList<UserTagInfo> tagInfos) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (tagInfos != null && tagInfos.size() != 0 || queryed) {
                    callback.onGetAlbumListSuccess(tagInfos);
                } else {
                    queryed = true;
                    netHelper.qryUserAlbum(0);
                }
            }
        });
    }

    @Override
    public void onRequestFail(RequestTag.OperType operType, FailReason reason, String errCode) {
        LogUtil.e(TAG, "onRequestFail type: " + operType);
        if (operType == RequestTag.OperType.QRY_TAG) {
            personalAlbumDBHelper.readAlbum(true, false, 0, -1, this);
        }
    }

    @Override
    public void onRequestSuccess(RequestTag.OperType operType, Object object) {
        LogUtil.i(TAG, "onRequestSuccess type: " + operType);
        if (operType == RequestTag.OperType.QRY_TAG && object instanceof TagList) {
            TagList tagList = (TagList) object;
            // The cast assumes the service returns an ArrayList. The saved list is not delivered
            // directly but read back from the database in onSaveDone.
            ArrayList<UserTagInfo> userTagList = (ArrayList<UserTagInfo>) tagList.userTagList;
            personalAlbumDBHelper.saveAlbum(userTagList, true, this);
        }
    }

    @Override
    public void onSaveDone(boolean success, boolean needCallback) {
        LogUtil.i(TAG, "onSaveDone:" + success);
        personalAlbumDBHelper.readAlbum(true, false, 0, -1, this);
    }

    public interface OnPhotosDataCallback {
        void onGetAlbumListSuccess(ArrayList<UserTagInfo> albumList);
    }
}
