/*
 * Turns a click on a timeline event into opening a file or a folder. handleEventClick lets
 * filterTimeLineType stop some event types when there is no network, then hands the listed types
 * to openFolderOrFile. That method picks the clicked object by index from the event's picture list
 * or non-picture list. Folder clicks go through openFolder or handleMultiFile to toFolder, and
 * single files go to the ICloudFileInfoLogic. Progress dialogs and the "catalog does not exist"
 * notice are sent as MessageCenter messages, and mGetFolderStatus allows only one getDisk request
 * at a time.
 */
package com.chinamobile.mcloud.client.logic.fileManager.timeline.util;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.interfaces.ICloudFileInfoLogic;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.model.EventInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.model.SubObject;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetDiskOutput;

import java.util.ArrayList;

public class TimeLineDoClick {
    private static final String TAG = "TimeLineDoClick";

    private BasicActivity mBasicActivity;
    /**
     * Used only by openFile, which asks it to fetch a single file by ID and path.
     */
    private ICloudFileInfoLogic mCloudFileInfoLogic;

    public TimeLineDoClick(BasicActivity basicActivity, ICloudFileInfoLogic cloudFileInfoLogic) {
        this.mBasicActivity = basicActivity;
        this.mCloudFileInfoLogic = cloudFileInfoLogic;
    }


