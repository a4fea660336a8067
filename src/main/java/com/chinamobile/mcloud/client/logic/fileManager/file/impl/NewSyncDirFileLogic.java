/*
 * Builds the type and suffix arguments for a paged cloud listing request, and reloads a folder's
 * cached list from the local database. syncDirFileFormCloud passes the user number, a content-type
 * code and a pipe-separated suffix string to FileApi.getIndividualContent and leaves the result to
 * the callback. syncDirFileFromDB works on a background thread. It reads the cached size from
 * NewSyncDirFileDataCenter, loads a capped number of rows from AlbumNewDao, replaces the cache
 * entry and then posts a FileManagerEvent. The two type mappings differ: image type 1 becomes 1
 * for the cloud request but 15 for the database count.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.impl;

import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.logic.NetLogic;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.event.FileManagerEvent;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.INewSyncDirFileLogic;
import com.chinamobile.mcloud.client.logic.newalbum.db.AlbumNewDao;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetIndividualContentOutput;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewSyncDirFileLogic extends NetLogic implements INewSyncDirFileLogic {
    private static final String TAG = "NewSyncDirFileLogic";

    /**
     * Turns one of four filter values into a pipe-separated list of extensions in lower and upper
     * case; for example, .pdf gives pdf|PDF. The filter must be non-null, since a switch on a null
     * String throws NullPointerException.
     */
    public static String getFilterSuffix(String filter){
        // Unknown filters are passed through unchanged
        String suffix = filter;
        switch (filter) {
            case ".doc":
                suffix = "doc|docx|DOC|DOCX";
                break;
            case ".xls":
                suffix = "xls|xlsx|csv|XLS|XLSX|CSV";
                break;
            case ".ppt":
                suffix = "pptx|pptm|ppt|potx|potm|pot|ppsx|ppsm|ppam|ppa|xml|odp|PPTX|PPTM|PPT|POTX|POTM|POT|PPSX|PPSM|PPAM|PPA|XML|ODP";
                break;
            case ".pdf":
                suffix = "pdf|PDF";
                break;
            default:
                break;
        }
        return suffix;

    }
    /**
     * If the filter is null or empty, joins the suffix array for type 1, 2, 3 or 5 with pipes, and
     * any other type gives an empty string. Otherwise the type is ignored and the filter goes
     * through getFilterSuffix.
     */
    public static String getSuffixByType(String filter, int type) {
        if(TextUtils.isEmpty(filter)){
            StringBuffer buffer = new StringBuffer();
            String[] suffixes = null;
            if(type == 1){
                suffixes = GlobalConstants.DisplayConstants.IMAGE_TYPES_SUFFIX;
            }else if(type == 3){
                suffixes = GlobalConstants.DisplayConstants.VIDEO_TYPES_SUFFIX;
            }else if(type == 2){
                suffixes = GlobalConstants.DisplayConstants.MUSIC_TYPES_SUFFIX;
            }else if(type == 5){
                suffixes = GlobalConstants.DisplayConstants.DOCUMENT_TYPES_SUFFIX;
            }

            if(suffixes == null){
                return "";
            }else{
                for(String suffix: suffixes){
                 buffer.append(suffix);
                 buffer.append("|");
                }
            }
            // Drops the pipe added after the last suffix: an array holding jpg and png builds
            // jpg|png| and returns jpg|png.
            return buffer.toString().substring(0,buffer.toString().length() - 1);
        }else{
            return getFilterSuffix(filter);
        }
    }
    /**
     * Requests one page, from start with pageSize items, for the current user. The result only
     * reaches the callback, and nothing is stored in a data center here.
     */
    @Override
    public void syncDirFileFormCloud(String catalogID, int start, int pageSize, int type, final int orderBy, final int sortType, final String filter, McloudCallback<GetIndividualContentOutput> callback) {
        FileApi.getIndividualContent(UserData.getInstance(mContext).getUserNumber(),getContentType(type),0, getSuffixByType(filter, type), start, pageSize, orderBy, sortType, callback);
    }

    /**
     * Returns at once. The database reads, the cache replacement and the event all run on a
     * ThreadRunner thread, and invoker is only logged.
     */
    @Override
    public void syncDirFileFromDB(final Object invoker, final String msisdn, final String catalogId, final int type, final int order) {
        LogUtil.d(TAG, "syncDirFileFromDB, invoker = " + invoker +"; msisdn = " + msisdn + "; catalogId = " + catalogId+ "; type = " + type + "; order = " + order);
        ThreadRunner.runInThread(new Runnable() {
            @Override
            public void run() {
                // Map the display type to the content type used by the local database
                int contentType = 0;
                // Unlike getContentType, image type 1 becomes 15 here; any type not listed stays
                // 0.
                if(type == 2){
                    contentType = 2;
                }else if(type == 3){
                    contentType = 3;
                }else if(type == 1){
                    contentType = 15;
                }else if(type == 5){
                    contentType = 4;
                }
                // Cached size after the marker adjustment in getCloudFileSize, or 0 when the
                // folder is not cached yet.
                int oldCount = NewSyncDirFileDataCenter.getInstance(msisdn).getCloudFileSize(catalogId);
                int countInDb = AlbumNewDao.getInstance(msisdn).getCloudFileCount(catalogId, contentType);
                // Reload whole pages of 200, one page beyond the entries already loaded
                int totlePage = oldCount%200 == 0?oldCount/200 + 1:oldCount/200 + 2;
                // Worked values: 0 cached gives 1 page and 200 rows, 250 gives 3 pages and 600,
                // and 400 gives 3 pages and 600. The cap below then applies, so 600 with 450 rows
                // in the database reads 450.
                int count = totlePage*200;
                if(count > countInDb){
                    count = countInDb;
                }
                // Reads from offset 0 using the display type, while the count above used
                // contentType.
                List<CloudFileInfoModel> cloudFileInfoModelList = AlbumNewDao.getInstance(msisdn).getCloudFilesByType(catalogId, type, order, 0, count);
                // Replacing rather than appending throws away the old list and sets the node
                // counter to 1 or 0 from the size of this list.
                NewSyncDirFileDataCenter.getInstance(msisdn).replaceCloudFileList(catalogId, cloudFileInfoModelList, countInDb);
                // When nothing was read or the database reports no files, the node counter is
                // overwritten with the value the database holds for this folder.
                if(cloudFileInfoModelList.size() <= 0 || countInDb <= 0){
                    int nodeCount = AlbumNewDao.getInstance(msisdn).getGetDiskNodesCount(catalogId);
                    NewSyncDirFileDataCenter.getInstance(msisdn).setDiskNodesCount(catalogId, nodeCount);
                }
                // Posted only after the cache is updated, so listeners that read
                // NewSyncDirFileDataCenter for this catalog ID see the new list.
                EventBus.getDefault().post(new FileManagerEvent(-2147483631, 1, catalogId));

            }
        });
    }

    /**
     * Maps types 1, 2 and 3 to themselves and 5 to 4; any other type gives 0.
     */
    private int getContentType(int type){
    	int contentType = 0;
    	switch (type) {
    	case 1:
    		contentType = 1;
    		break;
    	case 2:
    		contentType = 2;
    		break;
    	case 3:
    		contentType = 3;
    		break;
    	case 5:
    		contentType = 4;
    		break;
    	default:
    		break;
    	}
        return contentType;
    }
}
