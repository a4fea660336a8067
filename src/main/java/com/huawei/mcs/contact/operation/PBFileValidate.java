/*
 * Checks the local backup files listed in an index file against the disk, synchronously inside
 * exec. exec reads the index with ContactUtil.readFromLocal and keeps only the entries of type
 * "contacts". Each entry is then checked: a missing file aborts with an error, while a size
 * mismatch (or, with full check, an empty decryption result) just is not counted. A progress event
 * after each file and the final success event carry {succeedCount, total}. cancel and pause set a
 * volatile flag that the loop reads under the same lock as each file check, so a stop takes effect
 * between files.
 */
package com.huawei.mcs.contact.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.contact.data.BackupXML;
import com.huawei.mcs.contact.data.Content;
import com.huawei.mcs.contact.util.ContactUtil;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PBFileValidate extends McsOperation {

    private final static String TAG = "PBFileValidate";

    private String mLocalPath;
    
    private String mIndexFileName;
    
    /**
     * When true, a file passes only if its size matches and it also decrypts with the user key.
     */
    private boolean mFullCheck;
    
    private ContactCallback mCallback;
    
    /**
     * Index entries of type contacts, filled by exec.
     */
    private List<Content> validateList;
    
    /**
     * Number of files that passed the check so far.
     */
    private int succeedCount;
    
    private int total;
    
    /**
     * Set by cancel or pause; the exec loop stops at the next file once it sees it.
     */
    private volatile boolean cancelValidate;

    public PBFileValidate(Object invoker, ContactCallback callback, String localPath, String indexFileName,
            Boolean fullCheck) {
        init(invoker, callback, localPath, indexFileName, fullCheck);
    }

    /**
     * Setting failed status is how the exec loop learns to stop, because the error callback has
     * already released the resources.
     */
    private void dealError(McsError mcsError, String mcsDesc) {
        status = McsStatus.failed;
        result.mcsDesc = mcsDesc;
        result.mcsError = mcsError;
        Logger.e(TAG, mcsDesc);
        callback(McsEvent.error, mcsError, mcsDesc, null);
    }

    private void destroyRes() {
        mLocalPath = null;
        mCallback = null;
        mIndexFileName = null;
        validateList = null;
    }
    
    /**
     * Always overwrites paramInt; for example, 3 of 5 files passed gives {3, 5}.
     */
    private McsParam setMcsParam(McsParam param)
    {
        if (null == param)
        {
            param = new McsParam();
        }
        int param1 = 0;
        int param2 = 0;
        
        param1 = succeedCount;
        param2 = total;
        param.paramInt = new int[] { param1, param2};
        return param;
    }

    private void validateFile(Content content) {
        // The name is appended directly to mLocalPath, which must therefore end with a separator.
        File file = new File(mLocalPath + content.contentName);

        if (!file.exists()) {
            dealError(McsError.LocalFileNotFound, "file no exists, fileName = " + content.contentName);
            return;
        }
        if (mFullCheck) {
            // The decryption key is the configured user account followed by the time that
            // ContactUtil.getTime reads from the entry name.
            long time = ContactUtil.getTime(content.contentName);
            String userID = McsConfig.get("user_account") + time;
            // contentSize must be a decimal number; Long.parseLong throws NumberFormatException
            // otherwise.
            if ((file.length() == Long.parseLong(content.contentSize))
                    && (!StringUtil.isNullOrEmpty(ContactUtil.decrypt(mLocalPath,
                            content.contentName, userID)))) {
                succeedCount += 1;
            }
        } else if ((file.length() == Long.parseLong(content.contentSize))) {
            succeedCount += 1;
        }
        // Progress is reported for every file, whether or not it passed.
        callback(McsEvent.progress, result.mcsError, result.mcsDesc, setMcsParam(null));
    }

    /**
     * Progress and paused events keep the resources; every other event releases them.
     */
    @Override
	protected void callback(  McsEvent event, McsError mcsError,
            String mcsDesc, McsParam param) {
        if (event == McsEvent.error) {
            result.mcsError = mcsError;
            result.mcsDesc = mcsDesc;
        }
        if (null != mCallback) {
            mCallback.contactCallback(mInvoker, this, event, param);
        }
        if (event == McsEvent.progress || event == McsEvent.paused) {
            // 过程事件不触发资源释放
            return;
        }
        destroyRes();
    }

    @Override
    public void cancel() {
        // 执行预处理
        if (!preCancel()) {
            return;
        }
        // Holding the lock means the cancel cannot interleave with a file check running in exec.
        synchronized (this) {
            cancelValidate = true;
            callback(McsEvent.canceled, null, null, null);
        }
    }

    @Override
    public void exec() {
        if (!preExec()) {
            return;
        }
        // 参数校验
        if (StringUtil.isNullOrEmpty(mLocalPath)) {
            dealError(McsError.IllegalInputParam,
                    "Input paramater 'localPath' is null or empty.");
            return;
        }
        if (StringUtil.isNullOrEmpty(mIndexFileName)) {
            dealError(McsError.IllegalInputParam,
                    "Input paramater 'IndexFileName' is null or empty.");
            return;
        }

        int i;
        // A missing or unreadable index and an index with no entry list both end with
        // xmlParseError.
        BackupXML xmlBean = ContactUtil.readFromLocal(mLocalPath, mIndexFileName);
        List<Content> fileList = null;

        if (xmlBean != null) {
            fileList = xmlBean.getList();
        }
        if (fileList == null) {
            dealError(McsError.xmlParseError, "read IndexFileName error.");
            return;
        }

        for (i = 0; i < fileList.size(); i++) {
            Content content = fileList.get(i);
            if (content.type.equals("contacts")) {
                validateList.add(content);
            }
        }
        // 获取总数
        total = validateList.size();
        // No contacts entries counts as success with {0, 0}.
        if (total == 0) {
            // 若本地无文件，返回校验成功，成功个数成功0
            succeedCount = 0;
            callback(McsEvent.success, result.mcsError, result.mcsDesc,
                    setMcsParam(null));
            return;
        }
        // A local reference keeps the loop working after destroyRes clears validateList.
        List<Content> list = validateList;
        for (i = 0; i < list.size(); i++) {
            synchronized (this) {
                if (cancelValidate) {
                    // 暂停或取消
                    return;
                }
                validateFile(list.get(i));
            }
            // A failed check has already sent its error and released the resources, so the loop
            // ends without a success event.
            if (status == McsStatus.failed) {
                // 出错后资源已释放
                return;
            }
        }
        callback(McsEvent.success, result.mcsError, result.mcsDesc,
                setMcsParam(null));
    }

    /**
     * No requests are issued here, so there is nothing to handle.
     */
    @Override
    public int mcsCallback(Object invoker, McsRequest request,
            McsEvent event, McsParam param) {
        return 0;
    }

    /**
     * Also called by the constructor; it resets the counters, the flag and the list so a new run
     * starts clean.
     */
    public void init(Object invoker, ContactCallback callback,
            String localPath,String indexFileName, Boolean fullCheck) {
        // 执行基础预处理操作
        if (!preInit()) {
            return;
        }
        // 初始化成员参数
        this.mInvoker = invoker;
        this.mCallback = callback;
        this.mLocalPath = localPath;
        this.mIndexFileName = indexFileName;
        this.mFullCheck = fullCheck;
        succeedCount = 0;
        total = 0;
        cancelValidate = false;
        validateList = new ArrayList<Content>();
    }

    @Override
    public void pause() {
        if (!prePause()) {
            return;
        }
        // The flag stays set, so the running loop stops before its next file.
        cancelValidate = true;
        callback(McsEvent.paused, null, null, null);
    }

}
