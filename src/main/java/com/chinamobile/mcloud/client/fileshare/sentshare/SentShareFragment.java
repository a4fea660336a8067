/*
 * Shows the user's sent shares at the root and lets the user drill into folders, with every level
 * drawn by one view controller from a single current page model. Opening a folder pushes the
 * current folder model and its page model onto two parallel stacks and starts a new page model;
 * going back pops both, so the two stacks must grow and shrink together. Requests go out through
 * SentShareDataManager, and loaded results come back as MessageCenter messages to an inner Handler
 * that is registered in init and removed in onDetach. Refresh and load-more choose the sent-share
 * request at the root and the folder-contents request everywhere else.
 */
package com.chinamobile.mcloud.client.fileshare.sentshare;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.fileshare.CloudFileUtils;
import com.chinamobile.mcloud.client.fileshare.FileShareFragment;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.FilesCloud;
import com.chinamobile.mcloud.client.logic.store.FileManagerPageModel;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SentShareFragment extends FileShareFragment implements SentShareViewController.ViewCallback {
    private static final String USER_ACCOUNT = "userAccount";
    private static String TAG = "SentShareFragment";
    private SentShareViewController mSentShareViewController;
    private SentShareDataManager mSentShareDataManager;
    private String userAccount;
    private CloudFileInfoModel mCloudFileInfoModel;
    protected String mInvoker;
    protected int order = 0;
    private SentShareHandler mSentShareHandler;
    /**
     * Page model behind the list on screen; replaced by a new one on entering a folder and by the
     * cached one on going back.
     */
    private FileManagerPageModel<CloudFileInfoModel> mCloudFilePageModel = new FileManagerPageModel<CloudFileInfoModel>();
    private String parentCatalogId; //作为请求参数的目标文件夹ID
    private String parentCatalogIdPath;
    /**
     * Stack of page models for the levels above the current one, pushed in openFolder and popped
     * in onBackPressed in step with parentCache.
     */
    private List<FileManagerPageModel<CloudFileInfoModel>> pageModelCache = new ArrayList<FileManagerPageModel<CloudFileInfoModel>>();
    private List<CloudFileInfoModel> parentCache = new ArrayList<>();

    private void cachePageModel(FileManagerPageModel<CloudFileInfoModel> pageModel) {
        pageModelCache.add(pageModel);
    }

    private void cacheParentFile(CloudFileInfoModel cloudInfo) {
        parentCache.add(cloudInfo);
    }

    public static SentShareFragment newInstance(String userAccount) {
        SentShareFragment sentShareFragment = new SentShareFragment();
        Bundle args = new Bundle();
        args.putString(USER_ACCOUNT, userAccount);
        sentShareFragment.setArguments(args);
        return sentShareFragment;
    }

    private void openFolder(CloudFileInfoModel cloudInfo) {

        // 保存分页,parentCatalogId
        CloudFileInfoModel cacheCloudFileInfoModel = mCloudFileInfoModel;
        // The current level is saved before it is replaced, so onBackPressed can restore both the
        // folder and the pages already loaded for it.
        cacheParentFile(cacheCloudFileInfoModel);
        cachePageModel(mCloudFilePageModel);


        // The child's id path extends the current path, e.g. a path of root/A and a file ID of B
        // gives root/A/B.
        cloudInfo.setIdPath(parentCatalogIdPath + "/" + cloudInfo.getFileID());
        mCloudFileInfoModel = cloudInfo;
        parentCatalogId = CloudFileUtils.getParentCatalogId(mCloudFileInfoModel);
        parentCatalogIdPath = CloudFileUtils.getParentIdPath(mCloudFileInfoModel);
        // A new empty page model is shown right away, so the previous folder's rows are cleared
        // while the child's contents load.
        mCloudFilePageModel = new FileManagerPageModel<CloudFileInfoModel>();
        mSentShareViewController.updateView(mCloudFilePageModel);
        // isFresh is false, so the range comes from the new page model's current and end indexes.
        requestLoadCloudFiles(false);
    }

    private void requestLoadCloudFiles(boolean isFresh) {
        // A refresh always asks for items 1 to 30; otherwise the range is the next window the page
        // model reports.
        int currBeginIndex = isFresh ? 1 : mCloudFilePageModel.getCurrIndex(); // 开始下标
        int currEndIndex = isFresh ? 30 : mCloudFilePageModel.getEndIndex(); // 结束下标
        mSentShareDataManager.requestLoadCloudFiles(parentCatalogId, parentCatalogIdPath, currBeginIndex, currEndIndex,
                isFresh, mCloudFileInfoModel.getLocalPath(), mCloudFileInfoModel.getRole());
    }


    private FileManagerPageModel<CloudFileInfoModel> restorePageModel() {
        FileManagerPageModel<CloudFileInfoModel> pageModel;
        // Pops the top entry; on an empty stack the index is -1 and get throws, so each pop needs
        // an earlier matching push.
        int lastIndex = pageModelCache.size() - 1;
        pageModel = pageModelCache.get(lastIndex);
        pageModelCache.remove(lastIndex);
        return pageModel;
    }

    private CloudFileInfoModel restoreParentFile() {
        CloudFileInfoModel fileInfoModel;
        int lastIndex = parentCache.size() - 1;
        fileInfoModel = parentCache.get(lastIndex);
        parentCache.remove(lastIndex);
        return fileInfoModel;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // TAG and mInvoker both become the class's simple name.
        TAG = SentShareFragment.class.getSimpleName();
        mInvoker = TAG;
        userAccount = getArguments().getString(USER_ACCOUNT);
        mSentShareViewController = new SentShareViewController(rootView, this);
        mSentShareDataManager = new SentShareDataManager(context, userAccount);
        mSentShareHandler = new SentShareHandler();
        // The handler is registered before the first request is sent, so it is already listening
        // when results are delivered.
        MessageCenter.getInstance().addHandler(mSentShareHandler);
        // Starts at the sent-share root model; its catalog ID and path are what later folder
        // requests build on.
        mCloudFileInfoModel = CloudFileDao.createSentShareCloudFileInfoModel(context);
        parentCatalogId = CloudFileUtils.getParentCatalogId(mCloudFileInfoModel);
        parentCatalogIdPath = CloudFileUtils.getParentIdPath(mCloudFileInfoModel);
        mSentShareDataManager.requestSentShareData(false);
    }

    @Override
    protected boolean onBackPressed() {
        // At the root it returns true without touching any state; below it, the parent folder and
        // its saved pages are restored and false is returned.
        if (CloudFileUtils.isRootCatalog(mCloudFileInfoModel)) {
            return true;
        }
        mCloudFileInfoModel = restoreParentFile();
        parentCatalogId = CloudFileUtils.getParentCatalogId(mCloudFileInfoModel);
        parentCatalogIdPath = CloudFileUtils.getParentIdPath(mCloudFileInfoModel);
        mCloudFilePageModel = restorePageModel();
        mSentShareViewController.updateView(mCloudFilePageModel);
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MessageCenter.getInstance().removeHandler(mSentShareHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // Adapter rows are offset by the list's header views, e.g. with one header, tapped
        // position 3 becomes data index 2.
        position -= mSentShareViewController.getListViewHeaderViewsCount();
        CloudFileInfoModel model = mCloudFilePageModel.getList().get(
                position);
        // Every tapped row is handed to openFolder.
        openFolder(model);
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onLoadMoreData() {

        // At the root, more sent shares are requested; inside a folder, the next window of that
        // folder's contents is requested.
        if (CloudFileUtils.isRootCatalog(mCloudFileInfoModel)) {
            mSentShareDataManager.requestSentShareData(true);
        } else {
            requestLoadCloudFiles(false);
        }
    }

    @Override
    public void onRefreshData() {
        if (CloudFileUtils.isRootCatalog(mCloudFileInfoModel)) {
            mSentShareDataManager.requestSentShareData(false);
        } else {
            requestLoadCloudFiles(true);
        }

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_file_share;
    }

    private class SentShareHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 318767182: // shared-to-others list loaded
                    // Sent-share pages belong to the root list only.
                    if (!CloudFileUtils.isRootCatalog(mCloudFileInfoModel)) {
                        break;
                    }
                    // Fresh results replace both the list and its share object IDs, and other
                    // results are appended to the current page model. The view is redrawn even
                    // when the file list is null.
                    if (msg.obj != null && msg.obj instanceof FilesCloud) {
                        FilesCloud filesCloud = (FilesCloud) msg.obj;
                        if (filesCloud.getCloudFiles() != null) {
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
                        mSentShareViewController.updateView(mCloudFilePageModel);
                    }
                    break;
                case 318767128: { // cloud folder contents loaded
                    if (msg.obj != null && msg.obj instanceof FilesCloud) {
                        FilesCloud filesCloud = (FilesCloud) msg.obj;
                        // Results for a catalog other than the one now shown are dropped without a
                        // redraw, e.g. a late reply for a folder the user has already left.
                        if (!parentCatalogId.equals(filesCloud.getParentCatalogId())) {
                            return;
                        }
                        if (filesCloud.getCloudFiles() != null) {
                            if (filesCloud.isIsfresh()) {
                                //刷新操作，列表清空
                                mSentShareViewController.onRefreshComplete();
                                mCloudFilePageModel.setList(filesCloud.getCloudFiles());
                            } else {
                                //加载更多
                                mSentShareViewController.showLoadFinish();
                                mCloudFilePageModel.addList(filesCloud.getCloudFiles());
                            }
                        }
                        mSentShareViewController.updateView(mCloudFilePageModel);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
