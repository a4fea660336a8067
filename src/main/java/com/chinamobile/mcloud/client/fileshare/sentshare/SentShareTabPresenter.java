/*
 * Drives the sent-share tab. It builds the view and its controller, asks SentShareDataManager for
 * data, and applies the results that arrive as messages on SentShareHandler, which is registered
 * with MessageCenter. At the root it shows the sent-share list. Opening a folder pushes the
 * current folder model and page model onto two parallel stacks and loads that folder's files, and
 * back pops both stacks again. Whenever mCloudFileInfoModel changes, parentCatalogId and
 * parentCatalogIdPath are recomputed from it, and both folder requests and message filtering rely
 * on those two values. Refresh and load-more from the view go to the root request or the folder
 * request, depending on whether the current model is the root catalog.
 */
package com.chinamobile.mcloud.client.fileshare.sentshare;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.fileshare.AbstractFileShareTabPresenter;
import com.chinamobile.mcloud.client.fileshare.CloudFileUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.FilesCloud;
import com.chinamobile.mcloud.client.logic.store.FileManagerPageModel;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件共享的“发送的共享”表现层
 *
 *
 */
@NBSInstrumented
public class SentShareTabPresenter extends AbstractFileShareTabPresenter implements SentShareViewController.ViewCallback {
    private final String TAG = SentShareTabPresenter.class.getSimpleName();
    private View sentShareView;
    private boolean sentShareViewIsShow;
    private SentShareHandler mSentShareHandler;
    private SentShareDataManager mSentShareDataManager;
    private SentShareViewController mSentShareViewController;

    private CloudFileInfoModel mCloudFileInfoModel;
    /**
     * Page model of the folder currently shown; openFolder replaces it with a fresh one and
     * onBackPressed replaces it with the cached one of the parent level.
     */
    private FileManagerPageModel<CloudFileInfoModel> mCloudFilePageModel = new FileManagerPageModel<>();

    /**
     * pageModelCache and parentCache grow and shrink together: openFolder pushes to both and
     * onBackPressed pops both, so the same index in each belongs to the same folder level.
     */
    private List<FileManagerPageModel<CloudFileInfoModel>> pageModelCache = new ArrayList<>();
    private List<CloudFileInfoModel> parentCache=new ArrayList<>();

    private String parentCatalogId;
    private String parentCatalogIdPath;

    public SentShareTabPresenter(Context context) {
        super(context);
        init();
    }

    private void cachePageModel(FileManagerPageModel<CloudFileInfoModel> model) {
        pageModelCache.add(model);
    }
    private void cacheParentFile(CloudFileInfoModel model) {
        parentCache.add(model);
    }
    /**
     * True only when the current list is non-null and non-empty; the root message branch uses it
     * to choose between the empty view and the content view.
     */
    private boolean contentHasData() {
        return mCloudFilePageModel.getList() != null && mCloudFilePageModel.getList().size() != 0;
    }

    /**
     * The handler is registered before the first request so that the reply message can be applied.
     * The starting model is the sent-share root, and the first request passes false, the same call
     * onRefreshData makes at the root.
     */
    private void init() {
        sentShareView = LayoutInflater.from(context).inflate(R.layout.fragment_file_share, null);
        mSentShareViewController = new SentShareViewController(sentShareView, this);
        mSentShareDataManager = new SentShareDataManager(context, null);

        mSentShareHandler = new SentShareHandler();
        MessageCenter.getInstance().addHandler(mSentShareHandler);

        mCloudFileInfoModel = CloudFileDao.createSentShareCloudFileInfoModel(context);
        parentCatalogId = CloudFileUtils.getParentCatalogId(mCloudFileInfoModel);
        parentCatalogIdPath = CloudFileUtils.getParentIdPath(mCloudFileInfoModel);

        mSentShareDataManager.requestSentShareData(false);
    }

    /**
     * Current model and page model are pushed before being replaced so that onBackPressed can
     * restore them. The folder's id path appends its file ID to the parent path, e.g. parent path
     * "a/b" and file ID "c" give "a/b/c".
     */
    private void openFolder(CloudFileInfoModel folderModel) {
        cacheParentFile(mCloudFileInfoModel);
        cachePageModel(mCloudFilePageModel);

        folderModel.setIdPath(parentCatalogIdPath + "/" + folderModel.getFileID());

        mCloudFileInfoModel=folderModel;
        parentCatalogId = CloudFileUtils.getParentCatalogId(mCloudFileInfoModel);
        parentCatalogIdPath = CloudFileUtils.getParentIdPath(mCloudFileInfoModel);

        // The view is given an empty page model before the request goes out, so rows of the
        // previous folder are not left on screen while the folder loads.
        mCloudFilePageModel=new FileManagerPageModel<>();
        mSentShareViewController.updateView(mCloudFilePageModel);

        requestLoadCloudFiles(false);
    }

    /**
     * A refresh asks for entries 1 to 30. Otherwise the range comes from the page model's current
     * and end indexes, so load-more continues from the last page. The reply arrives later as a
     * message handled by SentShareHandler.
     */
    private void requestLoadCloudFiles(boolean isRefresh) {
        int startIndex =isRefresh? 1 : mCloudFilePageModel.getCurrIndex();
        int endIndex = isRefresh?30:mCloudFilePageModel.getEndIndex();
        mSentShareDataManager.requestLoadCloudFiles(parentCatalogId, parentCatalogIdPath,
                startIndex, endIndex,
                isRefresh,
                mCloudFileInfoModel.getLocalPath(),
                mCloudFileInfoModel.getRole());
    }


