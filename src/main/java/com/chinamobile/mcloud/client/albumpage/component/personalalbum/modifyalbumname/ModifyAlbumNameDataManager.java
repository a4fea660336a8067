/*
 * Sends an album rename request and reports the outcome back on the main thread. The constructor
 * reads the account from local config and creates the network helper. reNameAlbumName passes the
 * account, album id and new name to the helper along with a BaseCallBack. Each of that callback's
 * handlers posts to a main-Looper Handler before calling the DataCallback. Failure, success and
 * weak-network results map to onAlbumReNameFail, onAlbumReNameSuccess and onRequestNetWorkError
 * respectively.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.modifyalbumname;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chinamobile.mcloud.client.albumpage.component.personalalbum.logic.RequestTag;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf.BaseCallBack;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.logic.AlbumTagContentNetHelper;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

/**
 * 数据管理
 */
public class ModifyAlbumNameDataManager {
    public static final String TAG = "ModifyAlbumDataManager";
    private AlbumTagContentNetHelper albumTagContentNetHelper;

    private String userAccount;
    private String tagId;
    private Context context;
    private Handler mainHandler;

    public ModifyAlbumNameDataManager(Context context, String tagId, DataCallback dataCallback) {
        this.context = context;
        dataCallBack = dataCallback;
        // Bound to the main Looper, so each posted DataCallback call runs on the UI thread no
        // matter which thread the helper reports on.
        mainHandler = new Handler(Looper.getMainLooper());
        albumTagContentNetHelper = new AlbumTagContentNetHelper(context);
        // The account comes from the "phone_number" local setting; an empty string is sent if it
        // was never stored.
        userAccount = ConfigUtil.LocalConfigUtil
                .getString(context, "phone_number", "");
        this.tagId = tagId;
    }

    public interface DataCallback {
        void onRequestNetWorkError(final RequestTag.OperType type);

        void onRequestError(final RequestTag.OperType type, String errorCode);

        void onAlbumReNameSuccess(String newName);

        void onAlbumReNameFail(String errorCode);
    }

    private DataCallback dataCallBack;

    private void doError(final RequestTag.OperType type, final String errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dataCallBack != null) {

                    dataCallBack.onRequestError(type, errorCode);
                }
            }
        });
    }

    private void doNetWorkError(final RequestTag.OperType type) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dataCallBack != null) {
                    dataCallBack.onRequestNetWorkError(type);
                }
            }
        });
    }


    public void reNameAlbumName(final String newAlbumName) {
        LogUtil.i(TAG, "run reNameAlbumName().........");
        // Captures newAlbumName, so success reports the name that was requested. The result object
        // from the helper is ignored.
        BaseCallBack callback = new BaseCallBack() {
            @Override
            public void onError(Object errorCode) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dataCallBack != null) {
                            // The error object is cast to String, so the helper must report a
                            // String or null here. A null reaches the presenter's empty-code
                            // branch.
                            dataCallBack.onAlbumReNameFail((String) errorCode);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(Object result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dataCallBack != null) {
                            dataCallBack.onAlbumReNameSuccess(newAlbumName);
                        }
                    }
                });
            }

            @Override
            public void onWeakNetError(Object netError) {
                // Weak-network failures are reported as a MOD_TAG network error rather than as a
                // rename failure, so the presenter shows the network toast instead of a rename
                // toast.
                doNetWorkError(RequestTag.OperType.MOD_TAG);
            }
        };
        // The same new name is passed for both name arguments of the helper call.
        albumTagContentNetHelper.reNameAlbumTagName(userAccount, tagId, newAlbumName, newAlbumName, callback);

    }

}
