/*
 * Deletes named contact backup files from one fixed cloud catalog, along with their local copies.
 * exec checks the input and sends a GetDisk listing; its reply fills a queue with every listed
 * entry whose name contains the base name of a requested file. DelCatalogContent then deletes the
 * queued entries one at a time, and each reply removes the queue head, deletes the local copy and
 * reports progress before the next request goes out. When the queue is empty and broken-file
 * deletion is on, leftover .bak entries are deleted in one batch request. Any event other than
 * progress or paused clears the requests and releases all state, so a run ends there, while pause
 * keeps the state.
 */
package com.huawei.mcs.contact.operation;

import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.api.patch.utils.FileUtil;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.data.delcatalogcontent.DelCatalogContentInput;
import com.huawei.mcs.transfer.file.data.delcatalogcontent.DelCatalogContentOutput;
import com.huawei.mcs.transfer.file.data.getdisk.ContentList;
import com.huawei.mcs.transfer.file.data.getdisk.GetDiskInput;
import com.huawei.mcs.transfer.file.data.getdisk.GetDiskOutput;
import com.huawei.mcs.transfer.file.request.DelCatalogContent;
import com.huawei.mcs.transfer.file.request.GetDisk;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <li>根据配置开关判断是否删除异常文件
 */
public class PBFileDelete extends McsOperation {

    private static final String TAG = "PBFileDelete";

    private ContactCallback mCallback;

    private String mLocalPath;

    private String[] fileNames;

    private boolean mIsDelBroken;

    /**
     * Set true just before each progress callback; a cancel or pause from inside that callback
     * clears it, so the next delete request is skipped.
     */
    private boolean isSendMore;

    /**
     * Stays true for the one-by-one deletes and is cleared just before the batch delete, so the
     * batch reply is ignored by parseDelete.
     */
    private boolean isCallBack;

    /**
     * Queue of entries still to delete; its head is always the entry whose request is in flight,
     * which is how parseDelete knows which name a reply belongs to.
     */
    private List<ContentInfo> contentInfoList;

    // 请求获取所有信息
    private GetDisk getDisk;

    // 请求删除文件
    private DelCatalogContent delCatalogContent;

    // 成功删除的个数
    private int succeedCount;

    // 总共删除的个数
    private int total;

    // 异常的contactInfo
    private List<ContentInfo> errorContentList;

    public PBFileDelete(Object invoker, ContactCallback callback, String localPath,
        String[] fileName, boolean isDelBroken) {
        init(invoker, callback, localPath, fileName, isDelBroken);
    }

    /**
     * Reuses the DelCatalogContent left by the last single delete and re-inits it, so it must be
     * called before that reference is cleared, as in the success branch of parseDelete.
     */
    private void deleteListRequest(List<ContentInfo> infos) {
        // 一次请求删除列表中的所有文件
        String[] contentId = new String[infos.size()];
        for (int i = 0; i < infos.size(); i++) {
            contentId[i] = infos.get(i).contentID;
        }

        DelCatalogContentInput input = new DelCatalogContentInput();
        input.ownerMSISDN = McsConfig.get("user_account");
        input.contentIDs = contentId;
        delCatalogContent.input = input;
        delCatalogContent.init(mInvoker, this);
        delCatalogContent.send();
    }

    /**
     * A fresh request object is built for each entry; nothing is sent once the operation is paused
     * or canceled, which stops the queue.
     */
    private void deleteRequest(ContentInfo info) {
        if (status == McsStatus.paused || status == McsStatus.canceled) {
            return;
        }
        DelCatalogContentInput input = new DelCatalogContentInput();
        input.ownerMSISDN = McsConfig.get("user_account");
        input.contentIDs = new String[] {
            info.contentID
        };
        delCatalogContent = new DelCatalogContent(mInvoker, this);
        delCatalogContent.input = input;
        delCatalogContent.send();
    }

    /**
     * Passes mLocalPath to FileUtil.deleteAllFile, then drops every reference; it runs after a
     * terminal callback, so later calls find these fields null.
     */
    private void destroyRes() {
        FileUtil.deleteAllFile(mLocalPath);
        mLocalPath = null;
        mCallback = null;
        getDisk = null;
        contentInfoList = null;
        fileNames = null;
        delCatalogContent = null;
        errorContentList = null;
    }

