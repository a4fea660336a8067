/*
 * Queues cloud file downloads for the signed-in user and answers queries about stored download
 * records, through one lazily created shared instance. The single-request addDownTask overloads
 * wrap their request in a list. The batch overload sorts requests by date. It then turns each
 * request into a Progress record on a background executor and restores a DownloadTask from it. It
 * writes all records to the download database, broadcasts an add event and starts the tasks.
 * getDownloadFileUrl posts a JSON request to an environment-dependent server to fetch a download
 * link, and createRequest turns that link into a GET request.
 */
package com.chinamobile.fakit.common.net.uploadNew;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.core.FamilyAlbumConfig;
import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.constant.Address;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.net.OKGoUtil;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.OkDownload;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.download.DownloadListener;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.download.DownloadTask;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.thirdparty.okgo.OkGo;
import com.chinamobile.fakit.thirdparty.okgo.convert.StringConvert;
import com.chinamobile.fakit.thirdparty.okgo.db.DownloadManager;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.fakit.thirdparty.okgo.model.Response;
import com.chinamobile.fakit.thirdparty.okgo.request.GetRequest;
import com.chinamobile.fakit.thirdparty.okgo.request.PostRequest;
import com.chinamobile.fakit.thirdparty.okgo.request.base.Request;
import com.chinamobile.fakit.thirdparty.okgo.utils.OkLogger;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetDownloadFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetDownloadFileURLRsp;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

@NBSInstrumented
public class DownLoadUtils {
    /**
     * All three default folders resolve to the same external-storage directory, which
     * getDownLoadPath also uses as its fallback; PICTURE_PATH alone is not final and can be
     * reassigned at run time.
     */
    public static String PICTURE_PATH = Environment.getExternalStorageDirectory().getPath()+"/M_Cloud/download";
    public static final String MUSIC_PATH = Environment.getExternalStorageDirectory().getPath()+"/M_Cloud/download";
    public static final String FILE_PATH = Environment.getExternalStorageDirectory().getPath()+"/M_Cloud/download";
    private static final String TAG = "DownLoadUtils";

    public static DownLoadUtils  getInstance(){
        return DownLoadUtilsHolder.instance;
    }

    /**
     * The holder class is initialised on the first getInstance call, so the JVM builds the
     * instance lazily and only once; the private constructor leaves no other way to get one.
     */
    private static class DownLoadUtilsHolder {
        private static DownLoadUtils instance = new DownLoadUtils();
    }

    /**
     * 添加下载任务（单个下载）
     */
    public void addDownTask(GetDownloadFileURLReq req,String savePath,boolean isWaitWifi,boolean isOnlyOne){
        // A null request is dropped without queuing anything; otherwise it goes through the batch
        // path as a one-element list.
        if (req==null){
            return;
        }
        List<GetDownloadFileURLReq> list = new ArrayList<>();
        list.add(req);
        addDownTask(list,savePath,isWaitWifi,isOnlyOne);
    }

    public void addDownTask(GetDownloadFileURLReq req,String savePath,boolean isWaitWifi,boolean isOnlyOne,DownloadListener downloadListener){
        if (req==null){
            return;
        }
        List<GetDownloadFileURLReq> list = new ArrayList<>();
        list.add(req);
        addDownTask(list,savePath,isWaitWifi,isOnlyOne,downloadListener);
    }

    public void addDownTask(List<GetDownloadFileURLReq> rbflist,String savePath,boolean isWaitWifi,boolean isOnlyOne){
        addDownTask(rbflist, savePath, isWaitWifi, isOnlyOne,null);
    }

