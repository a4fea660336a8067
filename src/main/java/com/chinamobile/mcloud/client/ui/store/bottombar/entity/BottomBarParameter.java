/*
 * Gathers what a bottom-bar file action needs into one object: the page it came from, single or
 * batch mode, the logic interfaces for file, login, share and store requests, the files and
 * directories involved, and the callbacks actions report through. Callers get a builder from
 * makeBottomBarParameter, chain with... calls, then call build, which copies each builder field
 * into a new BottomBarParameter. Values are then read through getters, and seven setters allow
 * later changes to the batch flag, destination catalog, upload content list, note-share flag and
 * path, beautify flag and dark mode. Lists, models and listeners are passed by reference, never
 * copied.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.entity;

import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.logic.AlbumTagContentDataManager;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.logic.store.IStoreLogic;
import com.chinamobile.mcloud.client.ui.share.IShareOperator;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.DeleteAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.DeleteShareAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.NotCategoryAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.RenameAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.ShareToFamilyAlbumAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.move.OnMoveToSafeBoxAllCheckPassListener;
import com.chinamobile.mcloud.client.view.dialog.AbsSheetDialog;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;

import java.util.List;

/**
 * Holds values without checking them: a field never set on the builder keeps Java's default of
 * null, false or 0, except shouldCheckSafeBoxActive, which defaults to true.
 */
public class BottomBarParameter {
    /**
     * 页面类型
     */
    private PageType pageType;
    /**
     * 标记批量操作还是单个操作文件
     */
    private boolean isBatch;
    /**
     * 用于处理跟文件操作相关的网络请求，需要传递过来
     */
    private IFileManagerLogic iFileManagerLogic;
    /**
     * 用于判断是否登录，需要传递过来
     */
    private ILoginLogic iLoginLogic;
    /**
     * 群组目录ID
     */
    private String groupCatalog;

    /**
     * 是否隐藏文件所在路径
     */
    private boolean isHideFullPath;
    /**
     * 批量movetosafebox时的检查下是否全部push成功的接口，这个在点击事件里的
     */
    private OnMoveToSafeBoxAllCheckPassListener onPassListener;

    /**
     * 点击重命名后，请在真实的重命名前实现该接口，然后在结果处调用该接口的对应方法，不要擅自执行重命名！！！
     */
    private RenameAction.RenameConfirmListener renameListener;

    /**
     * 相片所有者
     */
    private String ownerAccount;

    /**
     * 操作文件数量
     */
    private int optFileCount;

    /**
     * 操作的文件列表
     */
    private List<CloudFileInfoModel> bases;

    /**
     * 是否搜索网盘文件
     */
    private boolean isSearchCloudFiles;
    /**
     * 分享相关的接口
     */
    private IShareLogic iShareLogic;

    /**
     * 存储相关的接口
     */
    private IStoreLogic iStoreLogic;

    /**
     * Handed over by the builder and returned as is; this class never calls into it.
     */
    private AlbumTagContentDataManager albumTagContentDataManager;

    /**
     * Set through withGroupId and independent of groupCatalog; setting one never fills in the
     * other.
     */
    private String groupId;

    /**
     * The share operator and its callback are stored as two separate references, so a caller can
     * provide one without the other, and each getter may return null on its own.
     */
    private IShareOperator iShareOperator;
    private IShareOperator.ShareCallBack shareCallBack;
    /**
     * 当前操作目录的model
     */
    private CloudFileInfoModel currentDirectoryModel;
    /**
     * 当前操作的文件model
     */
    private CloudFileInfoModel optModel;
    /**
     * 底部高级版更多菜单的点击事件
     */
    private AbsSheetDialog.OnItemClickListener onMoreItemClickListener;
    /**
     * 底部高级版更多菜单打开的类型
     */
    private int moreOpenType;

    /**
     * Both upload lists are kept by reference; uploadContentList can later be swapped through
     * setUploadContentList, while uploadCatalogList can only come from the builder.
     */
    private List<String> uploadCatalogList;
    private List<String> uploadContentList;

    /**
     * Read through getDeleteShareCallback; it is separate from confirmListener, which has the
     * DeleteAction type and its own getter.
     */
    private DeleteShareAction.Callback deleteShareCallback;
    private NotCategoryAction.ConfirmListener nConfirmListener;
    /**
     * 删除操作的结果监听
     */
    private DeleteAction.ConfirmListener confirmListener;
    /**
     * showmore 分享到家族相册后的完成的回调
     */
    private ShareToFamilyAlbumAction.ShareToHeAlbumRunnable.OnFinishCallBack onShareToFamilyAlbumFinishCallBack;