    /**
     * <li>判断是否有.bak和.xml无法删除的异常情况 返回异常list
     */
    private List<ContentInfo> getErrorList(List<ContentInfo> contentInfos) {
        List<ContentInfo> xmlList = new ArrayList<ContentInfo>();
        List<ContentInfo> bakList = new ArrayList<ContentInfo>();
        // Entries ending in neither xml nor bak go into the current errorContentList; xml and bak
        // entries are sorted for matching below.
        for (int i = 0; i < contentInfos.size(); i++) {
            ContentInfo info = contentInfos.get(i);
            if ("xml".equals(info.contentSuffix)) {
                xmlList.add(info);
            } else if ("bak".equals(info.contentSuffix)) {
                bakList.add(info);
            } else {
                errorContentList.add(info);
            }
        }

        // A .bak is kept only if no xml base name occurs in its name: with an xml base name
        // "contacts", "contacts_1.bak" is dropped while "old.bak" is returned as broken.
        List<ContentInfo> removeInfos = new ArrayList<ContentInfo>();
        for (int k = 0; k < bakList.size(); k++) {
            ContentInfo contentInfo = bakList.get(k);
            for (int j = 0; j < xmlList.size(); j++) {
                String name = FileUtil.getFileNameWithoutSuffix(xmlList.get(j).contentName);
                String bakName = contentInfo.contentName;
                if (bakName.contains(name)) {
                    removeInfos.add(contentInfo);
                }
            }
        }

        for (ContentInfo _info : removeInfos) {
            bakList.remove(_info);
        }
        return bakList;
    }

