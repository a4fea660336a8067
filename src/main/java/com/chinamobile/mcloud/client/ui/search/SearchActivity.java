/*
 * Runs the file-search screen on top of the shared file-manager base activity. The screen has two
 * phases. Before a search it shows the user's past keywords as chips. After a search it shows
 * matching cloud files in the inherited list. Typed keywords go through beginSearch, and tapped
 * chips go through the chip handler in refreshHistoryData. Both clear the adapter and page model
 * before passing the work to SearchPresenter. The presenter then calls back into
 * refreshHistoryData, setAdapterData, showEmptyView and the loading-state methods. Its fields
 * mCurStep, mSelectedIndex and the selection set decide which title bar, empty texts, sort options
 * and load-more behaviour apply. An add panel offers camera capture and uploads, and this class
 * handles their permission and activity results.
 */
package com.chinamobile.mcloud.client.ui.search;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.fakit.business.search.widget.FlowLayout;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.util.Util;
import com.chinamobile.fakit.support.mcloud.home.file.EventSource;
import com.chinamobile.fakit.support.mcloud.home.file.OrderTypeChangedEvent;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.search.SearchDataCenter;
import com.chinamobile.mcloud.client.logic.search.SearchHistory;
import com.chinamobile.mcloud.client.logic.store.FileManagerPageModel;
import com.chinamobile.mcloud.client.transfer.TransferCloudActivity;
import com.chinamobile.mcloud.client.transfer.utils.ActivityUtils;
import com.chinamobile.mcloud.client.ui.menu.addpanel.AddPanel;
import com.chinamobile.mcloud.client.ui.menu.addpanel.AddPanelPresenter;
import com.chinamobile.mcloud.client.ui.store.CapturePhotoHelper;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileOperate;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AbsFileManagerBaseActivity;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class SearchActivity extends AbsFileManagerBaseActivity<SearchPresenter> implements OnClickListener {
    //在搜索页面搜索框的文字
    public static final String HINT_TEXT = "hint_text";
    public NBSTraceUnit _nbs_trace;
    /**
     * Labels for the sort popup. onSortClick maps index 0 (by name) to sort type 2 and index 1
     * (newest first) to sort type 0.
     */
    private String[] sortStrs = new String[]{"按文件名称排序", "按时间倒序排序"};

    protected EditText mEtKeyword;
    private ConstraintLayout clMoreHistory;
    private FlowLayout flSearchHistory;

    protected View mCommonTitleBar;   // 通用顶部菜单View
    protected View mSearchTopBar; // 搜索顶部View
    protected View mSearchHistoryHeaderView; // 搜索历史头部View
    protected View mSearchTopView;   // 搜索顶部搜索框的view
    protected View mSearchHistoryView; // 搜索历史view结构
    private boolean mIsSearchFront = false; // 是否处于搜索前阶段?即在进行搜索框输入,以及搜索历史操作阶段?false否,true是.

    private AddPanel mAddPanel;

    /**
     * Request codes for the camera activity, the camera permission and the storage permission.
     * They must stay distinct, because onActivityResult and the permission callbacks branch on
     * them.
     */
    private static final int REQUEST_PHOTO_FROM_CAMERA = 10002;
    private CapturePhotoHelper capturePhotoHelper;
    /**
     * A new path is built before each capture in addPanelItemClickListener. The same path is read
     * back in onActivityResult and onPermissionsGranted, so the photo lands where the result
     * handler looks.
     */
    private String capturePath;
    private static final int REQUEST_TAKE_PHOTO_PERMISSION = 10001;
    private static final int REQUEST_STORAGE_PERMISSION = 10003;

    /**
     * Read from the launching intent in handleIntent. It only selects which sort event
     * dealRecordSort records.
     */
    private int mPosition;
    private static final String TAG = "SearchActivity";

    @Override
    public SearchPresenter newP() {
        return new SearchPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.file_manager_basic_activity_layout;
    }

    /**
     * These overrides switch off base-class features this screen does not use: the menu,
     * picture-list mode and the search entry.
     */
    @Override
    public boolean hasMenu() {
        return false;
    }


    @Override
    protected boolean enablePictureList() {
        return false;
    }

    @Override
    public boolean enableSearch() {
        return false;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // The order matters. handleIntent fills mPosition first. init assigns mCommonTitleBar and
        // mSearchTopBar, which initHeaderView reads right after, so swapping these two calls would
        // dereference null views.
        handleIntent();

        init();
        initHeaderView();

        // After initHeaderView, the generic title bar is forced hidden and the search bar shown,
        // whatever the presenter step is. The half-circle menu is also hidden.
        findViewById(R.id.common_title_bar).setVisibility(View.GONE);
        findViewById(R.id.llTitle).setVisibility(View.VISIBLE);
        setCemicircleMenuWidgetVisible(false);
        mTitleDelegate.setTransferLayoutVisivility(View.VISIBLE);
        // The transfer entry in the title area opens the transfer list screen.
        mTitleDelegate.setTransferLayoutClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                startActivity(new Intent(SearchActivity.this, TransferCloudActivity.class));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Asks for the soft keyboard after the base data setup, so the user can type into the
        // already-focused keyword box.
        showKeyBoard();
    }

    /**
     * Forwards add-panel item taps to addPanelItemClickListener. Panel dismissal needs no work
     * here.
     */
    private AddPanelPresenter.OperationCallBack mAddPanelOperationCallback = new AddPanelPresenter.OperationCallBack() {
        @Override
        public void onOperationItemClick(AddPanelPresenter.OperationItemTag tag) {
            addPanelItemClickListener(tag);
        }

        @Override
        public void onPanelDismiss() {

        }
    };

    /**
     * If the intent has no "data" bundle, mPosition stays 0, which matches no case in
     * dealRecordSort, so no sort event is recorded. A bundle without "position" gives 1001, which
     * records the ".All." event keys.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.getBundleExtra("data") != null) {
            mPosition = intent.getBundleExtra("data").getInt("position", 1001);
        }
    }

    private void init() {
        mSearchHistoryHeaderView = findViewById(R.id.search_history_header);
        ((ImageView) mSearchHistoryHeaderView.findViewById(R.id.iv_delete_history)).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                RecordPackageUtils.getInstance().get("Andriod.Click.EmptySearchResult")
                        .finishSimple(SearchActivity.this, true);
                // On confirm, the UI is emptied before the presenter clears the stored history.
                // The chips are removed, the header and expander are hidden, the list is emptied
                // and pull-to-refresh is disabled. The cancel button only records the dialog
                // click.
                DialogUtil.createPhoneCustomDialog(SearchActivity.this, getString(R.string.fasdk_note),
                        "是否删除所有搜索记录？", R.color.red_normal, R.string.fasdk_delete, (dialog, which) -> {
                            dialog.dismiss();
                            flSearchHistory.removeAllViews();
                            mSearchHistoryHeaderView.setVisibility(View.GONE);
                            clMoreHistory.setVisibility(View.GONE);
                            mListAdapter.setBaseLists(new ArrayList<>());
                            notifyScrollBarChanged();
                            mPullRefreshListView.setIsRefreshable(false);
                            getPresent().clearHistory();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }, R.color.black_50, R.string.fasdk_cancel, (dialog, which) ->
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which)).show();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mSearchHistoryView = findViewById(R.id.searchHistoryView);
        flSearchHistory = findViewById(R.id.fl_search_history);
        // Chips are capped at three lines. Tapping the expander sets the cap to 0.
        // refreshHistoryData only shows the expander while the cap is above 0, so once expanded it
        // stays hidden.
        flSearchHistory.setMaxShowLineNumber(3);
        clMoreHistory = findViewById(R.id.cl_more_history);
        clMoreHistory.setOnClickListener(v -> {
            flSearchHistory.setMaxShowLineNumber(0);
            clMoreHistory.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mCommonTitleBar = findViewById(R.id.common_title_bar);
        mSearchTopBar = findViewById(R.id.llTitle);
        mSearchTopView = findViewById(R.id.searchView);

        findViewById(R.id.btnBack).setOnClickListener(this);
        mEtKeyword = findViewById(R.id.etKeyword);
        //动态设置搜索页面搜索框文字
        setHintText();
        mEtKeyword.requestFocus();
        // Handles only the keyboard's search key. A keyword that is blank after trimming marks the
        // refresh as failed, shows a tip and consumes the action. Any other action returns false,
        // so the default editor handling still runs.
        mEtKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = v.getText().toString().trim();
                    if (StringUtils.isEmpty(keyword)) {
                        mPullRefreshListView.onRefreshFail();
                        ActivityUtils.showMsg(R.string.search_tip);
                        return true;
                    }

                    if (!TextUtils.isEmpty(keyword)) {
                        beginSearch(keyword);
                        return true;
                    }
                }

                return false;
            }
        });
        // The search icon always sits on the left of the box. afterTextChanged only decides
        // whether a clear icon is shown on the right.
        final Drawable imgSearch = getResources().getDrawable(R.drawable.fasdk_item_search_bar_ic_search);
        mEtKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text adds the clear icon. An empty box drops the icon and reloads history
                // through the presenter, so erasing the keyword returns the screen to the history
                // phase.
                if (s.length() > 0) {
                    Drawable imgDelete = getResources().getDrawable(R.drawable.fasdk_activity_search_family_ic_clear);
                    mEtKeyword.setCompoundDrawablesWithIntrinsicBounds(imgSearch, null, imgDelete, null);
                } else {
                    mEtKeyword.setCompoundDrawablesWithIntrinsicBounds(imgSearch, null, null, null);
                    loadSearchHistory();
                }
            }
        });
        mEtKeyword.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Compound drawables come back in left, top, right, bottom order, so index 2 is
                // the clear icon. When no clear icon is set, the touch is ignored.
                Drawable[] compoundDrawables = mEtKeyword.getCompoundDrawables();
                if (compoundDrawables == null || compoundDrawables.length < 2) {
                    return false;
                }
                Drawable drawable = compoundDrawables[2];
                if (drawable == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // Only a finger lift inside the icon's width, measured inward from the right
                // padding, counts. For example, with width 600, right padding 20 and a 40-wide
                // icon, x must be above 540. Clearing the text also triggers the history reload in
                // afterTextChanged.
                if (event.getX() > mEtKeyword.getWidth() - mEtKeyword.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    mEtKeyword.setText("");
                    mPullRefreshListView.onRefreshCancel();
                    return false;
                }
                // Every path returns false, so the EditText still gets the touch for focus and
                // cursor handling.
                return false;
            }
        });

        //增加添加列表
        mAddPanel = (AddPanel) findViewById(R.id.menu_page_add_panel);
        mAddPanel.setFrom(1);
        mAddPanel.setOperationCallBack(mAddPanelOperationCallback);

        // The retry button on the status page repeats the search with the current box text. It
        // applies the same blank-keyword check as the keyboard search key.
        mCommonMultiStatusLayout.setRefreshBtnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String keyword = mEtKeyword.getText().toString().trim();
                if (StringUtils.isEmpty(keyword)) {
                    mPullRefreshListView.onRefreshFail();
                    ActivityUtils.showMsg(R.string.search_tip);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!TextUtils.isEmpty(keyword)) {
                    beginSearch(keyword);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * A blank keyword returns before anything changes. Otherwise the load-more footer is reset,
     * the keyboard hidden and the history phase left. The adapter and page model are emptied so
     * old results do not show while the presenter loads. Then the adapter is re-attached and the
     * presenter starts the search.
     */
    private void beginSearch(String keyword) {
        LogUtil.d(TAG, "beginSearch keyword: " + keyword);
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        mPullRefreshListView.showLoadFinish();
        ActivityUtil.hideKeyboard(SearchActivity.this, null);
        mIsSearchFront = false;
        mSearchHistoryView.setVisibility(View.GONE);
        mListAdapter.setBaseLists(new ArrayList<>());
        notifyScrollBarChanged();
        getCloudFilePageModel().setList(new ArrayList<>());
        setContainerAdapter();
        getPresent().handleSearch(keyword);
    }

    private SearchDataCenter getSearchDataCenter() {
        // Returns the search data store for the current user number.
        return SearchDataCenter.getInstance(getUserNumber());
    }

    //加载搜索历史
    private void loadSearchHistory() {
        getPresent().loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // The keyboard is hidden before the base class handles the tapped item, for example by
        // opening a file or folder.
        ActivityUtil.hideKeyboard(SearchActivity.this, null);
        super.onItemClick(parent, view, position, id);
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PHOTO_FROM_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The photo result is handled after an 800 ms delay on the main thread. The
                    // helper is created if it is missing. When no current folder model exists, the
                    // root folder is used as the upload target for the file at capturePath.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (capturePhotoHelper == null) {
                                capturePhotoHelper = new CapturePhotoHelper(SearchActivity.this);
                            }
                            CloudFileInfoModel cloudFileInfoModel = getCloudFileInfoModel();
                            if (cloudFileInfoModel == null) {
                                cloudFileInfoModel = CloudFileInfoModel.getRootCloudFileInfoModel(SearchActivity.this);
                            }
                            capturePhotoHelper.handleTakePhotoResult(capturePath, getHandler(), cloudFileInfoModel);
                        }
                    }, 800);

                }
                break;
            // For the storage request code, storage is checked again. If it is still missing, the
            // deny handling repeats and the phone-state check is skipped. Otherwise SD cards are
            // mounted before READ_PHONE_STATE is checked.
            case REQUEST_STORAGE_PERMISSION:
                if (!PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    handlePermissionDeny(SearchActivity.this, REQUEST_STORAGE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    break;
                }
                SDCardUtils.initMountSdcards(getApplicationContext());
                if (!PermissionHelper.checkPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
                    handlePermissionDeny(SearchActivity.this, REQUEST_STORAGE_PERMISSION, Manifest.permission.READ_PHONE_STATE);
                }
                break;
        }
    }

    /**
     * Maps a content type to the label used in the search hint. For example, 3 gives the video
     * title and 5 the document title. Any value outside 1 to 5, including 0, keeps the generic
     * file label.
     */
    private String getTitleName(int typt) {
        String typeTitle = getResources().getString(R.string.file);
        switch (typt) {
            case 1:
                typeTitle = getResources().getString(R.string.title_file_image);
                break;
            case 2:
                typeTitle = getResources().getString(R.string.title_file_music);
                break;
            case 3:
                typeTitle = getResources().getString(R.string.title_file_video);
                break;
            case 4:
                typeTitle = getResources().getString(R.string.search_hint_file_or_folder);
                break;
            case 5:
                typeTitle = getResources().getString(R.string.title_file_document);
                break;
        }
        return typeTitle;
    }

    /**
     * An explicit hint from the intent wins. Otherwise the hint comes from the current folder
     * model, which must be non-null on this path. Simple search uses the file-or-folder label, and
     * a model with the fixed file ID uses the label for its content type. With that ID, both date
     * branches give the same hint.
     */
    private void setHintText() {
        String hintText = getIntent().getStringExtra(HINT_TEXT);
        if (TextUtils.isEmpty(hintText)) {
            CloudFileInfoModel cloudFileInfoModel = getCloudFileInfoModel();
            if (cloudFileInfoModel.isSimpleSearch()) {
                hintText = "搜索" + getResources().getString(R.string.search_hint_file_or_folder);
            } else if ("00019700101000000001".equals(cloudFileInfoModel.getFileID()) && TextUtils.isEmpty(cloudFileInfoModel.getSearchDate())) {
                hintText = "搜索" + getTitleName(cloudFileInfoModel.getContentType());

            } else if ("00019700101000000001".equals(cloudFileInfoModel.getFileID()) && !TextUtils.isEmpty(cloudFileInfoModel.getSearchDate())) {
                hintText = "搜索" + getTitleName(cloudFileInfoModel.getContentType());

            } else {
                hintText = "搜索" + getResources().getString(R.string.file_under_the_folder);
            }
        }
        mEtKeyword.setHint(hintText);
    }

    private void addPanelItemClickListener(AddPanelPresenter.OperationItemTag tag) {
        switch (tag) {
            case Camera:
                // Each case first records its own add-panel event and then starts the action.
                RecordPackageUtils.getInstance().get("Android.BottomAdd.PhotographUpload")
                        .finishSimple(getApplicationContext(), true);
                if (capturePhotoHelper == null) {
                    capturePhotoHelper = new CapturePhotoHelper(this);
                }
                // A fresh random file name per capture keeps one shot from overwriting another in
                // the project image path.
                capturePath = ImageUtils.genProjectPath() + UUID.randomUUID().toString() + ".jpg";
                // Without camera permission, the capture is deferred. onPermissionsGranted resumes
                // it with the same request code and the capturePath set here.
                if (!capturePhotoHelper.hasCameraPermission()) {
                    capturePhotoHelper.requestCameraPermission(REQUEST_TAKE_PHOTO_PERMISSION);
                } else {
                    capturePhotoHelper.capturePhoto(capturePath, REQUEST_PHOTO_FROM_CAMERA);
                }
                break;
            case IMAGE:
                RecordPackageUtils.getInstance().get("Andriod.BottomAdd.Photo")
                        .finishSimple(getApplicationContext(), true);
                // The upload types open the upload screen for the current folder, each with its
                // own numeric code.
                FileOperate.openUploadActivity(SearchActivity.this, getCloudFileInfoModel(), 1002, true);
                break;
            case VIDEO:
                RecordPackageUtils.getInstance().get("Andriod.BottomAdd.Video")
                        .finishSimple(getApplicationContext(), true);
                FileOperate.openUploadActivity(SearchActivity.this, getCloudFileInfoModel(), 1003, true);
                break;
            case MUSIC:
                RecordPackageUtils.getInstance().get("Andriod.BottomAdd.Audio")
                        .finishSimple(getApplicationContext(), true);
                FileOperate.openUploadActivity(SearchActivity.this, getCloudFileInfoModel(), 1004, true);
                break;
            case DOCUMENT:
                RecordPackageUtils.getInstance().get("Andriod.BottomAdd.File")
                        .finishSimple(getApplicationContext(), true);
                FileOperate.openUploadActivity(SearchActivity.this, getCloudFileInfoModel(), 1005, true);
                break;
            case NEW_FOLDER:
                RecordPackageUtils.getInstance().get("Andriod.BottomAdd.CreateFolder")
                        .finishSimple(getApplicationContext(), true);
                // Folder creation is not done here. A message is sent through MessageCenter for a
                // handler elsewhere to act on.
                MessageCenter.getInstance().sendEmptyMessage(536871016);
                break;
            default:
                LogUtil.e(TAG, "addPanelItemClickListener onOperationItemClick switch to default");
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // A back press on key-down is consumed and handed to the presenter, so the base class
        // never sees that down event. The matching key-up and every other key go to the default
        // dispatch.
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            getPresent().onKeycodeBackClick();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    protected void initHeaderView() {

        // Step 0 shows the search bar. Any other step shows the generic title bar instead.
        if (getPresent().mCurStep == 0) {
            mCommonTitleBar.setVisibility(View.GONE);
            mSearchTopBar.setVisibility(View.VISIBLE);
        } else {
            mCommonTitleBar.setVisibility(View.VISIBLE);
            mSearchTopBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleAddViewShow(int visibility) {
        // This only acts in view state 1. When showing, the menu widget animates to visible only
        // off step 0, so at step 0 the call animates it hidden. When hiding, it only animates a
        // widget that is currently visible.
        if (visibility == View.VISIBLE) {
            if (1 == mViewState) {
                if (mCemicircleMenuWidget != null && View.GONE == mCemicircleMenuWidget.getVisibility()) {
                    mCemicircleMenuWidget.setVisibilityWithAnimation(getPresent().mCurStep != 0);
                }
            }
        } else {
            if (1 == mViewState) {
                if (null != mCemicircleMenuWidget && View.VISIBLE == mCemicircleMenuWidget.getVisibility()) {
                    mCemicircleMenuWidget.setVisibilityWithAnimation(false);
                }
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);

        // A denied camera request shows the helper's rationale text, if it returns one, as a
        // toast. For any other request code, missing storage permission re-runs the deny handling
        // and returns early, which skips the phone-state check. Otherwise SD cards are mounted.
        if (requestCode == REQUEST_TAKE_PHOTO_PERMISSION) {
            if (capturePhotoHelper != null && perms != null && perms.size() > 0) {
                String tip = capturePhotoHelper.shouldShowRequestPermissionRationale(this, perms);
                if (!TextUtils.isEmpty(tip)) {
                    ToastUtil.showDefaultToast(this, tip);
                }
            }
        } else {
            //检查权限
            if (!PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                handlePermissionDeny(SearchActivity.this, REQUEST_STORAGE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            }
            SDCardUtils.initMountSdcards(getApplicationContext());
        }

        //检查权限
        if (!PermissionHelper.checkPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
            handlePermissionDeny(SearchActivity.this, REQUEST_STORAGE_PERMISSION, Manifest.permission.READ_PHONE_STATE);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);

        // A camera grant resumes the deferred capture at the path chosen in
        // addPanelItemClickListener. The storage check below runs for every grant, so SD cards are
        // mounted whenever storage access is present.
        if (requestCode == REQUEST_TAKE_PHOTO_PERMISSION) {
            if (capturePhotoHelper != null && capturePhotoHelper.hasCameraPermission()) {
                capturePhotoHelper.capturePhoto(capturePath, REQUEST_PHOTO_FROM_CAMERA);
            }
        }

        if (PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            SDCardUtils.initMountSdcards(getApplicationContext());
        }
    }

    public void hideTransferRedDot() {
        if (mTitleDelegate != null) {
            mTitleDelegate.hideTransferRedDot();
        }
    }

    /**
     * Empty counts are ignored, so the title bar keeps its last value.
     */
    public void setTransferCount(String count) {
        if (mTitleDelegate == null || TextUtils.isEmpty(count)) {
            return;
        }
        mTitleDelegate.setTransferCount(count);
    }

    /**
     * The transfer entry is visible only in view state 1 and hidden in any other state, such as
     * the edit state 2 used by showBottomBar.
     */
    private void setTransferVisibility() {
        if (mTitleDelegate != null) {
            if (1 == mViewState) {
                mTitleDelegate.setTransferLayoutVisivility(View.VISIBLE);
            } else {
                mTitleDelegate.setTransferLayoutVisivility(View.GONE);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the back button in the search bar is wired to this listener. It closes the screen
        // directly, bypassing the presenter's back handling.
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void handleLoadingMoreUI(boolean isFinish) {
        // At step 0 the footer shows "finished" when the presenter reports no further page or the
        // caller says loading is done. Otherwise it shows the loading state. Other steps use the
        // base behaviour.
        if (getPresent().mCurStep == 0) {
            if (!getPresent().hasNextSearchPage() || isFinish) {
                mPullRefreshListView.showLoadFinish();
            } else {
                mPullRefreshListView.showLoading();
            }
        } else {
            super.handleLoadingMoreUI(isFinish);
        }
    }

    @Override
    protected void onSortClick() {
        mTitleDelegate.showNewMenuPopuWindow(sortStrs, getPresent().mSelectedIndex, new OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                int type;
                // Choosing the entry that is already selected only closes the popup.
                if (getPresent().mSelectedIndex == position) {
                    mTitleDelegate.dismissNewMenuPopwindow();
                    NBSActionInstrumentation.onItemClickExit();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                getPresent().mSelectedIndex = position;
                mTitleDelegate.dismissNewMenuPopwindow();
                // Loading is re-enabled because a new sort order restarts paging.
                mPullRefreshListView.setIsLoadable(true);
                // Index 0 stores sort type 2 and index 1 stores type 0 in the config. Both record
                // an analytics event for the launch position. Any other index falls back to type 0
                // without recording or saving.
                if (getPresent().mSelectedIndex == 0) {
                    type = 2;
                    dealRecordSort(mPosition, 0);
                    ConfigUtil.setFileManagerSortType(mContext, 2);
                } else if (getPresent().mSelectedIndex == 1) {
                    type = 0;
                    dealRecordSort(mPosition, 1);
                    ConfigUtil.setFileManagerSortType(mContext, 0);
                } else {
                    type = 0;
                }
                getPresent().updateOrderType(type, false);
                // The presenter re-sorts with the new type. The change is then posted on the event
                // bus, tagged with the Search source, so other subscribers can follow it.
                EventBus.getDefault().post(new OrderTypeChangedEvent(EventSource.Search, type));
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }


    /**
     * typeed 0 records the ".Name" key and any other value the ".Time" key. Positions 1001 to 1006
     * pick the key family, from All through Other. Any other position records nothing.
     */
    private void dealRecordSort(int position, int typeed) {
        switch (position) {
            case 1001:
                RecordPackageUtils.getInstance().get(typeed == 0 ? "Andriod.Sort.All.Name" : "Andriod.Sort.All.Time")
                        .finishSimple(this, true);
                break;
            case 1002:
                RecordPackageUtils.getInstance().get(typeed == 0 ? "Andriod.Sort.Photo.Name" : "Andriod.Sort.Photo.Time")
                        .finishSimple(this, true);
                break;
            case 1003:
                RecordPackageUtils.getInstance().get(typeed == 0 ? "Andriod.Sort.Video.Name" : "Andriod.Sort.Video.Time")
                        .finishSimple(this, true);
                break;
            case 1004:
                RecordPackageUtils.getInstance().get(typeed == 0 ? "Andriod.Sort.Audio.Name" : "Andriod.Sort.Audio.Time")
                        .finishSimple(this, true);
                break;
            case 1005:
                RecordPackageUtils.getInstance().get(typeed == 0 ? "Andriod.Sort.Text.Name" : "Andriod.Sort.Text.Time")
                        .finishSimple(this, true);
                break;

            case 1006:
                RecordPackageUtils.getInstance().get(typeed == 0 ? "Andriod.Sort.Other.Name" : "Andriod.Sort.Other.Time")
                        .finishSimple(this, true);
                break;
        }
    }

    /**
     * 设置适配器的数据内容
     *
     * @param contentList 适配器的数据
     */
    @Override
    public void setAdapterData(List<CloudFileInfoModel> contentList) {
        // The presenter's create-new-folder entry is put at the head of the caller's list, which
        // is changed in place. The contains check keeps a second copy out when the same list comes
        // back.
        if (!contentList.contains(getPresent().getCreateNewFolder())) {
            contentList.add(0, getPresent().getCreateNewFolder());
        }
        // At step 0, the trimmed keyword goes to the adapter with the list. At other steps an
        // empty string is passed instead.
        mListAdapter.setBaseLists(contentList, (getPresent().mCurStep == 0 ? mEtKeyword.getText().toString().trim() : ""));
        notifyScrollBarChanged();
    }

    @Override
    public void setTitleName(String titleName) {
        super.setTitleName(titleName);
        // An empty title leaves the title bar unchanged.
        if (!TextUtils.isEmpty(titleName)) {
            if (mTitleDelegate != null) {
                mTitleDelegate.setTitle(titleName);
            }
        }
    }

    @Override
    public void setSelectTitle(String title) {
        super.setSelectTitle(title);

        int selectedCount = getPresent().getSelectedCount();

        // With at least one item selected, the title becomes the "N selected" text, the bar enters
        // edit mode and the half-circle menu is hidden.
        if (selectedCount > 0) {
            if (mTitleDelegate != null) {
                mTitleDelegate.setTitle(String.format(getString(R.string.common_format_selected_items_count), selectedCount));
                mTitleDelegate.turnToEditMode(true);
                setCemicircleMenuWidgetVisible(false);
            }
        }

        // At step 0 the count title is set even when nothing is selected. For example, zero
        // selected gives the format text with 0.
        if (getPresent().mCurStep == 0) {
            if (mTitleDelegate != null) {
                mTitleDelegate.setTitle(String.format(getString(R.string.common_format_selected_items_count), selectedCount));
            }
        }
    }

    /**
     * 设置全选文字
     */
    @Override
    protected void setSelectTvText() {
        super.setSelectTvText();
        // mIsClickSelectAll is kept in line with the presenter. The label offers "全不选" when all
        // items are selected and "全选" otherwise.
        if (getPresent().isSelectAll()) {
            if (mTitleDelegate != null) {
                mIsClickSelectAll = true;
                mTitleDelegate.setAllSelectedTvText("全不选");
            }
        } else {
            if (mTitleDelegate != null) {
                mIsClickSelectAll = false;
                mTitleDelegate.setAllSelectedTvText("全选");
            }
        }
    }

    private void setCemicircleMenuWidgetVisible(boolean visible) {
        // A null check is needed because the base class may not provide the menu widget.
        if (mCemicircleMenuWidget != null) {
            mCemicircleMenuWidget.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showBottomBar(boolean show) {
        super.showBottomBar(show);

        if (mTitleDelegate != null) {
            // View state 2 puts the title bar into edit mode and state 1 takes it out. Any other
            // state only logs. The menu widget is then shown exactly when the bottom bar is
            // hidden.
            switch (mViewState) {
                case 2:
                    mTitleDelegate.turnToEditMode(true);
                    break;
                case 1:
                    mTitleDelegate.turnToEditMode(false);
                    break;
                default:
                    LogUtil.i(TAG, "showBottomBar");
                    break;
            }
            setCemicircleMenuWidgetVisible(!show);
        }
        // This runs after the lines above, so at step 0 the menu widget ends up hidden whatever
        // the bottom-bar state is.
        if (getPresent().mCurStep == 0) {
            if (mCemicircleMenuWidget != null) {
                mCemicircleMenuWidget.setVisibility(View.GONE);
            }
        }
        setTransferVisibility();
    }

    /**
     * 展示空页面
     *
     * @param errorIconResId 状态对应的图标
     * @param errorText      状态对应的文字
     */
    @Override
    public void showEmptyView(boolean show, int errorIconResId, String errorText) {
        // Empty-page requests are ignored until the presenter reports that a search has begun, so
        // the history phase is never covered by an empty page.
        if (!getPresent().isSearchBegin()) {
            return;
        }
        if (mCommonMultiStatusLayout != null) {
            if (show) {
                mCommonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);

                // At step 0, the caller's icon and text are swapped for the no-results ones. This
                // only happens when the caller supplied a positive icon id or a non-empty text, so
                // a zero id or empty text leaves that part unchanged.
                if (errorIconResId > 0) {
                    if (getCurStep() == 0) {
                        errorIconResId = R.drawable.no_search_results;//没有搜索结果
                    }
                    mCommonMultiStatusLayout.setEmptyImageResource(errorIconResId);
                }
                if (!TextUtils.isEmpty(errorText)) {
                    if (getCurStep() == 0) {
                        errorText = getString(R.string.no_search_results);
                    }
                    mCommonMultiStatusLayout.setEmptyText(errorText);
                }
            } else
                mCommonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
        }
    }

    @Override
    protected void emptyContentCallback() {
        // Step 0 gets a no-results headline and a second hint line. Other steps clear any second
        // line left from a search.
        if (getPresent().mCurStep == 0) {
            mCommonMultiStatusLayout.setEmptyText(getString(R.string.no_search_results));
            mCommonMultiStatusLayout.setEmptySecondText(getString(R.string.search_nothing_second_tips));
        } else {
            mCommonMultiStatusLayout.setEmptySecondText("");
        }
    }

    public CloudFileInfoModel getCloudFileInfoModel() {
        return getPresent().getCloudFileInfoModel();
    }

    public FileManagerPageModel<CloudFileInfoModel> getCloudFilePageModel() {
        return getPresent().getCloudFilePageModel();
    }

    @Override
    protected void onCancelClick() {
        // Leaving edit mode resets the select-all flag before the presenter switches modes.
        mIsClickSelectAll = false;
        getPresent().modifyClick(true);
    }

    @Override
    protected void onSelectClick() {
        // Toggles between selecting everything and clearing the selection. Clearing also hides the
        // bottom bar, because nothing is left to act on.
        if (!getPresent().isSelectAll()) {
            mIsClickSelectAll = true;
            getPresent().selectAll();
        } else {
            mIsClickSelectAll = false;
            getPresent().cancelAllSelected();
            showBottomBar(false);
        }
    }

    /**
     * 更新历史搜索
     *
     * @param listItems 列表项
     */
    public void refreshHistoryData(List<SearchHistory> listItems) {
        // Entering the history phase rebuilds every chip from scratch, so entries removed from the
        // list disappear from the layout.
        mIsSearchFront = true;
        mSearchHistoryView.setVisibility(View.VISIBLE);
        flSearchHistory.removeAllViews();
        if (listItems.size() > 0) {
            LayoutInflater layoutInflater = getLayoutInflater();
            for (int index = 0; index < listItems.size(); index++) {
                SearchHistory listItem = listItems.get(index);
                View listItemView = layoutInflater.inflate(R.layout.fasdk_activity_search_family_search_history_item, null, false);
                TextView tvKeyword = listItemView.findViewById(R.id.tv_keyword);
                ImageView ivDelete = listItemView.findViewById(R.id.iv_delete);
                // The keyword tag lets the delete handler find this chip again. If two chips share
                // a keyword, findViewWithTag removes the first match.
                listItemView.setTag(listItem.getKeyword());
                // Tapping a chip clears the UI like beginSearch does, but the search goes through
                // the presenter's item handler. Setting the text fires afterTextChanged with
                // non-empty text, which adds the clear icon without reloading history. The cursor
                // is then moved to the end of the keyword.
                tvKeyword.setOnClickListener(v -> {
                    ActivityUtil.hideKeyboard(SearchActivity.this, null);
                    mIsSearchFront = false;
                    mSearchHistoryView.setVisibility(View.GONE);
                    mEtKeyword.setText(listItem.getKeyword());
                    mEtKeyword.setSelection(listItem.getKeyword() != null ? listItem.getKeyword().length() : 0);
                    mListAdapter.setBaseLists(new ArrayList<>());
                    notifyScrollBarChanged();
                    getCloudFilePageModel().setList(new ArrayList<>());
                    getPresent().handleItemClick(listItem);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                // A long press only reveals this chip's delete icon. Returning true stops a normal
                // click from also firing.
                tvKeyword.setOnLongClickListener(v -> {
                    ivDelete.setVisibility(View.VISIBLE);
                    return true;
                });
                tvKeyword.setText(getPresent().getShowKeyword(listItem.getKeyword()));
                // This deletes the stored entry and then the chip. If no chips remain, the header
                // and expander are hidden. Otherwise whether chips overflow the line cap is only
                // known after layout, so the expander check is posted.
                ivDelete.setOnClickListener(v -> {
                    getPresent().deleteHistory(listItem.getKeyword());
                    flSearchHistory.removeView(flSearchHistory.findViewWithTag(listItem.getKeyword()));
                    if (flSearchHistory.getChildCount() == 0) {
                        mSearchHistoryHeaderView.setVisibility(View.GONE);
                        clMoreHistory.setVisibility(View.GONE);
                    } else {
                        flSearchHistory.post(() ->
                                clMoreHistory.setVisibility(flSearchHistory.getMaxShowLineNumber() > 0 && flSearchHistory.isHideChildView() ? View.VISIBLE : View.GONE));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                // Each chip gets 2 dp of top and bottom margin and 6 dp of left and right margin.
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = Util.dip2px(this, 2);
                layoutParams.bottomMargin = layoutParams.topMargin;
                layoutParams.leftMargin = Util.dip2px(this, 6);
                layoutParams.rightMargin = layoutParams.leftMargin;

                flSearchHistory.addView(listItemView, layoutParams);
            }
        }
        // The header shows only when chips exist. The expander check is again deferred until the
        // flow layout has measured its children.
        if (flSearchHistory.getChildCount() > 0) {
            mSearchHistoryHeaderView.setVisibility(View.VISIBLE);
            flSearchHistory.post(() ->
                    clMoreHistory.setVisibility(flSearchHistory.getMaxShowLineNumber() > 0 && flSearchHistory.isHideChildView() ? View.VISIBLE : View.GONE));
        } else {
            mSearchHistoryHeaderView.setVisibility(View.GONE);
            clMoreHistory.setVisibility(View.GONE);
        }
    }

    public int getCurStep() {
        return getPresent().getCurStep();
    }

    /**
     * After a successful refresh, pull-to-refresh is turned back on, having been disabled by
     * beforeLoadFirstData or by clearing history.
     */
    public void onRefreshSuccessForListView() {
        mPullRefreshListView.onRefreshSuccess();
        mPullRefreshListView.setIsRefreshable(true);
    }

    /**
     * Resets the screen to the history phase before first data arrives. Pull-to-refresh is off,
     * the status page and list are empty, and the history container is visible. Its header and
     * expander stay hidden until refreshHistoryData adds chips.
     */
    public void beforeLoadFirstData() {
        mPullRefreshListView.showLoadFinish();
        mPullRefreshListView.setIsRefreshable(false);
        mCommonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
        mListAdapter.setBaseLists(new ArrayList<>());
        notifyScrollBarChanged();
        mIsSearchFront = true;
        mSearchHistoryView.setVisibility(View.VISIBLE);
        mSearchHistoryHeaderView.setVisibility(View.GONE);
        clMoreHistory.setVisibility(View.GONE);
    }

    public String getKeyword() {
        // The trimmed box text, matching what beginSearch receives.
        return mEtKeyword.getText().toString().trim();
    }

    @Override
    public void onMenuClick() {
        // The menu button opens or closes the add panel.
        mAddPanel.switchAddPanelStatus();
    }

    @Override
    protected void onStop() {
        // Each lifecycle override wraps the framework call with the tracing agent's start and end
        // hooks, in a fixed before-and-after order.
        NBSApplicationStateMonitor.getInstance().activityStopped(SearchActivity.class.getName());
        LogUtil.e(TAG, "onStop ");
        super.onStop();
    }

    @Override
    protected void onPause() {
        LogUtil.e(TAG, "onPause ");
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so it covers the base class's layout and bindUI
        // work.
        NBSTraceEngine.startTracing(SearchActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Reached for keys other than a back-key press, which dispatchKeyEvent already consumes.
        NBSActionInstrumentation.onKeyDownAction(keyCode, SearchActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart()
    {
        NBSApplicationStateMonitor.getInstance().activityStarted(SearchActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart()
    {
        NBSAppInstrumentation.activityRestartBeginIns(SearchActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume()
    {
        NBSAppInstrumentation.activityResumeBeginIns(SearchActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    /**
     * Waits 500 ms on a Timer thread and then toggles the soft keyboard. The keyboard is therefore
     * shown only if it is hidden at that moment. Cancelling the timer after its single run ends
     * that background thread.
     */
    private void showKeyBoard() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 500);
    }
}
