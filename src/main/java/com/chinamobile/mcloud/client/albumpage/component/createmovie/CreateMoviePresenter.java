/*
 * Drives the movie screen's data work through the file-manager logic and the file API, and pushes
 * results to the contract view. It can create a catalog named after the movie string resource and
 * query the stored album-movie catalog. The query reads the phone number and catalog ID from local
 * config and fetches one page of disk contents. It turns those contents into CloudFileInfoModel
 * items before calling the view.
 */
package com.chinamobile.mcloud.client.albumpage.component.createmovie;

import android.content.Context;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.ContentList;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetDiskOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetDiskResult;
import com.chinamobile.mcloud.mcsapi.psbo.data.UploadInfoBean;

import java.util.ArrayList;
import java.util.List;

public class CreateMoviePresenter implements CreateMovieContract.presenter {
    private CreateMovieContract.view mView;
    private CreateMovieModel createMovieModel;
    private IFileManagerLogic mFileManagerLogic;
    private Context mContext;
    private String mCurPhoneNumber;
    /**
     * Passed as the rename-mode argument to mkdirNDCatalog.
     */
    private final int manualRename = 2;

    public CreateMoviePresenter(Context context, CreateMovieContract.view view) {
        this.mContext = context;
        this.mView = view;
        createMovieModel = new CreateMovieModel(context);
        mFileManagerLogic = (IFileManagerLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(IFileManagerLogic.class);
    }

    public void createDefaultWechatBackupDir() {
        // The user number is refreshed on each call and kept in a field for the mkdir request.
        mCurPhoneNumber = UserData.getInstance(CCloudApplication.getContext()).getUserNumber();
        String backupDir = mContext.getString(R.string.my_movie);
        // The catalog is created under a fixed parent ID with the localized movie name; no
        // callback is passed, so the outcome is not reported to the view.
        mFileManagerLogic.mkdirNDCatalog(mContext, "00019700101000000001", backupDir, manualRename, 0
                , mCurPhoneNumber, null, null);
    }

    public void queryAlbumMovie() {

        String userPhone = ConfigUtil.LocalConfigUtil.getString(mContext
                , "phone_number", "");
        // The config key is combined with the user's number, so each account keeps its own stored
        // catalog ID; a missing entry gives an empty string.
        String album_movie_id = ConfigUtil.LocalConfigUtil.getString(mContext
                , ConfigUtil.mixKeyWithNumber(mContext, "album_movie_category")
                , "");
        // Starting index -1 with no order type asks for the first page.
        getAlbumMovieDisk(userPhone, album_movie_id, -1, null);
    }

    public void getAlbumMovieDisk(String userPhone, String catalogId, int index, String orderType) {
        // When the user is logged out it returns without calling the view, so neither the success
        // nor the failure callback fires.
        if (!GlobalConfig.getInstance().isLogined(mContext)) {
            return;
        }
        // The end index is always start plus 6; starting at -1 asks for the range -1 to 5.
        FileApi.getDisk(userPhone, catalogId, index, index + 6, 2,
                0, orderType, new McloudCallback<GetDiskOutput>() {
                    @Override
                    public void success(GetDiskOutput obj) {
                        // A null output, result or content list still counts as success, and the
                        // view receives an empty list.
                        List<CloudFileInfoModel> albumMovieList = new ArrayList<>();
                        if (null != obj) {
                            GetDiskResult diskResult = obj.getDiskResult;
                            if (null != diskResult) {
                                ContentList contentList = diskResult.contentList;
                                if (null != contentList && contentList.length > 0) {
                                    for (ContentInfo contentInfo : contentList.list) {
                                        albumMovieList.add(BeanUtils.turnContentInfoToCloudFile(contentInfo));
                                    }
                                }
                            }
                        }
                        mView.onQueryAlbumMovieSuccess(albumMovieList);
                    }

                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        // Every failure, whatever its error, is collapsed into a single callback
                        // with no details.
                        mView.onQueryAlbumMovieFail();
                    }
                });
    }

    @Override
    public void getFileWatchURL(String catalogID, String contentID, String url) {

    }

    @Override
    public void doUpload(UploadInfoBean fileInfo) {

    }
}
