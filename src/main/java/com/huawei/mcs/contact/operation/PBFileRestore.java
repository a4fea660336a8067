/*
 * Restores phone contacts from a local backup folder as a cancellable, pausable McsOperation. exec
 * collects the .bak and .zip files whose names contain the index file's base name and reads the
 * contact total from the index. It unzips the photos into a Photo subfolder, then passes each .bak
 * to ContactUtil.decrypt with a per-file key to get a vCard path. Each vCard file is split, parsed
 * into beans and inserted through LocalContactDbHelper in batches. When requested, contacts that
 * existed before the restore are then deleted in batches, and success clears the working files. A
 * Timer thread reports progress from the shared counters, while cancel and pause set a volatile
 * flag that exec and its helpers poll between steps.
 */
package com.huawei.mcs.contact.operation;

import android.content.ContentProviderOperation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.contact.data.BackupXML;
import com.huawei.mcs.contact.data.PhoneLocalContactBean;
import com.huawei.mcs.contact.data.SyncmlParse;
import com.huawei.mcs.contact.db.LocalContactDbHelper;
import com.huawei.mcs.contact.util.ContactUtil;
import com.huawei.mcs.contact.util.ZipUtil;
import com.huawei.mcs.transfer.api.patch.utils.FileUtil;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * succeedCount, total, delSucCount and delTotCount are written by the exec thread and read by the
 * progress timer task; init must run before exec, and every event other than progress, paused and
 * canceled clears the working fields.
 */
public class PBFileRestore extends McsOperation {
    private static final String TAG = "PBFileRestore";

    /**
     * Batch size for both inserts and deletes: pending database work is flushed whenever the
     * running count reaches a multiple of this value or the last item.
     */
    private static final int MIN_PROGRESS_SIZE = 40;

    /**
     * 回调
     */
    private ContactCallback mCallback;

    /**
     * 备份文件路径
     */
    private String mLocalPath;

    /**
     * 索引文件名称
     */
    private String mIndexFileName;

    /**
     * When true, applyInsertContacts attaches each contact's photo bytes read from the Photo
     * subfolder.
     */
    private boolean mIsResAvatar;

    /**
     * When true, exec deletes the contacts queried before insertion once all backup files are
     * processed.
     */
    private boolean mIsCleanOld;

    /**
     * 已恢复的联系人数量
     */
    private int succeedCount;

    /**
     * 所有联系人数量
     */
    private int total;

    /**
     * 是否取消恢复
     */
    private volatile boolean cancelRestore;

    /**
     * 保存恢复需要恢复的文件
     */
    private List<String> bakFile;

    /**
     * The .zip file names from the backup folder, unzipped into the Photo subfolder before any
     * contact is inserted.
     */
    private List<String> pohtoFile;

    /**
     * Key passed to ContactUtil.decrypt; exec rebuilds it for each .bak file from the user_account
     * setting followed by the time ContactUtil.getTime takes from that file's name, so it must be
     * set before excuteFile handles a .bak.
     */
    private String key;

    /**
     * 是否完成
     */
    private boolean isSuccessed;

    /**
     * 已删除的联系人数量
     */
    private int delSucCount;

    /**
     * 需要删除联系人的总数量
     */
    private int delTotCount;

    /**
     * 数据库操作类
     */
    private LocalContactDbHelper mLocalDbAdapter;

    /**
     * 老的联系人
     */
    private List<PhoneLocalContactBean> oldContacts;

    /**
     * 计时器
     */
    private Timer timer;

    /**
     * Ignores every event and returns 0.
     */
    @Override
    public int mcsCallback(Object caller, McsRequest req, McsEvent event, McsParam param) {
        return 0;
    }

    /**
     * 元素构造方法
     *
     * @param mInvoker
     *            调用者
     * @param callback
     *            回调对象
     * @param localPath
     *            备份文件路径
     * @param backupFileName
     *            索引文件名称
     * @param isResAvatar
     *            是否恢复头像
     * @param isCleanOld
     *            是否删除旧联系人
     */
    public PBFileRestore(Object mInvoker, ContactCallback callback, String localPath, String backupFileName, boolean isResAvatar, boolean isCleanOld) {
        super();
        init(mInvoker, callback, localPath, backupFileName, isResAvatar, isCleanOld);
    }

