/*
 * Process-wide holder of the sync directory settings read from SyncDirTable, with lookups by
 * catalog ID, by name and by local path. loadSetting fills the list only once, while reloadSetting
 * always rereads it. Until one of them runs, lookups return empty lists or blank SyncDirInfo
 * objects. A path lookup accepts a configured local root or the DCIM folder on the storage SD
 * card, and then only for two fixed catalog IDs paired with an image or video file type.
 */
package com.chinamobile.mcloud.client.logic.autosync;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.autosync.bean.SyncDirInfo;
import com.chinamobile.mcloud.client.logic.autosync.db.SyncDirTable;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.SDCardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AutoSyncSetting
{
    private static final String TAG = "AutoSyncSetting";

    private static AutoSyncSetting instance = new AutoSyncSetting();

    private List<SyncDirInfo> mSyncDirList;

    /**
     * A reused buffer. getPICDirInfoList clears and refills it, so a list returned earlier changes
     * on the next call.
     */
    private List<SyncDirInfo> mNewPICSyncDirList = new ArrayList<SyncDirInfo>();

    private AutoSyncSetting()
    {
    }

    public static AutoSyncSetting getInstance()
    {
        return instance;
    }

    public List<SyncDirInfo> getPICDirInfoList(String id)
    {
        mNewPICSyncDirList.clear();
        if (mSyncDirList == null || mSyncDirList.size() == 0)
        {
            return mNewPICSyncDirList;
        }
        for (SyncDirInfo info : mSyncDirList)
        {
            if (info.getCatalogID().equals(id))
            {
                mNewPICSyncDirList.add(info);
            }
        }
        return mNewPICSyncDirList;
    }

    public List<String> getPICLocalPathList(String catalogId)
    {
        // A new list on each call. Entries that are null or have an empty catalog ID are skipped.
        List<String> pathList = new CopyOnWriteArrayList<String>();
        if (mSyncDirList == null || mSyncDirList.size() <= 0)
        {
            return pathList;
        }
        for (int i = 0; i < mSyncDirList.size(); i++)
        {
            SyncDirInfo dirInfo = mSyncDirList.get(i);
            if (dirInfo == null
                    || TextUtils.isEmpty(dirInfo.getCatalogID())
                    || !dirInfo.getCatalogID().equals(catalogId))
            {
                continue;
            }
            else
            {
                pathList.add(dirInfo.getLocalPath());
            }
        }
        return pathList;
    }

    public SyncDirInfo getPICSyncDirInfo(String id, String name)
    {
        // Returns the first entry matching both ID and name, or a new empty SyncDirInfo instead of
        // null when nothing matches.
        SyncDirInfo syncDirInfo = new SyncDirInfo();
        if (mSyncDirList != null)
        {
            for (SyncDirInfo info : mSyncDirList)
            {
                if (info.getCatalogID().equals(id)
                        && info.getCatalogName().equals(name))
                {
                    syncDirInfo = info;
                    break;
                }
            }
        }
        return syncDirInfo;
    }

    public String getRootPath(String catalogID)
    {
        // getSyncDirInfo gives a new SyncDirInfo when no catalog matches, so the result is then
        // that object's local path.
        SyncDirInfo info = getSyncDirInfo(catalogID);
        if (info == null)
        {
            return null;
        }

        return info.getLocalPath();
    }

    public String getRootPathID(String path)
    {
        SyncDirInfo info = getSyncDirInfoByPath(path);
        if (info == null)
        {
            return "";
        }

        return info.getCatalogID();
    }

    public SyncDirInfo getSyncDirInfo(String catalogID)
    {
        if (mSyncDirList != null)
        {
            for (SyncDirInfo info : mSyncDirList)
            {
                // The first entry with an equal catalog ID wins.
                if (info.getCatalogID().equals(catalogID))
                {
                    return info;
                }
            }
        }
        return new SyncDirInfo();
    }

    public SyncDirInfo getSyncDirInfoByPath(String path)
    {
        String rootPath = null;
        if (mSyncDirList != null)
        {
            for (SyncDirInfo info : mSyncDirList)
            {
                rootPath = info.getLocalPath();
                // The trailing "/" keeps sibling folders from matching. With root
                // "/sdcard/Pictures", "/sdcard/Pictures/a.jpg" matches but
                // "/sdcard/PicturesOld/a.jpg" does not.
                if (path.equals(rootPath) || path.startsWith(rootPath + "/"))
                {
                    // Only the two fixed catalog IDs can match, each only for its own file type. A
                    // video under the image catalog's root falls through to the DCIM check and
                    // then to the next entry.
                    boolean isPic = info.getCatalogID().equals(
                            "00019700101000000043")
                            && FileUtil.isImageType(path);
                    boolean isVideo = info.getCatalogID().equals(
                            "00019700101000000044")
                            && FileUtil.isVideoType(path);
                    if (isPic || isVideo) 
                    {
                        return info;
                    }
                }
                // Also match against the DCIM folder on the storage SD card
                String sdPath = SDCardUtils.getSdcardforStore();
                // With no storage SD card path, only the configured root is checked.
                if(null != sdPath){
                    rootPath = sdPath + File.separator + "DCIM";
                    // Every entry scanned has this DCIM folder recorded as its second local path,
                    // even when it does not match.
                    info.setlocalSecondPath(rootPath);
                    rootPath = info.getlocalSecondPath();
                    if (path.equals(rootPath) || path.startsWith(rootPath + "/")) {
                        boolean isPic = info.getCatalogID().equals(
                                "00019700101000000043")
                                && FileUtil.isImageType(path);
                        boolean isVideo = info.getCatalogID().equals(
                                "00019700101000000044")
                                && FileUtil.isVideoType(path);
                        if (isPic || isVideo)
                        {
                            return info;
                        }
                    } 
                }
            }
        }
        // A blank SyncDirInfo, not null, means no entry matched.
        return new SyncDirInfo();
    }

    public List<SyncDirInfo> getSyncDirList()
    {
        // Returns the live list itself, which is null before any load.
        return mSyncDirList;
    }

    public boolean isAtleastOneSyncOn()
    {
        if (mSyncDirList == null)
        {
            return false;
        }

        for (SyncDirInfo info : mSyncDirList)
        {
            // Returns true at the first enabled entry; an empty list gives false.
            if (info.isEnabled())
            {
                return true;
            }
        }

        return false;
    }

    public boolean isSyncEnabledByID(String catalogID)
    {
        SyncDirInfo info = getSyncDirInfo(catalogID);
        if (info == null)
        {
            return false;
        }

        return info.isEnabled();
    }

    public boolean isSyncEnabledByPath(String path)
    {
        SyncDirInfo info = getSyncDirInfoByPath(path);
        if (info == null)
        {
            return false;
        }

        return info.isEnabled();
    }

    public void loadSetting(Context context)
    {
        // Reads the table only on the first call. Use reloadSetting to pick up later changes.
        if (mSyncDirList == null)
        {
            ConfigUtil.LocalConfigUtil.getString(context, "user_nd_id", "");
            mSyncDirList = SyncDirTable.getSyncDirList(context);
        }
    }

    public void reloadSetting(Context context)
    {
        // Replaces the list reference, so a list obtained earlier from getSyncDirList keeps the
        // old entries.
        mSyncDirList = SyncDirTable.getSyncDirList(context);
    }
}