    /**
     * 当前目录的目的地catalogid
     */
    private String destCatalogID;

    /**
     * Plain string passed through from withCurrentPhone; nothing here checks its format or whether
     * it is empty.
     */
    private String currentPhone;

    /**
     * 高级版，ai聚类之后不检查保险箱，其他地方原逻辑检查
     */
    private boolean shouldCheckSafeBoxActive = true;

    /**
     * 高级版更多菜单是否时黑暗模式
     */
    private boolean isDarkMode = false;

    /**
     * 是否是分享笔记
     */
    private boolean isNoteShare = false;

    /**
     * 笔记要被分享的地址
     */
    private String noteShareFilePath = null;

    /**
     * 美化后的分享操作
     */
    private boolean isBeautify;

    /**
     * 这个属于单独的处理，和cloudFileInfoModel区别开来
     */
    private AIClusterClass aiClusterClass;

    /**
     * The builder's choice is copied by build, and without a withPageType call getPageType returns
     * null, so readers must handle that case.
     */
    public enum PageType{
        cloud,
        safebox,
        groupShare,
        search,
        AI,
        cloudFileSelect
    }

    /**
     * Public, so a parameter can also be created without the builder; it then has only the
     * declared initializers: shouldCheckSafeBoxActive true, isDarkMode and isNoteShare false,
     * noteShareFilePath null, and Java defaults elsewhere.
     */
    public BottomBarParameter(){}

    /**
     * Each with... method stores its argument and returns this, so calls chain in any order and a
     * repeated call simply overwrites the earlier value.
     */
    public static final class BottomBarParameterBuilder{

        private PageType pageType;
        private boolean isBatch;
        private boolean isHideFullPath;
        private IFileManagerLogic iFileManagerLogic;
        private ILoginLogic iLoginLogic;
        /**
         * Holds the caller's list itself; build passes the same reference on.
         */
        private List<CloudFileInfoModel> bases;
        private String groupCatalog;
        private OnMoveToSafeBoxAllCheckPassListener onPassListener;
        private RenameAction.RenameConfirmListener renameListener;
        private IShareLogic iShareLogic;
        private IStoreLogic iStoreLogic;
        private AlbumTagContentDataManager albumTagContentDataManager;
        private String groupId;
        private String ownerAccount;
        /**
         * Stays 0 when withOptFileCount is never called.
         */
        private int optFileCount;

        private IShareOperator iShareOperator;
        private IShareOperator.ShareCallBack shareCallBack;
        private CloudFileInfoModel currentDirectoryModel;
        private CloudFileInfoModel optModel;
        private AbsSheetDialog.OnItemClickListener onMoreItemClickListener;
        private ShareToFamilyAlbumAction.ShareToHeAlbumRunnable.OnFinishCallBack onShareToFamilyAlbumFinishCallBack;
        private String destCatalogID;
        private List<String> uploadCatalogList;
        private List<String> uploadContentList;

        private boolean isSearchCloudFiles;

        private String currentPhone;
        private DeleteShareAction.Callback deleteShareCallback;
        private DeleteAction.ConfirmListener confirmListener;

        private int moreOpenType;

        /**
         * Starts at true to match the parameter's own default, so the safe-box check stays on
         * unless withShouldCheckSafeBoxActive(false) is called.
         */
        private boolean shouldCheckSafeBoxActive = true;

        private AIClusterClass aiClusterClass;

        /**
         * The builder name differs from the target: build copies this into the parameter's
         * isDarkMode field.
         */
        private boolean isDarkMore = false;

        private boolean isNoteShare;

        private String noteShareFilePath;

        private boolean isBeautify;
        /**
         * Private, so outside BottomBarParameter the only way to get a builder is
         * makeBottomBarParameter.
         */
        private BottomBarParameterBuilder(){

        }

        /**
         * Returns a fresh builder on each call, so two parameters built in sequence never share
         * builder state.
         */
        public static BottomBarParameterBuilder makeBottomBarParameter(){
            return new BottomBarParameterBuilder();
        }

        public BottomBarParameterBuilder withPageType(PageType pageType) {
            this.pageType = pageType;
            return this;
        }

        public BottomBarParameterBuilder withIsBatch(boolean isBatch) {
            this.isBatch = isBatch;
            return this;
        }

        public BottomBarParameterBuilder withIsHideFullPath(boolean isHideFullPath) {
            this.isHideFullPath = isHideFullPath;
            return this;
        }

        /**
         * Stored as given; a null here is not rejected, and getiFileManagerLogic then returns
         * null.
         */
        public BottomBarParameterBuilder withIFileManagerLogic(IFileManagerLogic iFileManagerLogic) {
            this.iFileManagerLogic = iFileManagerLogic;
            return this;
        }

