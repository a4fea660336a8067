/*
 * Adds a selection flag, false by default, and a folder type value of -1 to the library's
 * recycle-bin item.
 */
package com.chinamobile.mcloud.client.logic.recyclebin;

import com.huawei.mcs.transfer.file.data.getvirdirinfo.VirDirInfoItem;

public class VirDirInfoItemModel extends VirDirInfoItem {

    public final static String FILE_TYPE_FOLDER = "-1";

    public boolean isSelected = false;
}
