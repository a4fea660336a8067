/*
 * Builds and shows the new folder dialog, limits the name length while typing, and checks the name
 * on confirm before passing it to a listener. showCreateCatalogDialog stores the listener, creates
 * the NewFolderDialog on first use, shows it and raises the keyboard 300 ms later. The text
 * watcher trims input past 40 chars. The confirm callback rejects empty names, names with special
 * characters and names ending in a dot, showing a toast for each, and otherwise hides the keyboard
 * and calls the listener. The dialog is reused across calls, while each call replaces the
 * listener.
 */
package com.chinamobile.mcloud.client.ui.menu;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;

/**
 * 主页弹窗管理类
 *
 */

public class MenuPageDialogManager {
    /**
     * Counted in UTF-16 chars via String.length(), so a surrogate pair such as an emoji counts as
     * two.
     */
    public static final int MAX_CATALOG_NAME_LENGTH = 40;

    private NewFolderDialog newCatalogDialog;
    private Context context;
    private String path;
    /**
     * Chooses which emptiness check rejects a blank name on confirm; both branches show the same
     * toast.
     */
    private boolean tipEmptyName = true;

    public void setTipEmptyName(boolean tipEmptyName) {
        this.tipEmptyName = tipEmptyName;
    }

    public MenuPageDialogManager(Context context) {
        this.context = context;
    }

    public MenuPageDialogManager(Context context, String path) {
        this.context = context;
        this.path = path;
    }


    /**
     * 初始化 创建新目录弹窗
     */
    private void initNewCatalogDialog() {
        newCatalogDialog = new NewFolderDialog(context,
                R.style.dialog, R.layout.menu_new_folder_dialog_layout_with_path);
        // The location line is filled in and made visible only for a non-empty path; otherwise it
        // keeps the visibility set by the layout.
        if(!TextUtils.isEmpty(path)){
            ((TextView)newCatalogDialog.getRootView().findViewById(R.id.tv_new_folder_path)).setText("所在位置："+path);
            ((TextView)newCatalogDialog.getRootView().findViewById(R.id.tv_new_folder_path)).setVisibility(View.VISIBLE);
        }
        newCatalogDialog.addInputChangedListener(new TextWatcher() {

            // before holds the whole text from just ahead of the latest change, and editEnd holds
            // the index right after the text that change inserted; afterTextChanged uses both to
            // trim.
            String before = "";
            int editEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editEnd = start + count;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                before = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting inside afterTextChanged fires the watcher again, so trimming repeats
                // until 40 chars remain. Pasting three letters at the end of a 39-char name gives
                // 42: one char goes, then the nested pass sees 41 with editEnd 41 and removes one
                // more. That leaves the old name plus the first pasted letter.
                int curLength = s.toString().length();
                if (curLength > MAX_CATALOG_NAME_LENGTH) {
                    // Character.getType 19 is SURROGATE and 28 is OTHER_SYMBOL. Chars are removed
                    // from the end of the inserted text. When a 39-char name gets a surrogate pair
                    // or a symbol with its mark, the text becomes 41 chars; deleting 2 removes
                    // both and leaves 39 rather than a lone half. Otherwise one char is removed.
                    if (before.length() == MAX_CATALOG_NAME_LENGTH - 1
                            && (Character.getType(s.charAt(editEnd - 1)) == 19
                            || Character.getType(s.charAt(editEnd - 2)) == 28)) {
                        s.delete(editEnd - 2, editEnd);
                    } else {
                        s.delete(editEnd - 1, editEnd);
                    }
                    ToastUtil.showDefaultToast(context, R.string.activity_new_folder_name_over_length);
                }
            }
        });

        // Confirm checks in order: emptiness, special characters, then a trailing dot. Each
        // failure shows a toast and returns false without calling the listener or hiding the
        // keyboard.
        InputConfirmDialog.DialogCallback callback = new InputConfirmDialog.DialogCallback() {
            @Override
            public void cancel() {
                hideSoftInput(newCatalogDialog.getInputView());
            }

            @Override
            public boolean submit() {
                String inputString = newCatalogDialog.getInputString();
                if (StringUtils.isEmpty(inputString) && tipEmptyName) {
                    ToastUtil.showDefaultToast(context, context.getResources().getString(R.string.nd_new_catalog_empty));
                    return false;
                }else if (!tipEmptyName && TextUtils.isEmpty(inputString)) {
                    ToastUtil.showDefaultToast(context, context.getResources().getString(R.string.nd_new_catalog_empty));
                    return false;
                }

                if (StringUtils.isContainsSpecialChar(inputString)) {
                    ToastUtil.showDefaultToast(context,
                            context.getResources().getString(R.string.activity_filemanager_hint_create_file_error_code));
                    return false;
                } else if (StringUtils.isEndsWithDotChar(inputString)) {
                    ToastUtil.showDefaultToast(context,
                            context.getResources().getString(R.string.activity_filemanager_hint_create_file_end_error));
                    return false;
                } else {
                    hideSoftInput(newCatalogDialog.getInputView());

                    // Read at confirm time, so the listener from the latest
                    // showCreateCatalogDialog call receives the name; a null listener just skips
                    // delivery.
                    if (newCatalogDialogCallBack != null)
                        newCatalogDialogCallBack.onNewCatalogDialogConfirm(inputString);

                    return true;
                }
            }
        };

        newCatalogDialog.setCallback(callback);
    }

    /**
     * The dialog and its watcher are built once and reused, so later calls keep the path given to
     * the constructor; only the listener changes per call.
     */
    public void showCreateCatalogDialog(final NewCatalogDialogCallBack callBack) {
        newCatalogDialogCallBack = callBack;

        if (newCatalogDialog == null) {
            initNewCatalogDialog();
        }
        newCatalogDialog.setCancelable(true);
        newCatalogDialog.setCancelable(true);
        newCatalogDialog.show();
        // The keyboard request is posted on the input view 300 ms after show(), giving the new
        // dialog window time to attach before the input method is asked to open.
        newCatalogDialog.getInputView().postDelayed(new Runnable() {

            @Override
            public void run() {
                showSoftInput(newCatalogDialog.getInputView());
            }

        }, 300);
    }

    /**
     * Hides the keyboard through the window token of the given view, which here is the dialog's
     * input view.
     */
    private void hideSoftInput(View view) {
        InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private NewCatalogDialogCallBack newCatalogDialogCallBack;

    public void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * Receives a name that passed every check in the confirm callback.
     */
    public interface NewCatalogDialogCallBack {

        void onNewCatalogDialogConfirm(String newName);
    }

}
