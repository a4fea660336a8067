/*
 * Fills in and finishes one usage record for a bottom-bar event. The extra field depends on the
 * event id: catalog name, file id, or the sharer for any other id.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar;

import android.content.Context;

import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

/**
 * 底部按钮点击记录
 *
 */

public class BottomBarRecordUtils {


    public static void recordAction(Context context, String eventId, CloudFileInfoModel cloudFileInfoModel) {
        // The file model is used in every branch, so it must not be null.
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get(eventId);

        if ("30300164".equals(eventId)) {//目录下载
            recordPackage.builder().setDefault(context).setOther("catalogname:" + cloudFileInfoModel.getName());


        } else if ("VW.CMShare.FCatalog".equals(eventId)) {
            recordPackage.builder().setDefault(context).setOther("fileid:" + cloudFileInfoModel.getFileID());


        } else {
            recordPackage.builder().setDefault(context).setOther("Sharer:" + cloudFileInfoModel.getSharer());
        }
        // Each record gets its default context fields before its extra field and is finished here.
        recordPackage.finish(true);
    }
}
