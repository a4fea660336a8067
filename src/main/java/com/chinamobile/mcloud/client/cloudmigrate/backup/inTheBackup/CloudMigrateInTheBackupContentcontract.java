/*
 * Declares the two interfaces for the in-backup screen. The View covers the status bar's error,
 * wait, progress and complete states, the list data, and the loading and network dialogs. The
 * Presenter starts the backup and retries one failed task.
 */
package com.chinamobile.mcloud.client.cloudmigrate.backup.inTheBackup;

import java.util.List;

public class CloudMigrateInTheBackupContentcontract {

    interface View{
        void setBtnCloudFileVisibility(int i);//设置到云盘文件查看的按钮是否显示

        /**
         * The listener is meant for the status bar's action button, which shows startBtnText.
         */
        void showStatusError(String tipMsg, boolean isShowCancel, String startBtnText, android.view.View.OnClickListener onOpration);  //状态栏的显示错误信息

        void showStatusProgress(String currentSizeText, String currentSpeedText, String complete, int max);//备份过程中状态栏的显示

        void showStatusWait(String tipMsg, boolean isShowCancel, String startBtnText, android.view.View.OnClickListener onOpration);//备份过程中状态栏的显示

        void showWifiDialog();//弹出非wifi下备份的弹窗提醒

        void setStatusTitle(String msg);

        void setTopTip(String msg);

        void showStatusViewComplete(String title, String title2, String title3);

        void notifyDataSetChanged();

        void setAdapterDate(List<BackupTaskBean> list);

        boolean isNeedSendMsg();

        void setTopVisible(int i);

        void changeStepProressStatus(boolean inBackUpSuccess);

        void showLoadingDialog();

        void hideLoadingDialog();
	}

    interface Presenter {
        void startBackup();
        /**
         * Takes the task to retry, such as one that the adapter reports through onFailClick.
         */
        void retryFail(BackupTaskBean bean);
    }

}
