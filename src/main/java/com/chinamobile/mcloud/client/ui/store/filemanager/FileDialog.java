/*
 * Owns the file manager dialogs for one Activity: a copy progress dialog, move and share dialogs
 * handed in by callers, and new-folder and rename input dialogs that are built on first use and
 * then reused. The input dialogs check the typed name, pass an accepted name to a caller-supplied
 * callback, and then lock themselves in a processing state; the caller ends that state through
 * setNewCatalogDialogProcessing or setRenameDialogProcessing. Dismissing is skipped once the
 * activity is finishing. The nested Util class shows one-off dialogs that need no instance.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.SecondBarDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.MemberShipNavsUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;

public class FileDialog {
    private Activity activity;

    /**
     * These fields are public so callers can reach the dialogs directly; mCopyFileDialog is null
     * if the activity was finishing at the last showCopyFileDialog.
     */
    public MCloudProgressDialog mCopyFileDialog;
    public SecondBarDialog mMoveFileDialog;
    public SecondBarDialog mShareFileDialog;
    private InputConfirmDialog mNewCatalogDialog;
    public InputConfirmDialog mRenameDialog;
    private NewCatalogDialogCallback mNewCatalogDialogCallback;
    private RenameDialogCallback mRenameDialogCallback;
    /**
     * The item being renamed in the latest showRenameDialog; the rename watcher and submit read
     * it, so it must be set before the dialog takes input.
     */
    private CloudFileInfoModel mRenameInfo;

    /**
     * Rejects a null activity at construction, so later methods can call it without a null check.
     */
    public FileDialog(Activity activity) {
        if (activity == null) {
            throw new RuntimeException("activity is null");
        }
        this.activity = activity;
    }

    /**
     * Dismisses only a non-null dialog that is showing while the activity is not finishing, so
     * calling any dismiss method twice, or before its dialog exists, does nothing.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && activity != null && !activity.isFinishing()&&dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Runs once; showNewCatalogDialog reuses the dialog and swaps only the callback field, which
     * submit reads when it fires, so a submit always reaches the callback of the latest show.
     */
    private void initNewCatalogDialog() {
        mNewCatalogDialog = new InputConfirmDialog(activity,
                R.style.dialog);
        // This watcher does nothing, so, unlike rename, typing here never toggles the submit
        // button.
        mNewCatalogDialog.addInputChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        InputConfirmDialog.DialogCallback dialogCallback = new InputConfirmDialog.DialogCallback() {

            @Override
            public void cancel() {
                KeyboardHelper.hideKeyboard(mNewCatalogDialog.getInputView());
            }

            @Override
            public boolean submit() {
                // Checks run in this order: empty, special characters, trailing dot. The first
                // failure shows its toast and returns without calling the callback.
                String newCatalog = mNewCatalogDialog.getInputString();
                if (StringUtils.isEmpty(newCatalog)) {
                    ToastUtil.showDefaultToast(activity, R.string.nd_new_catalog_empty);
                    return false;
                } else if (StringUtils.isContainsSpecialChar(newCatalog)) {
                    ToastUtil.showDefaultToast(activity, R.string.activity_filemanager_hint_create_file_error_code);
                    return false;
                }else if(StringUtils.isEndsWithDotChar(newCatalog)){
                    ToastUtil.showDefaultToast(activity, R.string.activity_filemanager_hint_create_file_end_error);
                    return false;
                }else{
                    if (mNewCatalogDialogCallback != null)
                        mNewCatalogDialogCallback.submit(newCatalog);
                }
                // Once a valid name has been handed on, the keyboard is hidden and the dialog is
                // locked in the processing state until the caller calls
                // setNewCatalogDialogProcessing(false).
                KeyboardHelper.hideKeyboard(mNewCatalogDialog.getInputView());
                setDialogProcessing(mNewCatalogDialog,true);
                // Returns false on every path, for valid and invalid names alike.
                return false;
            }
        };
        mNewCatalogDialog.setCallback(dialogCallback);
    }

    /**
     * The watcher and the callbacks read the renameInfo of the latest show. Later calls reuse
     * this dialog.
     */
    private void initRenameDialog(final CloudFileInfoModel renameInfo) {
        mRenameDialog = new InputConfirmDialog(activity,
                R.style.dialog);
        mRenameDialog.addInputChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = s.toString();
                // Submit is enabled only when the text is non-empty and differs from the original
                // name of mRenameInfo; if getRenameOriString gives "photo", typing "photo"
                // disables submit and "photo2" enables it.
                boolean flag = StringUtils.isEmpty(name) || name.equals(FileManager.getRenameOriString(mRenameInfo)) ? false : true;
                mRenameDialog.setSubmitable(flag);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        InputConfirmDialog.DialogCallback dialogCallback = new InputConfirmDialog.DialogCallback() {

            @Override
            public void cancel() {
                KeyboardHelper.hideKeyboard(mRenameDialog.getInputView());
            }

            @Override
            public boolean submit() {
                String rename = mRenameDialog.getInputString();
                if (StringUtils.isEmpty(rename)) {
                    ToastUtil.showDefaultToast(activity, R.string.nd_new_name_empty);
                    return false;
                } else if (StringUtils.isContainsSpecialChar(rename)) {
                    // The special-character toast differs for folders and files, and mRenameInfo
                    // must be non-null at this point.
                    if(mRenameInfo.isFolder()){
                        ToastUtil.showDefaultToast(activity, R.string.activity_filemanager_hint_create_file_error_code);
                    }else{
                        ToastUtil.showDefaultToast(activity, R.string.activity_filemanager_hint_rename_error_code);
                    }
                    return false;
                } else {
                    if (mRenameDialogCallback != null)
                        mRenameDialogCallback.rename(rename);
                }
                // Same locking as the new-folder submit; it lasts until
                // setRenameDialogProcessing(false) is called.
                KeyboardHelper.hideKeyboard(mRenameDialog.getInputView());
                setDialogProcessing(mRenameDialog,true);
                return false;
            }
        };
        mRenameDialog.setCallback(dialogCallback);
    }

    /**
     * True disables cancel, submit and the input field together, and false re-enables all three; a
     * null dialog, such as one that was never built, is ignored.
     */
    private void setDialogProcessing(InputConfirmDialog dialog, boolean processing) {
        if(dialog!=null){
            dialog.setIsProcessing(processing);
            dialog.setCancelable(!processing);
            dialog.setSubmitable(!processing);
            dialog.getInputView().setEnabled(!processing);
        }
    }

    /**
     * Posts a delayed task through TaskScheduler; the activity is checked again when the task
     * runs, because it may finish during the wait.
     */
    private void showSoftInput(int delayTime, final EditText editText) {
        TaskScheduler.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing())
                    KeyboardHelper.showKeyboard(editText, false);
            }
        }, delayTime);
    }

    public void dismissCopyFileDialog() {
        dismissDialog(mCopyFileDialog);
    }

    public void dismissMoveFileDialog() {
        dismissDialog(mMoveFileDialog);
    }

    public void dismissNewCatalogDialog() {
        dismissDialog(mNewCatalogDialog);
    }

    public void dismissRenameDialog() {
        dismissDialog(mRenameDialog);
    }

    public void dismissShareFileDialog(){dismissDialog(mShareFileDialog);}

    public boolean isMoveFileDialogShowing() {
        return mMoveFileDialog != null && mMoveFileDialog.isShowing();
    }

    /**
     * Updates only a move dialog that is showing; the number is written as decimal text, so 42
     * becomes "42".
     */
    public void setMoveFileProcessText(int process) {
        if (mMoveFileDialog != null && mMoveFileDialog.isShowing()) {
            mMoveFileDialog.setTvProcessText(process + "");
        }
    }

    public void setNewCatalogDialogProcessing(boolean processing) {
        setDialogProcessing(mNewCatalogDialog,processing);
    }

    public void setRenameDialogProcessing(boolean processing) {
        setDialogProcessing(mRenameDialog,processing);
    }

    /**
     * Dismisses any earlier copy dialog first so only one is on screen; the new reference is null
     * if the activity is finishing.
     */
    public void showCopyFileDialog() {
        dismissCopyFileDialog();
        mCopyFileDialog = (MCloudProgressDialog) Util.showCanBackProgressDialog(activity, activity.getString(R.string.activity_display_copy_file_loading));
    }

    /**
     * Dismisses the earlier move dialog, then stores the given one with its dismiss listener; it
     * does not call show on it.
     */
    public void showMoveFileDialog(SecondBarDialog secondBarDialog,final SecondBarDialog.OnSecondBarDialogDismissListener listener) {
        dismissMoveFileDialog();
        mMoveFileDialog = secondBarDialog;
        mMoveFileDialog.setOnSecondBarDialogDismissListener(listener);
    }

    /**
     * Builds the dialog on first use; the callback's init runs after the title and part-one
     * visibility are set, so it can override them, but before the cancelable, processing and tip
     * settings that follow.
     */
    public void showNewCatalogDialog(NewCatalogDialogCallback callback) {
        if (mNewCatalogDialog == null)
            initNewCatalogDialog();
        mNewCatalogDialogCallback = callback;
        mNewCatalogDialog.setDialogType(1);
        mNewCatalogDialog.setTitle(activity.getString(R.string.nd_pop_new_catalog_title));
        mNewCatalogDialog.setVisibilityOfPart1(false);
        if(null!=mNewCatalogDialogCallback){
            mNewCatalogDialogCallback.init(mNewCatalogDialog);
        }
        mNewCatalogDialog.setCancelable(true);
        mNewCatalogDialog.setIsProcessing(false);
        mNewCatalogDialog.setVisibilityOfTip2(false);
        mNewCatalogDialog.setTipsMore("");
        if (!activity.isFinishing()) {
            mNewCatalogDialog.show();
            // The text is cleared after show so a name typed in an earlier show does not remain.
            mNewCatalogDialog.clearText();
        }
        // Posted even when the dialog was not shown; the task checks the activity itself.
        showSoftInput(300, mNewCatalogDialog.getInputView());
    }

    /**
     * Does nothing unless the user is online and logged in. cloudFileInfo goes only to the
     * callback's setRenameInfo, while renameInfo sets the hint, the prefilled text and the checks,
     * and so must be non-null.
     */
    public void showRenameDialog(CloudFileInfoModel cloudFileInfo,final CloudFileInfoModel renameInfo, RenameDialogCallback callback) {
        if(!UserData.getInstance(activity.getApplicationContext()).isOnlineAndLogined()){
           return;
        }
        mRenameDialogCallback = callback;
        if (null!=mRenameDialogCallback){
            mRenameDialogCallback.setRenameInfo(cloudFileInfo);
        }
        mRenameInfo = renameInfo;
        // Built only when absent, so a dialog set through the one-argument showRenameDialog is
        // used as it is, without this class's watcher and submit checks.
        if (mRenameDialog == null)
        {initRenameDialog(renameInfo);}
            if (renameInfo.isFolder()){
            mRenameDialog.setEditHint(activity.getResources().getString(R.string.input_new_folder_name));
        }else{
            mRenameDialog.setEditHint(activity.getResources().getString(R.string.input_new_file_name));
        }
        mRenameDialog.setDialogType(1);
        mRenameDialog.setTitle(activity.getString(R.string.nd_pop_rename_title));
        mRenameDialog.setVisibilityOfPart1(false);
        mRenameDialog.setVisibilityOfTip2(false);
        mRenameDialog.setCancelable(true);
        mRenameDialog.setIsProcessing(false);
        mRenameDialog.setTipsMore("");
        if (!activity.isFinishing()) {
            mRenameDialog.show();
        }
        // The original name is written into the field on every show, replacing earlier input.
        String oriString = FileManager.getRenameOriString(renameInfo);
        mRenameDialog.setInputString(oriString);
        showSoftInput(300, mRenameDialog.getInputView());
    }

    /**
     * Works like showMoveFileDialog, but for the share dialog.
     */
    public void showShareFileDialog(SecondBarDialog secondBarDialog,SecondBarDialog.OnSecondBarDialogDismissListener listener) {
        dismissShareFileDialog();
        mShareFileDialog = secondBarDialog;
        mShareFileDialog.setOnSecondBarDialogDismissListener(listener);
    }


    /**
     * init is called on every showNewCatalogDialog before the dialog is shown; submit receives
     * only a name that passed all three checks.
     */
    public interface NewCatalogDialogCallback {
        void init(InputConfirmDialog dialog);

        void submit(String newCatalog);
    }

    /**
     * setRenameInfo receives the first argument of showRenameDialog before the dialog is shown;
     * rename receives a non-empty name without special characters.
     */
    public interface RenameDialogCallback {
        void setRenameInfo(CloudFileInfoModel cloudFileInfo);
        void rename(String rename);
    }

    /**
     * Replaces the rename dialog with the given one; it neither shows it nor attaches this class's
     * watcher and callbacks.
     */
    public void showRenameDialog(InputConfirmDialog dialog){
        this.mRenameDialog = dialog;
    }

    public static class Util {

        /**
         * Returns null and shows nothing when the activity is null or finishing; otherwise it
         * returns a progress dialog that the back key or an outside touch can cancel.
         */
        public static Dialog showCanBackProgressDialog(Activity activity, String msg) {
            if (activity != null && !activity.isFinishing()) {
                Dialog commonProgressDialog = new MCloudProgressDialog(
                        activity, msg, true);
                commonProgressDialog.setCancelable(true);
                commonProgressDialog.setCanceledOnTouchOutside(true);
                if (!activity.isFinishing()) {
                    commonProgressDialog.show();
                }
                return commonProgressDialog;
            }
            return null;
        }

        /**
         * Shows a fixed message with a null title and one button label; the first listener
         * dismisses the dialog and the second does nothing.
         */
        public static void showMoveNoFinishDialog(Activity activity) {
            Dialog dialog = null;

            AlertDialogFactory.OnClickListener cancelBtnListener = new AlertDialogFactory.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, View btnView) {
                    dialog.dismiss();
                }
            };
            dialog = AlertDialogFactory.createFactory(activity).getAlertDialog(null,
                    "当前有未完成的文件移动中，请稍后再试"
                    , "确定",
                    null, cancelBtnListener, new AlertDialogFactory.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View btnView) {
                        }
                    });

            dialog.show();
        }

        /**
         * Uses a default title when title is empty and labels only the left button; sureCallback
         * is attached only when non-null, and nothing is shown if the activity is finishing.
         */
        public static void showSureConfirmDialog(Activity activity,String msg,String title,
                                                 ConfirmDialog.DialogSureCallback sureCallback) {
            ConfirmDialog dialog = new ConfirmDialog(activity, R.style.dialog);
            if(StringUtils.isNotEmpty(title)){
                dialog.setTitle(title);
            }else{
                dialog.setTitle(activity.getString(R.string.dialog_title_info));
            }
            dialog.setText(msg);
            dialog.setLeftBtn(activity.getString(R.string.tip_confirm));
            if (sureCallback != null)
                dialog.setSureCallback(sureCallback);
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }

        /**
         * Shown only for a live activity; the first button calls MemberShipNavsUtils.gotoVipCentre
         * and the second shows a cancel toast.
         */
        public static void showUserCopLimitTip(final Activity activity) {
            if (activity != null && !activity.isFinishing()) {
                Dialog tipDialog = AlertDialogFactory.createFactory(activity).getAlertDialog(
                        "",
                        activity.getResources().getString(
                                R.string.transfer_save_limit_tip),
                        "去开通", "取消", new AlertDialogFactory.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View btnView) {
                                MemberShipNavsUtils.gotoVipCentre(activity);
                            }
                        }, new AlertDialogFactory.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View btnView) {
                                ToastUtil.showDefaultToast(
                                        activity.getApplicationContext(),
                                        activity.getString(R.string.cancel_transfer_save));
                            }
                        });
                tipDialog.show();
            }

        }
    }
}
