/*
 * Sends delete and rename requests for one album tag through AlbumTagContentNetHelper, using the
 * account from local config and the tagId given at construction. Each request gets a BaseCallBack
 * whose results are reposted to the main looper, so every DataCallback method runs on the UI
 * thread. Delete failures go to onRequestError or onRequestNetWorkError tagged DEL_TAG. Rename
 * failures go to onAlbumReNameFail, and rename weak-network cases go to onRequestNetWorkError
 * tagged MOD_TAG.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.modifyalbum;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chinamobile.mcloud.client.albumpage.component.personalalbum.logic.RequestTag;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf.BaseCallBack;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.logic.AlbumTagContentNetHelper;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class ModifyAlbumDataManager {

    public static final String TAG = "ModifyAlbumDataManager";
    private DataCallback dataCallBack;
    private Handler mainHandler;
    private AlbumTagContentNetHelper albumTagContentNetHelper;
    private String userAccount;
    private String tagId;
    private Context context;

    public ModifyAlbumDataManager(Context context, String tagId, DataCallback dataCallBack) {
        this.context = context;
        this.dataCallBack = dataCallBack;
        // Bound to the main looper so that results reach DataCallback on the UI thread, whatever
        // thread the net helper calls back on.
        mainHandler = new Handler(Looper.getMainLooper());
        albumTagContentNetHelper = new AlbumTagContentNetHelper(context);
        // The account comes from the stored "phone_number" value; if it is absent, requests are
        // sent with an empty string.
        this.userAccount = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
        this.tagId = tagId;
    }


    /**
     * The callback is null-checked when the Runnable runs, not when it is posted.
     */
    private void doError(final RequestTag.OperType type, final String result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                if (null != dataCallBack)
                    dataCallBack.onRequestError(type, result);
            }
        });
    }

    private void doNetWorkError(final RequestTag.OperType type) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != dataCallBack) {
                    dataCallBack.onRequestNetWorkError(type);
                }
            }
        });

    }

    public void delAlbumTag() {
        LogUtil.i(TAG, "run delAlbumTag().........");
        BaseCallBack bCB = new BaseCallBack() {

            @Override
            public void onWeakNetError(Object obj) {
                doNetWorkError(RequestTag.OperType.DEL_TAG);
            }

            @Override
            public void onError(Object obj) {

                // The error payload must be a String, or this cast throws.
                doError(RequestTag.OperType.DEL_TAG, (String) obj);
            }

            @Override
            public void onSuccess(Object obj) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != dataCallBack)
                            dataCallBack.onDelAlbumSuccess();
                    }
                });
            }
        };
        // Returns as soon as the request is handed off; the outcome arrives later through bCB.
        albumTagContentNetHelper.delAlbumTag(userAccount, tagId, bCB);
    }


    public void reNameAlbumName(final String newAlbumName) {
        LogUtil.i(TAG, "run reNameAlbumName().........");
        BaseCallBack bCB = new BaseCallBack() {

            @Override
            public void onWeakNetError(Object obj) {
                doNetWorkError(RequestTag.OperType.MOD_TAG);
            }

            @Override
            public void onError(final Object obj) {
                // Rename errors pass the server's code string to onAlbumReNameFail rather than to
                // onRequestError.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != dataCallBack)
                            dataCallBack.onAlbumReNameFail((String) obj);
                    }
                });

            }

            @Override
            public void onSuccess(Object obj) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != dataCallBack)
                            dataCallBack.onAlbumReNameSuccess(newAlbumName);
                    }
                });

            }
        };
        // newAlbumName fills both name arguments of the helper call.
        albumTagContentNetHelper.reNameAlbumTagName(userAccount, tagId, newAlbumName, newAlbumName, bCB);
    }

    /**
     * Every method here is called on the main thread, through mainHandler.
     */
    public interface DataCallback {

        void onAlbumReNameSuccess(String newName);

        void onAlbumReNameFail(String code);

        void onRequestError(RequestTag.OperType type, String result);

        void onRequestNetWorkError(RequestTag.OperType type);

        void onDelAlbumSuccess();

    }
}