        public BottomBarParameterBuilder withILoginLogic(ILoginLogic iLoginLogic) {
            this.iLoginLogic = iLoginLogic;
            return this;
        }

        /**
         * Stores the list reference, not a copy; changes the caller makes to the list afterwards
         * show up through getBases on every parameter built from it.
         */
        public BottomBarParameterBuilder withBases(List<CloudFileInfoModel> bases) {
            this.bases = bases;
            return this;
        }

        public BottomBarParameterBuilder withGroupCatalog(String groupCatalog) {
            this.groupCatalog = groupCatalog;
            return this;
        }

        public BottomBarParameterBuilder withOnMoveToSafeBoxAllCheckPassListener(OnMoveToSafeBoxAllCheckPassListener onPassListener) {
            this.onPassListener = onPassListener;
            return this;
        }

        public BottomBarParameterBuilder withRenameListener(RenameAction.RenameConfirmListener renameListener) {
            this.renameListener = renameListener;
            return this;
        }

        public BottomBarParameterBuilder withIShareLogic(IShareLogic iShareLogic) {
            this.iShareLogic = iShareLogic;
            return this;
        }

        public BottomBarParameterBuilder withIStoreLogic(IStoreLogic iStoreLogic) {
            this.iStoreLogic = iStoreLogic;
            return this;
        }

        public BottomBarParameterBuilder withAlbumTagContentDataManager(AlbumTagContentDataManager albumTagContentDataManager) {
            this.albumTagContentDataManager = albumTagContentDataManager;
            return this;
        }

        public BottomBarParameterBuilder withOwnerAccount(String ownerAccount) {
            this.ownerAccount = ownerAccount;
            return this;
        }

        /**
         * Taken as given rather than computed from bases, so the count and the list size match
         * only if the caller passes consistent values; for example, withBases with three files
         * plus withOptFileCount(1) keeps both values exactly as set.
         */
        public BottomBarParameterBuilder withOptFileCount(int optFileCount) {
            this.optFileCount = optFileCount;
            return this;
        }

        public BottomBarParameterBuilder withGroupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        public BottomBarParameterBuilder withIShareOperator(IShareOperator iShareOperator) {
            this.iShareOperator = iShareOperator;
            return this;
        }

        public BottomBarParameterBuilder withIShareCallBack(IShareOperator.ShareCallBack shareCallBack) {
            this.shareCallBack = shareCallBack;
            return this;
        }

        public BottomBarParameterBuilder withCurrentDirectoryModel(CloudFileInfoModel currentDirectoryModel) {
            this.currentDirectoryModel = currentDirectoryModel;
            return this;
        }

        public BottomBarParameterBuilder withOptModel(CloudFileInfoModel optModel) {
            this.optModel = optModel;
            return this;
        }

        public BottomBarParameterBuilder withMoreItemClickListener(AbsSheetDialog.OnItemClickListener onMoreItemClickListener) {
            this.onMoreItemClickListener = onMoreItemClickListener;
            return this;
        }

        /**
         * Despite the method name, this sets the finish callback returned by
         * getOnShareToFamilyAlbumFinishCallBack.
         */
        public BottomBarParameterBuilder withOnShareToFamilyAlbumClickListener(ShareToFamilyAlbumAction.ShareToHeAlbumRunnable.OnFinishCallBack onShareToFamilyAlbumFinishCallBack) {
            this.onShareToFamilyAlbumFinishCallBack = onShareToFamilyAlbumFinishCallBack;
            return this;
        }

        /**
         * This is the initial destination catalog; setDestCatalogID on the built parameter can
         * replace it later.
         */
        public BottomBarParameterBuilder withDestCatalogID(String destCatalogID) {
            this.destCatalogID = destCatalogID;
            return this;
        }

        public BottomBarParameterBuilder withUploadCatalogList(List<String> uploadCatalogList) {
            this.uploadCatalogList = uploadCatalogList;
            return this;
        }

        public BottomBarParameterBuilder withUploadContentList(List<String> uploadContentList) {
            this.uploadContentList = uploadContentList;
            return this;
        }

        public BottomBarParameterBuilder withIsSearchCloudFiles(boolean isSearchCloudFiles) {
            this.isSearchCloudFiles = isSearchCloudFiles;
            return this;
        }

        public BottomBarParameterBuilder withCurrentPhone(String currentPhone) {
            this.currentPhone = currentPhone;
            return this;
        }

        public BottomBarParameterBuilder withDeleteShareCallback(DeleteShareAction.Callback deleteShareCallback) {
            this.deleteShareCallback = deleteShareCallback;
            return this;
        }

