/*
 * Extends the base media callback with view hooks for un-backed-up items, hiding their check-all
 * state, closing a tip and opening backup.
 */
package com.chinamobile.mcloud.client.ui.backup.locimg;

import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.BackupLocInfo;
import com.chinamobile.mcloud.client.ui.backup.locimg.base.BaseMediaCallBack;

import java.util.List;

public interface BackupLocAlbumCallBack extends BaseMediaCallBack {

    void updateUnBackupInfos(List<BackupLocInfo> unBackupInfos);

    void onHideUnBackupCheck(boolean checkAll);

    void onCloseTip();

    void onOpenBackup();

}
