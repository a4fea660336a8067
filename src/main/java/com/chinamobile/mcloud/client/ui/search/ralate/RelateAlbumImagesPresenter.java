/*
 * Shows the images related to a search keyword and pages in more of them from the family album
 * search API. The first page comes from PassValueUtil under RELATE_CONTENT_LIST_DATA. Later pages,
 * 50 items each, are requested with either the image search or the general criteria search, and
 * are added after the rows already on screen. Renames and removals reported by other screens are
 * applied to the shown list and recorded. handleBackPressed then publishes these changes through
 * PassValueUtil. Paging counters, the in-flight call and the change lists are read and written
 * under one lock, because Retrofit callbacks and UI calls both touch them.
 */
package com.chinamobile.mcloud.client.ui.search.ralate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.core.bean.json.data.Result;
import com.chinamobile.core.bean.json.data.search.PageShowInfo;
import com.chinamobile.core.bean.json.data.search.PersonalSpecifiedCriteriaContent;
import com.chinamobile.core.bean.json.request.search.SpecifiedCriteriaImgSearchReq;
import com.chinamobile.core.bean.json.request.search.SpecifiedCriteriaSearchReq;
import com.chinamobile.core.bean.json.response.BaseRsp;
import com.chinamobile.core.bean.json.response.search.SpecifiedCriteriaImgSearchRsp;
import com.chinamobile.core.bean.json.response.search.SpecifiedCriteriaSearchRsp;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.CharacterDetailPresenter;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Reuses the character detail screen's list and selection behaviour, but swaps in its own view
 * controller and a keyword-based data source.
 */
public class RelateAlbumImagesPresenter extends CharacterDetailPresenter {

    private final String keyword;
    private final boolean isSearchImage;
    private final String userPhone;
    /**
     * Number of rows fetched so far. The next page starts right after it, and removals subtract
     * from it.
     */
    private int imageSearchCount = 0;
    /**
     * Set to true once any request that was not canceled gets an answer or a failure. It is only
     * written, never read, in this class.
     */
    private boolean imageSearchRsp = false;
    private boolean imageSearchSuccess = false;
    private int imageSearchTotal = 0;//图片结果总数
    private boolean imageSearchMore = false;// 是否有更多图片数据
    /**
     * The page request that is currently queued. It is replaced by each querySearchMore call and
     * nulled by cancelLoadMore.
     */
    private Call imageSearchCall;
    /**
     * Rows fetched by paging here, after account normalisation. Later renames and removals keep
     * them up to date so the caller can merge them on return.
     */
    private List<PersonalSpecifiedCriteriaContent> appendDatas;
    private List<String> deleteDatas;//删除的列表id
    private Map<String, String> renameDatas;// 修改名字的数据
    private boolean loadMoreSuccess = false;//是否有加载更多图片

    /**
     * Guards the paging counters, the call and the change lists. Java monitors are reentrant, so
     * querySearchMore can call cancelLoadMore while it holds the lock.
     */
    private Object lock = new Object();


    /**
     * imageSearchMore and imagesTotal seed the paging state for the preloaded first page.
     * isSearchImage picks which search endpoint later pages use.
     */
    public RelateAlbumImagesPresenter(Context context, int clusterType, AIClusterClass cluster, String keyword, boolean imageSearchMore, boolean isSearchImage, int imagesTotal) {
        super(context, clusterType, cluster);
        this.keyword = keyword;
        this.imageSearchMore = imageSearchMore;
        this.isSearchImage = isSearchImage;
        this.imageSearchTotal = imagesTotal;
        userPhone = UserData.getInstance(CCloudApplication.getContext()).getUserNumber();
        // Replaces the controller the superclass set up with one that knows the keyword. It must
        // happen after super, or the parent's controller would remain.
        viewController = new RelateAlbumImageController(context, this, keyword);
        // Forces the cluster type to 1 whatever clusterType was passed, and gives the data manager
        // the same value so the two agree.
        this.clusterType = 1;
        dataManager.setClusterType(this.clusterType);
    }