        /**
         * Sets the DeleteAction listener that the parameter returns from getDeleteConfirmListener.
         */
        public BottomBarParameterBuilder withConfirmListener(DeleteAction.ConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }


        public BottomBarParameterBuilder withMoreOpenType(int moreOpenType) {
            this.moreOpenType = moreOpenType;
            return this;
        }

        /**
         * Only a false argument changes anything, since both the builder and the parameter already
         * default to true.
         */
        public BottomBarParameterBuilder withShouldCheckSafeBoxActive(boolean shouldCheckSafeBoxActive) {
            this.shouldCheckSafeBoxActive = shouldCheckSafeBoxActive;
            return this;
        }

        public BottomBarParameterBuilder withAIClusterClass(AIClusterClass aiClusterClass) {
            this.aiClusterClass = aiClusterClass;
            return this;
        }

        /**
         * Read back through isDarkMode on the built parameter, or overridden later by setDarkMode.
         */
        public BottomBarParameterBuilder withDarkMore(boolean darkMore) {
            this.isDarkMore = darkMore;
            return this;
        }

        public BottomBarParameterBuilder withIsNoteShare(boolean isNoteShare) {
            this.isNoteShare = isNoteShare;
            return this;
        }

        /**
         * Independent of withIsNoteShare; setting a path does not turn the flag on, nor the
         * reverse.
         */
        public BottomBarParameterBuilder withNoteShareFilePath(String noteShareFilePath) {
            this.noteShareFilePath = noteShareFilePath;
            return this;
        }

        public BottomBarParameterBuilder withIsBeautify(boolean isBeautify) {
            this.isBeautify = isBeautify;
            return this;
        }

        /**
         * Copies every builder field into a new parameter, so the builder can be changed or reused
         * without affecting parameters already built; only references are copied, so lists, models
         * and listeners remain shared with the objects the caller passed in.
         */
        public BottomBarParameter build(){

            // Uses the public no-argument constructor, so the declared field initializers apply
            // first and are then overwritten by each assignment below.
            BottomBarParameter parameter = new BottomBarParameter();

            parameter.pageType = pageType;
            parameter.isBatch = isBatch;
            parameter.iFileManagerLogic = iFileManagerLogic;
            parameter.iLoginLogic = iLoginLogic;
            parameter.groupCatalog = groupCatalog;
            parameter.isHideFullPath = isHideFullPath;
            parameter.ownerAccount = ownerAccount;
            parameter.optFileCount = optFileCount;
            parameter.bases = bases;
            parameter.iShareLogic = iShareLogic;
            parameter.iStoreLogic = iStoreLogic;
            parameter.albumTagContentDataManager = albumTagContentDataManager;
            parameter.groupId = groupId;
            parameter.iShareOperator = iShareOperator;
            parameter.shareCallBack = shareCallBack;
            parameter.currentDirectoryModel = currentDirectoryModel;
            parameter.optModel = optModel;
            parameter.onMoreItemClickListener = onMoreItemClickListener;
            parameter.onShareToFamilyAlbumFinishCallBack = onShareToFamilyAlbumFinishCallBack;
            parameter.destCatalogID = destCatalogID;
            parameter.uploadCatalogList = uploadCatalogList;
            parameter.uploadContentList = uploadContentList;
            parameter.currentPhone = currentPhone;
            parameter.isSearchCloudFiles = isSearchCloudFiles;
            parameter.deleteShareCallback = deleteShareCallback;
            parameter.confirmListener = confirmListener;
            parameter.moreOpenType = moreOpenType;
            parameter.onPassListener = onPassListener;
            parameter.renameListener = renameListener;
            parameter.aiClusterClass = aiClusterClass;
            // Carries the builder's value, which is true unless
            // withShouldCheckSafeBoxActive(false) was called, over the parameter's own
            // initializer.
            parameter.shouldCheckSafeBoxActive = shouldCheckSafeBoxActive;
            // Maps the builder's isDarkMore onto isDarkMode.
            parameter.isDarkMode = isDarkMore;

            parameter.isNoteShare = isNoteShare;

            parameter.noteShareFilePath = noteShareFilePath;

            parameter.isBeautify = isBeautify;

            // The builder keeps its own fields, so calling build again yields a second,
            // independent parameter with the same values.
            return parameter;
        }
    }

    /**
     * Null when the builder never received withPageType.
     */
    public PageType getPageType() {
        return pageType;
    }

    public boolean isBatch() {
        return isBatch;
    }

    public IFileManagerLogic getiFileManagerLogic() {
        return iFileManagerLogic;
    }

