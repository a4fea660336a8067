/*
 * Runs the safe-box bottom operation bar. It picks which set of action items the bar shows from
 * the current selection, reacts to taps on those items, and carries out download, move, move-out,
 * rename, delete and detail-info actions. The host supplies the selection and receives results
 * through FOBPresenterCallBack, so that callback must be set before bar taps do anything. Deletes
 * go through a batch task that is created and then queried. Renames go through the folder or
 * content rename calls. Move-out and the "more" sheet are handed to BottomBarHelperImpl with a
 * parameter built from the selection. Hiding and showing the bar are paired with
 * onBottomBarVisible, and each show recomputes the item set.
 */
package com.chinamobile.mcloud.client.safebox.fileoperationbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.FileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.module.api.SimpleCallback;
import com.chinamobile.mcloud.client.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.client.safebox.presenter.SafeBoxFileOperation;
import com.chinamobile.mcloud.client.transfer.utils.Constants;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarActionFacade;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.FileMoveProgressDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.BottomBarItem;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.dialog.AbsSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.BottomGridSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.InfoDialog;
import com.chinamobile.mcloud.client.view.dialog.OperationDialog;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Keeps one selection snapshot, mSelectItem, that every action reads. Bar taps and visibility
 * changes refresh it from the host through getSelectItem. The item lists and the click listener
 * are built once in the constructor and swapped into the bar by switchShowMode.
 */
public class FileOperationBarPresenter {
    public static final int REQUEST_MOVE_OUT_PATH = 6008;// 移出到
    private static final String TAG = "FileOperationBarPresenter";
    /**
     * Request code passed to PermissionHelper.requestPermissions by storagePermissionTips,
     * whichever permission set the dialog asks for.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 10;
    public static final String MOVE_OUT_FROM_SAFE_BOX_SUCCESS = "move_out_from_safe_box_success";
    /**
     * Modes accepted by switchShowMode. Each one selects a single item list, and
     * SHOW_MODE_SINGLE_FOLDER_MORE reuses the single-file list.
     */
    public static final int SHOW_MODE_SINGLE_FILE = 0;
    public static final int SHOW_MODE_SINGLE_FOLDER = 1;
    public static final int SHOW_MODE_MULTIPLE = 2;
    public static final int SHOW_MODE_MULTIPLE_FOLDER_INCLUDE = 3;
    public static final int SHOW_MODE_SINGLE_FOLDER_MORE = 4;
    private FOBPresenterCallBack fobPresenterCallBack;
    /**
     * Copy of the selection handed to the batch delete task. doDelete clears it before filling it,
     * and it is cleared again after every success or error callback.
     */
    public ArrayList<CloudFileInfoModel> deleteList = new ArrayList();
    private BottomBarHelperImpl bottomBarHelper;
    /**
     * Item sets are built once by initFileOperationBar. Arrays.asList makes them fixed-size, so
     * they can be replaced but not added to or removed from.
     */
    private List<BottomBarItem> singleChoice_file;
    private List<BottomGridSheetDialog.Bean> singleChoice_file_click_more;
    private List<BottomBarItem> singleChoice_folder;
    private List<BottomBarItem> multipleChoice;
    private List<BottomBarItem> multipleChoice_folder_include;
    /**
     * Shared builder used for every move-out tap. Each use calls withBases with the current
     * mSelectItem just before build.
     */
    private final BottomBarParameter.BottomBarParameterBuilder bottomBarParameterBuilder;
    private FileManagerLogic mFileManagerLogic;
    private Context mContext;
    /**
     * Last mode passed to switchShowMode, including unknown ones. It is read back through
     * getmShowMode.
     */
    private int mShowMode;
    private BottomBar.OnClickListener mOnBtnClickListener;
    /**
     * Main-looper handler given to BottomBarHelperImpl and to the download facade. Messages posted
     * to it reach the callback set up in the constructor.
     */
    private Handler mainHandler;
    private FileMoveProgressDialog fileDeleteProgressDialog;
    private BottomBar mFileOperationBar;
    /**
     * Local copy of the host's selection. It is refreshed in place by getSelectItem and seeded by
     * initRenameDialog when empty, so any code holding this list sees those changes.
     */
    private List<CloudFileInfoModel> mSelectItem = new ArrayList<>();
    /**
     * Item currently being renamed. Both the submit validation and rename() read it.
     */
    private CloudFileInfoModel renameInfo;
    /**
     * Name sent to the server. For files, submit appends the old extension to what the user typed
     * before rename() uses it.
     */
    private String newName;
    private InputConfirmDialog renameDialog;