    /**
     * Creates the change-tracking collections. Until this runs, handleOperationSuccess returns
     * early because appendDatas is null.
     */
    @Override
    public void init() {
        super.init();
        appendDatas = new ArrayList<>();
        deleteDatas = new ArrayList<>();
        renameDatas = new HashMap<>();
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
    }

    /**
     * Does not call super. Its only effect is to switch off pull-to-refresh on the controller.
     */
    @Override
    protected void resetState() {
        ((RelateAlbumImageController) viewController).seRefreshable(false);
    }

    /**
     * 取消加载更多
     */
    public void cancelLoadMore() {
        // Cancelling marks the old call as canceled, so its callbacks return at once instead of
        // changing state. imageSearchMore stays false until a later response sets it again.
        synchronized (lock) {
            if (null != imageSearchCall) {
                if (!imageSearchCall.isCanceled()) {
                    imageSearchCall.cancel();
                }
                imageSearchCall = null;
            }
            imageSearchMore = false;
        }
    }

    @Override
    public String getTitleContent() {
        // The count appears only once the list has rows, for example "相关图片(37)" when
        // imageSearchTotal is 37. In selection view types 1 and 2 the title becomes the number of
        // selected items, or the choose-file string when none is selected.
        String title = "相关图片";
        if (datum.size() > 0) {
            title = "相关图片(" + imageSearchTotal + ")";
        }
        if (viewType == 1 || viewType == 2) {
            title = selectCount > 0 ? "已选中" + selectCount + "项" : context.getString(R.string.choose_file);
        }
        return title;
    }

    /**
     * 加载更多的内容
     */
    @Override
    public void onLoadMore() {
        // isLoadMore is inherited state, set before the request so the shared success path knows
        // this is a load-more.
        isLoadMore = true;
        querySearchMore(isSearchImage, userPhone);
    }

    @Override
    public void loadDatum() {
        // Without preloaded data nothing is shown and no counters change. Paging would then start
        // at item 1.
        if (PassValueUtil.getValue("RELATE_CONTENT_LIST_DATA") == null) {
            return;
        }
        List<CloudFileInfoModel> CloudFileInfoModels = (List<CloudFileInfoModel>) PassValueUtil.getValue("RELATE_CONTENT_LIST_DATA", true);
        if (CloudFileInfoModels.size() != 0) {
            // Uses the total and has-more flag given to the constructor, since no request has been
            // made yet.
            onGetDatumSuccess(imageSearchTotal, CloudFileInfoModels, dataManager.convertInfo(CloudFileInfoModels), imageSearchMore);
        } else {
            showNoDatum();
        }
        // Sets the footer state from imageSearchMore without a toast, whether or not the list was
        // empty.
        viewController.setLoadingStateNoToast(imageSearchMore);
        // Starts the paging offset after the preloaded rows. With 50 preloaded rows, the first
        // load-more asks for items 51 to 100.
        imageSearchCount = CloudFileInfoModels.size();
    }

    @Override
    public void initData() {
        loadDatum();
    }