    public ILoginLogic getiLoginLogic() {
        return iLoginLogic;
    }

    public String getGroupCatalog() {
        return groupCatalog;
    }

    public OnMoveToSafeBoxAllCheckPassListener getOnPassListener() {
        return onPassListener;
    }

    public RenameAction.RenameConfirmListener getRenameListener() {
        return renameListener;
    }

    public boolean isHideFullPath() {
        return isHideFullPath;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    public int getOptFileCount() {
        return optFileCount;
    }

    /**
     * Returns the stored reference, so modifying the result changes the list for every holder of
     * this parameter and for the original caller.
     */
    public List<CloudFileInfoModel> getBases() {
        return bases;
    }

    public IShareLogic getiShareLogic() {
        return iShareLogic;
    }

    public IStoreLogic getiStoreLogic() {
        return iStoreLogic;
    }

    public AlbumTagContentDataManager getAlbumTagContentDataManager() {
        return albumTagContentDataManager;
    }

    public String getGroupId() {
        return groupId;
    }

    public IShareOperator getiShareOperator() {
        return iShareOperator;
    }

    public CloudFileInfoModel getCurrentDirectoryModel() {
        return currentDirectoryModel;
    }

    public CloudFileInfoModel getOptModel() {
        return optModel;
    }

    public AbsSheetDialog.OnItemClickListener getOnMoreItemClickListener() {
        return onMoreItemClickListener;
    }

    /**
     * Lets a caller switch between single and batch handling on an existing parameter without
     * rebuilding it.
     */
    public void setBatch(boolean batch) {
        this.isBatch = batch;
    }

    public IShareOperator.ShareCallBack getShareCallBack() {
        return shareCallBack;
    }

    public ShareToFamilyAlbumAction.ShareToHeAlbumRunnable.OnFinishCallBack getOnShareToFamilyAlbumFinishCallBack() {
        return onShareToFamilyAlbumFinishCallBack;
    }

    public String getDestCatalogID() {
        return destCatalogID;
    }

    /**
     * Replaces whatever withDestCatalogID stored; getDestCatalogID afterwards returns only this
     * latest value.
     */
    public void setDestCatalogID(String destCatalogID) {
        this.destCatalogID = destCatalogID;
    }

    public List<String> getUploadCatalogList() {
        return uploadCatalogList;
    }

    public List<String> getUploadContentList() {
        return uploadContentList;
    }

    public boolean isSearchCloudFiles() {
        return isSearchCloudFiles;
    }

    public String getCurrentPhone() {
        return currentPhone;
    }

    /**
     * Returns the listener stored by withConfirmListener.
     */
    public DeleteAction.ConfirmListener getDeleteConfirmListener() {
        return confirmListener;
    }

    public DeleteShareAction.Callback getDeleteShareCallback() {
        return deleteShareCallback;
    }

    public NotCategoryAction.ConfirmListener getNotCategoryConfirmListener() {
        return nConfirmListener;
    }

    public int getMoreOpenType() {
        return moreOpenType;
    }

    /**
     * True by default; false only after withShouldCheckSafeBoxActive(false).
     */
    public boolean getShouldCheckSafeBoxActive() {
        return shouldCheckSafeBoxActive;
    }

    public AIClusterClass getAiClusterClass() {
        return aiClusterClass;
    }

    /**
     * True only after withDarkMore(true) at build time or a later setDarkMode(true).
     */
    public boolean isDarkMode() {
        return isDarkMode;
    }

    public boolean isNoteShare() {
        return isNoteShare;
    }

    /**
     * Changes only the flag; noteShareFilePath keeps its current value.
     */
    public void setNoteShare(boolean noteShare) {
        isNoteShare = noteShare;
    }

    public String getNoteShareFilePath() {
        return noteShareFilePath;
    }

    /**
     * Replaces the path without touching isNoteShare; null is accepted and clears it.
     */
    public void setNoteShareFilePath(String noteShareFilePath) {
        this.noteShareFilePath = noteShareFilePath;
    }

    public boolean isBeautify() {
        return isBeautify;
    }

    /**
     * Overrides the value build copied from withIsBeautify on an already built parameter.
     */
    public void setBeautify(boolean beautify) {
        isBeautify = beautify;
    }

    /**
     * Replaces the stored reference; the list first given to withUploadContentList is no longer
     * reachable from this parameter.
     */
    public void setUploadContentList(List<String> uploadContentList) {
        this.uploadContentList = uploadContentList;
    }

    /**
     * Overrides the value that build copied from the builder's dark flag.
     */
    public void setDarkMode(boolean darkMode) {
        isDarkMode = darkMode;
    }
}