    /**
     * Sets up the handler, looks up the file manager logic, creates the helper and builds the item
     * lists. The bar's items are not shown until switchShowMode or showFOBWhitMode runs.
     */
    public FileOperationBarPresenter(Context context, BottomBar bottomBar) {
        mContext = context;
        // Returning false from this callback lets the Handler's own handleMessage run as well,
        // which does nothing for a plain Handler.
        mainHandler=new Handler(Looper.getMainLooper(),new Handler.Callback(){
            @Override
            public boolean handleMessage(Message msg) {
                // Only the two message codes below are acted on: one is forwarded as
                // onDownLoadstart and the other as onDownLoadClick. Any other code falls through.
                // Each forward is skipped while no callback is set.
                switch(msg.what){
                    case 1073741900:
                        if (fobPresenterCallBack != null)
                            fobPresenterCallBack.onDownLoadstart();
                        break;
                    case 822083586:
                        if (fobPresenterCallBack != null)
                            fobPresenterCallBack.onDownLoadClick();
                        break;
                }
                if(msg.arg1 == Constants.TRANSFER_SAFE_BOX) {
                    switch (msg.what) {
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        // The cast assumes the logic registered for IFileManagerLogic is a FileManagerLogic. Any
        // other implementation makes construction throw ClassCastException.
        mFileManagerLogic = (FileManagerLogic) LogicBuilder.getInstance(mContext.getApplicationContext()).getLogicByInterfaceClass(IFileManagerLogic.class);
        // The helper receives mainHandler, so messages it posts land in the handler callback
        // above.
        if (bottomBarHelper==null)
            bottomBarHelper=new BottomBarHelperImpl(mContext, mainHandler);
        bottomBarParameterBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
        // Must run during construction because switchShowMode dereferences mFileOperationBar and
        // passes mOnBtnClickListener to it.
        initFileOperationBar(bottomBar);
    }

    /**
     * Returns true as soon as one selected item is a folder. An empty selection gives false. For
     * example, [file, folder] gives true and [file, file] gives false.
     */
    private Boolean checkFolderInclude() {
        if (mSelectItem.size() == 0) return false;
        for (CloudFileInfoModel cloudFileInfoModel : mSelectItem) {
            boolean folder = cloudFileInfoModel.isFolder();
            if (folder) return true;
        }
        return false;
    }
    /**
     * Deletes in two asynchronous steps: it creates a batch task for a copy of the selection, and
     * only after that succeeds does it query the task detail. Every ending path dismisses the
     * loading dialog from CopyAsyncLoadingDialogUtil, on success after a 500 ms delay. Every
     * ending path also clears deleteList.
     */
    private void doDelete() {
        // The phone number is read once and captured by both nested callbacks, so creation and
        // query use the same account.
        final String MSISDN = ConfigUtil.getPhoneNumber(mContext);
        // Clearing before copying makes deleteList match the selection at the moment of the call,
        // with no items left over from an earlier delete.
        deleteList.clear();
        deleteList.addAll(mSelectItem);


        // The numeric code passed here is passed again to handleCreateBatchFailureCode in onError,
        // so the two values must stay equal.
        SafeBoxFileOperation.getInstance().
                createBatchOprTask(mContext, deleteList, MSISDN,"0", 318767212, new SimpleCallback() {

                    @Override
                    public void onError(String errorInfo) {
                        CopyAsyncLoadingDialogUtil.dismiss();
                        if (fobPresenterCallBack != null)
                            fobPresenterCallBack.onDeleteError(errorInfo);
                        deleteList.clear();
                        // When online, BatchOprUtils shows the failure for this code; this needs
                        // mContext to be an Activity because of the cast. When offline, only the
                        // offline toast is shown.
                        if(NetworkUtil.checkNetwork(CCloudApplication.getContext())){
                            BatchOprUtils.handleCreateBatchFailureCode((Activity) mContext, 318767212);
                        }else{
                            ToastUtil.showDefaultToast(CCloudApplication.getContext(),R.string.transfer_offline_no_operate);
                        }
                    }

                    @Override
                    public void onSuccess(@NonNull Object result) {
                        // The task detail is queried only after creation succeeds; onDeleteSuccess
                        // fires only when this query succeeds.
                        SafeBoxFileOperation.getInstance().
                        queryBatchOprTaskDetail(mContext, MSISDN, new SimpleCallback() {
                            @Override
                            public void onError(String errorInfo) {

                                CopyAsyncLoadingDialogUtil.dismiss();
                                if (fobPresenterCallBack != null)
                                    fobPresenterCallBack.onDeleteError(errorInfo);
                                deleteList.clear();
                                // A failed query shows a toast only when offline. Online failures
                                // reach the host only through onDeleteError.
                                if(!NetworkUtil.checkNetwork(CCloudApplication.getContext())){
                                    ToastUtil.showDefaultToast(CCloudApplication.getContext(),R.string.transfer_offline_no_operate);
                                }
                            }

                            @Override
                            public void onSuccess(@NonNull Object result) {
                                Log.i("TestLogTime","onSuccess");
                                if (fobPresenterCallBack != null)
                                    fobPresenterCallBack.onDeleteSuccess((McsRequest) result);
                                deleteList.clear();
                                // The loading dialog is closed 500 ms after the host has been told
                                // of success, not at the same moment.
                                TaskScheduler.postMainDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.i("TestLogTime","postMainDelayed");
                                        CopyAsyncLoadingDialogUtil.dismiss();
                                    }
                                },500);
                            }
                        });
                    }
                });
    }

    /**
     * Skipped while the activity is finishing. mContext must be an Activity for the cast.
     */
    private void dismissDeleteProgressDialog() {
        if (fileDeleteProgressDialog != null&&!((Activity) mContext).isFinishing()){
            fileDeleteProgressDialog.dismissDialog();
        }
    }
    /**
     * Stores the bar and builds every item set. The file set for a single selection offers
     * download, move-out, delete and more.
     */
    private void initFileOperationBar(BottomBar fileOperationBar) {
        this.mFileOperationBar = fileOperationBar;

        singleChoice_file = Arrays.asList(new BottomBarItem[]{BottomBarItem.create(ItemType.DOWNLOAD),
                BottomBarItem.create(ItemType.SAFE_BOX_MOVE_OUT), BottomBarItem.create(ItemType.DELETE)
                , BottomBarItem.create(ItemType.MORE)});
        singleChoice_file_click_more = Arrays.asList(new BottomGridSheetDialog.Bean[]{BottomGridSheetDialog.Bean.create(
                ItemType.DOWNLOAD), BottomGridSheetDialog.Bean.create(ItemType.SAFE_BOX_MOVE_OUT),
                BottomGridSheetDialog.Bean.create(ItemType.MOVE), BottomGridSheetDialog.Bean.create(ItemType.RENAME),
                BottomGridSheetDialog.Bean.create(ItemType.DETAIL_INFO),
                BottomGridSheetDialog.Bean.create(ItemType.DELETE)});
        // Sets that can contain folders leave out DOWNLOAD. Because the single-folder set has no
        // MORE item, it shows MOVE and RENAME directly.
        singleChoice_folder = Arrays.asList(new BottomBarItem[]{BottomBarItem.create(ItemType.SAFE_BOX_MOVE_OUT), BottomBarItem.create(ItemType.MOVE), BottomBarItem.create(ItemType.RENAME),
                BottomBarItem.create(ItemType.DELETE)});
        multipleChoice = Arrays.asList(new BottomBarItem[]{BottomBarItem.create(ItemType.DOWNLOAD),
                BottomBarItem.create(ItemType.SAFE_BOX_MOVE_OUT), BottomBarItem.create(ItemType.MOVE), BottomBarItem.create(ItemType.DELETE)});
        multipleChoice_folder_include = Arrays.asList(new BottomBarItem[]{BottomBarItem.create(ItemType.SAFE_BOX_MOVE_OUT), BottomBarItem.create(ItemType.MOVE), BottomBarItem.create(ItemType.DELETE)});

        // The listener ignores the position and dispatches only on the item's type, so item order
        // can change without touching onBtbClick.
        this.mOnBtnClickListener = new BottomBar.OnClickListener() {
            @Override
            public void onClick(int position, BottomBarItem item) {
                onBtbClick(item);
            }
        };
    }

    /**
     * Resolves the string from mContext's resources, so the context's locale decides the text.
     */
    private String getString(int resId) {
        return mContext.getResources().getString(resId);
    }

    /**
     * Re-reads the selection first; an empty or unavailable selection shows a toast and stops.
     * Network-bound actions return early when offline, before any click is recorded. Only
     * download, move, delete and move-out set a record code; rename, info and more record nothing.
     */
    private void onBtbClick(BottomBarItem item) {
        if (!getSelectItem()) {
            ToastUtil.showDefaultToast(mContext, "请选择文件");
            return;
        }
        String recordCode = "";
        // On the bar itself, DETAIL_INFO only logs; detail info is shown from the more sheet.
        switch (item.type) {
            case DOWNLOAD:
                LogUtil.i(TAG, "download click ....");
                // Without storage permission, the explanation dialog asks for it, and no download
                // starts from this tap.
                if (PermissionHelper.checkPermissions(mContext, "android.permission.READ_EXTERNAL_STORAGE")) {
                    download();
                } else {
                    storagePermissionTips("android.permission.READ_EXTERNAL_STORAGE");
                }
                recordCode = "Android.Safe.SecondMenu.Click.Download";
                break;
            case MOVE:
                LogUtil.i(TAG, "move click ....");
                if(showNoNet())return;
                if (fobPresenterCallBack != null) {
                    fobPresenterCallBack.onMoveClick();
                }
                recordCode = "Android.Safe.SecondMenu.Click.Move";
                break;
            case RENAME:
                LogUtil.i(TAG, "rename click ....");
                if(showNoNet())return;
                // Rename always acts on the first selected item.
                showRenameDialog(mSelectItem.get(0));
                break;
            case DELETE:
                LogUtil.i(TAG, "delete click ....");
                if(showNoNet())return;
                delete();
                recordCode = "Android.Safe.SecondMenu.Click.Delete";
                break;
            case DETAIL_INFO:
                LogUtil.i(TAG, "info click ....");
                break;
            case SAFE_BOX_MOVE_OUT:
                LogUtil.i(TAG, "move out click ....");
                if(showNoNet())return;
                // The host is told first; then the helper performs the move-out with the current
                // selection.
                if (fobPresenterCallBack != null) {
                    fobPresenterCallBack.onMoveOutClicK();
                }
                // Re-reads the selection, so the parameter holds what the host reports now.
                if (getSelectItem()) {
                    BottomBarParameter build = bottomBarParameterBuilder.withBases(mSelectItem).build();
                    bottomBarHelper.clickItem(ItemType.SAFE_BOX_MOVE_OUT, build);
                }
                recordCode = "Android.Safe.SecondMenu.Click.RemoveTheSafe";
                break;
            case MORE:
                LogUtil.i(TAG, "more click ....");
                // Hides the bar, opens the sheet and records SHOW_MODE_SINGLE_FOLDER_MORE. That
                // mode keeps the single-file items in the hidden bar.
                hideOperationBar();
                showMoreBTN();
                switchShowMode(FileOperationBarPresenter.SHOW_MODE_SINGLE_FOLDER_MORE);
                break;
            default:
                LogUtil.i(TAG, "no btn type click ....");
                break;
        }
        // A click is recorded only when a case set recordCode; the early returns above skip this
        // step.
        if(!recordCode.equals("")) {
            RecordPackageUtils.getInstance().get(recordCode).finishSimple(this.mContext, true);
        }
    }
    /**
     * Returns true after showing the no-network toast, and callers then abandon the action. It
     * returns false when a network is available.
     */
    private boolean showNoNet() {
        if (!NetworkUtil.checkNetwork(mContext)) {
            ToastUtil.showDefaultToast(mContext, R.string.cloud_home_page_no_network_hint);
            return true;
        }
        return false;
    }
    /**
     * Opens the more sheet for the current selection through the helper. Its listener brings the
     * bar back on cancel, on offline early returns, and after rename and detail info. Download,
     * move, delete and move-out leave the bar hidden; delete's own confirmation brings it back on
     * cancel.
     */
    public void showMoreBTN() {

        if (bottomBarHelper==null)
            bottomBarHelper=new BottomBarHelperImpl(mContext, mainHandler);
        // A new builder is used here, so the page type, open type and sheet listener are never set
        // on the shared bottomBarParameterBuilder that move-out uses.
        final BottomBarParameter build = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter().withBases(mSelectItem)
                .withPageType(BottomBarParameter.PageType.safebox).withMoreOpenType(1)
                .withMoreItemClickListener(new AbsSheetDialog.OnItemClickListener<BottomGridSheetDialog.Bean>() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        LogUtil.i(TAG, "single file more list : cancel click ....");
                        dialog.dismiss();
                        showOperationBar();
                        // This runs after showOperationBar has recomputed the mode, so the bar
                        // ends with the single-file set whatever the selection is.
                        switchShowMode(FileOperationBarPresenter.SHOW_MODE_SINGLE_FILE);
                    }
                    @Override
                    public void onClick(Dialog dialog, int position, BottomGridSheetDialog.Bean textBean) {
                        String recordCode = "";
                        switch (textBean.type) {
                            case DOWNLOAD:
                                LogUtil.i(TAG, "single file more list : download click ....");
                                if (PermissionHelper.checkPermissions(mContext,
                                        "android.permission.READ_EXTERNAL_STORAGE")) {
                                    download();
                                } else {
                                    storagePermissionTips("android.permission.READ_EXTERNAL_STORAGE");
                                }
                                recordCode = "Android.Safe.SecondMenu.Click.Download";
                                break;
                            case MOVE:
                                LogUtil.i(TAG, "single file more list : move click ....");
                                if(showNoNet()) {
                                    showOperationBar();
                                    return;
                                }
                                if (fobPresenterCallBack != null) {
                                    fobPresenterCallBack.onMoveClick();
                                }
                                recordCode = "Android.Safe.SecondMenu.Click.Move";
                                break;
                            case RENAME:
                                LogUtil.i(TAG, "single file more list : rename click ....");
                                if(showNoNet()) {
                                    showOperationBar();
                                    return;
                                }
                                // The bar is shown again right after the rename dialog opens, not
                                // when the dialog closes.
                                showRenameDialog(mSelectItem.get(0));
                                showOperationBar();
                                break;
                            case DETAIL_INFO:
                                LogUtil.i(TAG, "single file more list : info click ....");
                                if (fobPresenterCallBack != null) {
                                    // The host returns the folder path used in the location row. A
                                    // null path makes that row show only the file name.
                                    String path = fobPresenterCallBack.onMoreInfoClick();
                                    moreInfo(path);
                                }
                                showOperationBar();
                                break;
                            case DELETE:
                                LogUtil.i(TAG, "single file more list : delete click ....");
                                if(showNoNet()) {
                                    showOperationBar();
                                    return;
                                }
                                delete();
                                recordCode = "Android.Safe.SecondMenu.Click.Delete";
                                break;
                            case SAFE_BOX_MOVE_OUT:
                                LogUtil.i(TAG, "single file more list : remove from safe click ....");
                                if(showNoNet()) {
                                    showOperationBar();
                                    return;
                                }
                                if (fobPresenterCallBack != null) {
                                    fobPresenterCallBack.onMoveOutClicK();
                                }
                                // Re-reads the selection before building the move-out parameter,
                                // just as the bar's own move-out branch does.
                                if (getSelectItem()) {
                                    BottomBarParameter build = bottomBarParameterBuilder.withBases(mSelectItem).
                                            build();
                                    bottomBarHelper.clickItem(ItemType.SAFE_BOX_MOVE_OUT, build);
                                }
                                recordCode = "Android.Safe.SecondMenu.Click.RemoveTheSafe";
                                break;
                            default:
                                LogUtil.i(TAG, "single file more list : no position click ....");
                                break;
                        }
                        if(!"".equals(recordCode)){
                            RecordPackageUtils.getInstance().get(recordCode).finishSimple(FileOperationBarPresenter.this.mContext, true);
                        }
                    }
                }).build();
        // The helper opens the sheet from the parameter built above.
        bottomBarHelper.clickItem(ItemType.MORE,build);
    }

