/*
 * Renames one cloud file or folder through a reusable input dialog. handle() runs the network and
 * login checks, and only then calls showRenameDialog. showRenameDialog builds the dialog on first
 * use and resets it for the current item. For files it fills in the name without its extension,
 * and it posts a delayed message that carries the input view to the supplied Handler. On submit
 * the entered name is validated, the old extension is put back for files, and the request goes to
 * IFileManagerLogic and to the RenameConfirmListener. The dialog then stays locked until the
 * caller calls setDialogProcessing(false).
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.module.checker.OnCheckListener;
import com.chinamobile.mcloud.client.module.checker.item.CheckIsLogin;
import com.chinamobile.mcloud.client.module.checker.item.CheckNetwork;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;

public class RenameAction implements IBottomAction{

    private static final String TAG = "RenameAction";

    private IFileManagerLogic mFileManagerLogic;
    private Activity activity;
    private Handler handler;
    /**
     * The item being renamed. Each showRenameDialog call replaces it, and the dialog's watcher and
     * submit callback read it when they run, so they always act on the item shown last.
     */
    private CloudFileInfoModel renameInfo;
    /**
     * Null until the first show. After that, initRenameDialog has built it once and later shows
     * reuse the same instance.
     */
    private InputConfirmDialog renameDialog;
    /**
     * The full name last sent for renaming, including the extension that is put back for files.
     */
    private String newName;
    boolean isSearchCloudFiles;

    private String curPhoneNumber;

    private RenameConfirmListener confirmListener;

    /**
     * Only stores its arguments. No dialog exists until handle or showRenameDialog runs.
     */
    public RenameAction(Activity activity, Handler handler, IFileManagerLogic mFileManagerLogic, CloudFileInfoModel cloudFileInfoModel, String curPhoneNumber, RenameConfirmListener renameConfirmListener, boolean isSearchCloudFiles) {
        this.activity = activity;
        this.mFileManagerLogic = mFileManagerLogic;
        this.renameInfo = cloudFileInfoModel;
        this.curPhoneNumber = curPhoneNumber;
        this.isSearchCloudFiles = isSearchCloudFiles;
        this.handler = handler;
        confirmListener = renameConfirmListener;
    }

    /**
     * 重命名初始化名字
     */
    private String getRenameOriString(CloudFileInfoModel cloudFileInfoModel) {
        // Folders keep their whole name. Files drop everything from the last dot, so "a.b.txt"
        // gives "a.b", "readme" stays "readme" and ".bashrc" gives "". A null model gives "".
        if (cloudFileInfoModel != null) {
            String oriStr = cloudFileInfoModel.getName();

            if (cloudFileInfoModel.isFolder()) {
                return oriStr;
            } else {
                if (oriStr.contains(".")) {
                    return oriStr.substring(0, oriStr.lastIndexOf("."));
                } else {
                    return oriStr;
                }
            }
        }
        return "";
    }

    /**
     * 初始化重命名弹窗
     */
    private void initRenameDialog(String curPhoneNumber, boolean isSearchCloudFiles) {
        // The curPhoneNumber and isSearchCloudFiles parameters shadow the fields, and the submit
        // callback captures these parameter values. A reused dialog therefore keeps the values
        // from the call that first built it.
        renameDialog = new InputConfirmDialog(activity, com.chinamobile.mcloud.R.style.dialog);
        renameDialog.setCancelable(true);
        renameDialog.addInputChangedListener(new TextWatcher() {

                                                 @Override
                                                 public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                     String editTxt = s.toString();
                                                     boolean isEqual = false;

                                                     // Submit is off when the text is empty or equals the
                                                     // name that was filled in. For "photo.jpg", typing
                                                     // "photo" keeps it off and "photo2" turns it on.
                                                     if (!StringUtils.isEmpty(editTxt)) {
                                                         if (editTxt.equals(getRenameOriString(renameInfo))) {
                                                             isEqual = true;
                                                         }
                                                     } else {
                                                         isEqual = true;
                                                     }

                                                     // 如果没有变动，按钮不可用
                                                     renameDialog.setSubmitable(!isEqual);
                                                 }

                                                 @Override
                                                 public void beforeTextChanged(CharSequence s, int start, int count,
                                                                               int after) {
                                                 }

                                                 @Override
                                                 public void afterTextChanged(Editable s) {
                                                 }
                                             }
        );

        InputConfirmDialog.DialogCallback callback = new InputConfirmDialog.DialogCallback() {

            @Override
            public void cancel() {
                hideSoftInput(activity, renameDialog.getInputView());
            }

            @Override
            public boolean submit() {
                LogUtil.i(TAG, "submit");
                String name = renameDialog.getInputString();
                // The checks run in a fixed order: empty, longer than 40 characters, special
                // characters, then a trailing dot. The first failure shows its toast and returns
                // false. The last two checks use different messages for folders and files.
                if (StringUtils.isEmpty(name)) {
                    ToastUtil.showDefaultToast(activity, R.string.nd_new_name_empty);
                    return false;
                } else if (name.length() > 40) {
                    ToastUtil.showDefaultToast(activity, R.string.activity_new_folder_name_over_length);
                    return false;
                } else if (StringUtils.isContainsSpecialChar(name)) {
                    if (renameInfo.isFolder()) {
                        ToastUtil.showDefaultToast(activity, R.string.activity_filemanager_hint_create_file_error_code);
                    } else {
                        ToastUtil.showDefaultToast(activity, R.string.activity_filemanager_hint_rename_error_code);
                    }
                    return false;
                } else if (StringUtils.isEndsWithDotChar(name)) {
                    if (renameInfo.isFolder()) {
                        ToastUtil.showDefaultToast(activity, R.string.activity_filemanager_hint_create_file_end_error);
                    } else {
                        ToastUtil.showDefaultToast(activity, R.string.activity_filemanager_hint_rename_end_error);
                    }
                    return false;
                }

                StringUtils.getResString(activity, R.string.activity_filemanager_rename_cloud_file);

                if (renameInfo.isFolder()) {
                    StringUtils.getResString(activity, R.string.activity_filemanager_rename_cloud_folder);
                    newName = name;
                    if (mFileManagerLogic != null) {
                        // A folder name is sent exactly as typed, because folders never had an
                        // extension stripped.
                        mFileManagerLogic.renameCatalog(activity, renameInfo.getFileID(), newName, renameInfo.getParentCatalogID(), curPhoneNumber, isSearchCloudFiles);
                    }
                } else {
                    //获取旧名字
                    String oldName = renameInfo.getName();

                    // The extension comes from the old name, not the input. Typing "final" for
                    // "report.pdf" gives "final.pdf", and a name without a dot gets no extension.
                    if (oldName.contains(".")) {
                        String extName = oldName.substring(oldName.lastIndexOf("."));
                        newName = name + extName;
                    } else {
                        newName = name;
                    }

                    if (mFileManagerLogic != null) {
                        mFileManagerLogic.renameFile(activity, renameInfo.getFileID(), renameInfo.getName(), newName, renameInfo.getParentCatalogID(), curPhoneNumber, isSearchCloudFiles);
                    }
                }
                // The listener gets the item and the full new name whether or not
                // mFileManagerLogic was present.
                if (confirmListener != null) {
                    confirmListener.onConfirm(renameInfo, newName);
                }

                hideSoftInput(activity, renameDialog.getInputView());
                // Blocks cancelling, submitting and editing while the request is pending.
                setDialogProcessing(renameDialog, true);
                return false;
            }
        };
        renameDialog.setCallback(callback);
    }

    /**
     * 设置弹窗的处理中状态
     */
    private void setDialogProcessing(InputConfirmDialog mRenameDialog, boolean isProcessing) {
        // Does the same as the public setDialogProcessing(boolean), but on the dialog passed in.
        if (mRenameDialog != null) {
            mRenameDialog.setIsProcessing(isProcessing);
            mRenameDialog.setCancelable(!isProcessing);
            mRenameDialog.setSubmitable(!isProcessing);
            mRenameDialog.getInputView().setEnabled(!isProcessing);
        }
    }

    /**
     * Does nothing if no dialog has been built yet.
     */
    public void disMissDialog() {
        if(renameDialog != null) {
            renameDialog.dismiss();
        }
    }

    public InputConfirmDialog getRenameDialog() {
        return renameDialog;
    }

    @Override
    public void handle() {
        // The dialog appears only when both the network check and the login check pass.
        CheckManager.with(activity)
                .addCheck(new CheckNetwork())
                .addCheck(new CheckIsLogin())
                .startCheck(new OnCheckListener(){
                    @Override
                    protected void onAllPass() {
                        showRenameDialog(renameInfo, curPhoneNumber, isSearchCloudFiles);
                    }
                });
    }

    /**
     * A null context is skipped. view must be non-null because its window token is read.
     */
    protected void hideSoftInput(Context context, View view) {
        if (context == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (null != inputMethodManager) {
            inputMethodManager.hideSoftInputFromWindow(
                    view.getWindowToken(), 0);
        }
    }

    /**
     * A null model shows a toast and returns null without touching the dialog. Otherwise the fixed
     * attributes are reset on every show, because the reused instance may still be processing or
     * non-cancelable from the last rename.
     */
    public InputConfirmDialog showRenameDialog(CloudFileInfoModel cloudFileInfoModel, String curPhoneNumber, boolean isSearchCloudFiles) {
        if (cloudFileInfoModel == null) {
            ToastUtil.showDefaultToast(activity, R.string.activity_hint_down_selected);
            return null;
        }

        renameInfo = cloudFileInfoModel;

        if (renameDialog == null) {
            initRenameDialog(curPhoneNumber, isSearchCloudFiles);
        }


        // 设置弹窗默认属性
        if (renameInfo.isFolder()) {
            renameDialog.setEditHint(StringUtils.getResString(activity, R.string.input_new_folder_name));
        } else {
            renameDialog.setEditHint(StringUtils.getResString(activity, R.string.input_new_file_name));
        }

        renameDialog.setDialogType(1);
        renameDialog.setTitle(StringUtils.getResString(activity, R.string.nd_pop_rename_title));
        renameDialog.setVisibilityOfPart1(false);
        renameDialog.setVisibilityOfTip2(false);
        renameDialog.setCancelable(true);
        renameDialog.setIsProcessing(false);
        renameDialog.setTipsMore("");

        // A finishing activity skips show(), but the input is still filled and the keyboard
        // message is still posted.
        if(activity != null && !activity.isFinishing()) {
            renameDialog.show();
        }

        final String oriStr = getRenameOriString(renameInfo);
        // Filled in from getRenameOriString, for example "notes" for "notes.txt", so the user
        // edits only the base name.
        renameDialog.setInputString(oriStr);

        // 延迟通知弹出软键盘
        Message msg = Message.obtain();
        // After 300 ms the handler receives the input view as msg.obj. The what code must match
        // the one the handler checks, and handler must be non-null.
        msg.obj = renameDialog.getInputView();
        msg.what = 318767159;
        handler.sendMessageDelayed(msg, 300);
        return renameDialog;
    }

    /**
     * 设置弹窗的处理中状态
     */
    public void setDialogProcessing(boolean isProcessing) {
        // Calling it with false turns cancel, submit and input back on after a rename attempt.
        // Does nothing before the dialog exists.
        if (renameDialog != null) {
            renameDialog.setIsProcessing(isProcessing);
            renameDialog.setCancelable(!isProcessing);
            renameDialog.setSubmitable(!isProcessing);
            renameDialog.getInputView().setEnabled(!isProcessing);
        }
    }

    /**
     * Called right after a rename request is sent, with the full new name, which includes the
     * extension for files.
     */
    public interface RenameConfirmListener {
        void onConfirm(CloudFileInfoModel model, String name);
    }
}
