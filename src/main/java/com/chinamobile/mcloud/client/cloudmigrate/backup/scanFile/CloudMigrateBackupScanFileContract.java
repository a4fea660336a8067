/*
 * Declares the scan presenter's start call and the view's completion callback.
 */
package com.chinamobile.mcloud.client.cloudmigrate.backup.scanFile;

public class CloudMigrateBackupScanFileContract {

    interface presenter {
        void startScanFile();
    }

    public interface View {
        void scanFileComplete();
    }
}
