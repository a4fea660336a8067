/*
 * Holds, in a single lazily created instance, the state that an app backup pass shares with other
 * classes. That state is the current stage, the pending list-only updates, the path-to-AppInfo
 * map, per-app sizes, the running helper and a package-to-path record. SoftBackupHelper writes the
 * stage and lists, and its pause and resume logic reads the stage back; clear returns everything
 * to the NONE stage.
 */
package com.chinamobile.mcloud.client.logic.backup.application.helper.backup;

import com.chinamobile.mcloud.client.logic.backup.application.AppStage;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: SoftBackupListener
 * @Description: 保存应用备份过程中的共享状态(阶段、待更新列表、应用映射)
 *
 */
public class SoftBackupListener {
    private static final String TAG = "SoftBackupListener";
    private Map<String, String> contentsPackageMappings = new HashMap<String, String>();
    private Map<String, String> packagePathMapping = new HashMap<String, String>();
    private List<AppInfo> updateApps = new ArrayList<AppInfo>();
    private Map<String, AppInfo> totalPackageMap = new HashMap<String, AppInfo>();
    private Map<String, Long> appSizeMap = new HashMap<String, Long>();
    private SoftBackupHelper mSoftBackupHelper = null;
    private AppStage.BackupStage stage = AppStage.BackupStage.NONE;
    private static SoftBackupListener listener;

    private SoftBackupListener() {

    }

    public static SoftBackupListener getIntance() {
        if (null == listener) {
            listener = new SoftBackupListener();
        }
        return listener;
    }

    /**
     * Stores the caller's map itself, so the listener and SoftBackupHelper share one map and
     * clearing either empties both.
     */
    public void setAppSizeMap(Map<String, Long> appSizeMap) {
        this.appSizeMap = appSizeMap;
    }

    public Map<String, Long> getAppSizeMap() {
        return this.appSizeMap;
    }

    /**
     * Appends without removing duplicates; GetUpdateList returns this live list.
     */
    public void AddUpdateList(List<AppInfo> appInf) {
        updateApps.addAll(appInf);
    }

    public Map<String, AppInfo> GetTotalAppMap() {
        return this.totalPackageMap;
    }


    public List<AppInfo> GetUpdateList() {
        return updateApps;
    }


    /**
     * Like setAppSizeMap, this keeps a reference to the helper's own map rather than a copy.
     */
    public void SetTotalAppMap(Map<String, AppInfo> map) {
        this.totalPackageMap = map;
    }

    /**
     * Also drops the helper reference, and the stage goes back to NONE, which pause and resume
     * ignore.
     */
    public void clear() {
        this.contentsPackageMappings.clear();
        this.packagePathMapping.clear();
        this.updateApps.clear();
        this.totalPackageMap.clear();
        this.appSizeMap.clear();
        mSoftBackupHelper = null;
        stage = AppStage.BackupStage.NONE;

    }

    public SoftBackupHelper getSoftBackupHelper() {
        return mSoftBackupHelper;
    }

    public void setSoftBackupHelper(SoftBackupHelper helper) {
        mSoftBackupHelper = helper;
    }

    public AppStage.BackupStage getStage() {
        return stage;
    }

    public void setStage(AppStage.BackupStage status) {
        stage = status;
    }


	/**
	 * A package name seen again with a different path is logged and then remapped to the newer
	 * path; an empty name or path is only logged.
	 */
	public void registerPackages(String pkName, String path) {

        if (StringUtils.isNotEmpty(pkName) && StringUtils.isNotEmpty(path)) {
            String appRecord = packagePathMapping.get(pkName);
            if (StringUtils.isNotEmpty(appRecord) && !appRecord.equals(path)) {
                LogUtil.d(TAG, "exception：packagename : " + pkName + " has two path: " + path + " , " + appRecord);
            }
            packagePathMapping.put(pkName, path);
        } else {
            LogUtil.d(TAG, "exception：packagename and path is empty");
        }
    }
}