    /**
     * 添加下载任务（批量下载）
     */
    public void addDownTask(final List<GetDownloadFileURLReq> downloadFileURLReqs, final String savePath,final boolean isWaitWifi,final boolean isOnlyOne,final DownloadListener downloadListener){
        // Nothing is queued unless a user is signed in; the account itself is read later on the
        // worker thread.
        if (UserInfoHelper.getUserInfo()==null){
            return;
        }
        // 按时间升序排序
        try{
        Collections.sort(downloadFileURLReqs, new Comparator<GetDownloadFileURLReq>() {
            @Override
            public int compare(GetDownloadFileURLReq o1, GetDownloadFileURLReq o2) {
                // Dates are parsed as longs, with an empty date counting as 0, and the sign of the
                // difference decides the order: for dates 100 and 250 the difference is -150, so
                // the first request sorts ahead. A parse failure is caught below, and queuing
                // continues with the list in whatever order it then has.
                long n = (StringUtil.isEmpty(o1.getDate())?0 : Long.parseLong(o1.getDate())) -
                        (StringUtil.isEmpty(o2.getDate())?0:Long.parseLong(o2.getDate()));
                if (n > 0){
                    return 1;
                }else if (n < 0){
                    return -1;
                }else {
                    return 0;
                }}
        });}
        catch (Throwable e){
            e.printStackTrace();
        }
     // Everything after this runs on a shared background executor, so the method returns before
     // any task is created or stored.
     OKGoUtil.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtilsFile.i("devlog","download addDownTask downloadFileURLReqs.size:"+ downloadFileURLReqs.size());
                List<DownloadTask> tasks = new ArrayList<>();
                List<ContentValues> values = new ArrayList<>();
                // Iterates over a copy taken when the job runs, so changes the caller makes to its
                // list during the loop do not disturb it.
                List<GetDownloadFileURLReq> templist = new ArrayList<>(downloadFileURLReqs);
                String account = UserInfoHelper.getCommonAccountInfo().getAccount();
                // One timestamp string is the groupId of every task in this batch.
                String groupId = System.currentTimeMillis()+"";
                for (GetDownloadFileURLReq item : templist) {
                    Progress progress = progressConvert(item, savePath);
                    // Each request gets its own Progress record and a task restored from it. The
                    // task's progress is then reset to waiting, with zero speed, automatic flag,
                    // network error and priority, and is tagged with the account.
                    DownloadTask task = OkDownload.restore(progress);
                    // 下载状态统一：0,1,3：等待 ；4：等待wifi；5：暂停； 2：下载中
                    Progress progress2 = task.progress;
                    progress2.speed = 0;
                    progress2.status = 1;
                    progress2.isAuto = 0;
                    progress2.netWorkException = 0;
                    progress2.priority = 0;
                    progress2.extend2 = account;
                    if (downloadListener != null){
                        task.register(downloadListener);
                    }
                    // Tasks that wait for Wi-Fi get status 4 instead of the waiting status set
                    // above, plus one fixed code in both result fields.
                    if (isWaitWifi){
                        Progress progress3 = task.progress;
                        progress3.resultCode = "00009998";
                        progress3.resultCodeGetURl = "00009998";
                        progress3.status = 4;
                    }
                    // extend3 stores the isOnlyOne flag as the string 1 or 0.
                    task.progress.extend3 = isOnlyOne?"1":"0";
                    task.progress.groupId = groupId;
                    tasks.add(task);
                    values.add(DownloadManager.getInstance().getContentValues(progress));
                }
                // All records are written to the download database in one batch, before the add
                // broadcast is sent and before any task starts.
                DownloadManager.getInstance().insertContentValues(values);
                sendNotify(1);
                startTask(tasks);
            }
        });

    }


    /**
     * Copies identifiers, thumbnail, catalog and cloud types, size and content type from the
     * request, and parses the date string to a long, with empty giving 0. The local path is the
     * save folder joined with a sanitised file name.
     */
    private Progress progressConvert(GetDownloadFileURLReq req, String savePath){
        final String contentID = req.getContentID();
        final String tName = req.getContentName();
        final String thumbUrl = req.getThumbUrl();
        // A fresh random UUID is the task tag, so adding the same content twice yields two
        // distinct tags.
        String tag = UUID.randomUUID().toString();
        String accountId = UserInfoHelper.getUserInfo() != null ? UserInfoHelper.getUserInfo().getUserID() : "";
        String path = req.getPath();

        Progress progress = new Progress();
        progress.contentId = contentID;
        progress.cloudID = req.getCloudID();
        progress.fileName = toLocalFileName(tName);
        OkLogger.i(TAG,"progressConvert--contentName->"+tName);
        LogUtilsFile.i(TAG,"progressConvert--contentName->"+tName);
        progress.thumbUrl = thumbUrl;
        progress.tag = tag;
        progress.accountID = accountId;
        progress.path = path;
        progress.catalogType = req.getCatalogType();
        progress.cloudType = req.getCloudType();
        progress.date = StringUtil.isEmpty(req.getDate())?0:Long.parseLong(req.getDate());
        progress.folder = savePath;
        try {
            progress.totalSize = req.contentSize;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // For folder /sdcard/M_Cloud/download and content name a/b.jpg, fileName becomes a_b.jpg
        // and filePath /sdcard/M_Cloud/download/a_b.jpg.
        progress.filePath = progress.folder + File.separator + progress.fileName;
        progress.extend4 = req.contentType+"";
        return progress;
    }

    /**
     * Turns a content name into a single path component: each '/' and platform separator becomes
     * '_', and the names . and .. become _ and __. Null passes through as null.
     */
    private static String toLocalFileName(String name) {
        if (name == null) {
            return null;
        }
        String local = name.replace('/', '_').replace(File.separatorChar, '_');
        if (".".equals(local) || "..".equals(local)) {
            local = local.replace('.', '_');
        }
        return local;
    }

    /**
     * Wraps the status in an UpdateNotifyEvent under the extra key data and sends it as a local
     * broadcast with the ADD_DOWNTASK action, so only receivers in this app process get it.
     */
    public void sendNotify(int status){
        UpdateNotifyEvent event = new UpdateNotifyEvent(status);
        Intent intent = new Intent(EventTag.ADD_DOWNTASK);
        intent.putExtra("data", event);
        LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
    }

    public void startTask(List<DownloadTask> tasks){
        // Calls startAll on each task in order, over a copy of the caller's list.
        List<DownloadTask> tasks2 = new ArrayList<>(tasks);
        for (int i = 0; i < tasks2.size(); i++) {
            tasks2.get(i).startAll();
        }
    }

    /**
     * 提高任务优先级后继续下载
     */
    public void continueStart(Progress progress, final DownloadTask downloadTask) {
        // On the upload executor the task's current priority is raised by one before it starts, so
        // a task at 0 resumes at 1 and each further call raises it again.
        OKGoUtil.mUploadFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int priority = downloadTask.progress.priority + 1;
                OkLogger.i(TAG, "continueStart---priority-->" + priority);
                downloadTask.priority(priority);
                downloadTask.start();
            }
        });
    }

    // 空实现
    public void addDownTask(final String contentID, final String fileName,
                            final String thumbUrl, final String downLoadUrl,
                            final String downLoadFolder) {
    }

    /**
     * True when the download database holds any record for this content ID under the current user
     * ID and account; false with no signed-in user or a null content ID.
     */
    public boolean isTaskExists(String contentId){
        if (UserInfoHelper.getUserInfo()==null || contentId==null){
            return false;
        }
        String userID = UserInfoHelper.getUserInfo().getUserID();
        String account = UserInfoHelper.getCommonAccountInfo().getAccount();
        List<Progress> exists = DownloadManager.getInstance().getExists(userID,account, contentId);
        if (exists!=null && exists.size()>0){
            return true;
        }
        return false;
    }

    /**
     * Same lookup as isTaskExists, but only records that the database's getDownloading query
     * returns count.
     */
    public boolean isRunning(String contentId){
        if (UserInfoHelper.getUserInfo()==null || contentId==null){
            return false;
        }
        String userID = UserInfoHelper.getUserInfo().getUserID();
        String account = UserInfoHelper.getCommonAccountInfo().getAccount();
        List<Progress> downloading = DownloadManager.getInstance().getDownloading(userID, account, contentId);
        if (downloading != null && downloading.size()>0){
            return true;
        }

        return false;
    }

    private DownLoadUtils(){

    }


    /**
     * Returns the folder saved under key_sp_dir in the FAMILY preferences, or the default
     * external-storage folder when none is saved. MODE_PRIVATE is 0, so the sum of the two flags
     * equals MODE_MULTI_PROCESS.
     */
    public String getDownLoadPath(Context mContext){
        SharedPreferences mFamilySpShared = mContext.getSharedPreferences("FAMILY",
                Context.MODE_PRIVATE+Context.MODE_MULTI_PROCESS);
        String filePath = mFamilySpShared.getString("key_sp_dir", "");
        if (TextUtils.isEmpty(filePath)){
            filePath = Environment.getExternalStorageDirectory().getPath()+"/M_Cloud/download";
        }
        return filePath;
    }


    /**
     * Builds a GET request for the response's download URL with up to three retries; with no URL
     * it returns null, so callers must check before executing.
     */
    public Request createRequest(GetDownloadFileURLRsp getDownloadFileURLRsp) {
        String downUrl = getDownloadFileURLRsp.getDownloadURL();
        TvLogger.i(TAG,"downUrl------>"+downUrl);

        GetRequest<File> request = null;

        if (downUrl != null){
            request = OkGo.<File>get(downUrl).retryCount(3);
        }
        return request;
    }
    /**
     * 获取下载链接
     *@param rbfid
     * */
    public GetDownloadFileURLRsp getDownloadFileUrl(String rbfid,String cloudid,String path,int catalogType) {
        // Returns null without any network call when account info is missing or the cloud ID is
        // empty, and also when the account or its type is empty.
        if (UserInfoHelper.getCommonAccountInfo()==null || TextUtils.isEmpty(cloudid)){
            return null;
        }
        CommonAccountInfo caccount = UserInfoHelper.getCommonAccountInfo();
        if (!TextUtils.isEmpty(caccount.account) && !TextUtils.isEmpty(caccount.accountType)) {
            GetDownloadFileURLReq r = new GetDownloadFileURLReq();
            r.setCommonAccountInfo(caccount);
            r.setContentID(rbfid);
            r.setPath(path);
            r.setCatalogType(catalogType);
            r.setCloudID(cloudid);
            r.setCloudType(1);
            final Gson gson = new Gson();
            String req = NBSGsonInstrumentation.toJson(gson, r);
            try {

            String h = Address.PSBO_RELEASE_BASE_URL;
            // The base URL follows the configured environment: 0, 1, 2 and 3 each select their own
            // address, and any other value keeps the release constant assigned above.
            FamilyAlbumConfig familyAlbumConfig = FamilyAlbumCore.getInstance().getConfig();
            if (familyAlbumConfig.getEnvironmental() == 0) {
                h = Address.psboReleaseBaseUrl();
            } else if (familyAlbumConfig.getEnvironmental() == 1) {
                h = Address.PSBO_N5_BASE_URL;
            } else if (familyAlbumConfig.getEnvironmental() == 2) {
                h = Address.PSBO_DEBUG_BASE_URL;
            } else if (familyAlbumConfig.getEnvironmental() == 3) {
                h = Address.PSBO_MIRROR_BASE_URL;
            }
                // The request object, serialised to JSON by Gson, is posted to getFileDownLoadURL
                // synchronously on the calling thread with up to three retries, so this method
                // must run off the main thread.
                Response<String> execute = OkGo.<String>post(h + "getFileDownLoadURL").retryCount(3).converter(new StringConvert())
                        .upJson(req)
                        .adapt()
                        .execute();


                if (execute!=null && execute.body()!=null){
                    // A non-null body is parsed with the same Gson instance. Any exception in the
                    // request or parsing is logged, and the method then returns null.
                    GetDownloadFileURLRsp getDownloadFileURLRsp = NBSGsonInstrumentation.fromJson(gson, execute.body(), GetDownloadFileURLRsp.class);
                    if (getDownloadFileURLRsp!=null){
                        TvLogger.i(TAG,"GetDownloadFileURLRsp----"+">"+getDownloadFileURLRsp.toString());
                        LogUtilsFile.i(TAG,"GetDownloadFileURLRsp----"+">"+getDownloadFileURLRsp.toString());
                        return getDownloadFileURLRsp;
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
                TvLogger.d("getDownloadFileUrl--->"+e.getMessage());
                LogUtilsFile.i(TAG,"getDownloadFileUrl--->"+e.getMessage());
            }
        }

        return null;
    }
}
