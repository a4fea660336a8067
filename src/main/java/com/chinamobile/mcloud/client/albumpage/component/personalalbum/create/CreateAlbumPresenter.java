/*
 * Drives the create-album page: it holds the chosen photos, hands them to
 * CreateAlbumViewController for display, and turns the view's callbacks into actions. When the
 * user confirms a title, onCreateAlbum collects the file IDs of the held photos and passes them
 * with the title to CreateAlbumPageDataManager, which reports back through onCreateAlbumFailed or
 * onCreateAlbumSuccess. Both results are handled on the activity's UI thread, and each first hides
 * the progress dialog the view opened. On success a local broadcast is sent, the new album's
 * content page is opened and the hosting activity finishes.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.create;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.albumselect.AlbumSelectActivity;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.logic.PersonalAlbumNetHelper;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.AlbumTagContentActivity;
import com.chinamobile.mcloud.client.framework.app.tabpresenter.ITabPresenter;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.mcsapi.ose.itag.AddUserTagOutput;

import java.util.ArrayList;
import java.util.List;

public class CreateAlbumPresenter implements ITabPresenter, CreateAlbumViewController.Callback
        , CreateAlbumPageDataManager.DataCallback{

    /**
     * Action of the local broadcast sent after an album is created; receivers registered for this
     * action through LocalBroadcastManager are told of the new album.
     */
    public static final String INTENT_FILTER = "com.chinamobile.mcloud.client.albumpage.component.personalalbum.create";
    private static final String TAG = "CreateAlbumPresenter";

    private Context context;
    private CreateAlbumViewController viewController;
    private CreateAlbumPageDataManager createAlbumPageDataManager;
    private List<CloudFileInfoModel> dataList;
    private final CreateAlbumActivity activity;

    /**
     * The context must be a CreateAlbumActivity, since it is cast and kept for finishing the page
     * and posting to its UI thread; any other Context throws ClassCastException here.
     */
    public CreateAlbumPresenter(Context context) {
        this.context = context;
        activity = (CreateAlbumActivity) context;
        dataList = new ArrayList<>();
        viewController = new CreateAlbumViewController(this.context, CreateAlbumPresenter.this);
        createAlbumPageDataManager = new CreateAlbumPageDataManager(context, this);
    }

    @Override
    public View getView() {
        return viewController.getView();
    }

    @Override
    public void onShow() {
        // Pushes the whole held list to the grid each time the page is shown, so photos added
        // through setPhotoList appear on the next show.
        if (dataList != null) {
            LogUtil.i(TAG, "onShow dataList size: " + dataList.size());
            viewController.showPhotoList(dataList);
        }
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void addMore(List<CloudFileInfoModel> data) {
        // Opens the selection page with the current list, passing the values 1 and 2 as they
        // stand; the list must be an ArrayList or the cast throws ClassCastException.
        int maxSelectNum = 1;
        int numColumns = 2;
        AlbumSelectActivity.launchForAddMore(context,maxSelectNum, (ArrayList<CloudFileInfoModel>) data,numColumns);
    }

    @Override
    public void onGoBack() {
        activity.finish();
    }

    @Override
    public void onCreateAlbum(@NonNull String title) {
        LogUtil.i(TAG, "onCreateAlbum");
        // Builds the ID list in the order of dataList; with no photos held the request still goes
        // out, with an empty list.
        List<String> fileIds = new ArrayList<>();
        for (CloudFileInfoModel info : dataList) {
            fileIds.add(info.getFileID());
        }
        createAlbumPageDataManager.requestCreateAlbum(title, fileIds);
    }

    /**
     * With isClearFirst false the new photos are appended after those already held, and duplicates
     * are kept; with true the old ones are dropped first.
     */
    public void setPhotoList(@NonNull List<CloudFileInfoModel> list, boolean isClearFirst) {
        if (isClearFirst && dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
        dataList.addAll(list);
        LogUtil.i(TAG, "setPhotoList dataList size "+ list.size());
    }

    private static final String RESULT_CODE_TAG_NAME_ALREADY_EXIST = "200000408";
    private static final String RESULT_CODE_EXCEED_THE_SUSTEM_LIMIT = "9603";

    @Override
    public void onCreateAlbumFailed(String resultCode, PersonalAlbumNetHelper.RequestListener.FailReason reason) {
        // Posting to the activity's UI thread lets this callback be invoked from any thread. A
        // null code is checked before the switch because switching on a null String throws
        // NullPointerException.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewController.hideProgressDialog();
                if (resultCode == null || PersonalAlbumNetHelper.RequestListener.FailReason.INVALID_NETWORK == reason) {
                    LogUtil.i(TAG, "onCreateAlbumFailed, result code is null or invalid network.");
                    ToastUtil.showDefaultToast(context, R.string.personal_album_create_album_failed_for_network);
                    return;
                }
                // Only the two named codes get their own message; any other code falls to the
                // generic failure toast.
                switch (resultCode) {
                    case RESULT_CODE_TAG_NAME_ALREADY_EXIST:
                        ToastUtil.showDefaultToast(context, R.string.personal_album_create_album_failed_for_exist_name);
                        LogUtil.i(TAG, "onCreateAlbumFailed, create album failed for exist name.");
                        break;
                    case RESULT_CODE_EXCEED_THE_SUSTEM_LIMIT:
                        ToastUtil.showDefaultToast(context, R.string.personal_album_create_album_failed_for_limit);
                        LogUtil.i(TAG, "onCreateAlbumFailed, create album failed for limit");
                        break;
                    default:
                        ToastUtil.showDefaultToast(context, R.string.personal_album_create_album_failed);
                        LogUtil.i(TAG, "onCreateAlbumFailed, create album failed for default.");
                        break;
                }
            }
        });
    }

    @Override
    public void onCreateAlbumSuccess(AddUserTagOutput addUserTagOutput, final String title) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewController.hideProgressDialog();
                // Sent before the page finishes, so pages listening for INTENT_FILTER hear of the
                // new album while this one is closing.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(INTENT_FILTER));
                ToastUtil.showDefaultToast(context, R.string.personal_album_create_album_success);
                // Uses the tag ID from the response as the opened album's ID; addUserTagRes must
                // be non-null, or this throws before the activity finishes.
                AlbumTagContentActivity.launch(context, addUserTagOutput.addUserTagRes.tagID, title, true);
                activity.finish();
            }
        });
    }
}
