/*
 * Opens a bottom grid sheet of further actions for the selected cloud items. handle builds the
 * title from the selection size. It gets the items from BottomBarItemPre using the bar preset and
 * the dark-mode and beautify flags, and routes item clicks to the supplied listener. The sheet can
 * be dismissed by touching outside it.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actions;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.fakit.common.util.sys.DeviceInfoUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.HomeFileManagerActivity;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.view.btb.pre.BottomBarItemPre;
import com.chinamobile.mcloud.client.view.dialog.AbsSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;

import java.util.List;

public class MoreAction implements IBottomAction {
    private Context context;
    private List<CloudFileInfoModel> cloudFileInfoModels;
    private AbsSheetDialog.OnItemClickListener listener;
    /**
     * Preset passed straight to BottomBarItemPre.getDialogItems to choose which items the sheet
     * lists.
     */
    private int barItemPre;
    /**
     * Stays false with the four-argument constructor, as does isBeautify; only the six-argument
     * constructor sets them.
     */
    private boolean isDarkMode = false;
    private boolean isBeautify;

    public MoreAction(@NonNull Context context, @NonNull List<CloudFileInfoModel> cloudFileInfoModels,
                      @NonNull AbsSheetDialog.OnItemClickListener listener, int barItemPre) {
        this.context = context;
        this.cloudFileInfoModels = cloudFileInfoModels;
        this.listener = listener;
        this.barItemPre = barItemPre;
    }

    public MoreAction(@NonNull Context context, @NonNull List<CloudFileInfoModel> cloudFileInfoModels,
                      @NonNull AbsSheetDialog.OnItemClickListener listener, int barItemPre, boolean isDarkMode, boolean isBeautify) {
        this.context = context;
        this.cloudFileInfoModels = cloudFileInfoModels;
        this.listener = listener;
        this.barItemPre = barItemPre;
        this.isDarkMode = isDarkMode;
        this.isBeautify = isBeautify;

    }

    @Override
    public void handle() {
        if (context == null
                || cloudFileInfoModels == null) {
            return;
        }
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        Activity activity = (Activity) context;
        // On fold phones, when the context is the home file manager activity, the sheet is built
        // on its parent activity instead.
        if (DeviceInfoUtil.isFoldPhone() && context instanceof HomeFileManagerActivity) {
            activity = activity.getParent();
        }
        // The count string is formatted with the list size; for example, three selected items pass
        // 3 into the format.
        AlertDialogFactory.createFactory(activity)
                .getBottomGridDialog(String.format(StringUtils.getResString(context, R.string.already_selected_count), cloudFileInfoModels.size()),
                        BottomBarItemPre.getDialogItems(cloudFileInfoModels, barItemPre, isDarkMode, isBeautify), isDarkMode, listener).setCanceledOnTouchOutside(true);
    }
}
