/*
 * Startup task that removes the home-screen shortcut for local backup. It identifies the shortcut
 * by its localized title, the local backup icon and BackupWelcomeActivity as the target.
 */
package com.chinamobile.mcloud.client.start.tasks.launch;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.localbackup.ui.BackupWelcomeActivity;
import com.chinamobile.mcloud.client.migrate.utils.ShortCutUtils;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task;

/**
 * 删除本地备份的快捷方式图标
 */
public class InitDelShortCutTask extends Task {
    //删除快捷方式
    private void delShortCut(){
        ShortCutUtils util = ShortCutUtils.getInstance(CCloudApplication.getContext());
        // The label comes from the backup_title resource at run time, so it follows the device's
        // current locale.
        String string = CCloudApplication.getContext().getString(R.string.backup_title);
        // deleteShortCut is given label, icon resource and target activity together; changing any
        // of them changes which shortcut is looked up.
        util.deleteShortCut(string, R.drawable.icon_local_backup, BackupWelcomeActivity.class);
    }



    @Override
    public void run() {
        delShortCut();
    }
}
