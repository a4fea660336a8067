/*
 * Sends a received-share report through the app's IShareLogic. The constructor reads the user
 * account from local config under "phone_number", defaulting to an empty string, and gets the
 * logic from LogicBuilder. requestReoprtReceiverFile then forwards each call and returns nothing.
 */
package com.chinamobile.mcloud.client.fileshare.report;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class FileReportDataManager {
    private static final String TAG = "FileReportDataManager";
    private Context context;
    private IShareLogic shareLogic;
    String userAccount;

    FileReportDataManager(Context context) {
        this.context = context;
        userAccount = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
        shareLogic = (IShareLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IShareLogic.class);
    }

    /**
     * Passes all four values on unchanged, together with the stored account.
     */
    void requestReoprtReceiverFile(String contentId, String ownerAccount, String path, String comment) {
        LogUtil.i(TAG, "requestReoprtReceiverFile running.......... ");
        shareLogic.reportReceiverShareFile(context, userAccount, contentId, ownerAccount, path, comment);
    }
}
