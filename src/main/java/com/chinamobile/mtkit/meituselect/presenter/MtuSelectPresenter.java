/*
 * Presenter for the picture beautify screen. It looks up one cloud picture by content id in a
 * catalog listing, downloads cloud pictures to a local file, and hands an edited picture off for
 * upload by posting an EventBus event. It also saves bitmaps as JPEG into a fixed temp directory
 * without overwriting existing files, and maps the chosen beauty item to an analytics point.
 * Results and loading states are reported through mView, and decodePic needs mContext to be an
 * Activity.
 */
package com.chinamobile.mtkit.meituselect.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.utils.NetworkUtil;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetIndividualContentOutput;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetIndividualContentReq;
import com.chinamobile.mtkit.bean.ImageBean;
import com.chinamobile.mtkit.meituselect.model.MtuSelectModel;
import com.chinamobile.mtkit.meituselect.view.BeautifyItem;
import com.chinamobile.mtkit.meituselect.view.IMtuSelectView;
import com.chinamobile.mtkit.pic.callback.McloudCallback;
import com.chinamobile.mtkit.pic.constants.DisplayConstants;
import com.chinamobile.mtkit.pic.model.CloudFileInfoModel;
import com.chinamobile.mtkit.upload.event.MtuPicUploadEvent;
import com.chinamobile.mtkit.util.BeanUtils;
import com.chinamobile.mtkit.util.BitmapUtils;
import com.chinamobile.mtkit.util.StringUtils;
import com.d.lib.aster.utils.AlbumDownloadUtil;
import com.huawei.mcs.transfer.api.patch.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MtuSelectPresenter extends BasePresenter<IMtuSelectView> implements IMtuSelectPresenter {
    /**
     * Tag for the debug log written in recordPackage.
     */
    private String TAG = "MtuSelectPresenter";
    private MtuSelectModel model;

    @Override
    public void create() {
        model = new MtuSelectModel();
    }

    /**
     * Converts each ContentInfo with BeanUtils in array order; a null or empty array gives an
     * empty list rather than null.
     */
    private List<CloudFileInfoModel> addFileBase(ContentInfo[] isnList) {
        List<CloudFileInfoModel> fileList = new ArrayList<CloudFileInfoModel>();
        if (isnList != null && isnList.length > 0) {
            for (int i = 0; i < isnList.length; i++) {
                fileList.add(BeanUtils.turnContentInfoToCloudFile(isnList[i]));
            }
        }
        return fileList;
    }

    /**
     * Builds an analytics point name from the selected item and sends it through
     * CaiYunLogUploadUtils. The key picks a category, and for the beauty, facelift and filter
     * categories the name then picks the exact point.
     */
    public void recordPackage(BeautifyItem selBeautifyItem) {
        boolean bOriginal = selBeautifyItem.isOriginal();
        String key = "";
        String name = "";
        String keyPoint = "";
        // For the original item the key stays empty, so none of the key branches below match and
        // the reset point is what gets sent.
        if(bOriginal) {
            keyPoint = "Android.beautiful.reset";
        }else {
            key = selBeautifyItem.getKey();
            name = selBeautifyItem.getName();
        }

        // For a non-original item, getKey must not return null, because equals is called on it
        // directly.
        if(key.equals("beauty")){
            if(name.equals("美白")) {
                keyPoint = "Android.beautiful.Beautybeautytype.beauty.whitening";
            }else if(name.equals("磨皮")) {
                keyPoint = "Android.beautiful.Beautybeautytype.beauty.exfoliating";
            }else if(name.equals("美牙")) {
                keyPoint = "Android.beautiful.Beautybeautytype.beauty.Beauty tooth";
            }else if(name.equals("亮眼")) {
                keyPoint = "Android.beautiful.Beautybeautytype.beauty.Bright eye";
            }else if(name.equals("清晰")) {
                keyPoint = "Android.beautiful.Beautybeautytype.beauty.clear";
            }else if(name.equals("五官立体")) {
                keyPoint = "Android.beautiful.Beautybeautytype.beauty.stereoscopic";
            }else if(name.equals("祛黑眼圈")) {
                keyPoint = "Android.beautiful.Beautybeautytype.beauty.black eye";
            }else if(name.equals("祛法令纹")) {
                keyPoint = "Android.beautiful.Beautybeautytype.beauty.wrinkles";
            }else if(name.equals("祛斑祛痘")) {
                keyPoint = "Android.beautiful.Beautybeautytype.beauty.acne";
            }else if(name.equals("光影平整")) {
                keyPoint = "Android.beautiful.Beautybeautytype.beauty.Lightshadow";
            }
        }else if(key.equals("facelift")) {
            if(name.equals("瘦脸")) {
                keyPoint = "Android.beautiful.Beautybeautytype.facial.Thinface";
            }else if(name.equals("收下巴")) {
                keyPoint = "Android.beautiful.Beautybeautytype.facial.chin";
            }else if(name.equals("缩脸")) {
                keyPoint = "Android.beautiful.Beautybeautytype.facial.Shrinkage";
            }else if(name.equals("小脸")) {
                keyPoint = "Android.beautiful.Beautybeautytype.facial.Little";
            }else if(name.equals("窄脸")) {
                keyPoint = "Android.beautiful.Beautybeautytype.facial.narrow";
            }else if(name.equals("放大眼")) {
                keyPoint = "Android.beautiful.Beautybeautytype.facial.Bigeye";
            }else if(name.equals("眼距")) {
                keyPoint = "Android.beautiful.Beautybeautytype.facial.Eyedistance";
            }else if(name.equals("眼角")) {
                keyPoint = "Android.beautiful.Beautybeautytype.facial.canthus";
            }else if(name.equals("瘦鼻")) {
                keyPoint = "Android.beautiful.Beautybeautytype.facial.Thinnasal";
            }else if(name.equals("长鼻")) {
                keyPoint = "Android.beautiful.Beautybeautytype.facial.Longnose";
            }else if(name.equals("嘴型")) {
                keyPoint = "Android.beautiful.Beautybeautytype.facial.beak";
            }
        }else if(key.equals("lipstick")) {
            keyPoint = "Android.beautiful.Makeup.Lipgloss";
        }else if(key.equals("eyelash")) {
            keyPoint = "Android.beautiful.Makeup.eyelash";
        }else if(key.equals("blusher")) {
            keyPoint = "Android.beautiful.Makeup.Cheek";
        }else if(key.equals("eyebrow")) {
            keyPoint = "Android.beautiful.Makeup.eyebrows";
        }else if(key.equals("eyeliner")) {
            keyPoint = "Android.beautiful.Makeup.eyeliner";
        }else if(key.equals("eyepupil")) {
            keyPoint = "Android.beautiful.Makeup.rcosmeticcontactlenses";
        }else if(key.equals("foundation")) {
            keyPoint = "Android.beautiful.Makeup.Powderybottom";
        }else if(key.equals("hair")) {
            keyPoint = "Android.beautiful.Makeup.hair color";
        }else if(key.equals("eyeshadow")) {
            keyPoint = "Android.beautiful.Makeup.Eyeshadow";
        }else if(key.equals("doubleeyelid")) {
            keyPoint = "Android.beautiful.Makeup.Double eyelid";
        }else if(key.equals("filter")) {
            if(name.equals("月光")) {
                keyPoint = "Android.beautiful.filter.moonlight";
            }else if(name.equals("奶茶")) {
                keyPoint = "Android.beautiful.filter.Milktea";
            }else if(name.equals("微光")) {
                keyPoint = "Android.beautiful.filter.light";
            }else if(name.equals("白檀")) {
                keyPoint = "Android.beautiful.filter.sandalwood";
            }else if(name.equals("牛奶")) {
                keyPoint = "Android.beautiful.filter.milk";
            }else if(name.equals("冷玉")) {
                keyPoint = "Android.beautiful.filter.coldjade";
            }else if(name.equals("E100")) {
                keyPoint = "Android.beautiful.filter.E100";
            }else if(name.equals("苏打")) {
                keyPoint = "Android.beautiful.filter.soda";
            }else if(name.equals("甜系")) {
                keyPoint = "Android.beautiful.filter.Sweet";
            }else if(name.equals("半熟")) {
                keyPoint = "Android.beautiful.filter.medium";
            }
        }
        // A key or name that matches no branch leaves keyPoint empty, and the empty value is still
        // sent.
        Log.d(TAG,"埋点 keyPoint:"+keyPoint);
        CaiYunLogUploadUtils.sendPoint(mContext,keyPoint);
    }

    /**
     * Decodes the file at imagePath, bounded by the screen's pixel width and height taken from the
     * default display, copies the pixels into a buffer and recycles the bitmap. mContext must be
     * an Activity, or the cast throws ClassCastException.
     */
    public ImageBean decodePic(String imagePath, long opts) {
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        Bitmap bitmap = BitmapUtils.decodeBitmap(imagePath, opts, metrics.widthPixels, metrics.heightPixels);
        if (bitmap != null && !bitmap.isRecycled()) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(buffer);
            bitmap.recycle();
        }
        return null;
    }

    /**
     * Same steps as the file variant, but decodes the drawable resource resId from the given
     * Resources.
     */
    public ImageBean decodePic(Resources resources, int resId, long opts) {
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        Bitmap bitmap = BitmapUtils.decodeBitmap(resources, resId, opts, metrics.widthPixels, metrics.heightPixels);
        if (bitmap != null && !bitmap.isRecycled()) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(buffer);
            bitmap.recycle();
        }
        return null;
    }

    /**
     * Shows a loading view, then downloads url into localPath/localName through AlbumDownloadUtil
     * and reports the outcome to the view.
     */
    @Override
    public void downloadCloudPic(final String url, final String localName, final String localPath) {
        mView.showLoadingView("加载中");
        AlbumDownloadUtil.get().downloadPic(url, localPath, localName, new AlbumDownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                // A reported success still counts as a failure when the file is not on disk at
                // localPath/localName.
                File downFile = new File(localPath, localName);
                if(downFile != null && downFile.exists()) {
                    mView.downloadPicSuccess(downFile.getPath(),localName);
                }else {
                    mView.downloadPicFailure("加载失败");
                }
                // The loading view is hidden after both the success and the failure report, so
                // each outcome shows the view one result.
                mView.hideLoadingView();
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed() {
                mView.downloadPicFailure("加载失败");
                mView.hideLoadingView();
            }
        });
    }
    @Override
    public void queryCloudPicList(Context context, String catalogId, final String contentId) {
        // Without a network this only shows a toast and returns, so the view gets neither a
        // success nor a failure callback.
        if(!NetworkUtil.checkNetworkV2(context)){
            ToastUtil.show(context, context.getResources().getString(R.string.fasdk_net_error));
            return;
        }
        // catalogId is passed as the request's MSISDN field, with image suffixes as the filter and
        // fixed values for content type, start and end number, sort type and direction. A picture
        // must appear within that fixed window to be found.
        getIndividualContent(catalogId, 1, StringUtils.getSuffixByType(DisplayConstants.IMAGE_TYPES_SUFFIX), 1, 10, 5, 1,
                new McloudCallback<GetIndividualContentOutput>() {

                    @Override
                    public void success(GetIndividualContentOutput rs) {
                        ContentInfo[] contentList = null;
                        // A null response or a null inner response is handled the same as an empty
                        // list.
                        if (rs != null && rs.getIndividualContentRsp != null) {
                            contentList = rs.getIndividualContentRsp.contentList;
                        }
                        mView.hideLoadingView();
                        // The loading view is hidden before either result reaches the view.
                        if (contentList == null || contentList.length == 0) {
                            mView.queryCloudPicFailed();
                        } else {
                            List<CloudFileInfoModel> cloudFileInfoModels = addFileBase(contentList);
                            // The first file whose id equals contentId is reported and the loop
                            // stops. If no file matches, the view gets no result callback at all.
                            // contentId must be non-null here.
                            for (CloudFileInfoModel cloudFileInfoModel:cloudFileInfoModels) {
                                if(contentId.equals(cloudFileInfoModel.getFileID())) {
                                    mView.queryCloudPicSuccess(cloudFileInfoModel);
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(McloudError error, Throwable e) {
                        mView.hideLoadingView();
                        mView.queryCloudPicFailed();
                    }

                });
    }

    /**
     * Returns silently when the path is null or there is no network. Otherwise it packs the local
     * path and the cloud target from fileMode into an upload event. fileMode must be non-null.
     */
    @Override
    public void uploadCloudPic(Context context, String editPicPath,CloudFileInfoModel fileMode) {
        //file不为空且有网
        if (editPicPath == null || !NetworkUtil.checkNetworkV2(context)) {
            return;
        }

        // This method never hides the saving indicator; the loading view stays up after the event
        // is posted.
        mView.showLoadingView("保存中");
        MtuPicUploadEvent mtuPicUploadEvent = new MtuPicUploadEvent() ;
        mtuPicUploadEvent.setLocalPath(editPicPath);
        mtuPicUploadEvent.setUploadFullPath(fileMode.getUploadFullPath());
        mtuPicUploadEvent.setParentCatalogID(fileMode.getParentCatalogID());
        mtuPicUploadEvent.setCloudFileInfoModel(fileMode);
        // The upload is not done here; the event goes to whatever subscribers are registered on
        // the default EventBus.
        EventBus.getDefault().post(mtuPicUploadEvent);
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into a fixed temp directory, named after the file
     * at imagePath. It returns the new file's path, or null when the bitmap is null or any step
     * throws.
     */
    public String savePic(Bitmap bitmap,String imagePath) {
        if (bitmap == null) {
            return null;
        }
        try {
            String originalName = new File(imagePath).getName();
            File welcomeImageFile = new File("/storage/emulated/0/Android/data/com.chinamobile.mcloud/files/M_Cloud/temp/meitu");
            // The directory is created on demand; the result of mkdirs is not checked, so a
            // failure only shows up when the stream is opened and the catch below returns null.
            if (!welcomeImageFile.exists()){
                welcomeImageFile.mkdirs();
            }

            String savePath = generatedFilePath("/storage/emulated/0/Android/data/com.chinamobile.mcloud/files/M_Cloud/temp/meitu", originalName);
            File saveFile = new File(savePath);
            FileOutputStream stream = new FileOutputStream(saveFile);
            // The stream is closed in finally, so it is released even when compress or flush
            // throws.
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
            } finally {
                stream.close();
            }
            return savePath;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the first path in dirPath that does not exist yet, adding a counter before the
     * suffix. For photo.jpg it tries <pure>(1).jpg, then <pure>(2).jpg and so on, where <pure>
     * comes from FileUtil. Even the first try carries "(1)", so the plain name is never used while
     * a numbered name is free.
     */
    private String generatedFilePath(String dirPath, String fileName) {
        int index = 1;
        // fileName must contain a dot; otherwise lastIndexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException.
        String subFileName = fileName.substring(fileName.lastIndexOf("."));
        String pureFileName = FileUtil.getFileNameWithoutSuffix(fileName);
        String tempFileName = dirPath + File.separator + pureFileName;
        // The loop only ends on a free name, or when index overflows to a negative value, which
        // then falls back to the plain name below.
        while (index > 0) {
            String temp = tempFileName + "(" + index + ")" + subFileName;
            File filePath = new File(temp);
            if (!filePath.exists()) {
                return filePath.getAbsolutePath();
            }
            index++;
        }
        return dirPath + File.separator + fileName;
    }

    /**
     * Copies the arguments into a GetIndividualContentReq and queues it on the ND API, so the
     * callback runs later rather than before this method returns.
     */
    private void getIndividualContent(String MSISDN, int contentType, String contentSuffix, int startNumber, int endNumber, int contentSortType,
                                      int sortDirection, McloudCallback<GetIndividualContentOutput> callback) {
        GetIndividualContentReq req = new GetIndividualContentReq();
        req.MSISDN = MSISDN;
        req.contentType = contentType;
        req.contentSuffix = contentSuffix;
        req.contentSortType = contentSortType;
        req.sortDirection = sortDirection;
        req.startNumber = startNumber;
        req.endNumber = endNumber;
        MCloudApis.getNdApi().getIndividualContent(req).enqueue(callback);
    }
}
