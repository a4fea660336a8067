/*
 * Declares the contract between the backup content-selection screen and its presenter: View holds
 * the callbacks that refresh free space, show or hide the loading dialog and fill in the contact,
 * SMS and app counts, while Presenter checks for running transfers and stops transfer and
 * background tasks.
 */
package com.chinamobile.mcloud.client.cloudmigrate.backup.selectContent;

import android.content.Context;

public class CloudMigrateBackupChooseContentcontract {
    interface View {

        /**
         * 更新可用容量
         */
        void updateCloudFreeSize();

        /**
         * 显示LoadingDialog
         */
        void showLoadingDialog();

        /**
         * 隐藏LoadingDialog
         */
        void hideLoadingDialog();

        /**
         * 设置联系人信息展示
         */
        void setContactInfo(int count);

        /**
         * 设置短信信息展示
         */
        void setSmsInfo(int count);

        /**
         * 设置应用信息展示
         */
        void setAppInfo(int count, long size);
    }

    interface Presenter {

        /**
         * 是否有传输任务
         */
        boolean hasTransferTask(Context context);


        /**
         * 停止所有后台正在执行的任务
         */
        void stopAllRunningTask(Context context);

        /**
         * 停止传输任务
         */
        void stopTransferTask(Context context);
    }
}
