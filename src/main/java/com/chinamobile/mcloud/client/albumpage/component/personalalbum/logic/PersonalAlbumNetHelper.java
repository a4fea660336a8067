/*
 * Wraps the album tag calls of AlbumApi (add, delete, query) and turns each asynchronous result
 * into one call on the RequestListener given at construction, tagged with the operation's
 * RequestTag.OperType. Failures go through callbackError, which sorts them into FailReason.DEFAULT
 * or FailReason.INVALID_NETWORK. A successful delete also writes a usage record through
 * recordPackage before the listener is told. Input checks that fail only log and never reach the
 * listener, so a caller waiting on the listener gets no answer for an empty name or a missing tag
 * id.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.logic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.albumpage.component.AlbumApi;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.commondata.UserTagInfo;
import com.chinamobile.mcloud.mcsapi.ose.itag.AddUserTagOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.DelUserTagOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.QryUserTagOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.TagList;

public class PersonalAlbumNetHelper {

    private static final String TAG = "PersonalAlbumNetHelper";
    /**
     * Receives the results of all three requests; set once in the constructor and called from the
     * AlbumApi callbacks.
     */
    public RequestListener listener;
    private Context context;

    public PersonalAlbumNetHelper(@NonNull Context context, @NonNull RequestListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Maps a failed call to onRequestFail. An error whose errorType is 3 goes out as
     * INVALID_NETWORK with an empty code. Every other case, including a null error, goes out as
     * DEFAULT carrying error.errorCode, or an empty string when error is null.
     */
    private void callbackError(final RequestTag.OperType operType, McloudError error) {
        if (error == null || error.errorType != 3) {
            String errorMessage = "";
            listener.onRequestFail(operType, RequestListener.FailReason.DEFAULT, error != null ? error.errorCode : errorMessage);
            return;
        }
        listener.onRequestFail(operType, RequestListener.FailReason.INVALID_NETWORK, "");
    }

    /**
     * Fetches the record for the fixed event key, attaches the default context data and the text
     * "key: AlbumID value: " followed by the id, then finishes it. For example, id abc gives "key:
     * AlbumID value: abc".
     */
    private void recordPackage(String albumID) {
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.Album.Click.MyAlbum.EditAlbum");
        String content = "key: AlbumID value: ";
        String strAlbumID = content + albumID;
        recordPackage.builder().setDefault(context).setOther(strAlbumID);
        recordPackage.finish(true);
    }

    /**
     * Creates an album named tagName. On success the listener gets ADD_TAG with the raw
     * AddUserTagOutput; on failure callbackError is used. An empty or null name is only logged,
     * with no listener call.
     */
    public void addUserAlbum(String tagName) {
        if (TextUtils.isEmpty(tagName)) {
            LogUtil.e(TAG, "addUserAlbum tagName is null");
        } else {
            AlbumApi.addUserTag(tagName, new McloudCallback<AddUserTagOutput>() {
                @Override
                public void success(AddUserTagOutput addUserTagOutput) {
                    listener.onRequestSuccess(RequestTag.OperType.ADD_TAG, addUserTagOutput);
                }

                @Override
                public void failure(McloudError error, Throwable throwable) {
                    callbackError(RequestTag.OperType.ADD_TAG, error);

                }

            });

        }
    }

    /**
     * Deletes the album by userTag.tagID. A null tag or an empty id is only logged, and the
     * listener is not called.
     */
    public void delUserAlbum(final UserTagInfo userTag) {
        if (userTag == null || TextUtils.isEmpty(userTag.tagID)) {
            LogUtil.e(TAG, "delUserAlbum tagID is null");
        } else {
            AlbumApi.delUserTag(userTag.tagID, new McloudCallback<DelUserTagOutput>() {
                @Override
                public void success(DelUserTagOutput delUserTagOutput) {
                    // On success the usage record is written first, then the listener receives
                    // DEL_TAG with the raw output.
                    if (userTag != null) {
                        recordPackage(userTag.tagID);
                    }
                    listener.onRequestSuccess(RequestTag.OperType.DEL_TAG, delUserTagOutput);
                }

                @Override
                public void failure(McloudError error, Throwable throwable) {
                    LogUtil.i("McloudCallback", "delete failure: " + (error == null ? "" : error.toString()));
                    callbackError(RequestTag.OperType.DEL_TAG, error);
                }
            });

        }
    }

    /**
     * Queries the user's albums. The listener gets the TagList only when the output, its
     * qryUserTagRsp and its tagList are all non-null; a success missing any of these is reported
     * as a DEFAULT failure with an empty code.
     */
    public void qryUserAlbum(int sortDirection) {
        // This final RequestTag fixes QRY_TAG for both callbacks below.
        final RequestTag requestTag = new RequestTag();
        requestTag.operType = RequestTag.OperType.QRY_TAG;
        AlbumApi.qryUserTag(0, new McloudCallback<QryUserTagOutput>() {
            @Override
            public void success(QryUserTagOutput qryUserTagOutput) {
                LogUtil.i("McloudCallback", "qryUserTag onSuccess");
                if (qryUserTagOutput != null && qryUserTagOutput.qryUserTagRsp != null && qryUserTagOutput.qryUserTagRsp.tagList != null) {
                    TagList tagList = qryUserTagOutput.qryUserTagRsp.tagList;
                    listener.onRequestSuccess(requestTag.operType, tagList);
                    return;
                }
                listener.onRequestFail(requestTag.operType, RequestListener.FailReason.DEFAULT, "");
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                callbackError(requestTag.operType, error);
            }

        });

    }

    /**
     * Contract for callers. onRequestSuccess gets the OperType and the payload, which is
     * AddUserTagOutput, DelUserTagOutput or TagList depending on the operation. onRequestFail gets
     * the OperType, a FailReason and an error code that may be empty.
     */
    public interface RequestListener {

        void onRequestSuccess(RequestTag.OperType operType, Object optType);

        void onRequestFail(RequestTag.OperType operType, FailReason invalidNetwork, String errCode);

        enum FailReason {
            DEFAULT, INVALID_NETWORK
        }
    }


}