    /**
     * Pops the most recently pushed page model; the cache must not be empty, and onBackPressed
     * only calls this when the current model is not the root.
     */
    private FileManagerPageModel<CloudFileInfoModel> restorePageModel() {
        int lastIndex = pageModelCache.size() - 1;
        FileManagerPageModel<CloudFileInfoModel> pageModel = pageModelCache.get(lastIndex);
        pageModelCache.remove(lastIndex);

        return pageModel;
    }

    private CloudFileInfoModel restoreParentFile() {
        int lastIndex = parentCache.size() - 1;
        CloudFileInfoModel pageModel = parentCache.get(lastIndex);
        parentCache.remove(lastIndex);

        return pageModel;
    }
    @Override
    public View getView() {
        return sentShareView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d(TAG, "onActivityResult() running........");
    }

    /**
     * Returns true at the root; otherwise it steps up one level and returns false. The restored
     * page model is shown as it was, without a new request.
     */
    @Override
    public boolean onBackPressed() {
        LogUtil.d(TAG, "onBackPressed() running........");
        if(CloudFileUtils.isRootCatalog(mCloudFileInfoModel))
        {
            return true;
        }
        mCloudFileInfoModel=restoreParentFile();
        parentCatalogId = CloudFileUtils.getParentCatalogId(mCloudFileInfoModel);
        parentCatalogIdPath = CloudFileUtils.getParentIdPath(mCloudFileInfoModel);
        mCloudFilePageModel=restorePageModel();
        mSentShareViewController.updateView(mCloudFilePageModel);
        return false;
    }

    @Override
    public void onHide() {
        LogUtil.d(TAG, "onHide() running........");
        sentShareViewIsShow = false;
        MessageCenter.getInstance().removeHandler(mSentShareHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        int headerCount = mSentShareViewController.getListViewHeaderViewsCount();
        int mPosition = position - headerCount;
        // The click position counts list header rows, so the header count is subtracted to index
        // the current list; only folders react to a click.
        CloudFileInfoModel item = mCloudFilePageModel.getList().get(mPosition);
        if (item.isFolder()) {
            openFolder(item);
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onLoadMoreData() {
        // At the root, load-more calls requestSentShareData(true); inside a folder it requests the
        // next index range of that folder.
        if(CloudFileUtils.isRootCatalog(mCloudFileInfoModel)){
        mSentShareDataManager.requestSentShareData(true);
    }else{
            requestLoadCloudFiles(false);
        }
    }

    @Override
    public void onRefreshData() {
        if(CloudFileUtils.isRootCatalog(mCloudFileInfoModel)) {
            mSentShareDataManager.requestSentShareData(false);
        }else {
            requestLoadCloudFiles(true);
        }
    }

    @Override
    public void onShow() {
        LogUtil.d(TAG, "onShow() running........");
        sentShareViewIsShow = true;
        MessageCenter.getInstance().addHandler(mSentShareHandler);
    }

    @Override
    public void onDestroy() {

    }


    /**
     * Applies data replies to the current page model. Root-list replies are ignored while a folder
     * is open, and folder replies whose parent catalog id differs from the current one are
     * dropped, so a late reply for another folder cannot overwrite the list.
     */
    private class SentShareHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // sent share list loaded
                case 318767182:
                    // Sent-share pages belong to the root list only.
                    if (!CloudFileUtils.isRootCatalog(mCloudFileInfoModel)) {
                        break;
                    }
                    Object OBJ = msg.obj;
                    if (OBJ != null && OBJ instanceof FilesCloud) {
                        FilesCloud filesCloud = (FilesCloud) OBJ;
                        if (filesCloud.getCloudFiles() != null ) {
                            // A refresh reply replaces both the list and the share object ids and
                            // ends pull-to-refresh; any other reply appends to both and finishes
                            // the load-more footer.
                            if (filesCloud.isIsfresh()) {
                                mSentShareViewController.onRefreshComplete();
                                mCloudFilePageModel.setShareObjIds(filesCloud.getRspInfos());
                                mCloudFilePageModel.setList(filesCloud.getCloudFiles());
                            } else {
                                mSentShareViewController.showLoadFinish();
                                mCloudFilePageModel.addShareObjIds(filesCloud.getRspInfos());
                                mCloudFilePageModel.addList(filesCloud.getCloudFiles());
                            }
                        }
                        // The empty check runs after merging, so an append that brings no files
                        // but keeps earlier rows still shows the content view.
                        if(! contentHasData()){
                            mSentShareViewController.showEmptyView(R.drawable.category_empty_share_icon,(R.string.activity_filemanager_hint_no_receive_share));
                        }else{
                            mSentShareViewController.showSuccessView();
                        }
                        mSentShareViewController.updateView(mCloudFilePageModel);
                    }
                    break;
                // contents of an opened folder loaded
                case 318767128:
                    Object FOBJ = msg.obj;
                    if (FOBJ != null && FOBJ instanceof FilesCloud) {
                        FilesCloud filesCloud = (FilesCloud) FOBJ;
                        if (!parentCatalogId.equals(filesCloud.getParentCatalogId())) {
                            return;
                        }
                        if (filesCloud.getCloudFiles() != null) {
                            if (filesCloud.isIsfresh()) {
                                mSentShareViewController.onRefreshComplete();
                                mCloudFilePageModel.setList(filesCloud.getCloudFiles());
                            } else {
                                mSentShareViewController.showLoadFinish();
                                mCloudFilePageModel.addList(filesCloud.getCloudFiles());
                            }
                        }
                        // Unlike the root branch, this branch does not switch the status view
                        // between empty and content.
                        mSentShareViewController.updateView(mCloudFilePageModel);
                    }
                    break;
            }
        }
    }


}
