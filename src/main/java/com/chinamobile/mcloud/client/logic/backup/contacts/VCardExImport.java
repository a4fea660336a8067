package com.chinamobile.mcloud.client.logic.backup.contacts;

/**
 * 通讯录 vCard 导入 / 导出（VCardImportThread、VCardExportThread）的回调
 */
public class VCardExImport {

    public interface Listener {
        void onProgress(int progress, int max);

        void onResult(boolean result, int count);
    }
}
