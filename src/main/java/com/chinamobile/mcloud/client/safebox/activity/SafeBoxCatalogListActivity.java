/*
 * Abstract base screen for choosing a target folder inside the safe box, listing child folders and
 * offering create-folder and move actions. bindUI wires the title bar, status layout, adapter and
 * buttons. A tapped folder becomes currentCloudFile, and fetchCatalog asks the presenter for its
 * children while a loading view shows, until one of showContentView, showEmptyView or
 * showRefreshView is called. Back navigation is handed to the presenter's goBackward, and folder
 * creation goes through one reused InputConfirmDialog whose locked state is toggled by
 * prepareCreateDialog and dismissCreateDialog. Subclasses supply the first load, the move action
 * and finishing.
 */
package com.chinamobile.mcloud.client.safebox.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.safebox.adapter.SafeBoxMoveAdapter;
import com.chinamobile.mcloud.client.safebox.presenter.SafeBoxCatalogListPresenter;
import com.chinamobile.mcloud.client.safebox.widget.SafeBoxTitleLayout;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileFactory;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.client.view.TextViewWithEllipsis;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * @Des: 目录列表页
 */
public abstract class SafeBoxCatalogListActivity<P extends SafeBoxCatalogListPresenter> extends BaseActivity<P> {
    //关于目录选择
    public static final int REQUEST_MOVE_PATH = 11;
    public static final String CATALOG_IDS_AND_NAMES = "CATALOG_IDS_AND_NAMES";
    //当前页面的目录Model
    public static final String CURRENT_CLOUD_FILE = "CURRENT_CLOUD_FILE";
    public static final String FRAGMENT_CODE = "FRAGMENT_CODE";
    public static final String IS_DECOMPRESSION = "IS_DECOMPRESSION";
    public static final String MOVE_FILE_LIST = "MOVE_FILE_LIST";
    public static final String MOVE_FILE_COUNT = "MOVE_FILE_COUNT";


    /**
     * Navigation text above the list; bindUI sets a fixed prompt, which refreshNaiBar later
     * replaces.
     */
    protected TextView tvNaivBar;
    protected SafeBoxTitleLayout safeBoxTitleLayout;
    private RecyclerView rvCatalog;
    private CommonMultiStatusLayout commonMultiStatusLayout;
    protected Button btnMove;
    private TextView tvCreateFolder;
    private InputConfirmDialog createNewCatalogDialog;

    /**
     * Folder whose children are shown or being fetched. It is set by item taps, fetchCatalog and
     * ensureCurrentCloudFile, and the refresh button refetches it.
     */
    protected CloudFileInfoModel currentCloudFile;

