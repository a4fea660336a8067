/*
 * Stores and looks up preset folder records in the per-user "HiCloudSdkFolderPreset" table through
 * UserDBUtils. insertFolderPreset copies a catalog's fields and a preset id into one row, and
 * queryCatalogIdByPresetId reads back the CatalogID stored for a preset id. Neither method throws:
 * any exception is logged under TAG, and a neutral value is returned instead.
 */
package com.huawei.mcs.transfer.file.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.base.database.UserDBUtils;
import com.huawei.tep.utils.Logger;

public class HiCloudSdkFolderPresetTableDb {

    private static final String TAG = "HiCloudSdkFolderPresetDb";

    /**
     * Returns -1 for a null catalog. It returns 0 when no "user_account" value is set in McsConfig
     * or when the insert throws. Otherwise it passes on whatever UserDBUtils.insert returns.
     */
    public static long insertFolderPreset(Context context, CatalogInfo catalog, String presetId) {
        if (catalog == null) {
            return -1;
        }
        long rs = 0;
        try {
            // Without a user account in McsConfig nothing is written and rs stays 0, so callers
            // cannot tell this case from a failed insert.
            if (McsConfig.get("user_account") != null) {
                ContentValues values = new ContentValues();
                values.put("CatalogID", catalog.catalogID);
                values.put("CatalogLevel", catalog.catalogLevel);
                values.put("CatalogName", catalog.catalogName);
                values.put("CatalogType", catalog.catalogType);
                values.put("ParentCatalogID", catalog.parentCatalogID);
                values.put("PresetID", presetId);
                // The SysFlag column is filled from the catalog's isFixedDir value.
                values.put("SysFlag", catalog.isFixedDir);
                rs = UserDBUtils.insert(context, "HiCloudSdkFolderPreset", values);
            }
        } catch (Exception e) {
            Logger.e(TAG, "insertFolderPreset insert Exception.", e);
        }
        return rs;
    }

    public static String queryCatalogIdByPresetId(Context context, String presetID) {
        String catoalogId = null;
        // A null preset id returns null without touching the database, the same result as a lookup
        // that finds no row.
        if (presetID == null) {
            return catoalogId;
        }
        Cursor cursor = null;
        try {
            cursor = UserDBUtils.query(context, "HiCloudSdkFolderPreset", new String[]{"CatalogID"},
                    "PresetID = ?", new String[]{presetID}, null, null, null);
            // When several rows share a preset id, only the first row the cursor returns is read.
            // No match leaves the result null.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                catoalogId = cursor.getString(cursor.getColumnIndex("CatalogID"));
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryCatalogIdByPresetId query Exception.", e);
        } finally {
            // The cursor is closed in finally, so it is released even when the query or the column
            // read throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return catoalogId;
    }
}
