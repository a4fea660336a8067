/*
 * Downloads backup files for an index name from one fixed cloud catalog into a local directory,
 * one file at a time. sendRequest lists the catalog through GetDisk, parseSuccee keeps the
 * matching entries in downloadInfoList, and each GetFile completion in transCallback removes the
 * head and starts the next. The head of downloadInfoList is always the file being fetched, and the
 * size fields feed the six-int progress array built by setMcsParam. A pause keeps the list so a
 * later exec resumes the head file. Success, error and cancel release all state through
 * destroyRes.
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
import com.huawei.mcs.transfer.file.data.getdisk.ContentList;
import com.huawei.mcs.transfer.file.data.getdisk.GetDiskInput;
import com.huawei.mcs.transfer.file.data.getdisk.GetDiskOutput;
import com.huawei.mcs.transfer.file.request.GetDisk;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.api.TransAPI;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.GetFile;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PBFileDownload extends McsOperation implements TransCallback{

    private static final String TAG = "PBFileDownload";

    private ContactCallback mCallback;
    
    private String mLocalPath;
    
    /**
     * Catalog ID sent as catalogID in every listing request.
     */
    private static final String NORMALPREFIX = "00019700101000000052";

    private GetDisk getDisk;
    
    private GetFile getFile;

    /**
     * 获取到的下载列表
     */
    private List<ContentInfo> downloadInfoList;

    /**
     * 文件名前缀
     */
    private String mIndexFileName;

    /**
     * 文件总大小
     */
    private int totalSize;

    /**
     * 已下载文件大小
     */
    private int succeedSize;

    /**
     * 当前文件大小
     */
    private long currTotalSize;
    
    private int currSucceedSize;

    /**
     * 成功下载文件个数
     */
    private int succeedCount;

    /**
     * 需要下载的总数
     */
    private int total;

    private TransNode.Oper mOper;

    /**
     * Set true just before a progress callback and cleared by pause and cancel, so a listener that
     * pauses or cancels inside that callback stops the next file from starting.
     */
    private boolean isSendMore = false;

    private Map<String, Long> fileSizeMap;

    /**
     * True once a listing has produced files to fetch; exec uses it with the paused status to skip
     * listing again and resume instead.
     */
    private boolean isGetDiskSuc;

    private boolean mIsDownAvatar ;
    
    /**
     * Sum of the sizes of files already completed or skipped as complete; setMcsParam adds it to
     * the current file's bytes to give the overall byte count.
     */
    private int sucFileSize; 
    
    /**
     * init returns without storing anything when preInit refuses, leaving the fields null, and
     * exec then reports IllegalInputParam.
     */
    public PBFileDownload(Object invoker, ContactCallback callback, String localpath, String indexFileName,TransNode.Oper oper, boolean isDownAvatar){
        
        init(invoker, callback, localpath, indexFileName, oper, isDownAvatar);
    }

    /**
     * A local file with the expected size and digest counts as finished and is skipped. A shorter
     * one is continued. Anything else is deleted and fetched again.
     */
    private void dealResume(ContentInfo info){
        
        // mLocalPath is joined to the name without a separator, so it must already end with one.
        String streamPath = mLocalPath + info.contentName;
        
        File file = new File(streamPath);
        
        if (!FileUtil.isFileExists(streamPath))
        {
            mOper = TransNode.Oper.NEW;
        }
        else
        {
            long fileSize = file.length();
            String fileMD5 = CommonUtil.getMD5File(streamPath);
            
            if (info.contentSize == fileSize && fileMD5.equals(info.digest))
            {
                succeedCount++;
                setSucFileSzie(fileSizeMap.get(info.contentID));
                // Every caller passes the list head, so removing index 0 drops exactly this entry.
                downloadInfoList.remove(0);

                if (downloadInfoList.size() > 0) {
                    isSendMore = true;
                    callback(McsEvent.progress, null, null, setMcsParam(null));
                    if (isSendMore) {
                        mOper = TransNode.Oper.NEW;
                        // This recursive call runs the next file's whole setup, which is why
                        // downloadFile checks the list head again after dealResume returns.
                        downloadFile(downloadInfoList.get(0));
                    }
                } else {
                    // On this path setMcsParam(null) resets succeedSize to 0, so the first array
                    // value becomes sucFileSize, the sum of all file sizes.
                    succeedSize = totalSize;
                    isGetDiskSuc = false;
                    status = McsStatus.succeed;
                    getFile = null;
                    callback(McsEvent.success, null, null, setMcsParam(null));
                }
            }
            else if (fileSize < info.contentSize)
            {
                mOper = TransNode.Oper.RESUME;
            }
            else
            {
                FileUtil.deleteFile(streamPath);
                mOper = TransNode.Oper.NEW;
            }
        }
    }
    
    private void downloadFile(ContentInfo info){
        
        // A pause or cancel that arrives between files stops the chain here without starting a
        // transfer.
        if (status == McsStatus.paused || status == McsStatus.canceled) {
            return;
        }
        
        // Rejecting separators and dot names keeps the server-supplied name from leading outside
        // mLocalPath.
        if (!isPlainFileName(info.contentName)) {
            status = McsStatus.failed;
            callback(McsEvent.error, McsError.IllegalInputParam, "invalid file name", null);
            return;
        }
        
        currSucceedSize = 0;
        currTotalSize = info.contentSize;
        String streamPath = mLocalPath + info.contentName;
        
        switch (mOper)
        {
            case NEW:
                // A fresh download never overwrites an existing local file; it fails the whole
                // operation instead.
                if (FileUtil.isFileExists(streamPath)){
                    
                    status = McsStatus.failed;
                    callback(McsEvent.error, McsError.LocalFileExist, "file Exists", null);
                    return;
                }
                break;
            case RESUME:
                dealResume(info);
                // dealResume may have skipped this file and started the next one, or finished
                // everything and cleared the list in destroyRes; in either case the head is no
                // longer info and no second transfer must start.
                if (downloadInfoList == null || downloadInfoList.isEmpty() || downloadInfoList.get(0) != info) {
                    return;
                }
                break;
            default:
                break;
        }
        
        if (getFile != null)
        {
            getFile = null;
        }
        
        // mOper, set to NEW or RESUME above, tells the transfer whether to append to the partial
        // local file.
        getFile = (GetFile) TransAPI.getFile(mInvoker, this, info.contentID, streamPath, mOper);
        getFile.exec();
    }
    
    private boolean isPlainFileName(String name) {
        return !StringUtil.isNullOrEmpty(name) && !name.contains("/") && !name.contains("\\")
                && !".".equals(name) && !"..".equals(name);
    }
    
    /**
     * Only success and error from the listing matter; other events are ignored.
     */
    private void parseGetDisk(Object invoker, McsEvent event, McsParam param, GetDiskOutput output) {

        switch (event) {
            case success:
                parseSuccee(invoker, event, param, output);
                break;
            case error:
                setMcsParam(param);
                doError();
                break;
            default:
                break;
        }
    }

    private void parseSuccee(Object invoker, McsEvent event, McsParam param, GetDiskOutput output){

        if (output != null) {
            
            ContentList contentList = output.getDiskResult.contentList;
            // A missing or empty content list is reported as success with zero counts, not as an
            // error.
            if (contentList == null) {
                
                succeedCount = 0;
                total = 0;
                callback(event, null, null, setMcsParam(param));
                return;
            }

            if (contentList.length == 0) {
                
                succeedCount = 0;
                total = 0;
                callback(event, null, null, setMcsParam(param));
                return;
            } else {

                List<ContentInfo> list = contentList.list;
                
                for (int i = 0; i < list.size(); i++) {
                    
                    ContentInfo info = list.get(i);
                    
                    // Keeps entries whose name contains the index file name with its suffix
                    // removed by FileUtil and whose suffix is "bak"; "zip" entries are added too
                    // only when avatars were requested.
                    if (info.contentName.contains(FileUtil.getFileNameWithoutSuffix(mIndexFileName)) && ("bak").equals(info.contentSuffix)) {
                        downloadInfoList.add(info);
                    }
                    if(mIsDownAvatar && info.contentName.contains(FileUtil.getFileNameWithoutSuffix(mIndexFileName)) && ("zip").equals(info.contentSuffix)){

                        downloadInfoList.add(info);
                    }
                }

                total = downloadInfoList.size();
                
                // Sizes are keyed by content ID so a finished file's size can be added to
                // sucFileSize after its entry leaves the list.
                for (int i = 0; i < downloadInfoList.size(); i++) {
                    
                    fileSizeMap.put(downloadInfoList.get(i).contentID, downloadInfoList.get(i).contentSize);
                    totalSize += downloadInfoList.get(i).contentSize;
                }

                // The totals are kept, but a pause or cancel received while the listing was in
                // flight prevents the first transfer.
                if (status == McsStatus.paused || status == McsStatus.canceled) {
                    return;
                }

                // With no matching entries the listing's own success event is forwarded with zero
                // counts.
                if (total > 0) {
                    isGetDiskSuc = true;
                    downloadFile(downloadInfoList.get(0));
                    
                } else {
                    succeedCount = 0;
                    callback(event, null, null, setMcsParam(param));
                    return;
                }
            }
        } else {
            callback(McsEvent.error, McsError.HttpError, "server return data is null!", null);
            return;
        }

    }
    
    /**
     * Continues the head file with RESUME, so dealResume decides from the local copy's size and
     * MD5 whether to skip, append or restart it.
     */
    private void restore() {

        if (downloadInfoList == null || downloadInfoList.size() == 0) {
            status = McsStatus.failed;
            callback(McsEvent.error, McsError.FsNotFound, "restore downLoad filed", null);
        } else {
            status = McsStatus.running;
            mOper = TransNode.Oper.RESUME;
            downloadFile(downloadInfoList.get(0));
        }
    }
    
    private void sendRequest(){
        
        GetDiskInput input = new GetDiskInput();
        input.msisdn = McsConfig.get("user_account");
        input.catalogID = NORMALPREFIX;
        input.entryShareCatalogID = "";
        input.filterTyp = 2;
        input.catalogSortType = 0;
        input.contentType = 0;
        input.contentSortType = 0;
        input.sortDirection = 0;
        input.startNumber = -1;
        input.endNumber = 0;

        // One GetDisk object is reused across exec calls by re-initialising it.
        if (getDisk == null) {
            getDisk = new GetDisk(mInvoker, this);
        } else
        {
            getDisk.init(mInvoker, this);
        }
        getDisk.input = input;
        getDisk.send();
    }
    
    /**
     * A two-int param holds [bytes done, bytes total] for the current file. The result is [overall
     * bytes, totalSize, succeedCount, total, current bytes, current size]. Example: files of 100
     * and 50 bytes, the first done and the second at 20 of 50, give [20+100, 150, 1, 2, 20, 50]. A
     * null param zeroes succeedSize, so only completed files count toward overall bytes.
     */
    private McsParam setMcsParam(McsParam param){

        if (param != null) {
            int[] p = param.paramInt;
            if (p != null && p.length == 2) {
                succeedSize = p[0];
                currSucceedSize = p[0];
                currTotalSize = p[1];
            }
        } else {
            succeedSize = 0;
        }
        
        int[] arr = { succeedSize + sucFileSize, totalSize, succeedCount, total, currSucceedSize, (int) currTotalSize, };
        McsParam param2 = new McsParam();

        Logger.d(TAG, "setMcsParam, < " + arr[0] + "; " + totalSize + "; " + currSucceedSize + "; "
                + currTotalSize + ">");
        param2.paramInt = arr;
        return param2;

    }

    private void setSucFileSzie(Long size){
        
        sucFileSize += size;
    }
    
    @Override
    protected void callback(McsEvent event, McsError mcsError, String mcsDesc, McsParam param) {
        
        // Error details go into the inherited result before the listener runs, so the listener can
        // read them.
        if (event == McsEvent.error) {
            result.mcsDesc = mcsDesc;
            result.mcsError = mcsError;
            Logger.e(TAG, "mcsError = " + mcsError + ", mcsDesc = " + mcsDesc);
        }
        if (mCallback != null) {
            mCallback.contactCallback(mInvoker, this, event, param);
        }
        
        // Any event other than progress or paused is terminal and releases all state, so after
        // success, error or cancel the object needs init again before exec can succeed.
        if (event != McsEvent.progress && event != McsEvent.paused) {
            destroyRes();
        }
    }
    
    @Override
    public void cancel() {
        if (!preCancel())
        {
            return;
        }

        // FileUtil.deleteAllFile is applied to the whole local directory before any in-flight
        // request is stopped.
        FileUtil.deleteAllFile(mLocalPath);
        if (getDisk != null) {
            getDisk.cancel();
        }

        if (getFile != null)
        {
            getFile.cancel();
        }

        isSendMore = false;

        callback(McsEvent.canceled, null, null, null);
    }

    public void destroyRes() {
        mLocalPath = null;
        mCallback = null;
        getDisk = null;
        downloadInfoList = null;
        fileSizeMap = null;
        getFile  = null;
        mIndexFileName = null;
    }

    @Override
    public void exec() {

        // Resuming after a pause skips preExec and the counter reset so progress continues from
        // the stored list and sizes.
        if (status == McsStatus.paused && isGetDiskSuc) {
            
            restore();
            return;
        } 
        
        if (!preExec()) {
            return;
        }

        if (StringUtil.isNullOrEmpty(mLocalPath)) {
            status = McsStatus.failed;
            callback(McsEvent.error, McsError.IllegalInputParam,
                    "Input paramater 'localPath' is null or empty", null);
            return;
        }
        if (StringUtil.isNullOrEmpty(mIndexFileName)) {
            status = McsStatus.failed;
            callback(McsEvent.error, McsError.IllegalInputParam,
                    "Input paramater 'indexFileName' is null or empty", null);
            return;
        }
        
        // A fresh run clears all counters and the list, since fields from an earlier run would
        // otherwise add to the new totals.
        totalSize = 0;
        succeedSize = 0;
        currTotalSize = 0;
        currSucceedSize = 0;
        succeedCount = 0;
        total = 0;
        sucFileSize = 0;
        downloadInfoList = new ArrayList<>();
        fileSizeMap = new HashMap<>();
        isGetDiskSuc = false;
        
        sendRequest();
        
    }

    public void init(Object mInvoker, ContactCallback mCallback, String mLocalPath, String mIndexFileName, TransNode.Oper mOper, boolean isDownAvatar) {
        if (!preInit())
        {
            return;
        }
        this.mInvoker = mInvoker;
        this.mCallback = mCallback;
        this.mLocalPath = mLocalPath;
        this.mIndexFileName = mIndexFileName;
        this.mOper = mOper;
        this.mIsDownAvatar = isDownAvatar;
        isSendMore = false;
        
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
        // Only GetDisk replies reach this listener; file transfers report through transCallback.
        result = request.result;

        if (request instanceof GetDisk)
        {
            parseGetDisk(invoker, event, param, ((GetDisk)request).output);
        }
  
        return 0;
    }

    /**
     * Unlike cancel, pause leaves local files and the list in place, and its callback does not
     * release state, so exec can resume.
     */
    @Override
    public void pause() {
        if (!prePause()) {
            return;
        }

        if (getDisk != null) {
            getDisk.cancel();
        }
        
        if (getFile != null)
        {
            getFile.cancel();
        }
        isSendMore = false;

        callback(McsEvent.paused, null, null, null);
    }

    @Override
    public int transCallback(Object invoker, McsOperation operation, McsEvent event,
            McsParam param, TransNode[] nodes) {

        switch (event) {
        case success:

            if (status == McsStatus.paused || status == McsStatus.canceled) {
                break;
            }

            // The completed transfer is always the head of downloadInfoList, since downloadFile is
            // only ever called with the head.
            succeedCount++;
            
            setSucFileSzie(fileSizeMap.get(downloadInfoList.get(0).contentID));
            downloadInfoList.remove(0);
            
            if (downloadInfoList.size() > 0) {
                isSendMore = true;
                callback(McsEvent.progress, null, null, setMcsParam(null));
                if (isSendMore) {
                    mOper = TransNode.Oper.NEW;
                    downloadFile(downloadInfoList.get(0));
                }
            } else {
                succeedSize = totalSize;
                isGetDiskSuc = false;
                status = McsStatus.succeed;
                getFile = null;
                callback(event, null, null, setMcsParam(null));
            }
            break;
        // Byte progress for the current file is converted into the six-int array; events that
        // arrive after a pause or cancel are dropped.
        case progress:
            
            if (status == McsStatus.paused || status == McsStatus.canceled) {
                break;
            }
            callback(McsEvent.progress, null, null, setMcsParam(param));
            break;
        case error:

            // Counters are updated from the error's param before doError reports the failure.
            setMcsParam(param);
            doError();
            break;
        default:
            break;
     
        }
        return 0;
    }

}