    private SafeBoxMoveAdapter safeBoxMoveAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_safe_box_move;
    }

    @Override
    public void bindUI(View rootView) {
        commonMultiStatusLayout = (CommonMultiStatusLayout) ViewHelper.findView(rootView, R.id.safe_box_move_status_layout);
        // The empty-state image is centred horizontally by replacing its layout params inside the
        // status layout.
        commonMultiStatusLayout.setEmptyImageResource(R.drawable.ic_empty_file_img);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        commonMultiStatusLayout.setLayoutParams(R.id.empty_iv, params);

        safeBoxTitleLayout = (SafeBoxTitleLayout) ViewHelper.findView(rootView, R.id.safe_box_move_title_layout);
        rvCatalog = (RecyclerView) ViewHelper.findView(rootView, R.id.safe_box_move_recyclerview);
        tvNaivBar = (TextView) ViewHelper.findView(rootView, R.id.safe_box_move_nav_textview);
        tvNaivBar.setText("选择目标文件夹：");
        tvCreateFolder = (TextView) ViewHelper.findView(rootView, R.id.create_tv);
        btnMove = (Button) ViewHelper.findView(rootView, R.id.move_btn);

        safeBoxTitleLayout.setTitle(getString(R.string.safe_box_name));
        // The select slot acts as a cancel control: onSelectClick finishes the activity without
        // moving anything.
        safeBoxTitleLayout.setSelectText("取消");
        safeBoxTitleLayout.setBackBtnVisible(true);
        safeBoxTitleLayout.setCancelBtnVisible(false);
        safeBoxTitleLayout.setOnTitleLayoutClickListener(new SafeBoxTitleLayout.OnClickListener() {
            @Override
            public void onBackClick() {
                backClick();
            }

            @Override
            public void onSelectClick() {
                finish();
            }

            @Override
            public void onCancelClick() {

            }

            @Override
            public void onSortBrowseClick() {

            }

            @Override
            public void onSortClick(int mLayoutType) {

            }

            @Override
            public void onTransferClick() {

            }
        });

        //事件监听
        commonMultiStatusLayout.setRefreshBtnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Refetches the same folder only when online; otherwise preCheck shows a toast and
                // the refresh view stays up.
                if (preCheck()) {
                    fetchCatalog(currentCloudFile);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tvCreateFolder.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                createNewCatalogDialog();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnMove.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                moveClick();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //创建adapter实例
        safeBoxMoveAdapter = new SafeBoxMoveAdapter(SafeBoxCatalogListActivity.this, null, R.layout.safe_box_move_item);
        safeBoxMoveAdapter.setItemClickListener(new SafeBoxMoveAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CloudFileInfoModel cloudFileInfoModel) {
                // When offline the tap only shows a toast, so currentCloudFile keeps pointing at
                // the folder still on screen.
                if (preCheck()) {
                    currentCloudFile = cloudFileInfoModel;
                    fetchCatalog(currentCloudFile);
                }
            }
        });
        rvCatalog.setLayoutManager(new LinearLayoutManager(SafeBoxCatalogListActivity.this));
        rvCatalog.setAdapter(safeBoxMoveAdapter);
    }

    /**
     * Both the title back button and the hardware back key come here; the presenter decides how to
     * step up a level.
     */
    private void backClick() {
        P presenter = getPresent();
        presenter.goBackward();
    }

    /**
     * Returns false after an offline toast, and true when NetworkUtil reports a connection.
     */
    protected boolean preCheck() {
        if (!NetworkUtil.checkNetwork(getApplicationContext())) {
            ToastUtil.showDefaultToast(getApplicationContext(), R.string.transfer_offline_no_operate);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void initData(Bundle saveInstance) {
        super.initData(saveInstance);
        // A fresh start begins loading. A restore from saved state finishes the screen instead, so
        // no half-rebuilt folder position is ever shown.
        if (saveInstance == null) {
            startLoadData();
        } else {
            finish();
        }
    }

    /**
     * Called once from initData, and only on a fresh start.
     */
    public abstract void startLoadData();

    public abstract void moveClick();

    public abstract void doFinish();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class teardown, so nothing uses it once the
        // activity is destroyed.
        getPresent().release();
    }

    /**
     * A null folder stands for the safe box root, which is replaced by a model built by
     * FileFactory.
     */
    protected void ensureCurrentCloudFile(CloudFileInfoModel cloudFile) {
        currentCloudFile = cloudFile;
        if (currentCloudFile == null) {
            currentCloudFile = FileFactory.createSafeBoxCloudFileInfoModel(this);
        }
    }

    /**
     * Captures scroll state as {adapter position of the first attached child, that child's top in
     * pixels}, the shape showContentView reads back. With no attached children both values are 0.
     */
    public int[] getRecyclerViewPositions() {
        RecyclerView.LayoutManager layoutManager = rvCatalog.getLayoutManager();
        View topVisibleView = layoutManager.getChildAt(0);
        int topVisiblePosition = topVisibleView == null ? 0 : layoutManager.getPosition(topVisibleView);
        int topVisiblePositionOffset = topVisibleView == null ? 0 : topVisibleView.getTop();
        return new int[]{topVisiblePosition, topVisiblePositionOffset};
    }

    /**
     * 1.进入到下一层
     * 2.进入到上一层
     *
     * @param modelCloudFile
     */
    public void fetchCatalog(final CloudFileInfoModel modelCloudFile) {
        // currentCloudFile is set even when offline, so the refresh button retries this folder
        // rather than the previous one.
        currentCloudFile = modelCloudFile;
        if (preCheck()) {
            showLoadingView();
            // Asks the presenter for page 1 of the folder's children, starting from a new empty
            // list.
            getPresent().fetchSafeBoxCatalog(modelCloudFile, 1, new ArrayList<>());
        } else {
            showRefreshView();
        }
    }

    /**
     * Move and create stay enabled here, so an empty folder can still be chosen as a target or
     * given a new subfolder.
     */
    public void showEmptyView() {
        commonMultiStatusLayout.setVisibility(View.VISIBLE);
        commonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
        commonMultiStatusLayout.setEmptyText(getResources().getString(R.string.text_no_children_dir));
        rvCatalog.setVisibility(View.GONE);
        setBottomEnabled(true);
    }

    /**
     * The bottom actions are locked at half alpha while a fetch runs, so nothing can be moved into
     * a folder that is still loading.
     */
    public void showLoadingView() {
        commonMultiStatusLayout.setVisibility(View.VISIBLE);
        commonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.LOADING);
        rvCatalog.setVisibility(View.GONE);
        setBottomEnabled(false);
    }

    /**
     * The bottom button state is left as it is, so after a loading view they remain disabled until
     * content or an empty view arrives.
     */
    public void showRefreshView() {
        commonMultiStatusLayout.setVisibility(View.VISIBLE);
        commonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
        rvCatalog.setVisibility(View.GONE);
    }


    /**
     * recyclerViewPosition takes the {position, offset} form that getRecyclerViewPositions
     * returns, and null means the top of the list.
     */
    public void showContentView(List<CloudFileInfoModel> cloudFileInfoModels, int[] recyclerViewPosition) {
        rvCatalog.setVisibility(View.VISIBLE);
        safeBoxMoveAdapter.setDatas(cloudFileInfoModels);
        commonMultiStatusLayout.setVisibility(View.GONE);
        setBottomEnabled(true);
        final int[] positions = recyclerViewPosition;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Position and offset default to 0, but a non-null array must hold at least two
                // entries, since index 1 is read whenever the length is above 0.
                int position = 0;
                if (positions != null && positions.length > 0) {
                    position = positions[0];
                }
                int offset = 0;
                if (positions != null && positions.length > 0) {
                    offset = positions[1];
                }
                // The plain scroll brings the item into range, then scrollToPositionWithOffset
                // sets its top at the offset; for example, {5, -40} shows item 5 with 40 px hidden
                // above.
                rvCatalog.scrollToPosition(position);
                ((LinearLayoutManager) rvCatalog.getLayoutManager())
                        .scrollToPositionWithOffset(position, offset);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is skipped for the back key, so the activity's default back handling does not run
        // and navigation stays with the presenter.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backClick();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posted through runOnUiThread, so it may be called from any thread.
     */
    public void refreshNaiBar(final Editable msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvNaivBar.setText(msg);
            }
        });

    }

    /**
     * Toggles enabled state and alpha together: 1.0 when usable, 0.5 when locked.
     */
    private void setBottomEnabled(boolean bool) {
        if (bool) {
            tvCreateFolder.setEnabled(true);
            btnMove.setEnabled(true);
            tvCreateFolder.setAlpha(1.0f);
            btnMove.setAlpha(1.0f);
        } else {
            tvCreateFolder.setEnabled(false);
            btnMove.setEnabled(false);
            tvCreateFolder.setAlpha(0.5f);
            btnMove.setAlpha(0.5f);
        }
    }

    /**
     * 创建新目录
     */
    private void createNewCatalogDialog() {
        // Offline attempts stop at a toast and no dialog is created or shown.
        if (!NetworkUtil.checkNetwork(getApplicationContext())) {
            ToastUtil.showDefaultToast(getApplicationContext(), R.string.transfer_offline_no_operate);
        } else {
            // The dialog is built once and reused; later openings only clear the previous text.
            if (createNewCatalogDialog == null) {
                createNewCatalogDialog = new InputConfirmDialog(SafeBoxCatalogListActivity.this, R.style.dialog);
                // Submit starts disabled until a name is typed.
                createNewCatalogDialog.setSubmitable(false);
                createNewCatalogDialog.addInputChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Submit follows whether the input is non-empty, so a blank name cannot be
                        // sent.
                        createNewCatalogDialog.setSubmitable(StringUtils.isNotEmpty(s.toString()));
                        if (TextUtils.isEmpty(s.toString())) {
                            createNewCatalogDialog.setSubmitable(false);
                        } else {
                            createNewCatalogDialog.setSubmitable(true);
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                createNewCatalogDialog.setCallback(new InputConfirmDialog.DialogCallback() {

                    @Override
                    public void cancel() {
                        KeyboardHelper.hideKeyboard(createNewCatalogDialog.getInputView());
                    }

                    @Override
                    public boolean submit() {
                        // The typed name goes straight to the presenter; closing the dialog is
                        // left to dismissCreateDialog.
                        getPresent().performCreateNewDir(createNewCatalogDialog.getInputString());
                        return false;
                    }
                });
            } else {
                createNewCatalogDialog.clearText();
            }
            // These settings are reapplied on every opening because the reused dialog may have
            // been left locked by an earlier attempt.
            createNewCatalogDialog.setDialogType(1);
            createNewCatalogDialog.setTitle(getString(R.string.nd_pop_new_catalog_title));
            createNewCatalogDialog.setVisibilityOfPart1(false);
            createNewCatalogDialog.setCancelable(true);
            createNewCatalogDialog.setIsProcessing(false);
            createNewCatalogDialog.setVisibilityOfTip2(false);
            createNewCatalogDialog.setTipsMore("");
            createNewCatalogDialog.show();
            // The keyboard is shown only after show(), so the input view is already on screen when
            // it gains focus.
            KeyboardHelper.showKeyboard(createNewCatalogDialog.getInputView(), true);
            TextViewWithEllipsis tveFullPath = (TextViewWithEllipsis) createNewCatalogDialog.findView(R.id.tve_full_path);
            tveFullPath.setVisibility(View.VISIBLE);

            // The location line is a fixed prefix followed by the presenter's current full path,
            // built with "/".
            tveFullPath.setTextWithEllipsis("所在位置：个人云/保险箱", getPresent().getCurrentCatalogFullPath("/").toString());
        }
    }

    public void dismissCreateDialog() {
        if (createNewCatalogDialog != null) {
            createNewCatalogDialog.dismiss();
            // Unlocking after dismissal leaves the reused dialog editable and cancellable for its
            // next opening.
            setDialogProcessing(createNewCatalogDialog, false);
        }
    }

    public void prepareCreateDialog() {
        if (createNewCatalogDialog != null) {
            KeyboardHelper.hideKeyboard(createNewCatalogDialog.getInputView());
            // Hides the keyboard and locks the dialog while creation runs; does nothing if the
            // dialog was never built.
            setDialogProcessing(createNewCatalogDialog, true);
        }
    }

    /**
     * With true, the dialog cannot be cancelled, submitted or edited; false reverses all four.
     */
    public void setDialogProcessing(InputConfirmDialog dialog, boolean status) {
        if (dialog != null) {
            dialog.setIsProcessing(status);
            dialog.setCancelable(!status);
            dialog.setSubmitable(!status);
            dialog.getInputView().setEnabled(!status);
        }
    }

    public void updateTitle(final CloudFileInfoModel modelCloudFile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null folder shows the safe box name instead of a folder name.
                safeBoxTitleLayout.setTitle(
                        modelCloudFile == null ? getString(R.string.safe_box_name) : modelCloudFile.getName());
                // the safe box root has a fixed file id
                boolean isRoot = modelCloudFile == null || modelCloudFile.getFileID().equals("00019700101000000040");
                // A non-null model must have a non-null file ID, since equals is called on it. The
                // back button is hidden at the root, whether that root is passed as null or by its
                // fixed ID.
                safeBoxTitleLayout.setBackBtnVisible(!isRoot);
            }
        });
    }

}