    /**
     * Downloads the mSelectItem snapshot through the safe-box facade, passing the file manager
     * logic and mainHandler along.
     */
    private void download() {
        BottomBarActionFacade.downloadSafeBoxFile(mContext, mFileManagerLogic,
                mSelectItem,mainHandler);
    }
    /**
     * Only asks for confirmation; the actual deletion happens in doDelete once the user confirms.
     */
    private void delete() {
        showDeleteDialog();
    }

    /**
     * Shows a one-option confirmation sheet that cannot be dismissed with back
     * (setCancelable(false)). Cancelling brings the bar back. Confirming notifies onDeleteClick,
     * hides the bar, then starts doDelete.
     */
    private void showDeleteDialog() {
        AlertDialogFactory.createFactory(mContext).getOperationDialog(mContext.getString(R.string.
                        dialog_safe_box_delete_title_hint),
                Arrays.asList(new OperationDialog.Bean("永久删除", R.color.pub_color_main, false)),
                new AbsSheetDialog.OnItemClickListener<OperationDialog.Bean>() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        showOperationBar();
                    }

                    @Override
                    public void onClick(Dialog dialog, int position, OperationDialog.Bean textBean) {
                        // The sheet has a single option, so position 0 is the only confirm path.
                        switch (position) {
                            case 0:
                                if (fobPresenterCallBack != null)
                                    fobPresenterCallBack.onDeleteClick();
                                hideOperationBar();
                                doDelete();
                                break;
                        }
                    }
                }).setCancelable(false);
    }
    /**
     * Shows a progress dialog whose start value comes from getRandom(10, 20). The dialog is kept
     * in a field so dismissDeleteProgressDialog can close it when progress completes. Nothing is
     * shown while the activity is finishing.
     */
    private void showDeleteProgressDialog() {
        if (!((Activity) mContext).isFinishing()) {
            fileDeleteProgressDialog = FileMoveProgressDialog.create(mContext, true)
                    .setStartProgress(FileMoveProgressDialog.getRandom(10, 20))
                    .setOnProgressChangeListener(new FileMoveProgressDialog.OnProgressChangeListener() {
                        @Override
                        public void onComplete() {
                            dismissDeleteProgressDialog();
                        }
                    })
                    .show();
        }
    }

    /**
     * Implemented by the host screen. It supplies the selection and the info path, and receives
     * taps, rename, move-out and delete results, and changes in bar visibility.
     */
    public interface FOBPresenterCallBack {
        void onDownLoadClick();

        void onWeakNetError(String info);

        void onFileRenameSuccess(String info);

        void onFolderRenameSuccess(String info);

        void onFolderRenameError(String info);

        void onFileRenameError(String info);

        /*移动操作成功*/
        void onMoveOutSuccess(McsRequest mcsRequest);

        void onBottomBarVisible(boolean visible);

        void onDeleteClick();

        void onMoveClick();

        void onMoveOutClicK();

        /*删除失败*/
        void onDeleteError(String errorInfo);

        /*删除成功*/
        void onDeleteSuccess(McsRequest mcsRequest);

        /**
         * Returns the folder path shown before the file name in the detail dialog. Null is
         * allowed.
         */
        String onMoreInfoClick();

        void onDownLoadstart();

        /**
         * May be called twice for one refresh, so it should return the same list each time. Null
         * is treated as no selection.
         */
        List<CloudFileInfoModel> onGetSelectItem();

        void onMoveOutError(McsRequest mcsRequest);
    }
    /**
     * Copies the host's selection into mSelectItem and returns true only when the copy is
     * non-empty. With no callback or a null list, it returns false and leaves mSelectItem as it
     * was. For example, a host list of 2 items gives true and mSelectItem.size() 2; an empty host
     * list gives false with mSelectItem emptied.
     */
    private boolean getSelectItem() {
        if (fobPresenterCallBack != null) {
            if (fobPresenterCallBack.onGetSelectItem() != null) {
                mSelectItem.clear();
                mSelectItem.addAll(fobPresenterCallBack.onGetSelectItem());
                return mSelectItem.size() == 0 ? false : true;
            }
        }
        return false;
    }

    /**
     * 展示重命名对话框
     */
    public InputConfirmDialog showRenameDialog(CloudFileInfoModel renameFile) {
        // A null item shows a hint toast and returns null. Otherwise the dialog is set up for a
        // folder or a file, shown if the activity is alive, prefilled, and focused after a delay.
        if (renameFile == null) {
            showMsg(R.string.activity_hint_down_selected);
            return null;
        }
        this.renameInfo = renameFile;
        // A dialog that is already showing is reused; any other case builds a new one.
        if (renameDialog == null || !renameDialog.isShowing()) {
            // initRenameDialog sets renameInfo to mSelectItem.get(0). The callers pass that same
            // item, so both values agree.
            initRenameDialog(renameFile);
        }
        if (this.renameInfo.isFolder()) {
            renameDialog.setEditHint(getString(R.string.input_new_folder_name));
        } else {
            renameDialog.setEditHint(getString(R.string.input_new_file_name));
        }
        renameDialog.setDialogType(1);
        renameDialog.setTitle(getString(R.string.nd_pop_rename_title));
        renameDialog.setVisibilityOfPart1(false);
        renameDialog.setVisibilityOfTip2(false);
        renameDialog.setCancelable(true);
        // Clears any processing state left from an earlier submit, so a reused dialog accepts
        // input again.
        renameDialog.setIsProcessing(false);
        renameDialog.setTipsMore("");
        // The dialog is shown only when mContext is an Activity that is not finishing.
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            renameDialog.show();
        }
        // Files are prefilled without their extension. For example, "report.pdf" becomes "report";
        // folders keep their full name.
        String renameOriString = getRenameOriString(this.renameInfo);
        renameDialog.setInputString(renameOriString);
        // Focus and the keyboard are requested 300 ms later, after show() has been called.
        Handler handler = new Handler(mContext.getMainLooper());
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                EditText inputView = renameDialog.getInputView();
                inputView.setFocusable(true);
                inputView.requestFocus();
                inputView.setFocusableInTouchMode(true);
                showSoftInput(inputView);
            }
        }, 300);
        return renameDialog;
    }
    /**
     * 显示软件盘
     */
    public void showSoftInput(View inputView) {
        // Focus comes first because the input method service shows the keyboard for the focused
        // view.
        inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputView, 0);
    }

    /**
     * Must be set before bar taps or showFOBWhitMode do anything, since both read the selection
     * from this callback.
     */
    public void setFobPresenterCallBack(FileOperationBarPresenter.FOBPresenterCallBack FOBPresenterCallBack) {
        this.fobPresenterCallBack = FOBPresenterCallBack;
    }

    /**
     * Builds the dialog with its text watcher and submit/cancel callback. The validation and
     * rename requests all read the renameInfo field.
     */
    private void initRenameDialog(CloudFileInfoModel renameFile) {
        // Seeds an empty selection with the item to rename, so mSelectItem.get(0) below always has
        // an item to return.
        if (mSelectItem.isEmpty()) {
            mSelectItem.add(renameFile);
        }
        renameInfo = mSelectItem.get(0);
        renameDialog = new InputConfirmDialog(mContext, R.style.dialog);
        renameDialog.setCancelable(true);
        renameDialog.addInputChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, with "report.pdf" the dialog opens with "report" and submit stays
                // disabled until the text differs from "report" and is not empty.
                String inputString = s.toString();
                boolean b = false;
                // An empty or unchanged name cannot be submitted
                if (StringUtils.isEmpty(inputString) || inputString.equals
                        (getRenameOriString(renameInfo))) {
                    b = true;
                }
                renameDialog.setSubmitable(!b);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Cancel hides the keyboard and brings the bar back. Submit validates the name and starts
        // the rename.
        InputConfirmDialog.DialogCallback dialogCallback = new InputConfirmDialog.DialogCallback() {
            @Override
            public void cancel() {
                hideSoftInput(renameDialog.getInputView());
                showOperationBar();
            }

            @Override
            public boolean submit() {
                // Every path returns false. On a valid name the dialog is put into processing
                // state and is closed by the result callbacks in rename().
                LogUtil.d(TAG, "new catalog!");
                newName = renameDialog.getInputString();
                // The input is checked in order: empty, special characters, trailing dot. The
                // first failure shows a folder- or file-specific toast and stops.
                if (StringUtils.isEmpty(newName)) {
                    showMsg(R.string.nd_new_name_empty);
                    return false;
                }
                if (StringUtils.isContainsSpecialChar(newName)) {
                    if (renameInfo.isFolder()) {
                        showMsg(R.string.activity_filemanager_hint_create_file_error_code);
                    } else {
                        showMsg(R.string.activity_filemanager_hint_rename_error_code);
                    }
                    return false;
                }
                if (StringUtils.isEndsWithDotChar(newName)) {
                    if (renameInfo.isFolder()) {
                        showMsg(R.string.activity_filemanager_hint_create_file_end_error);
                    } else {
                        showMsg(R.string.activity_filemanager_hint_rename_end_error);
                    }
                    return false;
                }
                if (renameInfo.isFolder()) {
                    rename(true);
                } else {
                    // Keep the original extension of the file
                    String oldName = renameInfo.getName();
                    StringBuilder builder = new StringBuilder();
                    // The extension after the old name's last dot is appended. For example, input
                    // "summary" with old name "report.final.pdf" gives "summary.pdf". An old name
                    // without a dot leaves newName as typed.
                    if (oldName.contains(".")) {
                        newName = builder.append(renameDialog.getInputString()).append(oldName.substring(oldName.lastIndexOf("."))).toString();
                    }
                    rename(false);
                }
                // The request has already been started. Processing state then blocks cancel,
                // submit and editing until a result callback dismisses the dialog.
                hideSoftInput(renameDialog.getInputView());
                setDialogProcessing(renameDialog, true);
                return false;
            }
        };
        renameDialog.setCallback(dialogCallback);
    }

    /**
     * Does nothing when the input method service is unavailable.
     */
    protected void hideSoftInput(View inputView) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
    }

    /**
     * Returns "" for null and the full name for a folder. For a file it returns the text before
     * the last dot, for example "a.tar.gz" gives "a.tar"; a name without a dot is returned whole.
     */
    private String getRenameOriString(CloudFileInfoModel renameFile) {
        if (renameFile == null) {
            return "";
        }
        String name = renameFile.getName();
        if (renameFile.isFolder()) {
            return name;
        } else {
            if (name.contains(".")) {
                return name.substring(0, name.lastIndexOf("."));
            } else {
                return name;
            }
        }
    }

    /**
     * Sends the rename for renameInfo's file ID with newName, using the folder call or the content
     * call. Success notifies the host, closes the dialog and hides the bar. Errors and
     * weak-network results only close the dialog and notify the host. Result info is cast to
     * String.
     */
    private void rename(boolean isFolder) {
        // Refreshes mSelectItem; the return value is ignored, and renameInfo is not changed by it.
        getSelectItem();
        String MSISDN = ConfigUtil.getPhoneNumber(mContext);
        if (isFolder) {
            String fileID = renameInfo.getFileID();
            SafeBoxFileOperation.getInstance().
                    renameFolder(MSISDN, fileID,newName, new BaseFileOperation.BaseFileCallBack() {
                        @Override
                        public void onWeakNetError(Object info) {
                            if (renameDialog != null && renameDialog.isShowing()) {
                                renameDialog.dismiss();
                            }
                            if (fobPresenterCallBack != null) {
                                // Weak-network results are reported with an empty string, not with
                                // the callback's info.
                                fobPresenterCallBack.onWeakNetError("");
                            }
                        }
                        @Override
                        public void onSuccess(Object info) {
                            if (fobPresenterCallBack != null) {
                                fobPresenterCallBack.onFolderRenameSuccess((String) info);
                            }
                            if (renameDialog != null && renameDialog.isShowing()) {
                                renameDialog.dismiss();
                            }
                            // The bar is hidden only after a successful rename; errors leave it as
                            // it was.
                            hideOperationBar();
                        }

                        @Override
                        public void onError(Object info) {
                            if (renameDialog != null && renameDialog.isShowing()) {
                                renameDialog.dismiss();
                            }
                            if (fobPresenterCallBack != null) {
                                fobPresenterCallBack.onFolderRenameError((String) info);
                            }
                        }
                    });
        } else {
            String fileID = renameInfo.getFileID();
            SafeBoxFileOperation.getInstance().
                    renameContent(MSISDN, fileID, newName, new BaseFileOperation.BaseFileCallBack() {
                        @Override
                        public void onWeakNetError(Object info) {
                            if (fobPresenterCallBack != null) {
                                fobPresenterCallBack.onWeakNetError("");
                            }
                            if (renameDialog != null && renameDialog.isShowing()) {
                                renameDialog.dismiss();
                            }
                        }
                        @Override
                        public void onSuccess(Object info) {
                            if (fobPresenterCallBack != null) {
                                fobPresenterCallBack.onFileRenameSuccess((String) info);
                            }
                            if (renameDialog != null && renameDialog.isShowing()) {
                                renameDialog.dismiss();
                            }
                            hideOperationBar();
                        }

                        @Override
                        public void onError(Object info) {
                            if (fobPresenterCallBack != null) {
                                fobPresenterCallBack.onFileRenameError((String) info);
                            }
                            if (renameDialog != null && renameDialog.isShowing()) {
                                renameDialog.dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * While processing, the dialog cannot be cancelled or submitted and the input is disabled;
     * passing false reverses all four settings. It is called here only with true; showRenameDialog
     * clears the processing flag directly when a dialog is reused.
     */
    private void setDialogProcessing(InputConfirmDialog renameDialog, boolean isProcessing) {
        if (renameDialog != null) {
            renameDialog.setIsProcessing(isProcessing);
            renameDialog.setCancelable(!isProcessing);
            renameDialog.setSubmitable(!isProcessing);
            renameDialog.getInputView().setEnabled(!isProcessing);
        }
    }

    /**
     * A resource ID of 0 is ignored, so callers may pass 0 for "no message".
     */
    private void showMsg(int resID) {
        if (resID == 0) {
            return;
        }
        String msg = getString(resID);
        ToastUtil.showDefaultToast(mContext, msg);
    }

    /**
     * Chooses the dialog's title, text and permission set from the requested permission. Storage
     * asks for read and write together; camera asks for camera only. Any other value shows a fixed
     * text and requests an empty set. The dialog button requests the permissions and closes;
     * mContext must be an Activity.
     */
    public void storagePermissionTips(String permission) {
        String contentStr = "";
        final String title;
        // Starts empty, so the default branch ends up requesting no permissions.
        String[] permissions1 = new String[0];
        switch (permission) {
            case "android.permission.READ_EXTERNAL_STORAGE":
                title = mContext.getResources().getString(R.string.storage_permisson_title_tips);
                contentStr = mContext.getResources().getString(R.string.storage_permisson_title_content1);
                String[] perms = new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"};
                permissions1 = perms;
                break;
            case "android.permission.CAMERA":
                title = mContext.getResources().getString(R.string.camera_permisson_title_tips);
                contentStr = mContext.getResources().getString(R.string.camera_permisson_title_content);
                String[] perms1 = new String[]{"android.permission.CAMERA"};
                permissions1 = perms1;
                break;
            default:
                title = "权限提示";
                contentStr = "用于存储云盘文件和备份手机内容";
                break;
        }
        // A final copy is needed because permissions1 is reassigned, and the anonymous listener
        // can only capture effectively final locals.
        final String[] finalPermissions1 = permissions1;
        new PermissionDialog(mContext, title, contentStr, new PermissionDialog
                .OnClickListener() {
            @Override
            public void onClick(AlertDialog dlg) {
                PermissionHelper.requestPermissions((Activity) mContext, "", REQUEST_PERMISSION_STORAGE, finalPermissions1);
                dlg.dismiss();
            }
        }, true);
    }

    /**
     * Does nothing without a callback. Otherwise it picks the mode from the refreshed selection.
     * One item chooses folder or file. Several items choose the folder-including set if any item
     * is a folder, for example [file, folder] gives SHOW_MODE_MULTIPLE_FOLDER_INCLUDE.
     */
    public void showFOBWhitMode() {

        if (fobPresenterCallBack != null) {
            getSelectItem();
            if (mSelectItem.size() == 1) {
                boolean folder = mSelectItem.get(0).isFolder();
                if (folder) {
                    switchShowMode(SHOW_MODE_SINGLE_FOLDER);
                } else {
                    switchShowMode(SHOW_MODE_SINGLE_FILE);
                }
            } else if (mSelectItem.size() > 1) {
                if (checkFolderInclude()) {
                    switchShowMode(SHOW_MODE_MULTIPLE_FOLDER_INCLUDE);
                } else {
                    switchShowMode(SHOW_MODE_MULTIPLE);
                }
            } else {
                // An empty selection falls back to the single-file set.
                switchShowMode(SHOW_MODE_SINGLE_FILE);
            }
        }

    }

    /**
     * 根据不同选中项目切换底部菜单栏
     */
    public void switchShowMode(int mode) {
        // An unknown mode leaves the list empty: the bar is updated with no items and the mode is
        // still stored.
        List<BottomBarItem> adapterList = new ArrayList<>();
        if (mode == FileOperationBarPresenter.SHOW_MODE_SINGLE_FILE) {
            adapterList = singleChoice_file;
            LogUtil.i(TAG, "显示模式代码 ：" + mode);
        } else if (FileOperationBarPresenter.SHOW_MODE_SINGLE_FOLDER == mode) {
            adapterList = singleChoice_folder;
            LogUtil.i(TAG, "显示模式代码 ：" + mode);
        } else if (FileOperationBarPresenter.SHOW_MODE_MULTIPLE == mode) {
            adapterList = multipleChoice;
            LogUtil.i(TAG, "显示模式代码 ：" + mode);
        } else if (FileOperationBarPresenter.SHOW_MODE_MULTIPLE_FOLDER_INCLUDE == mode) {
            adapterList = multipleChoice_folder_include;
            LogUtil.i(TAG, "显示模式代码 ：" + mode);
        } else if (FileOperationBarPresenter.SHOW_MODE_SINGLE_FOLDER_MORE == mode) {
            // The more-sheet mode reuses the single-file items for the bar underneath the sheet.
            adapterList = singleChoice_file;
            LogUtil.i(TAG, "显示模式代码 ：" + mode);
        } else {
            LogUtil.i(TAG, "显示模式代码出错 ：" + mode);
        }
        // The mode is recorded before the bar is updated.
        this.mShowMode = mode;
        mFileOperationBar.update(adapterList, mOnBtnClickListener);
    }

    /**
     * Shows name, size, type, location and modified time for the first selected item; the
     * selection must not be empty. Cancelling the dialog brings the bar back.
     */
    private void doShowInfo(String more) {
        final CloudFileInfoModel model = mSelectItem.get(0);
        // A null entry in the selection shows no dialog.
        if (model == null) return;
        AlertDialogFactory.createFactory(mContext)
                .getInfoDialog("详细信息", Arrays.asList(
                        new InfoDialog.Bean("名称：", model.getName())
                        , new InfoDialog.Bean("大小：", FileUtil.formatSize(model.getSize()))
                        , new InfoDialog.Bean("类型：", formatFileType(model.getName()))
                        , new InfoDialog.Bean("位置：", more == null ? model.getName() : more + "/" + model.getName())
                        , new InfoDialog.Bean("修改时间：", formatTime(model.getUpdateTime()))
                )).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                showOperationBar();
            }
        });
    }
    /**
     * Upper-cases the text after the last dot and appends the type suffix. For example,
     * "photo.jpg" gives "JPG文件". A name without a dot gives lastIndexOf -1, so the whole name is
     * used: "README" gives "README文件". "name." gives just "文件".
     */
    public String formatFileType(String name) {
        String substring = name.substring(name.lastIndexOf(".") + 1);
        StringBuilder builder=new StringBuilder();
        if (!TextUtils.isEmpty(substring)) {
            builder.append(substring.toUpperCase()).append("文件");
        } else {
            builder.append("文件");
        }
        return builder.toString();
    }
    private void moreInfo(String more) {
        doShowInfo(more);
    }

    /**
     * Treats the value as milliseconds since the epoch and formats it in the device's default time
     * zone. A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
     */
    public String formatTime(long updateTime) {
        Date date = new Date(updateTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    public int getmShowMode() {
        return mShowMode;
    }
    /**
     * Acts only when the bar exists and is visible: it hides the bar with a slide-down animation
     * and tells the host the bar is gone.
     */
    public void hideOperationBar() {
        if (mFileOperationBar != null && (mFileOperationBar.getVisibility() == View.VISIBLE) ) {
                mFileOperationBar.setVisibility(View.GONE);
                mFileOperationBar.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.menu_slide_panel_down));
            if (fobPresenterCallBack != null)
                fobPresenterCallBack.onBottomBarVisible(false);
        }
    }
    /**
     * Expects the bar set in the constructor. It animates and notifies the host only when the bar
     * was hidden, but it always recomputes the item set from the current selection.
     */
    public void showOperationBar() {
        if (mFileOperationBar.getVisibility() != View.VISIBLE) {
            mFileOperationBar.setVisibility(View.VISIBLE);
            mFileOperationBar.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.menu_slide_panel_up));
            if (fobPresenterCallBack != null)
                fobPresenterCallBack.onBottomBarVisible(true);
        }
        showFOBWhitMode();
    }
}
