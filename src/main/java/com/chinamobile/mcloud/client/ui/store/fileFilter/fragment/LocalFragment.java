/*
 * Shows a browsable list of local files, starting from the host activity's first SD card path, and
 * lets the user check files and upload them to a chosen cloud folder. Folder navigation is kept on
 * a stack of paths with saved scroll positions: a folder click pushes, goBackward pops and
 * restores the position. Every load goes through the presenter's getData callback into setData.
 * setData drops empty files, puts the recent-access block first at the root, and keeps the
 * combined list in allDatas for fileFilter. The host is cast to LocalTabActivity throughout, and
 * initSDCard must push the root path before any load peeks the stack.
 */
package com.chinamobile.mcloud.client.ui.store.fileFilter.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.chinamobile.fakit.common.util.file.FileType;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.basic.TransInCellularConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.UploadErrorUtils;
import com.chinamobile.mcloud.client.logic.model.FileModel;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.membership.main.MembershipActivity;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.module.loader.AbsLazyFragment;
import com.chinamobile.mcloud.client.module.loader.CommenLoader;
import com.chinamobile.mcloud.client.module.mvp.MvpView;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.client.module.xrv.adapter.MultiItemTypeSupport;
import com.chinamobile.mcloud.client.ui.store.NDCloudPathActivity;
import com.chinamobile.mcloud.client.ui.store.fileFilter.FileNavPath;
import com.chinamobile.mcloud.client.ui.store.fileFilter.LocalPathAccessStack;
import com.chinamobile.mcloud.client.ui.store.fileFilter.ScrollPosition4RV;
import com.chinamobile.mcloud.client.ui.store.fileFilter.activity.LocalTabActivity;
import com.chinamobile.mcloud.client.ui.store.fileFilter.adapter.LocalAdapter;
import com.chinamobile.mcloud.client.ui.store.fileFilter.presenter.LocalPresenter;
import com.chinamobile.mcloud.client.ui.store.fileFilter.view.ILocalView;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.FileFilterUtils;
import com.huawei.mcs.util.CommCfgNewUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@NBSInstrumented
public class LocalFragment extends AbsLazyFragment<FileModel, LocalPresenter> implements ILocalView {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes. isFileSmallerThan10 falls back to this when the
     * configured threshold is missing or unparsable; at or below it, a cellular upload skips the
     * confirmation dialog.
     */
    public static final long DOWN_SIZE_LIMIT = 10 * 1024 * 1024;
    // 最近数据
    public static  int FILE_FILTER_TYPE_RECENT = 101;
    // 全部数据
    public static  int FILE_FILTER_TYPE_ALL = 102;
    // 一般数据，文件
    public static  int FILE_FILTER_FILES = 0;
    /**
     * Holds the LocalAdapter built in getAdapter, typed so its selection and show-state methods
     * can be called directly.
     */
    public LocalAdapter localAdapter;
    public TextView btnApplyMembership;
    /**
     * Mirrors the last value passed to handleTitleRight. It is VISIBLE only after setData and is
     * set back to GONE while loading or when nothing was found.
     */
    public int isShowTitleRight = View.GONE;
    /**
     * The bottom entry is the SD root pushed in initSDCard, and goBackward never pops below it, so
     * peek always yields the folder being shown.
     */
    public LocalPathAccessStack<FileNavPath<ScrollPosition4RV>> localPathAccessStack;
    protected View bottomBar;
    protected TextView mTvUploadTip;
    private TextView btnUpload;
    //sd卡地址
    private String sdCardPath;
    public View llTips;
    public TextView tvTips;
    /**
     * 全部
     */
    protected List<FileModel> allDatas;
    /**
     * Its text is set only once the view has a non-zero width, because formatCloudPathString is
     * given this view to fit the path.
     */
    protected TextView tvUploadPath;
    /**
     * 浏览本地文件的状态改变时的监听
     */
    private OnFileItemClickListener onFileItemClickListener;

