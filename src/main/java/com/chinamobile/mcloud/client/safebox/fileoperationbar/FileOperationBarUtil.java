/*
 * Builds, configures and shows a rename dialog for a cloud file or folder, and also formats
 * epoch-millisecond times as text. showRenameDialog rejects a null target, gets a wired dialog
 * from initRenameDialog, sets its hint and title, and shows it. It then prefills the current name
 * and raises the keyboard. The text watcher keeps submit disabled while the input is empty or
 * unchanged. On submit the name is checked, a file keeps its old extension, the result goes to the
 * RenameDialogCallBack, and the dialog is then locked in its processing state. The class is used
 * through one lazily created instance.
 */
package com.chinamobile.mcloud.client.safebox.fileoperationbar;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.transfer.utils.ActivityUtils;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FileOperationBarUtil {

    public static String TAG = FileOperationBarUtil.class.getSimpleName();

    /**
     * Date takes milliseconds since the epoch, and the pattern gives year-month-day
     * hour:minute:second text with 24-hour hours in the default time zone. A new SimpleDateFormat
     * is made per call, since that class keeps mutable state and is not meant for sharing across
     * threads.
     */
    public static String formatTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }


    /**
     * The holder class is initialized, and INSTANCE created, only on the first call here; the JVM
     * runs that initialization once.
     */
    public static final FileOperationBarUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final FileOperationBarUtil INSTANCE = new FileOperationBarUtil();
    }

    private FileOperationBarUtil() {

    }

    /**
     * Passing true locks the dialog: it becomes non-cancelable, submit is disabled and the input
     * field is disabled. A null dialog is ignored. Within this class it is only called with true.
     */
    private void setDialogProcessing(InputConfirmDialog dialog, boolean isProcessing){
        if(null != dialog){
            dialog.setIsProcessing(isProcessing);
            dialog.setCancelable(!isProcessing);
            dialog.setSubmitable(!isProcessing);
            dialog.getInputView().setEnabled(!isProcessing);
        }
    }


    /**
     * Returns the dialog without showing it; renameInfo must be non-null, since both the watcher
     * and submit read it.
     */
    public InputConfirmDialog initRenameDialog(final Activity activity, final CloudFileInfoModel renameInfo, final FileOperationBarUtil.RenameDialogCallBack renameCallBack){
        final InputConfirmDialog renameDialog = new InputConfirmDialog(activity, R.style.dialog);
        renameDialog.setCancelable(true);
        renameDialog.addInputChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newName = s.toString();
                // Submit stays disabled for empty input or for input equal to the name from
                // FileManager.getRenameOriString, the same text showRenameDialog prefills, so an
                // unchanged name cannot be sent.
                boolean isSubmitable = !(StringUtils.isEmpty(newName)||newName.equals(FileManager.getRenameOriString(renameInfo)));
                renameDialog.setSubmitable(isSubmitable);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        renameDialog.setCallback(new InputConfirmDialog.DialogCallback() {

            @Override
            public boolean submit() {
                LogUtil.d(TAG, "new catalog!");
                String newName = renameDialog.getInputString();
                // Checks run in the order empty, special characters, trailing dot. Each failure
                // shows a message, with folder and file wording for the last two, and returns
                // before the dialog is locked, so the user can keep editing.
                if (StringUtils.isEmpty(newName)) {
                    ActivityUtils.showMsg(R.string.nd_new_name_empty);
                    return false;
                } else if (StringUtils.isContainsSpecialChar(newName)) {
                    if (renameInfo.isFolder()) {
                        ActivityUtils.showMsg(R.string.activity_filemanager_hint_create_file_error_code);
                    } else {
                        ActivityUtils.showMsg(R.string.activity_filemanager_hint_rename_error_code);
                    }
                    return false;
                } else if (StringUtils.isEndsWithDotChar(newName)) {
                    if (renameInfo.isFolder()) {
                        ActivityUtils.showMsg(R.string.activity_filemanager_hint_create_file_end_error);
                    } else {
                        ActivityUtils.showMsg(R.string.activity_filemanager_hint_rename_end_error);
                    }
                    return false;
                } else {
                    if (renameInfo.isFolder()) {
                        if (renameCallBack != null) {
                            renameCallBack.onRenameFolder(renameInfo, newName);
                        }
                    }else{
                        String oriName = renameInfo.getName();
                        StringBuilder sb = new StringBuilder();
                        // 文件重命名时保留原扩展名
                        if (oriName.contains(".")){
                            oriName = oriName.substring(oriName.lastIndexOf("."));
                            sb.append(renameDialog.getInputString()).append(oriName);
                            newName = sb.toString();
                        }
                        if (renameCallBack != null) {
                            renameCallBack.onRenameFile(renameInfo, newName);
                        }
                    }
                }
                // These two steps run only after a valid name, even when renameCallBack is null;
                // the dialog then stays locked, as nothing in this class unlocks it.
                KeyboardHelper.hideKeyboard(renameDialog.getInputView());

                setDialogProcessing(renameDialog, true);
                // submit returns false on every path.
                return false;
            }

            @Override
            public void cancel() {
                // Cancel only hides the keyboard and notifies the callback.
                KeyboardHelper.hideKeyboard(renameDialog.getInputView());
                if (renameCallBack != null) {
                    renameCallBack.onRenameCancel();
                }
            }

        });
        return renameDialog;
    }


    public InputConfirmDialog showRenameDialog(final Activity activity, final CloudFileInfoModel renameInfo, final FileOperationBarUtil.RenameDialogCallBack renameCallBack){
        // A null target shows a message and returns null instead of a dialog.
        if (renameInfo == null) {
            ActivityUtils.showMsg(R.string.activity_hint_down_selected);
            return null;
        }
        final InputConfirmDialog renameDialog = initRenameDialog(activity, renameInfo, renameCallBack);
        if(renameInfo.isFolder()){
            renameDialog.setEditHint(activity.getString(R.string.input_new_folder_name));
        }else{
            renameDialog.setEditHint(activity.getString(R.string.input_new_file_name));
        }
        renameDialog.setDialogType(1);
        renameDialog.setTitle(activity.getString(R.string.nd_pop_rename_title));
        renameDialog.setVisibilityOfPart1(false);
        renameDialog.setVisibilityOfTip2(false);
        renameDialog.setCancelable(true);
        renameDialog.setIsProcessing(false);
        renameDialog.setTipsMore("");
        // The dialog is shown only while the activity is live, yet the steps below still run on
        // the dialog if it was not shown.
        if(null != activity && !activity.isFinishing()){
            renameDialog.show();
        }
        // Prefilled with the same string the watcher compares against, so this starting text
        // counts as unchanged.
        renameDialog.setInputString(FileManager.getRenameOriString(renameInfo));
        EditText editText = renameDialog.getInputView();
        editText.setFocusable(true);
        editText.requestFocus();
        editText.setFocusableInTouchMode(true);
        KeyboardHelper.showKeyboard(editText,true);

        return renameDialog;
    }

    /**
     * onRenameFolder gets the name as typed, onRenameFile gets it with the original extension
     * appended, and onRenameCancel is called from the dialog's cancel.
     */
    public interface RenameDialogCallBack {
        public void onRenameFolder(CloudFileInfoModel oriInfo, String newName);
        public void onRenameFile(CloudFileInfoModel oriInfo, String newName);
        public void onRenameCancel();
    }
}