    /**
     * Closes the folder dialog that toFolder opens before calling getDisk; both getDisk callbacks
     * call this first.
     */
    private void closeFolderProgressDialog() {
        MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.TimeLineMessage.MESSAGE_CLOSE_FOLDER_DIALOG);
    }

    /**
     * 过滤timeLine业务类型
     *
     * @param eventTyep
     * @return true 不执行点击操作; false 执行点击操作
     */
    private boolean filterTimeLineType(int eventTyep) {
        // A listed type returns true only when the network check fails, after a message is shown.
        // Otherwise every type returns false, but none of the listed types appears in
        // handleEventClick's switch, so with a network they lead to no action.
        switch (eventTyep) {

            case 18:/**查询设置事件-备用*/
            case 34:/**推荐-备用*/
            case 35:/**推荐-备用*/
            case 32:/**推荐-备用*/
            case 33:/**推荐-备用*/
            case 19:/**上传-备用*/
            case 20:/**上传-备用*/
            case 21:/**自动上传通知-备用*/
            case 24:/**下载-备用*/
            case 25:/**下载-备用*/
            case 31:/**离线文件传输-备用*/
            case 29:/**自动下载通知-备用*/
            case 26:/**查询设置事件-备用*/
            case 27:/**分享-备用*/
            case 30:/**可视通讯录事件信息-备用*/
            case 22:/**筛选自动上传*/
            case 23:/**筛选自动上传*/
                if (!NetworkUtil.checkNetwork(mBasicActivity)) {
                    mBasicActivity.showMsg(R.string.timeline_network_unavailable_promt);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }


    /**
     * Forwards the account, catalog ID and path to FileApi.getDisk with the fixed arguments 1, 1,
     * 0, 0; the result arrives on the given callback.
     */
    public static void getDisk(Context context, final String account, String catalogId,
                               final String catalogPath, McloudCallback<GetDiskOutput> callback) {
        FileApi.getDisk(account, catalogId, 1, 1, 0, 0, catalogPath, callback);
    }


    /**
     * Finds the folder that holds objectID. It first uses the local parent catalog record; if
     * there is none and spaceContext is 2, it parses the parent ID and ID path from objectPath. In
     * any other case the three catalog values stay null when passed to toFolder.
     */
    private void handleMultiFile(EventInfoModel eventInfoModel, String objectID, String objectPath, boolean isRecShare) {
        String catalogId = null;
        String catalogIdPath = null;
        String catalogName = null;
        int spaceContext = eventInfoModel.getSpaceContext();
        CloudFileInfoModel cloudFileInfoModel = CloudFileDao.getInstance(mBasicActivity, mBasicActivity.getUserNumber()).getParentCatalogInfo(objectID);
        if (cloudFileInfoModel != null) {
            catalogId = cloudFileInfoModel.getFileID();
            catalogName = cloudFileInfoModel.getName();
            catalogIdPath = cloudFileInfoModel.getIdPath();
            LogUtil.d(TAG, "cloudFileInfoModel parentCatalogId:" + catalogId + "; parentCatalogName:" + catalogName + "; parentCatalogIdPath:" + catalogIdPath);
        } else {
            if (spaceContext == 2) {
                catalogName = eventInfoModel.getSpaceName();
                try {
                    catalogId = TimeLineUtil.getParentCatalogId(objectPath);
                    catalogIdPath = TimeLineUtil.getParentCatalogIdPath(objectPath);
                } catch (Exception e) {
                    LogUtil.e(TAG, "doClickdoClickEventInfoLayout occurs exception:" + e.toString());
                    return;
                }
            }

        }
        toFolder(catalogId, catalogName, catalogIdPath, isRecShare);
    }


    /**
     * 判断当前用户是否属于取消共享用户
     *
     * @param eventInfoModel
     * @return 是：true; 否：false
     */
    private boolean isCurUsrCancalShare(EventInfoModel eventInfoModel) {
        // Returns false as soon as any entry of the list parsed from extInfo contains the event
        // owner as a substring, and true when none does. An empty list therefore gives true.
        String curAccount = eventInfoModel.getEventOwner();
        String extInfo = eventInfoModel.getExtInfo();
        String[] rShareLstArray = TimeLineUtil.getRShareLst(extInfo);
        for (String item : rShareLstArray) {
            if (item.contains(curAccount)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Closing and then reopening the progress dialog resets it before the file lookup starts.
     */
    private void openFile(EventInfoModel eventInfoModel, String objectId, String objectPath, boolean isRecShare) {
        LogUtil.d(TAG, "openFile method was invoked, eventInfo:" + eventInfoModel);
        MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.TimeLineMessage.MESSAGE_CLOSE_PROGRESS_DIALOG);
        MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.TimeLineMessage.MESSAGE_OPEN_PROGRESS_DIALOG);
        mCloudFileInfoLogic.getCloudFileInfoById(eventInfoModel.getEventID(), mBasicActivity.getUserNumber(), objectId, objectPath, isRecShare);
    }

    private void openFolder(EventInfoModel eventInfoModel, String subObject, String catalogId, boolean isRecShare) {
        // Name and path come from the same sub-object as the catalog ID.
        String catalogName = TimeLineUtil.getObjectName(subObject);
        String catalogIdPath = TimeLineUtil.getObjectPath(subObject);
        // Only type 16 checks the network here; other types reach toFolder even when offline.
        if (eventInfoModel.getEventType() == 16) {
            if (!NetworkUtil.checkNetwork(mBasicActivity)) {
                mBasicActivity.showMsg(R.string.timeline_network_unavailable_promt);
                return;
            }
        }
        // An empty catalog ID stops the click silently, after any network message.
        if (TextUtils.isEmpty(catalogId)) {
            return;
        }
        toFolder(catalogId, catalogName, catalogIdPath, isRecShare);
    }

    /**
     * args holds the EventInfoModel, an index into the chosen list, and whether that list is the
     * picture list. The index must be within that list's range, or get throws
     * IndexOutOfBoundsException.
     */
    private void openFolderOrFile(Object[] args) {
        EventInfoModel eventInfoModel = (EventInfoModel) args[0];
        int selectedObjectIdx = (int) args[1];
        boolean isAJpgObject = (boolean) args[2];
        int eventTyep = eventInfoModel.getEventType();
        boolean isRecShare = TimeLineUtil.isRecShare(eventInfoModel);
        String objectId = null;
        // Picture files keep objectType 1, so they reach the folder branch only when the event
        // type forces it.
        int objectType = 1;
        String objectPath = null;
        if (isAJpgObject) {
            ArrayList<CloudFileInfoModel> jpgFilesLst = new ArrayList<>(TimeLineUtil.getPicFilesByEventInfo(eventInfoModel));
            CloudFileInfoModel cloudFileInfoModel = jpgFilesLst.get(selectedObjectIdx);
            objectId = cloudFileInfoModel.getFileID();
            objectType = 1;
            objectPath = cloudFileInfoModel.getIdPath();
        } else {
            ArrayList<SubObject> nonJpgFilesLst = new ArrayList<>(TimeLineUtil.getNonPicFilesByEventInfo(eventInfoModel));
            SubObject nonJpgFile = nonJpgFilesLst.get(selectedObjectIdx);
            objectId = nonJpgFile.fileId;
            objectPath = nonJpgFile.objectPath;
            objectType = nonJpgFile.objectType;
        }
        if (null == objectId) {
            LogUtil.e(TAG, "doClickEventInfoLayout error, objectId is null");
            return;
        }

        // For type 17 the "does not exist" screen is shown when isCurUsrCancalShare returns false,
        // which happens when the owner appears in the parsed list.
        if (eventInfoModel.getEventType() == 17) {
            if (!isCurUsrCancalShare(eventInfoModel)) {
                //当前用户不属于取消共享用户，显示目录不存在界面
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.NDMessage.GET_CATALOG_STATUS_NOEXIST);
                return;
            }
        }
        // Folder types and events 6, 7 and 14 always open a folder, even when the clicked item is
        // a file. A clicked folder opens itself; otherwise the first sub-object's folder opens.
        if (2 == objectType || 6 == eventTyep || 14 == eventTyep || 7 == eventTyep) {
            //目录类型
            String[] aSubObjects = TimeLineUtil.parseSubObjects(eventInfoModel.getSubObjects());
            // parseSubObjects must return at least one entry, otherwise reading index 0 throws.
            String folder = aSubObjects[0];
            for (String subObject : aSubObjects) {
                // A match by ID is checked only when the clicked object is itself a folder.
                if (2 == objectType && objectId.equals(TimeLineUtil.getObjectId(subObject))) {
                    folder = subObject;
                    break;
                }
            }
            String catalogId = TimeLineUtil.getObjectId(folder);
            openFolder(eventInfoModel, folder, catalogId, isRecShare);
        } else {
            // For events with more than one object, types 3 and 12 do nothing and type 1 opens the
            // clicked file. Every other type opens the folder that contains the clicked file.
            if (eventInfoModel.getObjectNum() > 1) {
                if (3 == eventTyep) {
                    return;
                }
                if (12 == eventTyep) {
                    return;
                }
                if (1 == eventTyep) {
                    openFile(eventInfoModel, objectId, objectPath, isRecShare);
                    return;
                } else {
                    //进入目录
                    handleMultiFile(eventInfoModel, objectId, objectPath, isRecShare);
                }
            } else {
                openFile(eventInfoModel, objectId, objectPath, isRecShare);
            }
        }
        // The click is reported after a folder opens, after handleMultiFile, or after a
        // single-object file opens. The early returns, including the one for multi-object type 1,
        // skip the report.
        TimeLineUtil.doClickReportRecord(mBasicActivity, eventInfoModel);
    }

    /**
     * True while a getDisk request from toFolder is pending; it is set before the request and
     * cleared in both the success and failure callbacks.
     */
    private boolean mGetFolderStatus = false;

    private void toFolder(final String catalogID, final String catalogName, final String pathID, final boolean isRecShare) {
        // The cut ID is used only for the existence checks; enterCatalog always receives the
        // catalogID as passed in.
        final String cuttedCatalogId = TimeLineUtil.cutCatalogID(catalogID);
        if (!isRecShare) {
            // For catalogs that are not isRecShare, the local DAO lookup runs on a new thread, and
            // enterCatalog or the "does not exist" message is then issued from that thread.
            ThreadRunner.runInNewThread(new Runnable() {
                public void run() {

                    if (CloudFileDao.getInstance(mBasicActivity, mBasicActivity.getUserNumber()).
                            isCloudFileInfoExite(cuttedCatalogId)) {
                        TimeLineUtil.enterCatalog(mBasicActivity, catalogID, catalogName, pathID, isRecShare);
                    } else {
                        //该目录不存在提示
                        MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.NDMessage.GET_CATALOG_STATUS_NOEXIST);
                    }
                }

            });
        } else {
            McloudCallback callback = new McloudCallback<GetDiskOutput>() {
                @Override
                public void success(GetDiskOutput input) {
                    closeFolderProgressDialog();
                    mGetFolderStatus = false;
                    TimeLineUtil.enterCatalog(mBasicActivity, catalogID, catalogName, pathID, isRecShare);
                }

                @Override
                public void failure(McloudError e, Throwable r) {
                    closeFolderProgressDialog();
                    mGetFolderStatus = false;
                    // A null error only closes the dialog. Only errorType 1 shows the "does not
                    // exist" notice, and other errors show nothing further.
                    if (null == e) {
                        return;
                    }
                    if (1 == e.errorType) {
                        //该目录不存在提示
                        MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.NDMessage.GET_CATALOG_STATUS_NOEXIST);
                    }
                }
            };
            // A second click while a request is pending is dropped, so every callback path must
            // clear the flag or later folder clicks would be ignored.
            if (mGetFolderStatus) {
                LogUtil.w(TAG, "doClick getFolderStatus, isSendRequest = true");
                return;
            }
            mGetFolderStatus = true;
            // The dialog opens before the request and is closed in both callbacks.
            MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.TimeLineMessage.MESSAGE_OPEN_FOLDER_DIALOG);
            getDisk(mBasicActivity, mBasicActivity.getUserNumber(), TimeLineUtil.cutCatalogID(catalogID),
                    pathID, callback);
        }
    }

    /**
     * 点击事件处理
     *
     * @param args
     */
    public final void handleEventClick(Object[] args) {
        EventInfoModel eventInfoModel = (EventInfoModel) args[0];
        // Filtered types stop here. Types that pass the filter but are not in the switch below
        // also do nothing.
        if (filterTimeLineType(eventInfoModel.getEventType())) {
            return;
        }
        LogUtil.d(TAG, "ClickEventInfo:" + eventInfoModel.toString());
        // Only these event types reach openFolderOrFile; any other type is ignored.
        switch (eventInfoModel.getEventType()) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 37:
            case 38:
                openFolderOrFile(args);
                break;
        }

    }
}