    @Override
    public LocalPresenter getPresenter() {
        // Each call builds a new presenter on the application context rather than the activity.
        return new LocalPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fregment_file_filter_local;
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected void bindView(View rootView) {
        super.bindView(rootView);
        bottomBar = rootView.findViewById(R.id.bottom_bar);
        bottomBar.setVisibility(View.VISIBLE);
        tvUploadPath = (TextView) rootView.findViewById(R.id.btn_upload_paths);
        mTvUploadTip = (TextView) rootView.findViewById(R.id.tv_upload_tip);
        // Safe-box hosts get the safe-box label as the highlighted suffix of the upload tip; all
        // other hosts get the personal-cloud label.
        if (((LocalTabActivity) mActivity).isFromSafeBox()) {
            SpannableStringBuilder mSpannableStringBuilder = appendToSpannableStringBuilder(getString(R.string.upload_path_select_tip), "保险箱");
            mTvUploadTip.setText(mSpannableStringBuilder);
        } else {
            SpannableStringBuilder mSpannableStringBuilder = appendToSpannableStringBuilder(getString(R.string.upload_path_select_tip), "个人云");
            mTvUploadTip.setText(mSpannableStringBuilder);
        }
        btnUpload = (TextView) bottomBar.findViewById(R.id.btn_upload);
        btnUpload.setOnClickListener(this);
        // Starts disabled; showBottomBar enables it once at least one item is checked.
        btnUpload.setEnabled(false);
        bottomBar.findViewById(R.id.upload_path_layout).setOnClickListener(this);
        ((LocalTabActivity) mActivity).addUploadPathChangeListener(new LocalTabActivity.OnUploadPathChangeListener() {

            @Override
            public void onUploadPathChanged(int type, String newPath) {
                // For the local tab the label is updated and the list redrawn. For
                // FILE_FILTER_TYPE_ALL (102, the code handleUploadPathClicked passes in safe-box
                // mode) only the label changes. In both branches a null path becomes an empty
                // string before formatting.
                if (type == LocalTabActivity.LOCAL_TAB_ACT_FRAGMENT_LOCAL) {
                    if (newPath == null) {
                        newPath = "";
                    }
                    handleUploadPath(newPath);
                    adapter.notifyDataSetChanged();
                } else if (type == FILE_FILTER_TYPE_ALL) {
                    if (newPath == null) {
                        newPath = "";
                    }
                    handleUploadPath(newPath);
                }
            }

            @Override
            public void onUploadPathCancle(int type, String newPath) {
                if (type == LocalTabActivity.LOCAL_TAB_ACT_FRAGMENT_LOCAL) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        llTips = rootView.findViewById(R.id.ll_tips);
        tvTips = (TextView) rootView.findViewById(R.id.tv_vip_tips);
        btnApplyMembership = (TextView) rootView.findViewById(R.id.tv_open_vip);
        btnApplyMembership.setOnClickListener(this);
    }

    @NonNull
    protected SpannableStringBuilder appendToSpannableStringBuilder(String totalString, String spannedString) {
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
        mSpannableStringBuilder.append(totalString);
        int start = mSpannableStringBuilder.length();
        mSpannableStringBuilder.append(spannedString);
        int end = mSpannableStringBuilder.length();
        mSpannableStringBuilder.setSpan(new ForegroundColorSpan(
                ContextCompat.getColor(getContext(), R.color.black)), start, end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mSpannableStringBuilder.append(")");
        return mSpannableStringBuilder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The enter/exit instrumentation calls bracket the whole handler, and super.onClick runs
        // before the fragment's own cases.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_upload:
                uploadFiles();
                break;
            case R.id.upload_path_layout:
                handleUploadPathClicked();
                break;
            case R.id.tv_open_vip:
                //打开会员主页
                MembershipActivity.launch(mContext, MembershipActivity.InitialTab.TAB_MEMBER_CENTER);
                // The host is closed after the membership page is launched.
                mActivity.finish();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    protected void handleUploadPathClicked() {
        // Safe-box mode hands folder selection to the activity with FILE_FILTER_TYPE_ALL as the
        // type. This is the same code the upload-path listener handles by only relabelling.
        if (((LocalTabActivity) mActivity).isFromSafeBox()){
            ((LocalTabActivity) mActivity).startSafeBoxSelectUploadCatalogActivity(FILE_FILTER_TYPE_ALL);
        }else {
            // A target inside a shared folder cannot be changed here, so the picker is not opened.
            if (((LocalTabActivity) mActivity).cloudFile.isRecShare()) {
                ToastUtil.showDefaultToast(mContext, "共享文件夹中不能选择路径");
                return;
            }
            Intent intent = new Intent();
            intent.setClass(mContext, NDCloudPathActivity.class);
            // The local tab's current cloud target is passed so the picker can start from it, with
            // the fragment code identifying which tab asked.
            intent.putExtra("intent_bean",
                    ((LocalTabActivity) mActivity).cloudFileInfoModels.get(LocalTabActivity.LOCAL_TAB_ACT_FRAGMENT_LOCAL));
            intent.putExtra("intent_choice_path_title", R.string.nd_cloud_path_upload_tip);
            intent.putExtra("intent_fragment_code", LocalTabActivity.LOCAL_TAB_ACT_FRAGMENT_LOCAL);
            if (!ActivityUtil.isOpenOtherIntent(mContext, intent)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            }
            // Request code 2 is started on the activity, so the result arrives in the activity and
            // not in this fragment.
            mActivity.startActivityForResult(intent, 2);
        }

    }

    /**
     * 选择的路径
     * @param cloudPathString
     */
    protected void handleUploadPath(String cloudPathString) {
        // Used both for the initial label from initBottomBar and for each path the listener
        // reports.
        tvUploadPath.setText(FileFilterUtils.formatCloudPathString(mContext,cloudPathString, tvUploadPath));
    }

    /**
     * 文件上传
     */
    protected void beginUpload(List<FileModel> checked) {
        // All upload context comes from the host: the target cloud file, its handler, the recent
        // list and the catalog id/name map. Called from uploadFiles and from each upload choice in
        // the cellular dialog.
        mPresenter.upload(mContext, checked, ((LocalTabActivity)mActivity).cloudFile,
                ((LocalTabActivity)mActivity).getHandler(), ((LocalTabActivity)mActivity).recent, ((LocalTabActivity)mActivity).catalogIDsNames);
    }

    @Override
    protected void init() {
        super.init();
        // Type 1 marks the safe-box flow, 0 the normal one.
        mPresenter.setType((((LocalTabActivity)getActivity()).isFromSafeBox()) ? 1:0);
        //文件过滤，从sd卡 根路径开始
        initSDCard();
        //初始化上传空间提示
        initMembershipTips();
        // Must follow bindView, which assigns tvUploadPath.
        initBottomBar();
    }

    private void initMembershipTips() {
        // Members see only the 8G limit text. Others see the 4G limit with the upgrade button;
        // INVISIBLE hides it for members but keeps its layout space.
        boolean isMembership = RightsProvideCenter.getInstance().accountIsVip();
        if (isMembership) {
            tvTips.setText("无法上传大于8G的文件。");
            btnApplyMembership.setVisibility(View.INVISIBLE);
        } else {
            tvTips.setText("文件大于4G不可上传，会员提升至8G。");
            btnApplyMembership.setVisibility(View.VISIBLE);
        }
    }

    protected void initBottomBar() {
        tvUploadPath.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A width of 0 means the view has not been laid out yet, so the listener stays
                // registered. After the first non-zero width it removes itself, so the label is
                // set once from here.
                if (tvUploadPath.getWidth() != 0) {
                    tvUploadPath.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    return;
                }
                // Uses the name of the local tab's target model as the initial path text.
                String newPath = ((LocalTabActivity) mActivity).cloudFileInfoModels.get(LocalTabActivity.LOCAL_TAB_ACT_FRAGMENT_LOCAL).getName();
                    handleUploadPath(newPath);
            }
        });
    }

    @Override
    protected CommonAdapter<FileModel> getAdapter() {
        // Each row's view type is its bean's getFileFilterType: 1 for an openable folder, 101 for
        // the recent header, 102 for the "All" header, 0 for a plain file. Any other type maps to
        // layout -1.
        localAdapter = new LocalAdapter(mContext,
                new ArrayList<FileModel>(),
                new MultiItemTypeSupport<FileModel>() {

                    @Override
                    public int getLayoutId(int viewType) {
                        switch (viewType) {
                            case 1:
                                // 需要点击跳转的文件夹
                                return R.layout.adapter_local_folder;
                            case 101:
                                // 头部近期访问
                                return R.layout.adapter_local_file_header_recent;
                            case 102:
                                //全部
                                return R.layout.adapter_local_file_header;
                            case 0:
                                return R.layout.adapter_local_file;
                            default:
                                return -1;
                        }
                    }

                    @Override
                    public int getItemViewType(int position, FileModel bean) {
                        return bean.getFileFilterType();
                    }
                });
        localAdapter.setOnItemClickListener(new LocalAdapter.OnItemClickListener() {
            @Override
            public void onFloderClick(int position, FileModel filterModel) {
                // 记录当前滚动位置，进入下一级文件夹
                localPathAccessStack.peek().scrollPosition = ScrollPosition4RV.getCurrentScrollPosition(xrvList);
                localPathAccessStack.push(new FileNavPath<>(filterModel.getPath(),
                        new ScrollPosition4RV()));
                xrvList.setVisibility(View.GONE);
                llTips.setVisibility(View.GONE);
                // Clearing the selection and then calling handleBottomBar resets the count to 0.
                // This disables upload and tells the listener nothing is checked.
                localAdapter.clearSelection();
                handleBottomBar();
                handleTitleRight(View.GONE);
                // Same loading state and text as getData and goBackward. The list stays hidden
                // until loadSuccess shows it.
                dslDs.setState(17).gif(R.drawable.ic_upload_retrieval).desc("检索本地文件中");
                // addHeader is not called on this path, so a subfolder list gets no "All" header.
                mPresenter.getData(new FileFilterUtils.LoadFileTaskCallBack() {
                    @Override
                    public void finish(String system,List<FileModel> datas) {
                        setData(datas);
                    }
                }, localPathAccessStack.peek().localFilePath);
            }

            @Override
            public void onFileClick(int position, FileModel bean, int selectCount, boolean selectAll) {
                if (onFileItemClickListener != null) {
                    onFileItemClickListener.onFileItemClick(selectCount, selectAll);
                }
                // The listener is notified before the bottom bar is updated for the new count.
                showBottomBar(selectCount);
            }

            @Override
            public void onHeaderClick() {

            }

            @Override
            public void onClearRecentClick() {
//移除本地数据的集合
                if (((LocalTabActivity) mActivity).recent != null && ((LocalTabActivity) mActivity).recent.get() != null) {
                    int count = ((LocalTabActivity) mActivity).recent.get().size() + 1;
                    for (int i = 0; i < count; i++) {
                        adapter.getDatas().remove(0);
                    }
                    adapter.notifyDataSetChanged();
                    //清楚近期访问的数据
                    ((LocalTabActivity) mActivity).recent.clear();
                }

            }
        });
        return localAdapter;
    }

    public interface OnFileItemClickListener {

        /**
         * 回调选中的数据
         *
         * @param count 选中的个数
         */
        void onFileItemClick(int count, boolean allChecked);
    }

    /**
     * Only one listener is kept; a new call replaces the previous one.
     */
    public void setOnFileItemClickListener(OnFileItemClickListener itemClickListener) {
        this.onFileItemClickListener = itemClickListener;
    }

    /**
     * Re-reads the selection from the adapter and pushes it to both the bottom bar and the
     * listener. Used after the selection is cleared during navigation.
     */
    public void handleBottomBar() {
        int checkCount = localAdapter.getSelectedItemCount();
        boolean checkAll = localAdapter.isAllFileItemCheck();
        showBottomBar(checkCount);
        if (onFileItemClickListener != null) {
            onFileItemClickListener.onFileItemClick(checkCount, checkAll);
        }
    }

    /**
     * 初始化sd卡路径
     *
     */
    private void initSDCard() {
        //获得sd卡
        sdCardPath = ((LocalTabActivity) mActivity).sdcardPaths[0];
        //本地文件过滤路径的集合
        localPathAccessStack = new LocalPathAccessStack<>();
        FileNavPath<ScrollPosition4RV> fileNavPath = new FileNavPath<>(
                sdCardPath, new ScrollPosition4RV());
        localPathAccessStack.push(fileNavPath);
    }

    @Override
    public void getData() {
        // Resets to page 1 and shows the loading state before onLoad. Refresh and load-more are
        // disabled in initList, so this is the only page used.
        commenLoader.page = 1;
        xrvList.setVisibility(View.GONE);
        llTips.setVisibility(View.GONE);
        dslDs.setState(17).gif(R.drawable.ic_upload_retrieval).desc("检索本地文件中");
        onLoad(commenLoader.page);
    }

    /**
     * 回退
     *
     * @return
     */
    public boolean goBackward() {
        // A size of 1 means the root is shown. Returning false leaves back handling to the caller.
        if (localPathAccessStack.size() == 1) {
            return false;
        }
        xrvList.setVisibility(View.GONE);
        llTips.setVisibility(View.GONE);
        localAdapter.clearSelection();
        handleBottomBar();
        dslDs.setState(17).gif(R.drawable.ic_upload_retrieval).desc("检索本地文件中");
        handleTitleRight(View.GONE);
        // The UI is reset before popping. After the pop, peek is the parent, whose path is loaded
        // and whose saved scroll position is restored in the callback.
        localPathAccessStack.pop();
        mPresenter.getData(new FileFilterUtils.LoadFileTaskCallBack() {
            @Override
            public void finish(String system,List<FileModel> datas) {
                // addHeader adds the "All" header only when the parent is the root.
                addHeader(datas);
                setData(datas);
                // Reads back the position stored by onFloderClick when this folder was left, so
                // the list returns to where the user was.
                int firstVisiblePosition = localPathAccessStack.peek().scrollPosition.getFirstVisiblePosition();
                int top = localPathAccessStack.peek().scrollPosition.getTopDistance();
                mPresenter.moveTo(firstVisiblePosition, top, xrvList);
            }
        }, localPathAccessStack.peek().localFilePath);
        return true;
    }

    @Override
    protected void onLoad(int page) {
        // The select-all title stays hidden until setData shows it.
        handleTitleRight(View.GONE);
        mPresenter.getData(new FileFilterUtils.LoadFileTaskCallBack() {
            @Override
            public void finish(String system,List<FileModel> datas) {
                addHeader(datas);
                setData(datas);
            }
        }, localPathAccessStack.peek().localFilePath);
    }

    private void addHeader(List<FileModel> datas) {
        // The "All" header (type 102) is built from the root File and added only at the root.
        // setData later puts the recent block in front of it, so the root order is: recent header,
        // recent items, "All" header, then entries.
        if (sdCardPath.equals(localPathAccessStack.peek().localFilePath)) {
            // 头部-全部
            FileModel all = new FileModel(new File(sdCardPath));
            all.setFileFilterType(FILE_FILTER_TYPE_ALL);
            all.setHeaderName("全部");
            datas.add(0, all);
        }
    }

    /**
     * 头部刷新异步接口
     * @param datas
     */
    @Override
    public void setData(List<FileModel> datas) {
        // Removes zero-byte files while keeping folders, using the iterator so the list can shrink
        // during the loop.
        if (datas != null && datas.size() > 0) {
            for (Iterator<FileModel> it = datas.iterator(); it.hasNext(); ) {
                FileModel fileModel = it.next();
                if (fileModel.isFile()
                        && fileModel.getFileSize() == 0) {
                    it.remove();
                }
            }
        }

        List<FileModel> fileModels = new ArrayList<>();
        // The recent block is added only at the root and only when the host's recent list is
        // non-empty. Example: 2 recent items give [recent header, r1, r2] followed by the loaded
        // entries.
        if (localPathAccessStack.peek() != null && localPathAccessStack.peek().localFilePath.equals(sdCardPath)) {
            List<FileModel> list = ((LocalTabActivity)mActivity).recent.get();
            if (list.size() > 0) {
                // 头部-近期访问
                FileModel recent = new FileModel(new File(sdCardPath));
                recent.setFileFilterType(FILE_FILTER_TYPE_RECENT);
                recent.setHeaderName("最近访问记录");
                fileModels.add(recent);
                fileModels.addAll(list);
            }
        }
        fileModels.addAll(datas);
        // Select-all is shown whenever data arrives, including an empty list.
        handleTitleRight(View.VISIBLE);
        super.setData(fileModels);
        // Keeps the full, unfiltered list so fileFilter can restore it for FileType.ALL.
        allDatas = fileModels;
    }

    /**
     * 设置标题右侧“全选”的显示状态
     * @param visible
     */
    private void handleTitleRight(int visible){
        // The title text is set to "全选" only when showing; hiding changes visibility alone.
        isShowTitleRight = visible;
        if (visible == View.VISIBLE) {
            ((LocalTabActivity) mActivity).titleLayout.setText(R.id.tv_title_right, "全选");
        }
        ((LocalTabActivity) mActivity).titleLayout.setVisibility(R.id.tv_title_right,
                visible);
    }
    @Override
    protected void initList() {
        super.initList();
        // Pull-to-refresh and load-more are off, and their listener callbacks below are empty.
        xrvList.setCanRefresh(false);
        xrvList.setCanLoadMore(false);
        commenLoader.setOnLoaderListener(new CommenLoader.OnLoaderListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void loadSuccess() {
                // Only a successful load shows the list again after the loading state hid it.
                dslDs.setState(8);
                xrvList.setVisibility(View.VISIBLE);
                llTips.setVisibility(View.GONE);
            }

            @Override
            public void loadError(boolean emptyPage) {
                // An empty page is treated as no content, showing the no-result image and hiding
                // select-all. Other errors only change the state.
                if (emptyPage) {
                    noContent();
                } else {
                    dslDs.setState(8);
                }
            }

            @Override
            public void noContent() {
                dslDs.setState(17).gif(R.drawable.ic_upload_no).desc(
                        "未检索到常用文档");
                handleTitleRight(View.GONE);
            }
        });
    }

    /**
     * 按文件类型过滤
     * @param fileType
     */
    public void fileFilter(FileType fileType){
        // Nothing to filter before the first setData.
        if(allDatas == null){
            return;
        }
        // ALL restores the full list, headers included. Any other type keeps only
        // FILE_FILTER_FILES entries whose suffix maps to that type, so headers and folders
        // disappear. Example: "a.txt" is kept only if getFileTypeBySuffix of its suffix equals
        // fileType.
        if(fileType == FileType.ALL){
            commenLoader.setData(allDatas);
        }else{
            List<FileModel> filterData = new ArrayList<>();
            for(FileModel fileModel : allDatas){
                if(fileModel.getFileFilterType() != FILE_FILTER_FILES){
                    continue;
                }
                String suffix = FileUtils.getSuffixName(fileModel.getFileName());
                if(fileType == FileUtils.getFileTypeBySuffix(suffix)){
                    filterData.add(fileModel);
                }
            }
            commenLoader.setData(filterData);
        }
    }

    //上传文件
    private void uploadFiles() {
        //选择的集合
        List<FileModel> checked = localAdapter.getChecked();
        //是否能上传
        if (UploadErrorUtils.checkUploadOver(mActivity, checked.size())) {
            // Stops the upload when checkUploadOver reports a problem for this number of checked
            // files.
            return;
        }
        // An empty selection only shows a toast.
        if (checked != null && !checked.isEmpty()) {
            // With no network, only a toast is shown; the code still goes on to the network-type
            // checks below.
            if (!NetworkUtil.checkNetwork(mActivity)) {
                ToastUtil.showDefaultToast(mActivity, "网络未连接");
            }
            // Off mobile data the files upload as they are. On mobile data with Wi-Fi-only off,
            // every file is allowed cellular. With Wi-Fi-only on, the total size decides between
            // uploading directly and asking first.
            if(!NetworkUtil.isMobileNet(mActivity)){
                beginUpload(checked);
            }else if(!ConfigUtil.getTransWifi(getActivity().getApplicationContext())){
                for(FileModel fileModel : checked){
                    fileModel.setAllowCellular(true);
                }
                beginUpload(checked);
            }else{
                // Example: 2 MB + 3 MB + 4 MB = 9 MB, which is at or under the default 10 MB, so
                // the files get cellular permission and upload without the dialog.
                if(isFileSmallerThan10(calculateFileLength(checked))){
                    for(FileModel fileModel : checked){
                        fileModel.setAllowCellular(true);
                    }
                    beginUpload(checked);
                }else{
                    showTrans4gConfirmDialog(checked);
                }
            }
        } else {
            ToastUtil.showDefaultToast(mActivity, "您还未选择要上传的图片哦");
        }
    }

    /**
     * Each choice except cancel sets the cellular flag on every file and then uploads. "Only
     * Wi-Fi" stores Wi-Fi-only as true and disallows cellular. "Always" stores it as false. "This
     * once" leaves the setting unchanged and also starts a transfer task for each file id before
     * beginUpload.
     */
    private void showTrans4gConfirmDialog(final List<FileModel> fileLists) {
        final TransInCellularConfirmDialog transConfirmDialog = new TransInCellularConfirmDialog(getActivity(), R.style.dialog);
        transConfirmDialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {

            @Override
            public void onOnlyWiFiClick() {
                ConfigUtil.setTransWifi(getActivity().getApplicationContext(), true);
                for(FileModel fileModel : fileLists){
                    fileModel.setAllowCellular(false);
                }
                beginUpload(fileLists);
            }

            @Override
            public void onOnlyThisOnceClick() {
                for(FileModel fileModel : fileLists){
                    fileModel.setAllowCellular(true);
                    TransferTaskManager.getInstance(getContext()).startTask(fileModel.getId());
                }
                beginUpload(fileLists);
            }

            @Override
            public void onAlwaysClick() {
                ConfigUtil.setTransWifi(getActivity().getApplicationContext(), false);
                for(FileModel fileModel : fileLists){
                    fileModel.setAllowCellular(true);
                }
                beginUpload(fileLists);
            }

            @Override
            public void cancel() {

            }
        });
        // The dialog is shown only when it is not already showing and the activity is not
        // finishing.
        if (!transConfirmDialog.isShowing() && !getActivity().isFinishing()) {
            transConfirmDialog.show();
        }

    }

    /**
     * 判断是否文件都 小于10M
     * @param fileSize
     * @return true 是， false，大于10M
     */
    private boolean isFileSmallerThan10(Long fileSize){
        // The threshold is read from config key common.previewFileSize, with DOWN_SIZE_LIMIT as
        // the default. Any parse failure leaves the default in place.
        long limitSize=DOWN_SIZE_LIMIT;
        try{
            limitSize = Long.parseLong(CommCfgNewUtils.getString("common.previewFileSize", DOWN_SIZE_LIMIT+""));
        }catch(Exception e){
        }
        // The limit is inclusive: a total equal to the threshold counts as small.
        if(fileSize <= limitSize){
            return true;
        }
        return false;
    }
    /**
     * 获得文件的总大小
     * @param fileModels
     * @return
     */
    private Long calculateFileLength(List<FileModel> fileModels){
        // Adds every file's size; an empty list gives 0.
        Long fileSize = 0L;
        for(FileModel fileModel:fileModels){
            fileSize += fileModel.getFileSize();
        }
        return fileSize;
    }

    protected void showBottomBar(int checkCount) {
        // The bar is shown for any count. The adapter's show state switches between 1 (hidden
        // items plus selection) and 2 (selection only) depending on whether anything is checked.
        bottomBar.setVisibility(View.VISIBLE);
        if (checkCount > 0) {
            //设置不显示隐藏项，只显示选中项
            localAdapter.setShowState(2);
        } else {//设置显示隐藏项和显示选中项
            localAdapter.setShowState(1);
        }

        // Example: 3 checked items label the button as the upload text followed by "(3)" and
        // enable it; 0 checked items give the plain text and a disabled button.
        StringBuffer sb = new StringBuffer(getString(R.string.software_upload));
        if (checkCount > 0) {
            sb.append("(");
            sb.append(checkCount);
            sb.append(")");
            btnUpload.setEnabled(true);
        } else {
            btnUpload.setEnabled(false);
        }
        btnUpload.setText(sb);
    }
}