    private void parseDelete(Object invoker, McsEvent event, McsParam param,
        DelCatalogContentOutput output) {
        // The batch delete of broken files is sent after the queue is done and reports nothing.
        if (!isCallBack) {
            return;
        }
        // Read before the head is removed, so the name reported and the local file deleted are
        // those of the entry just answered.
        String fileName = contentInfoList.get(0).contentName;
        switch (event) {
            case success:
                succeedCount++;
                contentInfoList.remove(0);
                // Plain concatenation: with mLocalPath "/x/pb/" and "a.xml" this gives
                // "/x/pb/a.xml", but with "/x/pb" it gives "/x/pba.xml", which isInsideLocalPath
                // rejects, so no local file is deleted.
                String localFile = mLocalPath + fileName;
                if (isInsideLocalPath(localFile)) {
                    FileUtil.deleteFile(localFile);
                }
                if (contentInfoList.size() > 0) {
                    // Progress carries {succeedCount, total} and the finished name; e.g. after 2
                    // of 5 deletes paramInt is {2, 5}.
                    isSendMore = true;
                    callback(McsEvent.progress, null, null, setMcsParam(param, fileName));
                    if (isSendMore) {
                        deleteRequest(contentInfoList.get(0));
                    }
                    return;
                } else if (isCallBack) {
                    // 批删除
                    if (mIsDelBroken
                        && errorContentList != null
                        && errorContentList.size() > 0) {
                        // Cleared before sending so the batch reply is dropped by the guard at the
                        // top; success is then reported without waiting for the batch.
                        isCallBack = false;
                        deleteListRequest(errorContentList);
                    }
                    status = McsStatus.succeed;
                    callback(McsEvent.success, null, null, setMcsParam(param, fileName));
                    delCatalogContent = null;
                }
                break;
            case error:
                Logger.i(TAG, "error---->");
                // A stateError reply is ignored and the queue does not advance.
                if (result.mcsError == McsError.stateError) {
                    Logger.e(TAG, "doError, event = error, mcsError = stateError");
                    return;
                }
                if (status == McsStatus.canceled || status == McsStatus.paused) {
                    Logger.e(TAG, "doError, event = error, curStatus = " + status);
                    // 此处加return的目的是前面调用了抽象操作类 cancel和 pause方法中做了多次callback操作，
                    // 绕过多余的callback操作
                    return;
                }
                // The counter also moves on a failed item, so paramInt[0] counts every processed
                // entry, and the error is reported only once the last entry fails.
                succeedCount++;
                contentInfoList.remove(0);
                if (contentInfoList.size() > 0) {
                    deleteRequest(contentInfoList.get(0));
                } else if (isCallBack) {
                    callback(McsEvent.error, result.mcsError, result.mcsDesc, setMcsParam(param,
                        fileName));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links, so "/x/pb/../other/a.xml" no longer passes
     * as being under "/x/pb".
     */
    private boolean isInsideLocalPath(String path) {
        try {
            String base = new File(mLocalPath).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The trailing separator keeps a sibling such as "/x/pb2/a.xml" from matching the base
            // "/x/pb"; any failure to resolve a path counts as outside.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            Logger.e(TAG, "resolve local path failed");
            return false;
        }
    }

    private void parseGetDisk(Object invoker, McsEvent event, McsParam param, GetDiskOutput output) {
        switch (event) {
            case success:
                parseGetDiskSuccee(invoker, event, param, output);
                break;
            case error:
                // Fills in zero counts before doError reports the listing failure.
                setMcsParam(param, "");
                doError();
                break;
            default:
                break;
        }
    }

    private void parseGetDiskSuccee(Object invoker, McsEvent event, McsParam param,
        GetDiskOutput output) {

        if (output == null) {
            callback(McsEvent.error, McsError.HttpError, "server return data is null!", null);
            return;
        }
        // 判断文件是否存在
        ContentList contentList = output.getDiskResult.contentList;
        // An absent list and an empty list are both reported as success with counts {0, 0}, since
        // there is nothing to delete.
        if (contentList == null) {
            succeedCount = 0;
            total = 0;
            status = McsStatus.succeed;
            callback(event, null, null, setMcsParam(param, ""));
            return;
        } else if (contentList.length == 0) {
            succeedCount = 0;
            total = 0;
            status = McsStatus.succeed;
            callback(event, null, null, setMcsParam(param, ""));
            return;
        }

        // 解析文件
        List<ContentInfo> list = contentList.list;
        // 赋值需要删除的文件
        for (int i = 0; i < fileNames.length; i++) {
            // Matching is by substring on the base name, so a requested "a.xml" with base name "a"
            // also queues "a.bak" and any other name containing "a", and an entry matched by two
            // requested names is queued twice.
            for (int j = 0; j < list.size(); j++) {
                ContentInfo contentInfo = list.get(j);
                String name = contentInfo.contentName;
                String fileName = FileUtil.getFileNameWithoutSuffix(fileNames[i]);
                if (name.contains(fileName)) {
                    contentInfoList.add(contentInfo);
                }
            }
        }

        // Replaces errorContentList with the unmatched .bak entries returned by getErrorList.
        if (mIsDelBroken) {
            // 判断是否有异常文件
            errorContentList = getErrorList(list);
        }

        // total is fixed here, so later progress reports always use the queue size at the start of
        // deletion.
        total = contentInfoList.size();
        if (status == McsStatus.paused || status == McsStatus.canceled) {
            return;
        }
        // An empty queue means no listed entry matched any requested name, which ends the run as
        // failed with FsNotFound.
        if (total > 0) {
            isSendMore = false;
            deleteRequest(contentInfoList.get(0));
        } else {
            succeedCount = 0;
            status = McsStatus.failed;
            callback(McsEvent.error, McsError.FsNotFound, "server not file", null);
        }

    }

    private void sendRequest() {
        // 获取目录下所有的contentId,判断当前文件是否存在
        GetDiskInput input = new GetDiskInput();
        // The listing targets one fixed catalog ID for the configured user account; the number
        // range and sort values are sent as given.
        input.msisdn = McsConfig.get("user_account");
        input.catalogID = "00019700101000000052";
        input.entryShareCatalogID = "";
        input.filterTyp = 2;
        input.catalogSortType = 0;
        input.contentType = 0;
        input.contentSortType = 0;
        input.sortDirection = 0;
        input.startNumber = -1;
        input.endNumber = 0;

        // The GetDisk object is reused and re-initialised if it exists, otherwise created with
        // this operation as its listener.
        if (getDisk == null) {
            getDisk = new GetDisk(mInvoker, this);
        } else {
            getDisk.init(mInvoker, this);
        }
        getDisk.input = input;
        getDisk.send();
    }

    /**
     * Builds a param when none is given; paramInt is always {succeedCount, total}, while
     * paramString is replaced only for a non-empty name, so an empty name keeps any strings
     * already in the passed param.
     */
    private McsParam setMcsParam(McsParam param, String fileName) {
        if (param == null) {
            param = new McsParam();
        }
        param.paramInt = new int[] {
            succeedCount, total
        };
        if (!StringUtil.isNullOrEmpty(fileName)) {
            param.paramString = new String[] {
                fileName
            };
        }
        return param;
    }

    @Override
    protected void callback(McsEvent event, McsError mcsError, String mcsDesc, McsParam param) {
        // Error details are stored in result before notifying, so the listener can read them from
        // the operation.
        if (event == McsEvent.error) {
            result.mcsDesc = mcsDesc;
            result.mcsError = mcsError;
            Logger.e(TAG, "mcsError = " + mcsError + ", mcsDesc = " + mcsDesc);
        }
        // Request references are dropped before the listener runs on a terminal event, and
        // resources are released only after it returns, so the listener still sees the fields
        // during the call.
        if (event != McsEvent.progress && event != McsEvent.paused) {
            delCatalogContent = null;
            getDisk = null;
        }
        if (mCallback != null) {
            mCallback.contactCallback(mInvoker, this, event, param);
        }
        if (event != McsEvent.progress && event != McsEvent.paused) {
            destroyRes();
        }
    }

    @Override
    public void cancel() {
        if (!preCancel()) {
            return;
        }
        // Both in-flight requests are canceled before the canceled event, which then releases all
        // state.
        if (getDisk != null) {
            getDisk.cancel();
        }
        if (delCatalogContent != null) {
            delCatalogContent.cancel();
        }
        isSendMore = false;
        callback(McsEvent.canceled, null, null, null);
    }

    @Override
    public void exec() {
        // Cleared before preExec so a rejected exec leaves no pending send.
        isSendMore = false;

        if (!preExec()) {
            return;
        }
        if (StringUtil.isNullOrEmpty(mLocalPath)) {
            status = McsStatus.failed;
            callback(McsEvent.error, McsError.IllegalInputParam,
                "Input paramater 'localPath' is null or empty", null);
            return;
        }
        if (CommonUtil.isStrArrayNullOrEmpty(fileNames)) {
            status = McsStatus.failed;
            callback(McsEvent.error, McsError.IllegalInputParam,
                "Input paramater 'indexFileName' is null or empty", null);
            return;
        }
        sendRequest();
    }

    public void init(Object invoker, ContactCallback callback, String localPath,
        String[] fileName, boolean isDelBroken) {
        // When preInit refuses, every field keeps its previous value.
        if (!preInit()) {
            return;
        }
        mInvoker = invoker;
        mCallback = callback;
        mLocalPath = localPath;
        fileNames = fileName;
        mIsDelBroken = isDelBroken;
        isSendMore = false;
        // Counters and lists are reset so each run starts with an empty queue and zero progress.
        isCallBack = true;
        succeedCount = 0;
        total = 0;
        contentInfoList = new ArrayList<ContentInfo>();
        errorContentList = new ArrayList<ContentInfo>();
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest req, McsEvent event, McsParam param) {
        // Stored before dispatch because parseDelete reads result.mcsError to recognise a
        // stateError reply.
        result = req.result;
        if (req instanceof GetDisk) {
            parseGetDisk(invoker, event, param, ((GetDisk)req).output);
        } else if (req instanceof DelCatalogContent) {
            parseDelete(invoker, event, param, ((DelCatalogContent)req).output);
        }
        return 0;
    }

    @Override
    public void pause() {
        if (!prePause()) {
            return;
        }
        // Unlike cancel, the paused event keeps the queue, counters and local path, since callback
        // releases them only on terminal events.
        if (getDisk != null) {
            getDisk.cancel();
        }
        if (delCatalogContent != null) {
            delCatalogContent.cancel();
        }
        isSendMore = false;
        callback(McsEvent.paused, null, null, null);
    }
}
