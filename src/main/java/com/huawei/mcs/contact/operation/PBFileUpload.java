/*
 * Uploads, one file at a time, every file in a local directory whose name contains the index
 * file's name without its suffix, after first fetching a listing of a cloud catalog. exec resets
 * the counters and sends a GetDisk request; mcsCallback passes the reply to parseGetDisk, which
 * for the NEW operation rejects an existing same-named xml entry, then scans the directory and
 * starts the first upload. Each successful upload reported to transCallback removes the head of
 * mUpInfoList and starts the next, so that list is the shared work queue. pause cancels the
 * in-flight request, and a later exec while paused resumes from the queue head through restore;
 * terminal events release the resources.
 */
package com.huawei.mcs.contact.operation;

import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.api.patch.utils.FileUtil;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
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
import com.huawei.mcs.transfer.trans.node.TransNode.Oper;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PBFileUpload extends McsOperation implements TransCallback
{
    private final static String TAG = "PBFileUpload";

    private String mLocalPath;
    
    private String mIndexFileName;
    
    private ContactCallback mCallback;
    
    private int mTotalSize = 0;
    

    
    /**
     * Bytes done of the file now uploading, taken from the last two-element progress param;
     * setMcsParam resets it to 0 when given null.
     */
    private int mSucceedSize = 0;
    
    /**
     * Number of files whose upload has succeeded.
     */
    private int mSucceedCount = 0;
    
    private GetDisk getDisk;
    
    /**
     * True once the listing succeeded and uploading began; exec uses it to resume through restore
     * instead of sending the listing again, and the last file's success clears it.
     */
    private boolean mIsGetDiskSuc;
    
    /**
     * Pending file names, head first; the head is the file being uploaded and is removed only when
     * its upload succeeds.
     */
    private List<String> mUpInfoList;
    
    /**
     * Upload operation for the current file; pause and cancel cancel it.
     */
    private McsOperation cloud;
    
    /**
     * Number of matching files found by the directory scan.
     */
    private int mTotal;
    
    /**
     * Last progress pair for the current file; a null param leaves both values as they were.
     */
    private int mCurrSucceedSize;
    
    private int mCurrTotalSize;
    
    /**
     * Sum of the sizes of the files already uploaded.
     */
    private int mSucFileSize;
    
    /**
     * File name to length, read on success to add that file's size to mSucFileSize.
     */
    private Map<String, Long> mFileSizeMap;
    
    private Oper mOper;

    /**
     * Set when a success leaves more files to send; pause and cancel clear it.
     */
    private boolean mIsSendMore;
    
    public PBFileUpload(Object invoker, ContactCallback callback, String localPath, String indexFileName, Oper oper)
    {
        init(invoker, callback, localPath, indexFileName, oper);
    }
    
    /**
     * Runs after every terminal event; afterwards restore finds a null list and takes its success
     * path.
     */
    private void destroyRes()
    {
        mLocalPath = null;
        mIndexFileName = null;
        mCallback = null;
        getDisk = null;
        mUpInfoList = null;
        mFileSizeMap = null;
        cloud = null;
    }
    
    /**
     * A file matches by substring, so any name that contains the index stem is queued, in the
     * order listFiles returns. The caller must have checked that listFiles is non-null.
     */
    private void getLocFile()
    {
        File[] file = new File(mLocalPath).listFiles();
        for (int i = 0; i < file.length; i++)
        {
            if (file[i].getName().contains(FileUtil.getFileNameWithoutSuffix(mIndexFileName)))
            {
                mUpInfoList.add(file[i].getName());
                mTotalSize += file[i].length();
                mFileSizeMap.put(file[i].getName(), file[i].length());
            }
        }
        mTotal = mUpInfoList.size();
    }
    
    /**
     * On error the progress numbers are refreshed from param before doError runs, and the built
     * array is dropped.
     */
    private void parseGetDisk(Object invoker, McsEvent event, McsParam param, GetDiskOutput output)
    {
        switch (event)
        {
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
    
    private void parseSuccee(Object invoker, McsEvent event, McsParam param, GetDiskOutput output)
    {
        if (null != output)
        {
            // An empty content list leaves list null, so the NEW check below finds no clash.
            ContentList contentlisk = output.getDiskResult.contentList;
            List<ContentInfo> list = null;
            if (null != contentlisk && contentlisk.length > 0)
            {
                list = contentlisk.list;
            }
            switch (mOper)
            {
                // For NEW, an entry with exactly the index name and suffix xml ends the operation
                // with FsFileExists before anything is uploaded.
                case NEW:
                    // 检查是否存在同名
                    if (null != list && list.size() > 0)
                    {
                        for (int i = 0; i < list.size(); i++)
                        {
                            ContentInfo info = (ContentInfo)list.get(i);
                            if (mIndexFileName.equals(info.contentName))
                            {
                                if ("xml".equals(info.contentSuffix))
                                {
                                    callback(McsEvent.error, McsError.FsFileExists, "file Exists", null);
                                    return;
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            // listFiles returns null when the path is not a readable directory; this check comes
            // first so that getLocFile can loop over the array.
            if (null == new File(mLocalPath).listFiles())
            {
                status = McsStatus.failed;
                callback(McsEvent.error, McsError.IllegalInputParam, "Input paramater 'localPath' is not a readable directory", null);
                return;
            }
            getLocFile();
            // If a pause or cancel arrived while the listing was running, the scan still fills the
            // queue but no upload starts.
            if (status != McsStatus.paused && status != McsStatus.canceled)
            {
                if (mTotal > 0)
                {
                    mIsGetDiskSuc = true;
                    upLoadFile(mUpInfoList.get(0));
                }
                else
                {
                    // Zero matching files counts as success, reported with every counter at zero.
                    mSucceedCount = 0;
                    status = McsStatus.succeed;
                    callback(event, null, null, setMcsParam(param));
                }
            }
        }
        else
        {
            callback(McsEvent.error, McsError.HttpError, "server return data is null!", null);
        }
    }
    
    /**
     * Sends the head file again, because an interrupted upload never left the queue.
     */
    private void restore()
    {
        if (null != mUpInfoList && mUpInfoList.size() != 0)
        {
            status = McsStatus.running;
            upLoadFile(mUpInfoList.get(0));
        }
        else
        {
            // 之前已上传成功
            status = McsStatus.succeed;
            callback(McsEvent.success, null, null, setMcsParam(null));
        }
    }
    
    /**
     * Builds the listing request for a fixed catalog ID and the configured user account, reusing
     * the existing GetDisk request when there is one.
     */
    private void sendRequest() {
        GetDiskInput input = new GetDiskInput();
        input.msisdn = McsConfig.get("user_account");;
        input.catalogID="00019700101000000052";
        input.entryShareCatalogID="";
        input.filterTyp=2;
        input.catalogSortType=0;
        input.contentType=0;
        input.contentSortType=0;
        input.sortDirection=0;
        input.startNumber=-1;
        input.endNumber=0;
        
        if (null == getDisk) {
            getDisk = new GetDisk(mInvoker, this);
        } else {
            getDisk.init(mInvoker, this);
        }
        getDisk.input = input;
        getDisk.send();
    }
    
    /**
     * Returns six ints: overall bytes done, total bytes, files done, total files, current file
     * bytes done, current file size. For example, with files of 100 and 300 bytes, the first done
     * and progress {50, 300} on the second, the result is [150, 400, 1, 2, 50, 300].
     */
    private McsParam setMcsParam(McsParam param)
    {
        int param1 = 0;
        int param2 = 0;
        int param3 = 0;
        int param4 = 0;
        int param5 = 0;
        int param6 = 0;

        if (null != param)
        {
            // Only a two-element paramInt updates the current-file values; any other shape keeps
            // the previous ones.
            if (null != param.paramInt && param.paramInt.length == 2)
            {
                mSucceedSize = param.paramInt[0];
                param3 = param.paramInt[0];
                param4 = param.paramInt[1];
                
                mCurrSucceedSize = param3;
                mCurrTotalSize = param4;
            }
        }
        else
        {
            mSucceedSize = 0;
        }
        param1 = mSucceedSize + mSucFileSize;
        param2 = mTotalSize;
        param3 = mCurrSucceedSize;
        param4 = mCurrTotalSize;
        param5 = mSucceedCount;
        param6 = mTotal;
        McsParam mp = new McsParam();
        mp.paramInt = new int[] {param1, param2, param5, param6, param3, param4};
        Logger.d(TAG, "setMcsParam, < " + mp.paramInt[0] + "; " + mTotalSize + "; " + mCurrSucceedSize + "; " + mCurrTotalSize
                + ">");
        return mp;
    }
    
    private void setSucFileSzie(long succeedSize)
    {
        mSucFileSize += succeedSize;
    }
    
    /**
     * The path is built by plain concatenation, so mLocalPath must end with a separator. Nothing
     * is sent while paused or cancelled.
     */
    private void upLoadFile(String fileName)
    {
        if (status != McsStatus.paused && status != McsStatus.canceled)
        {
            if (null != cloud)
            {
                cloud = null;
            }
            // Each call replaces cloud, so pause and cancel reach only the latest upload.
            cloud = TransAPI.putFile(mInvoker, this, "00019700101000000052", mLocalPath + fileName,
                    mOper);
            cloud.exec();
        }
    }
    
    /**
     * Error details go into result before the listener is told. Every event except progress and
     * paused releases this operation's references.
     */
    @Override
	protected void callback( McsEvent event, McsError mcsError, String mcsDesc, McsParam param)
    {
        if (event == McsEvent.error)
        {
            result.mcsDesc = mcsDesc;
            result.mcsError = mcsError;
            Logger.e(TAG, "mcsError = " + mcsError + ", mcsDesc = " + mcsDesc);
        }
        
        if (null != mCallback)
        {
            mCallback.contactCallback(mInvoker, this, event, param);
        }
        
        // 过程事件不触发资源释放
        if (event == McsEvent.progress || event == McsEvent.paused)
        {
            return;
        }
        
        destroyRes();
    }
    
    /**
     * 取消
     */
    @Override
    public void cancel()
    {
        // Stops here when preCancel refuses.
        if (!preCancel())
        {
            return;
        }
        
        // Both outstanding requests are cancelled, because a cancel can arrive during the listing
        // or during an upload.
        if (null != getDisk)
        {
            getDisk.cancel();
        }
        
        if (null != cloud)
        {
            cloud.cancel();
        }
        
        mIsSendMore = false;
        callback(McsEvent.canceled, null, null, null);
    }
    
    /**
     * 执行
     * 
     */
    @Override
    public void exec() {
        // Checked before preExec: a paused operation whose listing already succeeded resumes
        // without rescanning or resetting its counters.
        if ((status == McsStatus.paused) && mIsGetDiskSuc)
        {
            restore();
            return;
        }
        if (!preExec()) {
            return;
        }
        
        if (StringUtil.isNullOrEmpty(mLocalPath))
        {
            status = McsStatus.failed;
            callback(McsEvent.error, McsError.IllegalInputParam, "Input paramater 'localPath' is null or empty", null);
            return;
        }
        
        if (StringUtil.isNullOrEmpty(mIndexFileName))
        {
            status = McsStatus.failed;
            callback(McsEvent.error, McsError.IllegalInputParam, "Input paramater 'IndexFileName' is null or empty", null);
            return;
        }

        // A fresh run clears every counter and the queue, so progress starts again from zero.
        mTotalSize = 0;
        mSucceedSize = 0;
        mCurrTotalSize = 0;
        mCurrSucceedSize = 0;
        mSucceedCount = 0;
        mTotal = 0;
        mSucFileSize = 0;
        mUpInfoList = new ArrayList<String>();
        mFileSizeMap = new HashMap<String, Long>();
        mIsGetDiskSuc = false;
        
        status = McsStatus.running;
        
        sendRequest();

    }
    
    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param)
    {
        // result is taken from the request first, so error details are available to doError and
        // callback. Only GetDisk replies arrive here; uploads report through transCallback.
        result = request.result;
        
        if (request instanceof GetDisk)
        {
            parseGetDisk(invoker, event, param, ((GetDisk)request).output);
        }
        
        return 0;
    }
    
    /**
     * Also called by the constructor; when preInit refuses, every field keeps its previous value.
     */
    public void init(Object invoker, ContactCallback callback, String localPath, String indexFileName, Oper Operation) 
    {
        if (!preInit()) {
            return;
        }
        this.mCallback = callback;
        this.mLocalPath = localPath;
        this.mIndexFileName = indexFileName;
        this.mOper = Operation;
        mIsSendMore = false;
    }
    
    /**
     * 暂停
     */
    @Override
    public void pause()
    {
        // Like cancel, but the paused event keeps the queue and counters, so exec can later
        // continue through restore.
        if (!prePause())
        {
            return;
        }
        
        if (null != getDisk)
        {
            getDisk.cancel();
        }
        
        if (null != cloud)
        {
            cloud.cancel();
        }
        
        mIsSendMore = false;
        callback(McsEvent.paused, null, null, null);
    }

    @Override
    public int transCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param, TransNode[] nodes)
    {
        switch (event)
        {
            case success:
                // A success that arrives after pause or cancel is ignored, so its file stays at
                // the head and is sent again on restore.
                if (status == McsStatus.paused || status == McsStatus.canceled)
                {
                    return 0;
                }
                mSucceedCount++;
                // The head is the file that just finished, so its recorded length is added to the
                // completed bytes.
                setSucFileSzie(mFileSizeMap.get(mUpInfoList.get(0)));
                mUpInfoList.remove(0);
                
                // With three files queued, the first success leaves two: a progress event with a
                // count of 1 is sent, then the next file is uploaded.
                if (mUpInfoList.size() > 0)
                {
                    mIsSendMore = true;
                }
                else
                {
                    // Clearing the flag makes a later exec start over instead of resuming.
                    mIsGetDiskSuc = false;
                    mSucceedSize = mTotalSize;
                    status = McsStatus.succeed;
                    callback(event, null, null, setMcsParam(null));
                    return 0;
                }
                callback(McsEvent.progress, null, null, setMcsParam(null));
                if (mIsSendMore)
                {
                    upLoadFile(mUpInfoList.get(0));
                }
                break;
            case progress:
                if (status != McsStatus.paused && status != McsStatus.canceled)
                {
                    callback(McsEvent.progress, null, null, setMcsParam(param));
                }
                else
                {
                    return 0;
                }
                break;
            case error:
                setMcsParam(param);
                doError();
                break;
            default:
                break;
        }
        return 0;
    }
    
}