    @Override
    protected void callback(McsEvent event, McsError mcsError, String mcsDesc, McsParam param) {
        // On error the code and text are copied into result before the listener is called.
        if (event == McsEvent.error) {
            result.mcsError = mcsError;
            result.mcsDesc = mcsDesc;
        }

        if (null != mCallback)
            mCallback.contactCallback(mInvoker, this, event, param);

        // Every event except progress, paused and canceled ends the operation. Fields are nulled,
        // so exec cannot run again until init is called. A cancel may arrive while exec still uses
        // the fields, so they are kept then.
        if (event != McsEvent.progress && event != McsEvent.paused && event != McsEvent.canceled)
            destroyRes();
    }

    @Override
    public void cancel() {
        // preCancel decides whether cancelling is allowed in the current state; setting the flag
        // before the callback makes dealProgress skip any further reports.
        if (!preCancel())
            return;

        cancelRestore = true;
        callback(McsEvent.canceled, null, null, null);

        //取消计时器
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * After this, mLocalPath is null, so a later exec that passes preExec reports
     * IllegalInputParam unless init runs first.
     */
    public void destroyRes() {
        this.mLocalPath = null;
        this.mCallback = null;
        this.mIndexFileName = null;
        this.key = null;
        this.bakFile = null;
        this.pohtoFile = null;
        this.mLocalDbAdapter = null;
        this.oldContacts = null;
        //取消计时器
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 解析文件
     */
    public String excuteFile(String fileName) {
        // Chooses by suffix: a .bak yields the path ContactUtil.decrypt returns using the current
        // key, a .zip yields the Photo folder or null, and any other name yields null.
        if (fileName.endsWith(".bak")) {
            return ContactUtil.decrypt(mLocalPath, fileName, key);
        } else if (fileName.endsWith(".zip")) {
            return unZipPhotoFile(fileName);
        }
        return null;
    }

    @Override
    public void exec() {
        if (!preExec())
            return;

        // 检测输入参数是否合法
        if (StringUtil.isNullOrEmpty(mLocalPath)) {
            dealError(McsError.IllegalInputParam, "Input paramater 'localPath' is null or empty.");
            return;
        }

        // 检测输入参数是否合法
        if (StringUtil.isNullOrEmpty(mIndexFileName)) {
            dealError(McsError.IllegalInputParam, "Input paramater 'IndexFileName' is null or empty.");
            return;
        }

        if (cancelRestore)
            return;

        // 获取备份文件
        getLocBakFile();
        if (bakFile == null || bakFile.size() == 0) {
            dealError(McsError.LocalFileNotFound, "Local have no backup files.");
            return;
        }

        // 获取contact总数量
        BackupXML backupXML = ContactUtil.readFromLocal(mLocalPath, mIndexFileName);
        // A null index leaves total at the 0 set by init, which is reported as xmlParseError.
        if (backupXML != null)
            total = backupXML.getTotalSize();
        if (0 == total) {
            dealError(McsError.xmlParseError, "The contact total is 0.");
            return;
        }

        if (cancelRestore)
            return;

        // 解压缩照片
        for (int i = 0; i < pohtoFile.size(); i++) {
            excuteFile(pohtoFile.get(i));
        }

        if (cancelRestore)
            return;

        //查询获取手机中旧的通讯录，用于后面删除使用。
        oldContacts = mLocalDbAdapter.queryAll();
        if (oldContacts != null)
            delTotCount = oldContacts.size();

        // 解压，解析及插入联系人信息
        int fileSize = bakFile.size();
        for (int i = 0; i < fileSize; i++) {
            if (cancelRestore)
                return;

            long time = ContactUtil.getTime(bakFile.get(i));
            key = McsConfig.get("user_account") + time;

            // If the returned path is null or the file is missing, readVcfFile logs and returns,
            // so that file is skipped and the restore continues.
            String vcfPath = excuteFile(bakFile.get(i));
            readVcfFile(vcfPath, mIsResAvatar);
        }

        //删除旧联系人
        if (mIsCleanOld && delTotCount > 0) {
            Logger.d(TAG, "开始删除...");
            long start = System.currentTimeMillis();
            List<PhoneLocalContactBean> delContacts = new ArrayList<PhoneLocalContactBean>();
            // delSucCount is counted before the delete call and is what progress reports. Example:
            // 95 old contacts are deleted in batches at counts 40, 80 and 95.
            for (int i = 0; i < delTotCount; i++) {
                if (cancelRestore)
                    return;

                delSucCount++;
                delContacts.add(oldContacts.get(i));
                if (delSucCount % MIN_PROGRESS_SIZE == 0 || delSucCount == delTotCount) {
                    mLocalDbAdapter.deleteCantact(delContacts);
                    delContacts.clear();
                }
            }
            long end = System.currentTimeMillis();
            Logger.d(TAG, "删除旧记录消耗时间:" + (end - start));
        }

        // dealSuccess does nothing if cancel or pause arrived after the last check.
        dealSuccess();
    }

    public void init(Object mInvoker, ContactCallback mCallback, String mLocalPath, String mIndexFileName, boolean mIsResAvatar, boolean mIsCleanOld) {
        // preInit gates re-initialisation; every counter and list is reset here, so an instance
        // can be reused after destroyRes.
        if (!preInit())
            return;

        this.mInvoker = mInvoker;
        this.mCallback = mCallback;
        this.mLocalPath = mLocalPath;
        this.mIndexFileName = mIndexFileName;
        this.mIsResAvatar = mIsResAvatar;
        this.mIsCleanOld = mIsCleanOld;
        this.succeedCount = 0;
        this.total = 0;
        this.cancelRestore = false;
        this.bakFile = new ArrayList<String>();
        this.pohtoFile = new ArrayList<String>();
        this.key = "";
        this.isSuccessed = false;
        this.delSucCount = 0;
        this.delTotCount = 0;
        this.mLocalDbAdapter = new LocalContactDbHelper(McsRuntime.getContext());
    }

    @Override
    public void pause() {
        // Pause sets the same flag as cancel, so exec stops at its next check. The paused event
        // does not release the fields.
        if (!preCancel())
            return;

        cancelRestore = true;
        callback(McsEvent.paused, null, null, null);

        //取消计时器
        Timer t = timer;
        if (t != null) {
            t.cancel();
        }
    }

    /**
     * 每条记录都包含 BEGIN:VCARD 和 END:VCARD ，利用这个特征读取联系人信息
     *
     * @param filename
     *            vcard文件名
     * @param isResAvatar
     *            是否恢复头像
     */
    public void readVcfFile(String filename, boolean isResAvatar) {
        Logger.d(TAG, "单个vcard文件处理开始....");
        if (filename == null) {
            Logger.d(TAG, "file is null");
            return;
        }
        File file = new File(filename);
        if (!file.exists()) {
            Logger.d(TAG, "file.exists()" + filename);
            return;
        }

        ArrayList<String> vcardStrings = new ArrayList<String>();

        /** 解析VCard 文件为字符串列表 */
        BufferedReader reader = null;
        try {
            long start = System.currentTimeMillis();
            Logger.d(TAG, "解析VCard文件为字符串列表...");
            reader = new BufferedReader(new FileReader(file));
            String line = null;
            StringBuilder tmpBuilder = new StringBuilder();

            // Splits on exact BEGIN:VCARD and END:VCARD lines: BEGIN clears the buffer, every
            // non-empty line is appended with CRLF, and END emits the buffered card. Text between
            // an END and the next BEGIN is dropped by that clear, and a card with no END line is
            // never emitted. Example: BEGIN:VCARD, FN:A, END:VCARD give one string of three
            // CRLF-ended lines.
            while ((line = reader.readLine()) != null) {
                if ("".equals(line))
                    continue;

                if ("BEGIN:VCARD".equals(line))
                    tmpBuilder.delete(0, tmpBuilder.length());
                tmpBuilder.append(line + "\r\n");
                if ("END:VCARD".equals(line))
                    vcardStrings.add(tmpBuilder.toString());
            }
            reader.close();

            long end = System.currentTimeMillis();
            Logger.d(TAG, "解析VCard文件为字符串列表..." + "消耗时间:" + (end - start) + ",Vcard中联系人数目:" + vcardStrings.size());

            // Returning inside the try still runs the finally block, which closes the reader.
            if (cancelRestore)
                return;

            List<PhoneLocalContactBean> bakContacts = new ArrayList<PhoneLocalContactBean>();

            /** 转化为对象列表 */
            SyncmlParse syncmlParse = new SyncmlParse();
            start = System.currentTimeMillis();
            Logger.d(TAG, "转化字符串列表为对象列表...");
            buildBeans(syncmlParse, vcardStrings, (ArrayList<PhoneLocalContactBean>) bakContacts);

            end = System.currentTimeMillis();
            Logger.d(TAG, "转化字符串列表为对象列表..." + "，消耗时间:" + (end - start) + ",转换成Beans的数目:" + bakContacts.size());

            if (cancelRestore)
                return;

            /** 插入本地联系人数据库 */
            start = System.currentTimeMillis();
            Logger.d(TAG, "插入数据库...");
            // Contacts are inserted as one list per file, so the progress timer is restarted once
            // per .bak file.
            applyInsertContacts((ArrayList<PhoneLocalContactBean>) bakContacts, isResAvatar);
            end = System.currentTimeMillis();
            Logger.d(TAG, "插入数据库..." + "消耗时间:" + (end - start));

        } catch (IOException e) {
            Logger.e(TAG, "read error" + e.toString());
        } finally {
            // Covers exceptions thrown before the close above; closing an already closed
            // BufferedReader has no effect.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Logger.i(TAG, "单个vcard文件处理结束....");
    }

    /**
     * 获取联系人照片
     *
     * @param path
     *            存放路径
     * @param photoId
     *            图片ID
     * @return 照片字节数组
     */
    private byte[] getPhotoByte(String path, String photoId) {

        // Builds the path from the Photo subfolder of path plus photoId; the result stays null
        // when that file is absent or cannot be read, and the contact is then inserted without a
        // photo.
        String bitFileName = ContactUtil.getSeparatorPath(ContactUtil.getIgnoreSeparatorPath(path) + "/Photo") + photoId;
        byte[] bitByteArray = null;
        File file = new File(bitFileName);
        if (file.exists()) {
            try {
                bitByteArray = FileUtil.fileToByte(file);
            } catch (IOException e) {
                Logger.e(TAG, "getPhotoByte IOException = " + e.toString());
            }
        }
        return bitByteArray;
    }

    /**
     * 将对象列表转化为简单对象列表
     *
     * @param syncmlParse
     *            解析
     * @param vcards
     *            字符串列表
     * @param beans
     *            简单对象列表
     */
    private void buildBeans(SyncmlParse syncmlParse, ArrayList<String> vcards, ArrayList<PhoneLocalContactBean> beans) {
        // Vcards that SyncmlParse cannot parse are logged and skipped, so beans may end up shorter
        // than vcards; a cancel leaves beans holding only the contacts parsed so far.
        if (vcards == null || vcards.size() == 0)
            return;

        for (String vcard : vcards) {
            if (cancelRestore)
                return;

            PhoneLocalContactBean contact = syncmlParse.parseContact(vcard);
            if (contact != null) {
                beans.add(contact);
            } else {
                Logger.e(TAG, "Vcard String转化失败,Vcard String:" + vcard);
            }
        }
    }

    /**
     * 获取本地备份文件
     */
    private void getLocBakFile() {
        // listFiles returns null when mLocalPath is not a readable directory, leaving both lists
        // empty.
        File f = new File(mLocalPath);
        File[] listFiles = f.listFiles();
        if (listFiles == null)
            return;

        for (int i = 0; i < listFiles.length; i++) {
            // A file is picked when its name contains the index file's name without its suffix and
            // ends in .bak or .zip.
            if (listFiles[i].getName().contains(FileUtil.getFileNameWithoutSuffix(mIndexFileName)) && listFiles[i].getName().endsWith(".bak")) {
                bakFile.add(listFiles[i].getName());
            }
            if (listFiles[i].getName().contains(FileUtil.getFileNameWithoutSuffix(mIndexFileName)) && listFiles[i].getName().endsWith(".zip")) {
                pohtoFile.add(listFiles[i].getName());
            }
        }
    }

    /**
     * 设置进度，进度数为一个 长度为4的int数组 [已恢复 , 备份总数, 已删除, 需删除]
     *
     * @param param
     */
    private McsParam setMcsParam(McsParam param) {
        // A new int array is built on each call, so the listener gets a snapshot of the four
        // counters at that moment.
        if (param == null)
            param = new McsParam();
        param.paramInt = new int[] { succeedCount, total, delSucCount, delTotCount };
        return param;
    }

    /**
     * 联系人信息 插入本地联系人数据库
     *
     * @param contacts
     *            联系人列表
     * @param isResAvatar
     *            是否恢复头像
     */
    private void applyInsertContacts(ArrayList<PhoneLocalContactBean> contacts, boolean isResAvatar) {

        // An empty list returns before the timer starts. Each call replaces the previous timer and
        // schedules the first report one Mcs_ProgressInterval later; Long.parseLong throws if that
        // setting is not a number.
        if (contacts == null || contacts.size() == 0)
            return;
        // 开启计时器
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        timer.schedule(new ProgtessTask(), Long.parseLong(McsConfig.get("Mcs_ProgressInterval")));

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        int insertCount = 0;
        for (PhoneLocalContactBean contact : contacts) {
            // Returning here leaves the operations added since the last flush uninserted.
            if (cancelRestore)
                return;

            if (isResAvatar) {
                byte[] bitByteArray = getPhotoByte(mLocalPath, contact.luid + contact.mPhotoSuffix);
                contact.photo = bitByteArray;
                if (bitByteArray != null) {
                    int bitBlobLen = bitByteArray.length;
                }
            }

            // operations.size() is the index where this contact's operations begin in the pending
            // batch.
            operations.addAll(mLocalDbAdapter.buildOperations(contact, operations.size()));
            succeedCount++;
            insertCount++;

            // succeedCount runs across all files while insertCount is per file. Example: a first
            // file of 50 contacts flushes at 40 and 50; a second file of 35 takes succeedCount
            // from 51 to 85 and flushes at 80 and 85.
            if (succeedCount % MIN_PROGRESS_SIZE == 0 || insertCount == contacts.size()) {
                mLocalDbAdapter.executeInserts(operations);
                operations.clear();
            }
        }
    }

    /**
     * 定时上报进度，直到恢复完成
     */
    class ProgtessTask extends TimerTask {
        @Override
        public void run() {

            // Reads timer once into a local because cancel may null the field from another thread.
            // While the restore is unfinished it reports progress and schedules a new task on the
            // same timer; a timer cancelled meanwhile makes schedule throw IllegalStateException,
            // which is logged. After success it cancels the timer.
            Timer t = timer;
            if (t == null)
                return;
            if (!isSuccessed) {
                dealProgress();
                try {
                    t.schedule(new ProgtessTask(), Long.parseLong(McsConfig.get("Mcs_ProgressInterval")));
                } catch (IllegalStateException e) {
                    Logger.d(TAG, "timer already cancelled");
                }
            } else {
                t.cancel();
            }

        }
    }

    private void dealError(McsError mcsError, String mcsDesc) {
        // Marks the operation failed; the error callback then releases the working fields through
        // destroyRes.
        status = McsStatus.failed;

        result.mcsDesc = mcsDesc;
        result.mcsError = mcsError;
        callback(McsEvent.error, mcsError, mcsDesc, null);
    }

    private void dealProgress() {
        // No report is sent after cancel, pause or success.
        if (cancelRestore)
            return;

        Logger.d(TAG, "deal Progtess...succeedCount = " + succeedCount + ", delSucCount =" + delSucCount);
        if (!isSuccessed)
            callback(McsEvent.progress, result.mcsError, result.mcsDesc, setMcsParam(null));
    }

    private void dealSuccess() {
        // Skipped after cancel or pause; isSuccessed is set before the callback so the timer task
        // stops rescheduling.
        if (cancelRestore)
            return;

        Logger.d(TAG, "deal Success...");
        isSuccessed = true;

        //删除恢复联系人时生成的暂存文件
        FileUtil.deleteAllFile(mLocalPath);
        //删除照片文件夹
        File dirFile = new File(ContactUtil.getIgnoreSeparatorPath(mLocalPath) + "/Photo");
        // File.delete removes a directory only when it is empty; a failure is only logged and the
        // restore still succeeds.
        if (dirFile.exists()) {
            if (!dirFile.delete())
                Logger.w(TAG, "dealSuccess, file.delete fail");
        }
        // The success event also runs destroyRes, which cancels the timer.
        callback(McsEvent.success, result.mcsError, result.mcsDesc, setMcsParam(null));
    }

    /**
     * 解压照片文件
     *
     * @param fileName
     *            解压文件名
     * @return 照片解压目录，失败时为null
     */
    private String unZipPhotoFile(String fileName) {
        // Extracts into the Photo subfolder of mLocalPath, the same folder getPhotoByte reads and
        // dealSuccess removes.
        String fileZip = ContactUtil.getSeparatorPath(mLocalPath) + fileName;
        String PhotoPath = ContactUtil.getIgnoreSeparatorPath(mLocalPath) + "/Photo";
        boolean unZipState = new ZipUtil().unZipMultFile(fileZip, PhotoPath);
        if (unZipState) {
            return PhotoPath;
        }
        return null;
    }
}
