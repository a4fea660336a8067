/*
 * Drives the movie album screen: it checks connectivity, calls CreateMovieModel for watch URLs and
 * server-side renames, and reports each outcome to the ICreateMovieView held in mView. Renames
 * start from handleModifyName, whose dialog validates the typed name. It then either renames only
 * the local file, or renames the local file on disk and afterwards asks the server to rename the
 * content. create() must run before any network method, because it builds the model instance those
 * methods use. Server failures reach the view as error codes, with "" when no code is available.
 */
package com.chinamobile.fakit.business.template.createMovie.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.business.template.createMovie.model.CreateMovieModel;
import com.chinamobile.fakit.business.template.createMovie.view.ICreateMovieView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.MovieAlbumEditTextDialog;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.UploadInfoBean;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileWatchURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyContentInfoRsp;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateMoviePresenter extends BasePresenter<ICreateMovieView> implements ICreateMoviePresenter {

    private CreateMovieModel createMovieModel;

    /**
     * Kept as a field because the confirm and clear listeners built in handleModifyName read the
     * dialog back when clicked, which happens after the assignment has completed.
     */
    private MovieAlbumEditTextDialog customEditTextDialog;

    /**
     * Left empty; no upload happens in this presenter.
     */
    @Override
    public void doUpload(UploadInfoBean uploadInfoBean) {

    }

    @Override
    public void create() {
        createMovieModel = new CreateMovieModel();

    }

    /**
     * Only the family owner or the content's modifier may edit the content.
     */
    public boolean checkLimit(CloudContent cloudContent){
        if(cloudContent == null){
            return false;
        }
        CommonAccountInfo commonAccountInfo = UserInfoHelper.getCommonAccountInfo();

        FamilyCloud familyCloud = FamilyCloudCache.getFamilyCloud();
        if(familyCloud == null){
            return false;
        }
        // Access is granted when the current account matches either the family cloud's owner
        // account or the content's modifier. A null content or a missing cached family cloud
        // denies access.
        if(!(commonAccountInfo.account.equals(familyCloud.getCommonAccountInfo().account)
                || commonAccountInfo.account.equals(cloudContent.getModifier()))){
            return false;
        }
        return true;
    }


    /**
     * Maps a service error code to the message shown for a failed rename; any code not listed,
     * including "", falls to the generic retry message.
     */
    public String getExceptionMsg(String errorCode) {
        switch (errorCode) {
            case "1809010116":
                return "修改失败，此家庭不存在";
            case "1809012303":
                return "修改失败，该家庭已被删除";
            case "1809011501":
                return "修改失败，您已经被移出家庭";
            case "1809011510":
                return "修改失败，文件夹已删除";
            case "1809011614":
                return "修改失败，文件已删除";
            case "1809012000":
                return "存在敏感词，请重新输入";
            default:
                return  "修改失败，请稍后再试";
        }
    }

    /**
     * 得到播放地址
     */
    public void getFileContent(String contentID, String path, String cloudID) {

        // With no connection the view shows its no-network state and no request is made.
        if (!createMovieModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        // Unlike getFileWatchURL below, success hands the view only the response's cloud content,
        // not the whole response.
        createMovieModel.getFileWatchURL(contentID, path, cloudID, new FamilyCallback<GetFileWatchURLRsp>() {
            @Override
            public void success(GetFileWatchURLRsp getFileWatchURLRsp) {
                if (null != getFileWatchURLRsp) {
                    mView.getFileWatchUrlSuc(getFileWatchURLRsp.getCloudContent());
                } else {
                    mView.getFileWatchUrlFailed("");
                }
            }

            @Override
            public void failure(McloudError error, Throwable cause) {
                // A failure without an McloudError, such as a transport error, reaches the view
                // with an empty code.
                String errorCode = "";
                if (null != error){
                    errorCode = error.errorCode;
                }
                mView.getFileWatchUrlFailed(errorCode);
            }
        });
    }


    @Override
    public void getFileWatchURL(String uuID, String path, String contentID) {
        if (!createMovieModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        // Same flow as getFileContent, except that on success the view receives the full response.
        createMovieModel.getFileWatchURL(uuID, path, contentID, new FamilyCallback<GetFileWatchURLRsp>() {
            @Override
            public void success(GetFileWatchURLRsp getFileWatchURLRsp) {
                if (getFileWatchURLRsp != null) {
                    mView.getFileWatchUrlSuc(getFileWatchURLRsp);
                } else {
                    mView.getFileWatchUrlFailed("");
                }
            }

            @Override
            public void failure(McloudError error, Throwable cause) {
                mView.getFileWatchUrlFailed(error != null ? error.errorCode : "");
            }
        });
    }

    @Override
    public void modifyFileName(String cloudID, String contentID, String contentName, String path, String localPath) {
        if (!createMovieModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        // The loading view is shown only after the connectivity check passes; every callback
        // branch below ends in a success or fail call on the view.
        mView.showLoadingView("正在修改，请稍候...");
        createMovieModel.modifyFileName(cloudID, contentID, contentName, path, new Callback<ModifyContentInfoRsp>() {
            @Override
            public void onResponse(Call<ModifyContentInfoRsp> call, Response<ModifyContentInfoRsp> response) {
                ModifyContentInfoRsp modifyContentInfoRsp = response.body();
                if (modifyContentInfoRsp != null) {
                    TvLogger.d("modifyFileName Rsp: " + modifyContentInfoRsp.toString());
                }
                // Success requires a body with a result whose code is "0", and the new name shown
                // is taken from the server's response rather than from contentName. A non-zero
                // code is passed through to the view, while a missing body or result, or a
                // transport failure, gives "".
                if (modifyContentInfoRsp != null && modifyContentInfoRsp.getResult() != null) {
                    if ("0".equals(modifyContentInfoRsp.getResult().resultCode)) {
                        // localPath is passed through unchanged, as the caller computed it before
                        // the request was sent.
                        mView.modifyFileNameSuccess(modifyContentInfoRsp.getUpdateContentInfoRes().getContentName(), localPath);
                    } else {
                        mView.modifyFileNameFail(modifyContentInfoRsp.getResult().resultCode);
                    }
                } else {
                    mView.modifyFileNameFail("");
                }
            }

            @Override
            public void onFailure(Call<ModifyContentInfoRsp> call, Throwable t) {
                mView.modifyFileNameFail("");
            }

        });
    }

    @Override
    public MovieAlbumEditTextDialog handleModifyName(Context context, String cloudID, String oldName, String contentID,
                                                     boolean isSelect, String localPath) {
        customEditTextDialog = DialogUtil.showMovieAlbumModifyDialog(context, "重命名", oldName,
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in order: empty after trimming, forbidden characters, then a
                        // trailing dot. The first check that fails shows a toast and returns
                        // without renaming.
                        String name = customEditTextDialog.getEditPhoneNumber().trim();
                        if (TextUtils.isEmpty(name)) {
                            ToastUtil.showInfo(context, "影集名称不能为空", Toast.LENGTH_LONG);
                            return;
                        }
                        if (StringUtil.isContainsSpecialChar(name)) {
                            ToastUtil.showInfo(context, "影集名称不能包含:*/?\\\"<>|等字符", Toast.LENGTH_LONG);
                            return;
                        }
                        if (StringUtil.isEndsWithDotChar(name)) {
                            ToastUtil.showInfo(context, "影集名称不能以.字符结尾", Toast.LENGTH_LONG);
                            return;
                        }
                        // When isSelect is false, only the local file is renamed. Otherwise
                        // FixFileName renames the local file on disk first, and then the server
                        // rename is sent using the cloud path stored in shared preferences ("" if
                        // unset). The new local path, which is "" if the local rename failed, is
                        // carried along to the view.
                        if (!isSelect) {
                            modifyLocalFileName(name, localPath);
                        } else {
                            String movieCloudPath = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_movie_path", "");
                            String newLocalPath = FixFileName(localPath, name);
                            modifyFileName(cloudID, contentID, name, movieCloudPath, newLocalPath);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The third listener only clears the input field.
                        customEditTextDialog.clearEditText();
                    }
                });
        // Returned so the caller can hold the dialog; the same instance is stored in
        // customEditTextDialog for the listeners.
        return customEditTextDialog;
    }

    /**
     * Returns the renamed path, or "" when the source does not exist, the name is blank or the
     * rename does not succeed. For
     * example, "/a/b/movie.mp4" with "trip" gives "/a/b/trip.mp4", and the directory "/a/b/album"
     * gives "/a/b/trip". The extension is taken from the last "." in the whole path.
     */
    private String FixFileName(String sPath, String newFileName) {
        String newFilePath = "";
        File file = new File(sPath);
        if (!file.exists()) {
            return newFilePath;
        }
        newFileName = newFileName.trim();
        if ("".equals(newFileName)) {
            return newFilePath;
        }
        if (file.isDirectory()) {
            newFilePath = sPath.substring(0, sPath.lastIndexOf("/")) + "/" + newFileName;
        } else {
            int dotIndex = sPath.lastIndexOf(".");
            newFilePath = sPath.substring(0, sPath.lastIndexOf("/")) + "/" + newFileName + (dotIndex >= 0 ? sPath.substring(dotIndex) : "");
        }
        File newFile = new File(newFilePath);
        try {
            // renameTo reports failure by returning false rather than throwing, so both paths
            // yield ""; the catch covers exceptions such as a SecurityException.
            if (!file.renameTo(newFile)) {
                return "";
            }
            return newFilePath;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private void modifyLocalFileName(String contentName, String localPath) {
        // The loading view is shown before validation, so each path below ends in a success or
        // fail call.
        mView.showLoadingView("正在修改，请稍候...");

        // An empty localPath or a name containing forbidden characters fails without touching the
        // disk.
        if (TextUtils.isEmpty(localPath) || StringUtil.isContainsSpecialChar(contentName)){
            mView.modifyFileNameFail("重命名失败");
            return;
        }

        String movieLocalPath = FixFileName(localPath, contentName);

        if (TextUtils.isEmpty(movieLocalPath)) {
            mView.modifyFileNameFail("重命名失败");
        }else {
            // The name reported to the view is the last segment of the new path, extension
            // included; for example, "/a/b/trip.mp4" gives "trip.mp4".
            String movieName = movieLocalPath.trim().substring(movieLocalPath.trim().lastIndexOf("/") + 1);
            mView.modifyFileNameSuccess(movieName, movieLocalPath);
        }
    }
}