    /**
     * 查询下一页
     */
    private void querySearchMore(boolean isSearchImage, String userPhone) {
        synchronized (lock) {
            cancelLoadMore();
            // Pages are 1-based and inclusive. With imageSearchCount at 50, startNum is 51 and
            // stopNum is 100.
            PageShowInfo pageShowInfo = PageShowInfo.defaultPageShowInfo(50);
            pageShowInfo.setStartNum(imageSearchCount + 1);
            pageShowInfo.setStopNum(imageSearchCount + 50);

            // Both endpoints take the same user number, keyword and paging window. The response
            // type decides later how the result is read.
            if (isSearchImage) {
                SpecifiedCriteriaImgSearchReq specifiedCriteriaImgSearchReq =
                        new SpecifiedCriteriaImgSearchReq();
                specifiedCriteriaImgSearchReq.setConditions(userPhone, keyword);
                specifiedCriteriaImgSearchReq.setShowInfo(pageShowInfo);
                imageSearchCall = FamilyAlbumApi.specifiedCriteriaImgSearch
                        (specifiedCriteriaImgSearchReq);
            } else {
                SpecifiedCriteriaSearchReq
                        specifiedCriteriaReq = new SpecifiedCriteriaSearchReq();
                specifiedCriteriaReq.setConditions(userPhone, keyword);
                specifiedCriteriaReq.setShowInfo(pageShowInfo);
                imageSearchCall = FamilyAlbumApi
                        .specifiedCriteriaSearch(specifiedCriteriaReq);
            }

            // Callbacks may run on another thread. Each one takes the lock and ignores canceled
            // calls, so an older request cannot overwrite newer paging state.
            imageSearchCall.enqueue(new retrofit2.Callback() {
                @Override
                public void onFailure(Call call, Throwable e) {
                    synchronized (lock) {
                        if (call.isCanceled()) {
                            return;
                        }
                        imageSearchRsp = true;
                        imageSearchSuccess = false;
                        imageSearchMore = false;
                        onQueryFail();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    synchronized (lock) {
                        if (call.isCanceled()) {
                            return;
                        }
                        imageSearchRsp = true;
                        // A null body, or a body of any other type, fails both instanceof checks
                        // and goes down the failure path.
                        BaseRsp baseRsp = (BaseRsp) response.body();
                        if (!(baseRsp instanceof SpecifiedCriteriaImgSearchRsp)
                                && !(baseRsp instanceof SpecifiedCriteriaSearchRsp)) {

                            imageSearchSuccess = false;
                            imageSearchMore = false;
                            onQueryFail();
                            return;
                        }

                        Result result = baseRsp.getResult();
                        // A null Result skips this check. The response's own result code, read
                        // below, still decides success.
                        if (result != null) {
                            if (!"0".equals(result.getResultCode())) {
                                imageSearchSuccess = false;
                                imageSearchMore = false;
                                onQueryFail();
                                return;
                            }
                        }

                        String resultCode = null;
                        int imageCount = 0;
                        int imageTotal = 0;
                        List<PersonalSpecifiedCriteriaContent> imageContentList = null;

                        if (baseRsp instanceof SpecifiedCriteriaImgSearchRsp) {
                            SpecifiedCriteriaImgSearchRsp imagesRsp =
                                    (SpecifiedCriteriaImgSearchRsp) baseRsp;
                            // String.valueOf turns a null code into the text "null". That does not
                            // match "0", so it is treated as a failure.
                            resultCode = String.valueOf(imagesRsp.getResultCode());
                            imageCount = imagesRsp.getCount();
                            imageTotal = imagesRsp.getTotal();
                            imageContentList = imagesRsp.getRows();
                        } else if (baseRsp instanceof SpecifiedCriteriaSearchRsp) {
                            SpecifiedCriteriaSearchRsp imagesRsp =
                                    (SpecifiedCriteriaSearchRsp) baseRsp;
                            resultCode = String.valueOf(imagesRsp.getResultCode());
                            imageCount = imagesRsp.getCount();
                            imageTotal = imagesRsp.getTotal();
                            imageContentList = imagesRsp.getRows();
                        }

                        if ("0".equals(resultCode)) {
                            imageSearchSuccess = true;
                            imageSearchCount += imageCount;
                            imageSearchTotal = imageTotal;
                            // For example, 50 rows held plus 50 received gives a count of 100.
                            // With a total of 120, more remain and imageSearchMore becomes true.
                            imageSearchMore = imageSearchCount < imageSearchTotal;
                            // Marks that the list has grown beyond the preloaded data, so
                            // handleBackPressed will publish results.
                            loadMoreSuccess = true;

                            // Builds a new list of the rows already shown plus the converted new
                            // page, so the new page is added after the existing rows rather than
                            // replacing them.
                            List<CloudFileInfoModel> infos = new ArrayList<>();
                            infos.addAll(mCloudFileInfoModels);
                            // Must run before conversion. It normalises the account fields and
                            // also records the page in appendDatas.
                            imageContentList = processImageContentList(imageContentList);
                            infos.addAll(convertImageList(imageContentList));
                            onGetDatumSuccess(imageSearchTotal, infos, dataManager.convertInfo(infos), imageSearchMore);

                        } else {
                            imageSearchSuccess = false;
                            imageSearchMore = false;
                            onQueryFail();
                        }

                    }

                }

            });
        }
    }

    /**
     * 将图片列表转换成界面上需要显示的列表
     *
     * @param PersonalSpecifiedCriteriaContents 图片列表
     * @return 界面上需要显示的列表
     */
    public List<CloudFileInfoModel> convertImageList(List<PersonalSpecifiedCriteriaContent>
                                                             PersonalSpecifiedCriteriaContents) {
        // A null or empty input gives an empty list. Every other item gives exactly one model, in
        // input order.
        List<CloudFileInfoModel> CloudFileInfoModels = new ArrayList<>();
        if (PersonalSpecifiedCriteriaContents != null && PersonalSpecifiedCriteriaContents
                .size() > 0) {
            for (int i = 0; i < PersonalSpecifiedCriteriaContents.size(); i++) {
                CloudFileInfoModel CloudFileInfoModel = new CloudFileInfoModel();
                CloudFileInfoModel.setName(PersonalSpecifiedCriteriaContents.get(i).getContName());
                CloudFileInfoModel.setFileID(PersonalSpecifiedCriteriaContents.get(i).getContID());
                CloudFileInfoModel.setParentCatalogID(PersonalSpecifiedCriteriaContents.get(i)
                        .getParentCatalogID());
                CloudFileInfoModel.setLocalPath(PersonalSpecifiedCriteriaContents.get(i).getPath
                        ());
                CloudFileInfoModel.setSize(PersonalSpecifiedCriteriaContents.get(i).getContSize());
                CloudFileInfoModel.setContentType(PersonalSpecifiedCriteriaContents.get(i)
                        .getContType());
                // The shot time is passed on as-is as the creation time, while the update time
                // below is parsed.
                CloudFileInfoModel.setCreateTime(PersonalSpecifiedCriteriaContents.get(i).getShotTm
                        ());
                // The update time is read as a compact yyyyMMddHHmmss stamp and stored as epoch
                // milliseconds. An empty value leaves it unset. A value that cannot be parsed is
                // logged and also left unset.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                if (!TextUtils.isEmpty(PersonalSpecifiedCriteriaContents.get(i).getUpdTm())) {
                    try {
                        CloudFileInfoModel.setUpdateTime(sdf.parse(PersonalSpecifiedCriteriaContents.get(i)
                                .getUpdTm()).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                CloudFileInfoModel.setThumbnailURL(PersonalSpecifiedCriteriaContents.get(i)
                        .getSmallThumbnail());
                CloudFileInfoModel.setbigThumbnailURL(PersonalSpecifiedCriteriaContents.get(i)
                        .getLargeThumbnail());
                CloudFileInfoModels.add(CloudFileInfoModel);
            }
        }
        return CloudFileInfoModels;
    }

    @Override
    public void onItemPreviewClick(int position, CloudFileInfoModel item) {
        // Opening the viewer needs an Activity, so a click does nothing when the context is
        // anything else.
        if (context instanceof Activity) {

            Map<String, Object> extras = new HashMap<>();
            extras.put("key_cluster", null);

            // The viewer gets a reversed copy, so the shown list itself keeps its order.
            ArrayList<CloudFileInfoModel> fileInfoModels = new ArrayList<>(mCloudFileInfoModels);
            Collections.reverse(fileInfoModels);
            CloudFileOpenUtils.openCloudBigThumbnail((Activity) context,
                    item, fileInfoModels,
                    12, extras);
        }
    }


    @Override
    public void onMoveSaveBoxSuccess(List<CloudFileInfoModel> CloudFileInfoModels) {
        // Nothing is reported when the list is missing or the view is already detached.
        if (CloudFileInfoModels == null || getV() == null) {
            return;
        }
        // Gathers the ids of the moved files. They are passed with target 1 and category 4, which
        // is the removal case in handleOperationSuccess.
        List<String> cloudIds = new ArrayList<>();
        for (CloudFileInfoModel CloudFileInfoModel : CloudFileInfoModels) {
            cloudIds.add(CloudFileInfoModel.getFileID());
        }
        ((RelateAlbumImagesActivity) getV()).onPersonalOperationSuccess(1,
                4, cloudIds, null);
    }

    @Override
    public void onDeleteSuccess(List<CloudFileInfoModel> CloudFileInfoModels) {
        // 发送刷新相册广播
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance
                (context);
        // The refresh broadcast and the exit from edit mode happen before the null check below, so
        // they run even when no models or view are present.
        Intent intent = new Intent();
        intent.setAction("action_character_album_refresh");
        localBroadcastManager.sendBroadcast(intent);
        // Posted to the root view so the bottom bar is updated on the UI thread.
        viewController.getRoot().post(new Runnable() {
            @Override
            public void run() {
                //退出编辑状态
                bottomBarPresenter.onDeleteComplete(true);
            }
        });
        if (CloudFileInfoModels == null || getV() == null) {
            return;
        }
        List<String> cloudIds = new ArrayList<>();
        for (CloudFileInfoModel CloudFileInfoModel : CloudFileInfoModels) {
            cloudIds.add(CloudFileInfoModel.getFileID());
        }
        ((RelateAlbumImagesActivity) getV()).onPersonalOperationSuccess(1,
                4, cloudIds, null);
    }

    @Override
    public void delete(List<CloudFileInfoModel> models) {
        // Keeps the models in the inherited deleteModels field before asking the data manager to
        // delete them, passing an empty string as the first argument.
        this.deleteModels = models;
        dataManager.delete("", deleteModels);
    }

    public boolean handleBackPressed() {
        // Publishes only when a page was loaded or some item was added, removed or renamed. The
        // return value tells the caller whether results were left in PassValueUtil.
        if (loadMoreSuccess || appendDatas.size() > 0 || deleteDatas.size() > 0 || renameDatas.size() > 0) {
            PassValueUtil.putValue("RELATE_APPEND_LIST_DATA", appendDatas);
            PassValueUtil.putValue("RELATE_DELETE_LIST_DATA", deleteDatas);
            PassValueUtil.putValue("RELATE_RENAME_LIST_DATA", renameDatas);
            // Stores the current has-more flag and total with the lists, so the receiver can keep
            // paging from the same point.
            PassValueUtil.putValue("has_load_more", imageSearchMore);
            PassValueUtil.putValue("images_total", imageSearchTotal);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 作用：重命名、移动到保险箱或删除操作成功的回调处理
     *
     * @param targetId       为1时才处理
     * @param targetCategory 操作类型（3：重命名；1、4：从列表中移除）
     * @param cloudIds       CloudFileInfoModel的id列表
     * @param categoryIds    未使用
     * @param objects        重命名时第一个元素为新文件名
     */
    public void handleOperationSuccess(int targetId, int targetCategory, List<String> cloudIds, List<String> categoryIds, Object... objects) {
        // Before init the change lists do not exist, so any operation reported that early is
        // ignored.
        if (appendDatas == null) {
            return;
        }
        synchronized (lock) {
            if (targetCategory == 3) {
                //重命名操作
                if (targetId == 1) {
                    // Renames need at least one id in cloudIds and at least one value in objects.
                    // Only the first of each is used.
                    String fileId = cloudIds.get(0);
                    String newFileName = objects[0].toString();
                    for (PersonalSpecifiedCriteriaContent PersonalSpecifiedCriteriaContent : appendDatas) {
                        if (fileId.equals(PersonalSpecifiedCriteriaContent.getContID())) {
                            PersonalSpecifiedCriteriaContent.setContName(newFileName);
                            break;
                        }
                    }
                    // The rename is recorded even if the file was in neither list, so the caller
                    // can still apply it.
                    renameDatas.put(fileId, newFileName);
                    for (int i = 0; i < mCloudFileInfoModels.size(); i++) {
                        CloudFileInfoModel CloudFileInfoModel = mCloudFileInfoModels.get(i);
                        if (fileId.equals(CloudFileInfoModel.getFileID())) {
                            CloudFileInfoModel.setName(newFileName);
                            // The view is refreshed only when a shown row matched. Unmatched ids
                            // change nothing on screen.
                            notifyDataChanged();
                            break;
                        }
                    }
                }
            } else if (targetCategory == 1 || targetCategory == 4) {
                //从列表中移除的操作
                if (targetId == 1) {
                    for (String cloudId : cloudIds) {
                        // All paged rows with a matching id are dropped, not just the first one.
                        Iterator<PersonalSpecifiedCriteriaContent> iterator = appendDatas.iterator();
                        while (iterator.hasNext()) {
                            if (TextUtils.equals(iterator.next().getContID(), cloudId)) {
                                iterator.remove();
                            }
                        }
                    }
                    // Every id is recorded as deleted, including ids that were never shown here.
                    deleteDatas.addAll(cloudIds);
                    //移除的项数
                    int removeCount = 0;
                    //删除列表
                    for (String cloudId : cloudIds) {
                        //显示的模型列表
                        Iterator<CloudFileInfoModel> mmCIMItr = mCloudFileInfoModels.iterator();
                        while (mmCIMItr.hasNext()) {
                            CloudFileInfoModel model = mmCIMItr.next();
                            if (TextUtils.equals(model.getFileID(), cloudId)) {
                                mmCIMItr.remove();
                                removeCount++;
                            }
                        }
                    }
                    if (removeCount > 0) {
                        // Both counters shrink by the number of rows removed, so the next page
                        // request shifts back. Removing 2 rows when imageSearchCount is 100 makes
                        // the next page start at 99 instead of 101.
                        imageSearchTotal = imageSearchTotal - removeCount;
                        imageSearchCount = imageSearchCount - removeCount;
                        // The remaining rows are shown again through the shared success path, with
                        // the reduced total and the current has-more flag.
                        onGetDatumSuccess(imageSearchTotal, mCloudFileInfoModels, dataManager.convertInfo(mCloudFileInfoModels), imageSearchMore);
                    }
                }
            }
        }
    }

    /**
     * Edits each row in place and returns all of them, including rows whose accounts were left
     * unchanged. A null input returns an empty list and adds nothing to appendDatas.
     */
    private List<PersonalSpecifiedCriteriaContent> processImageContentList(List<PersonalSpecifiedCriteriaContent> imageContentList) {
        List<PersonalSpecifiedCriteriaContent> success = new ArrayList<>();
        if (imageContentList != null) {
            for (PersonalSpecifiedCriteriaContent content : imageContentList) {
                if (!TextUtils.isEmpty(content.getOwnerAccount())) {
                    // An empty account type is set to "1". For type "1" a leading "+86" is
                    // removed, so "+86123" becomes "123". Owner and uploader accounts follow the
                    // same rule.
                    if (TextUtils.isEmpty(content.getOwnerAccounttype())) {
                        content.setOwnerAccounttype("1");
                    }
                    if (TextUtils.equals(content.getOwnerAccounttype(), "1") && content.getOwnerAccount().startsWith("+86")) {
                        content.setOwnerAccount(content.getOwnerAccount().substring(3));
                    }
                }
                if (!TextUtils.isEmpty(content.getUploaderAccount())) {
                    if (TextUtils.isEmpty(content.getUploaderAccounttype())) {
                        content.setUploaderAccounttype("1");
                    }
                    if (TextUtils.equals(content.getUploaderAccounttype(), "1") && content.getUploaderAccount().startsWith("+86")) {
                        content.setUploaderAccount(content.getUploaderAccount().substring(3));
                    }
                }
                success.add(content);
            }
        }
        // Records the rows for handleBackPressed. Each call adds one more page, so this list grows
        // with every successful load-more.
        appendDatas.addAll(success);
        return success;
    }


}
