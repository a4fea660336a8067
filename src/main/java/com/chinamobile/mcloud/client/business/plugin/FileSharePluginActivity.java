/*
 * Receives files or text that other apps share through send, send-multiple or view intents, turns
 * each shared Uri into a local File, and uploads the files to a cloud folder the user picks.
 * Control runs from onCreate through the permission check to init, which checks the network, login
 * and lock screen before it opens a folder picker or the view-path flow. The picker's result in
 * onActivityResult builds the file list with getUploadFile and starts launchFileUpload on a
 * background thread. adapterFile resolves each Uri by its authority and copies content into temp
 * folders when no readable path exists. When a login is needed, the static fields fileListForLogin
 * and actionTempForLogin keep the resolved files and the original action across the login page.
 */
package com.chinamobile.mcloud.client.business.plugin;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.migrate.tcp.utils.StreamUtils;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.WifiSetDialog;
import com.chinamobile.mcloud.client.ui.store.NDCloudPathActivity;
import com.chinamobile.mcloud.client.ui.store.ViewNDCloudPathActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.EasyPermissions;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.transfer.api.patch.utils.FileUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 接受第三方传进来的分享文件
 */
@NBSInstrumented
public class FileSharePluginActivity extends BasicActivity implements DialogInterface.OnCancelListener {
    /**
     * Extra keys that carry the original share action and data Uri to the login page and to
     * MenuActivity.
     */
    public static final String ARG_ACTION = "FileSharePluginActivity_action";
    public static final String ARG_DATA = "FileSharePluginActivity_data";
    private static final String TAG = "FileSharePluginActivity";
    /**
     * Static, so it outlives this activity. It is filled on a background thread in gotoLoginPage,
     * and getUploadFile returns it as-is when the intent carries "extra_login_from_page".
     */
    private static List<File> fileListForLogin = new ArrayList<>();
    /**
     * Action of the share intent that sent the user to login; getUploadFile uses it to pick the
     * SEND or SEND_MULTIPLE branch when the intent is a login relaunch.
     */
    private static String actionTempForLogin;
    public NBSTraceUnit _nbs_trace;
    private ILoginLogic mLoginLogic;
    private List<File> mFiles = null;
    /**
     * Number of characters getFileNameByContent keeps when it builds a file name from shared text.
     */
    private static final int SUB_LEN = 8;
    /**
     * Column read from the email attachment provider to get the attachment's file name.
     */
    private static final String DISPLAY_NAME = "_display_name";
    /**
     * Request code for the permission request; onActivityResult also matches it to re-check
     * permissions after a return.
     */
    private int REQUEST_NEED_PERMISSION = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(FileSharePluginActivity.class.getName());
        super.onCreate(savedInstanceState);
        // The login logic is fetched before checkPermissionAndInit, because init may call
        // mLoginLogic.preLogin on the same call path.
        mLoginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
        LogUtil.d(TAG, "receive share file from third party");
        checkPermissionAndInit();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Requests every missing permission in one call. init runs here only when nothing is missing;
     * otherwise it runs later from onPermissionsGranted.
     */
    private void checkPermissionAndInit() {
        List<String> needPermissions = getNeedPermissions();
        if (needPermissions.size() > 0) {
            EasyPermissions.requestPermissions(this, "", REQUEST_NEED_PERMISSION,
                    needPermissions.toArray(new String[needPermissions.size()]));
        } else {
            init();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Recomputes what is still missing instead of trusting perms, and passes only the first
        // missing permission to the deny handler.
        List<String> needPermissions = getNeedPermissions();
        if (needPermissions.size() > 0) {
            handlePermissionDeny(this, REQUEST_NEED_PERMISSION, needPermissions.get(0));
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // SD card mounts are set up as soon as read access exists, even if other permissions are
        // still missing.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            SDCardUtils.initMountSdcards(getApplicationContext());
        }
        // A partial grant still leaves entries in the list, so the share flow starts only once
        // every needed permission is held.
        if (getNeedPermissions().size() == 0) {
            init();
        }
    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    /**
     * READ_CONTACTS is requested only when a shared Uri has the contacts authority. For example, a
     * SEND of a contacts-authority Uri with no contacts or storage access yields [READ_CONTACTS,
     * WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE].
     */
    @NonNull private List<String> getNeedPermissions() {
        List<String> needPermissions = new ArrayList<>();
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null && !EasyPermissions.hasPermissions(this, Manifest.permission.READ_CONTACTS)) {
                List<Uri> uris = new ArrayList<>();
                // A single-Uri stream is checked whatever the action; the list form is read only
                // for SEND_MULTIPLE.
                if (extras.get(Intent.EXTRA_STREAM) instanceof Uri) {
                    uris.add((Uri) extras.get(Intent.EXTRA_STREAM));
                } else if (Intent.ACTION_SEND_MULTIPLE.equals(getIntent().getAction())) {
                    ArrayList<Parcelable> list = extras.getParcelableArrayList(Intent.EXTRA_STREAM);
                    if (list != null) {
                        for (Parcelable parcelable : list) {
                            if (parcelable instanceof Uri) {
                                uris.add((Uri) parcelable);
                            }
                        }
                    }
                }
                // The break stops at the first contacts Uri, so READ_CONTACTS is added at most
                // once.
                for (Uri uri : uris) {
                    if (uri != null && ContactsContract.AUTHORITY.equals(uri.getAuthority())) {
                        needPermissions.add(Manifest.permission.READ_CONTACTS);
                        break;
                    }
                }
            }
        } catch (Throwable ex) {
            // Failing to read the extras shows the invalid-file message and finishes, but the
            // storage checks below still run and the list is still returned.
            alert(null);
        }
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            needPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            needPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return needPermissions;
    }

    private void init() {
        try {
            Intent intent = getIntent();
            //解析Intent

            LogUtil.d(TAG, intent.getAction() == null ? "null" : intent.getAction());
            // Accepts SEND, SEND_MULTIPLE or VIEW intents, or any intent carrying the "fromLogin"
            // extra; any other intent gets the invalid-file alert, which also finishes the
            // activity.
            if ((!Intent.ACTION_SEND.equals(intent.getAction()) && !Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())
                    && !intent.hasExtra("fromLogin") && !Intent.ACTION_VIEW.equals(intent.getAction()))) {
                //没有Intent或者Intent不是来自分享
                alert(null);
            } else {
                // Without a usable network the activity closes before any login, picker or upload
                // work starts.
                if (checkNotNetwork()) {
                    LogUtil.d(TAG, "check network fail");
                    finish();
                    return;
                }

                RecordPackageUtils.getInstance().get("Android.Plugin.Click.Preserve").finishSimple(this, true);

                // Not logged in: preLogin(false) runs first, then the login page opens. Logged in
                // with no lock screen needed: the path dialog opens. When a lock screen is needed,
                // nothing more happens here; the request-code-2000 branch of onActivityResult
                // opens the picker on RESULT_OK.
                if (!GlobalConfig.getInstance().isLogined(FileSharePluginActivity.this)) {
                    //未登陆(包括登陆界面自动登陆情况)，进入登陆界面
                    mLoginLogic.preLogin(false);
                    LogUtil.d(TAG, "not logined, and no auto user account and password, then goto login page");
                    gotoLoginPage();
                } else if (!isNeedToPopupLockScreen()) {
                    //先进行手势密码解锁
                    //已经登陆，跳到选择云盘对话框
                    LogUtil.d(TAG, "logined, then goto cloudpath dialog : " + intent.getAction());
                    // A VIEW intent goes through the view-path flow; both send actions go to the
                    // folder picker.
                    if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                        gotoViewCloudPathDialog();
                    } else {
                        gotoCloudPathDialog();
                    }
                }
            }
        } catch (NullPointerException | IndexOutOfBoundsException | NumberFormatException | ClassCastException ex) {
            //解析异常，提示用户文件不存在或无效
            alert(null);
        }
    }

    /**
     * True when this activity's intent has the "extra_from_share" marker that
     * gotoViewCloudPathDialog puts on its MenuActivity intent.
     */
    private boolean isFromShare() {
        return getIntent().hasExtra("extra_from_share");
    }

    /**
     * The marker is set on the login intent by gotoLoginPage; getUploadFile checks it before
     * reusing fileListForLogin or actionTempForLogin.
     */
    private boolean isLoginFromShare(Intent intent) {
        return intent != null && intent.hasExtra("extra_login_from_page");
    }

    private void alert(String message) {
        // A null or empty message falls back to the invalid-file string.
        message = StringUtils.isEmpty(message) ? getString(R.string.fileshare_flie_invalid) : message;
        showMsg(message);
        // Every alert also finishes the activity, yet the caller keeps running until it returns,
        // so one call of getUploadFile can show several messages.
        finish();
    }

    private void gotoLoginPage() {
        try {
            // The login screen is started by an action string, and the intent carries the login
            // marker plus the original action and data Uri.
            Intent intent = new Intent("com.chinamobile.mcloudaging.client.auth.ui.LoginActivity");
            intent.putExtra("extra_login_from_page", 1);
            intent.putExtra(ARG_ACTION, getIntent().getAction());
            intent.putExtra(ARG_DATA, getIntent().getData());
            startActivity(intent);
            // Runs off the main thread because adapterFile may copy whole content streams to disk.
            // The activity finishes only after the static list and action are stored.
            ThreadRunner.runInNewThread(() -> {
                // Clears the list object now held in the static field before a new list replaces
                // it.
                fileListForLogin.clear();
                actionTempForLogin = getIntent().getAction();
                fileListForLogin = getUploadFile(getIntent());
                finish();
            });
        } catch (Throwable ex) {
            alert(null);
        }
    }

    private void gotoCloudPathDialog() {
        Intent intent = new Intent(this, NDCloudPathActivity.class);
        // Request code 2 is matched in onActivityResult, where result code 2 means a folder was
        // chosen.
        startActivityForResult(intent, 2);
    }

    private void gotoViewCloudPathDialog() {
        try {
            // On the first pass this forwards to MenuActivity with "extra_from_share" set and the
            // original action and data attached. When this activity's intent already has that
            // marker, the data Uri is resolved on a background thread.
            if (isFromShare()) {
                ThreadRunner.runInNewThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(FileSharePluginActivity.this, ViewNDCloudPathActivity.class);
                        Uri uri = getIntent().getData();
                        if (uri != null) {
                            LogUtil.i(TAG, "gotoViewCloudPathDialog uri: " + uri.toString());
                            // The resolved File, which may be null, goes through PassValueUtil
                            // under "arg_file" rather than as an intent extra. The file count is
                            // fixed at 1, since a view intent carries one Uri.
                            File file = adapterFile(uri);
                            intent.putExtra("intent_choice_path_title", R.string.nd_copy_share_folder);
                            intent.putExtra("intent_choice_file_count", 1);
                            PassValueUtil.putValue("arg_file", file);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            } else {
                LogUtil.i(TAG, "gotoViewCloudPathDialog go to MenuActivity.");
                Intent intent = new Intent(this, MenuActivity.class);
                intent.putExtra("extra_from_share", 1);
                intent.putExtra(ARG_ACTION, getIntent().getAction());
                intent.putExtra(ARG_DATA, getIntent().getData());
                startActivity(intent);
                finish();
            }
        } catch (Throwable ex) {
            //选择路径页面找不到，无法跳转
            alert(null);
        }
    }

    /**
     * Returns a readable local File for a shared Uri, or null. It first treats the Uri path as a
     * plain path. If that is not a file, it resolves the Uri by authority: a MediaStore or
     * downloads lookup, FileProvider reflection, a generic _data query, or a copy of the stream
     * into a temp folder. Any path it finds is kept only if it lies outside the app's own data
     * directory.
     */
    private File adapterFile(Uri uri) {
        InputStream inputStream1 = null;
        String path = uri.getPath();
        LogUtil.i(TAG, "path: " + path);
        File file = new File(path);
        // A direct path to a real file inside this app's data directory is refused outright.
        if (file.isFile() && isInAppDataDir(file)) {
            LogUtil.i(TAG, "file is in app data dir, path: " + path);
            return null;
        }
        if (file.isFile() == false) {
            String authority = uri.getAuthority();
            LogUtil.i(TAG, "authority: " + authority);
            // A contacts Uri gives a vCard stream, not a file. It is read fully, then written as
            // Contacts_ plus a 17-digit millisecond timestamp plus ".vcf" in the text-share
            // folder.
            if (authority.equals(ContactsContract.AUTHORITY)) {
                InputStream inputStream = null;
                try {
                    inputStream = getContentResolver().openAssetFileDescriptor(uri, "r").createInputStream();
                    byte[] data = readBytes(inputStream);
                    String content = new String(data, "utf-8");
                    LogUtil.d(TAG, content);
                    String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(Calendar.getInstance().getTime());
                    String filePath = GlobalConstants.FileShareContants.TEXT_SHARE_FILE_PATH + "Contacts_" + time + ".vcf";
                    FileUtil.byteToFile(content.getBytes("utf-8"), filePath);
                    file = new File(filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    StreamUtils.closeStream(inputStream);
                }
            } else if (authority.equals("com.android.email.attachmentprovider")) {
                InputStream inputStream = null;
                Cursor cursor = null;
                try {
                    // The file name comes from the provider's display-name column of the first
                    // row; with no row it stays empty and nothing is copied.
                    cursor = getContentResolver().query(uri, new String[] { DISPLAY_NAME }, null, null, null);
                    String fileName = "";
                    if (cursor != null && cursor.moveToFirst()) {
                        fileName = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));
                        if (fileName != null) {
                            // Only the last name part is kept, and "." or ".." become empty. A
                            // display name of "../../x" becomes "x", so the copy always lands
                            // directly inside TEMP_EMAIL_ATTACHMENT.
                            fileName = new File(fileName).getName();
                            if ("..".equals(fileName) || ".".equals(fileName)) {
                                fileName = "";
                            }
                        }
                        LogUtil.i(TAG, "fileName: " + fileName);
                    }
                    if (StringUtils.isNotEmpty(fileName)) {
                        file = new File(GlobalConstants.DisplayConstants.TEMP_EMAIL_ATTACHMENT + fileName);
                        // Any earlier copy with the same name is deleted before the stream is
                        // written again.
                        if (file.exists()) {
                            file.delete();
                        }

                        inputStream = getContentResolver().openInputStream(uri);
                        com.chinamobile.mcloud.client.utils.FileUtil.writeFile2SDWithInputStream(
                                GlobalConstants.DisplayConstants.TEMP_EMAIL_ATTACHMENT, fileName, inputStream);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "get email attachment error occured: " + Log.getStackTraceString(e));
                } finally {
                    StreamUtils.closeStream(inputStream);
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (authority.equals("com.google.android.bluetooth.fileprovider")) {
                InputStream inputStream = null;
                // The name is the last segment of the Uri path, for example "/files/photo.jpg"
                // gives "photo.jpg".
                String fileName = getFileName(uri);
                try {
                    if (StringUtils.isNotEmpty(fileName)) {
                        file = new File(GlobalConstants.DisplayConstants.TEMP_BLUETOOTH_ATTACHMENT + fileName);
                        if (file.exists()) {
                            file.delete();
                        }

                        inputStream = getContentResolver().openInputStream(uri);
                        com.chinamobile.mcloud.client.utils.FileUtil.writeFile2SDWithInputStream(
                                GlobalConstants.DisplayConstants.TEMP_BLUETOOTH_ATTACHMENT, fileName, inputStream);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "get bluetooth attachment error occured: " + Log.getStackTraceString(e));
                } finally {
                    StreamUtils.closeStream(inputStream);
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document Uris are resolved through MediaStore by the id after the colon in
                // the path; see getFileNameByUriForSomeMobile.
                path = getFileNameByUriForSomeMobile(uri, false);
                if (path != null && !isInAppDataDir(new File(path)))
                    file = new File(path);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A document id with a colon, such as "x:/sdcard/a.pdf", splits so that
                // "/sdcard/a.pdf" is used directly as the path. A plain id such as "42" is looked
                // up by _id in the public downloads table. A non-numeric plain id throws in
                // Long.valueOf; the catch then leaves path as the Uri path.
                String docId = getDocumentId(uri);
                String[] split = docId.split(":");
                String type = "";
                Cursor fileCursor;
                try {
                    if (split.length >= 2) {
                        type = split[1];//type即图片id
                        if (type != null) {
                            path = type;
                        }
                    } else {

                        Uri contentUri =
                                ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                        String selection = "_id=?";
                        String[] selectionArgs = new String[] { docId };
                        fileCursor = managedQuery(contentUri, new String[] { MediaStore.Images.ImageColumns.DATA }, selection,
                                selectionArgs, null);
                        LogUtil.i(TAG, "fileCursor >> " + fileCursor);
                        LogUtil.i(TAG, "fileCursor.getCount() >>: " + fileCursor.getCount());
                        if (fileCursor != null && fileCursor.moveToFirst()) {
                            int columnIndex = fileCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                            path = fileCursor.getString(columnIndex);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.i(TAG, "filePath >> " + path);
                if (path != null && !isInAppDataDir(new File(path)))
                    file = new File(path);
            } else if (uri != null && !TextUtils.isEmpty(uri.toString()) && uri.toString().contains("content://com.tencent")) {
                // Uris starting with one of two fixed content prefixes are mapped to a path
                // through the FileProvider reflection in getFPUriToPath.
                path = getFPUriToPath(this, uri);
                if (path != null && !isInAppDataDir(new File(path))) {
                    file = new File(path);
                }
            } else if (uri != null && !TextUtils.isEmpty(uri.toString()) && uri.toString().contains("content://com.chinamobile")) {
                path = getFPUriToPath(this, uri);
                if (path != null && !isInAppDataDir(new File(path))) {
                    file = new File(path);
                }
            } else {
                // Any other authority asks the provider for its _data column and falls back to the
                // Uri path.
                path = getFileNameByUri(uri);
                if (path != null && !isInAppDataDir(new File(path))) {
                    file = new File(path);
                }
            }

            // No real file yet. Media documents retry the lookup against the internal images
            // table, and any other Uri has its stream copied into TEMP_OTHER_ATTACHMENT under its
            // last path segment.
            if (!file.isFile()) {
                LogUtil.i(TAG, "file not found, path: " + path);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    String fileName = getFileNameByUriForSomeMobile(uri, true);
                    if (fileName != null && !isInAppDataDir(new File(fileName)))
                        file = new File(fileName);
                    LogUtil.i(TAG, "documents hareFile.isFile() : " + file.isFile());
                    if (!file.isFile()) {
                        return null;
                    }
                } else {
                    String fileName = getFileName(uri);
                    LogUtil.i(TAG, "save in temp other: " + fileName);
                    try {
                        if (StringUtils.isNotEmpty(fileName)) {
                            file = new File(GlobalConstants.DisplayConstants.TEMP_OTHER_ATTACHMENT + fileName);
                            if (file.exists()) {
                                file.delete();
                            }
                            inputStream1 = getContentResolver().openInputStream(uri);
                            com.chinamobile.mcloud.client.utils.FileUtil.writeFile2SDWithInputStream(
                                    GlobalConstants.DisplayConstants.TEMP_OTHER_ATTACHMENT, fileName, inputStream1);
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, "get attachment error occured: " + Log.getStackTraceString(e));
                    } finally {
                        StreamUtils.closeStream(inputStream1);
                        // This return sits in the finally block, so a failed or skipped copy
                        // yields null even after an exception has been logged.
                        if (!file.isFile()) {
                            return null;
                        }
                    }
                }
            }
        }

        LogUtil.i(TAG, "file is exists: " + file.exists());
        return file;
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. With a data dir
     * of "/d/app", "/d/app/files/a" matches, but "/d/app2/a" does not, because the separator is
     * added to the prefix. If a path cannot be resolved it counts as inside, and callers then
     * reject it.
     */
    private boolean isInAppDataDir(File file) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Scans every installed package's providers for one whose authority equals the Uri's. When
     * that provider's class name equals the support FileProvider's, it calls FileProvider's
     * private getPathStrategy and PathStrategy.getFileForUri by reflection to map the Uri to a
     * File. Returns the absolute path, or null if no provider matches or any step fails.
     */
    public static String getFPUriToPath(Context context, Uri uri) {
        try {
            List<PackageInfo> packInfo = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
            if (packInfo != null) {
                String fileProviderClassName = FileProvider.class.getName();
                for (PackageInfo info : packInfo) {
                    ProviderInfo[] providers = info.providers;
                    if (providers != null) {
                        for (ProviderInfo provider : providers) {
                            // 匹配 uri authority
                            if (uri.getAuthority() != null && uri.getAuthority().equals(provider.authority)) {
                                // 匹配 fileProvider
                                if (provider.name.equalsIgnoreCase(fileProviderClassName)) {
                                    // FileProvider 以及通过反射 获取私有方法 getFileForUri
                                    try {
                                        Class<?> fileProviderClass = FileProvider.class;
                                        Method getPathStrategy =
                                                fileProviderClass.getDeclaredMethod("getPathStrategy", Context.class, String.class);
                                        getPathStrategy.setAccessible(true);
                                        // getPathStrategy is static, hence the null receiver; it
                                        // is keyed by the Uri's authority.
                                        Object invoke = getPathStrategy.invoke(null, context, uri.getAuthority());
                                        if (invoke != null) {
                                            String pathStrategyStringClass =
                                                    FileProvider.class.getName() + "$PathStrategy";
                                            Class<?> pathStrategyClazz = Class.forName(pathStrategyStringClass);
                                            Method getFileForUri =
                                                    pathStrategyClazz.getDeclaredMethod("getFileForUri", Uri.class);
                                            getFileForUri.setAccessible(true);
                                            Object invoke1 = getFileForUri.invoke(invoke, uri);
                                            if (invoke1 instanceof File) {
                                                String filePath = ((File) invoke1).getAbsolutePath();
                                                return filePath;
                                            }
                                        }
                                    } catch (NoSuchMethodException e) {
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        e.printStackTrace();
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The break ends the scan of this package's providers once the
                                // authority matches, whether or not the mapping worked; other
                                // packages are still scanned.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the text after the last '/' of the Uri path, for example
     * "/external/files/report.pdf" gives "report.pdf". A null Uri or a path with no slash gives
     * null, and a path ending in '/' gives "".
     */
    public static String getFileName(Uri uri) {
        if (uri == null)
            return null;
        String path = uri.getPath();
        String fileName = null;
        int separator = path.lastIndexOf('/');
        if (separator != -1)
            fileName = path.substring(separator + 1);
        return fileName;
    }

    /**
     * Starts from the raw Uri path and replaces it with the first row's _data value when the
     * provider returns a non-null one. Query errors are printed, and the raw path is returned.
     */
    private String getFileNameByUri(Uri uri) {
        String filePath = null;
        Cursor fileCursor = null;
        String[] coulumns = new String[] { Images.ImageColumns.DATA };
        if (uri == null) {
            return null;
        }
        filePath = uri.getPath();
        try {
            fileCursor = managedQuery(uri, coulumns, null, null, null);
            if (fileCursor != null && fileCursor.getCount() > 0) {
                int column_index = fileCursor.getColumnIndexOrThrow(Images.ImageColumns.DATA);
                fileCursor.moveToFirst();
                if (!fileCursor.isNull(column_index)) {
                    filePath = fileCursor.getString(column_index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileCursor != null) {
                fileCursor.close();
            }
        }
        return filePath;
    }

    /**
     * DocumentsContract exists from KitKat on, hence the target API annotation.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private String getDocumentId(Uri uri) {
        return DocumentsContract.getDocumentId(uri);
    }

    /**
     * Expects a path like "/document/image:123". Splitting on ':' gives "/document/image", which
     * picks the external images table, and "123", which is used as the _id. The same pattern picks
     * the video or audio table. isInternal forces the internal images table whatever the type.
     */
    private String getFileNameByUriForSomeMobile(Uri uri, boolean isInternal) {
        String filePath = null;
        Cursor fileCursor = null;
        if (uri == null) {
            return null;
        }
        filePath = uri.getPath();
        LogUtil.i(TAG, "filePath:" + filePath);
        try {
            String[] temp = filePath.split(":");
            String type = temp[0];//type即媒体类型
            Uri contentUri = null;
            LogUtil.i(TAG, "split : " + temp.toString());
            if (type.contains("image")) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if (type.contains("video")) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if (type.contains("audio")) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            // The override comes after the type check, so on a retry the internal images table is
            // queried even for video or audio ids.
            if (isInternal) {
                contentUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            }
            String selection = "_id=?";
            // A path without a colon throws here; the catch then returns the raw Uri path.
            String[] selectionArgs = new String[] { temp[1] };
            LogUtil.i(TAG, "contentUri : " + contentUri);
            fileCursor = managedQuery(contentUri, new String[] { MediaStore.Images.ImageColumns.DATA }, selection, selectionArgs, null);
            LogUtil.i(TAG, "fileCursor : " + fileCursor);
            LogUtil.i(TAG, "fileCursor.getCount() : " + fileCursor.getCount());
            if (fileCursor != null && fileCursor.moveToFirst()) {
                int columnIndex = fileCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                filePath = fileCursor.getString(columnIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileCursor != null) {
                fileCursor.close();
            }
        }
        LogUtil.i(TAG, "filePath : " + filePath);
        return filePath;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    /**
     * The result says whether the network allows going on, and some paths show UI first. One fixed
     * network type code returns true at once. For a manual check, another code shows the check-net
     * message and returns false. When ConfigUtil.getWifiSet is true, a WifiSetDialog opens and
     * false is returned; closing that dialog finishes the activity.
     */
    @Override protected boolean checkNetwork(boolean isAutoLogin) {
        int netType = NetworkUtil.getNetworkType(this);
        if (netType == 335544325) {
            // FIXME 为啥WIFI直接返回true
            return true;
        }
        if (!isAutoLogin) {
            if (netType == 335544326) {
                showMsg(getString(R.string.check_net));
                return false;
            }

            if (ConfigUtil.getWifiSet(this)) {
                WifiSetDialog wifiSetDialog = new WifiSetDialog(this, R.style.dialog);
                wifiSetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        finish();
                    }
                });
                wifiSetDialog.show();
                return false;
            }

        } else {
            // During auto login a failed connectivity check returns true, so it does not block;
            // only the getWifiSet dialog can stop it.
            if (!NetworkUtil.checkNetwork(this)) {
                return true;
            }
            if (ConfigUtil.getWifiSet(this)) {
                WifiSetDialog wifiSetDialog = new WifiSetDialog(this, R.style.dialog);
                wifiSetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        finish();
                    }
                });
                wifiSetDialog.show();

                return false;
            }

        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the lock-screen unlock: OK continues to the folder picker, and anything else
        // closes the share flow.
        if (requestCode == 2000) {
            if (resultCode == Activity.RESULT_OK) {
                LogUtil.i(TAG, "return ok from lockscreen.");
                gotoCloudPathDialog();
            } else {
                LogUtil.i(TAG, "return cancel from lockscreen.");
                finish();
            }
        } else if (requestCode == 1) {
            LogUtil.d(TAG, "login from file share, success");
        }
        else if(requestCode == 2){

            // The folder picker signals a chosen folder with result code 2, not RESULT_OK. The
            // "intent_bean" extra holds a CloudFileInfoModel whose file ID and upload path become
            // the upload target.
            if(resultCode == 2){
                LogUtil.d(TAG, "select cloud path, success");
                //获取选择的路径
                if(data != null) {
                    try {
                        final CloudFileInfoModel model = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");

                        if (model != null) {
                            final String fileID = model.getFileID();
                            // Runs on a background thread because building the file list can copy
                            // streams to disk.
                            ThreadRunner.runInNewThread(new Runnable() {
                                @Override
                                public void run() {

                                    List<File> fileList = getUploadFile(getIntent());
                                    launchFileUpload(fileList, fileID, model.getUploadFullPath());
                                    // When this activity was brought to the front of an existing
                                    // task and is not its root, no MenuActivity is started.
                                    // Otherwise MenuActivity opens with the transfer view
                                    // requested.
                                    if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 && !isTaskRoot()) {

                                    }
                                    else{
                                        Intent uploadIntent = new Intent(FileSharePluginActivity.this, MenuActivity.class);
                                        uploadIntent.putExtra("extra_open_transfer", true);
                                        startActivity(uploadIntent);
                                    }
                                    finish();

                                }
                            });
                        }
                    }
                    catch (Exception e){
                        LogUtil.e(TAG, e.toString());
                    }

                }
            }
            else
            {
                LogUtil.d(TAG, "select cloud path, cancel");
                finish();
            }

        } else if (requestCode == REQUEST_NEED_PERMISSION) {//权限申请的
            // Returning from the permission request re-checks what is still missing and routes to
            // the matching handler, so init runs only once everything is granted.
            List<String> needPermissions = getNeedPermissions();
            if (needPermissions.size() > 0) {
                onPermissionsDenied(REQUEST_NEED_PERMISSION, needPermissions);
            } else {
                onPermissionsGranted(REQUEST_NEED_PERMISSION, needPermissions);
            }
        }
    }

    /**
     * Writes shared text to a .txt file in the text-share folder. The file name depends on the
     * title. The fixed chat-record title gets an "_" and a yyyy-MM-dd_HHmm stamp added. Any other
     * title is cut to 100 characters and loses any of [ ] \ / : * ? " < > |, so "a/b:c?" becomes
     * "abc". A null title makes getFileNameByContent build the name from the text.
     */
    private File text2File(String title,String text) {
        if(StringUtils.isEmpty(text)) {
            return null;
        }
        String fileName;
        if (android.text.TextUtils.equals(title,"微信聊天记录")) {
            String time = new SimpleDateFormat("yyyy-MM-dd_HHmm", Locale.US).format(Calendar.getInstance().getTime());
            fileName = "微信聊天记录"+"_"+time;
        } else if(title != null) {
            if (title.length() >= 100) {
                title = title.substring(0, 100);
            }
            int sublen = title.length();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < sublen; i++) {
                String subStr = String.valueOf(title.charAt(i));
                if ("[\\[\\]/:*?\"<>|]".contains(subStr) == false) {
                    sb.append(subStr);
                }
            }
            fileName = sb.toString();
        } else {
            fileName = getFileNameByContent(text);
        }
        LogUtil.d(TAG, "fileName:" + fileName);
        File resultFile = null;
        // The text is encoded with the platform's default charset.
        if (StringUtils.isNotEmpty(fileName)) {
            resultFile = FileUtil.byteToFile(text.getBytes(),
                    GlobalConstants.FileShareContants.TEXT_SHARE_FILE_PATH + fileName + ".txt");
        }

        LogUtil.d(TAG, "file:" + resultFile);

        //如果提取的文件名为空或文件未生成
        if (resultFile == null || !resultFile.exists()) {
            String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(Calendar.getInstance().getTime());
            //以当前时间戳作为标题展示
            resultFile = FileUtil.byteToFile(text.getBytes(),
                    GlobalConstants.FileShareContants.TEXT_SHARE_FILE_PATH + "Mcloud_Share_Text_"+time+".txt");
        }

        if (resultFile != null && resultFile.exists()) {
            LogUtil.d(TAG, "FINAL file:" + resultFile);
            return resultFile;
        } else {
            // If even the fallback file is missing, the not-exist alert finishes the activity and
            // null is returned.
            alert(getString(R.string.fileshare_flie_notexist));
            return null;
        }
    }

    /**
     * Builds the list of files to upload from a share intent. No extras gives an empty list. A
     * login relaunch with a non-empty cached list returns that static list itself. SEND gives at
     * most one file: the stream if it resolves, otherwise the text as a .txt file. SEND_MULTIPLE
     * resolves each stream Uri and adds the text only when it contains the fixed chat keyword.
     */
    private List<File> getUploadFile(Intent intent) {
        List<File> lists = new ArrayList<File>();

        Bundle extras = intent.getExtras();

        if (extras == null) {
            return lists;
        }

        if(isLoginFromShare(intent) && fileListForLogin != null && fileListForLogin.size() > 0){
            return fileListForLogin;
        }

        // The SEND branch recognises a login relaunch through the "extra_login_from_page" marker.
        // The SEND_MULTIPLE branch below uses the "fromLogin" extra instead.
        if (Intent.ACTION_SEND.equals(intent.getAction()) ||
                (isLoginFromShare(intent) && Intent.ACTION_SEND.equals(actionTempForLogin))){
            Boolean is = false;
            File file = null;
            if(extras.get(Intent.EXTRA_TEXT)!=null)
            {
                is = true;
            }
            // When text is also present, getStreamFile stays silent on failure so the text can be
            // used instead.
            if(extras.get(Intent.EXTRA_STREAM)!=null){
                file = getStreamFile(extras, is);
            }
            if (file == null && is) {
                LogUtil.d(TAG, "" + extras.get(Intent.EXTRA_TEXT));
                LogUtil.d(TAG, "" + extras.get(Intent.EXTRA_TEXT).getClass());
                File aFile = text2File(extras.getString(Intent.EXTRA_SUBJECT), extras.get(Intent.EXTRA_TEXT).toString().trim());
                if(aFile == null){
                    return lists;
                }
                file = aFile;
            }

            if(file != null)
            {
                lists.add(file);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction()) ||
                (intent.hasExtra("fromLogin") && Intent.ACTION_SEND_MULTIPLE.equals(actionTempForLogin))) {
            Bundle bun = intent.getExtras();
            if (bun.containsKey(Intent.EXTRA_STREAM)) {
                ArrayList<Parcelable> fileUris = bun.getParcelableArrayList(Intent.EXTRA_STREAM);
                // A typed Bundle getter returns null when the extra holds a single Uri rather than
                // a list, so that single Uri is wrapped in a new list.
                if (fileUris == null) {
                    fileUris = new ArrayList<>();
                    if (bun.get(Intent.EXTRA_STREAM) instanceof Uri) {
                        fileUris.add((Uri) bun.get(Intent.EXTRA_STREAM));
                    }
                }
                for (Parcelable parcelable : fileUris) {
                    // Non-Uri entries, missing files and zero-length files each raise an alert,
                    // which finishes the activity. The loop still goes on, so the valid files are
                    // still collected.
                    if (!(parcelable instanceof Uri)) {
                        alert(null);
                        continue;
                    }
                    LogUtil.d(TAG, "result:" + parcelable + "from Intent.EXTRA_STREAM");
                    Uri uri = (Uri) parcelable;
                    File tempFile = adapterFile(uri);
                    if (tempFile != null && tempFile.exists()) {
                        if (0 == tempFile.length()) {
                            alert(tempFile.getName() + getString(R.string.fileshare_flie_invalid));
                            continue;
                        }

                        lists.add(tempFile);
                    } else {
                        alert(getString(R.string.fileshare_flie_notexist));
                    }
                }
            }
            // The text extra alongside multiple streams is saved only when it contains the fixed
            // chat keyword, under the matching fixed title.
            if (bun.containsKey(Intent.EXTRA_TEXT)) {
                String text = extras.get(Intent.EXTRA_TEXT).toString().trim();
                if (text.contains("微信")) {
                    File textFile = text2File("微信聊天记录", text);
                    if (textFile != null) {
                        lists.add(textFile);
                    }
                }
            }
        }

        return lists;
    }

    /**
     * Resolves the single EXTRA_STREAM Uri through adapterFile. It returns null for a non-Uri
     * extra, an unresolved Uri or an empty file. It alerts, and so finishes the activity, only
     * when there is no text to fall back on.
     */
    private File getStreamFile(Bundle extras, boolean hasText) {
        Object extraStream = extras.get(Intent.EXTRA_STREAM);
        if (extraStream instanceof Uri == false) {
            if (!hasText) {
                alert(null);
            }
            return null;
        }
        LogUtil.d(TAG, "result:" + extraStream + "from Intent.EXTRA_STREAM");
        Uri streamUri = (Uri) extraStream;
        File tempFile = adapterFile(streamUri);

        if (tempFile == null || !tempFile.exists() || 0 == tempFile.length()) {
            if (!hasText) {
                alert(getString(R.string.fileshare_flie_notexist));
            }
            return null;
        } else {
            return tempFile;
        }
    }

    private String getFileNameByContent(String result) {
        LogUtil.d(TAG, "result:" + result + "from Intent.EXTRA_TEXT");
        //取url 前面8个字符
        if (result.startsWith("https://")) {
            // replace removes every occurrence of the scheme, not only the leading one.
            result = result.replace("https://", "");
        }
        if (result.startsWith("http://")) {
            result = result.replace("http://", "");
        }

        StringBuffer sb = new StringBuffer();
        String subStr;
        int sublen = result.length();
        for (int i = 0; i < sublen; i++) {
            subStr = String.valueOf(result.charAt(i));
            if (!"[\\[\\]/:*?\"<>|]".contains(subStr)) {
                //校验非法字符
                sb.append(subStr);
                // While the first eight kept characters are all blank, the buffer keeps growing.
                // The last eight are taken once the buffer holds a non-blank character.
                if (sb.length() >= SUB_LEN) {//取8字节的内容
                    String temp = sb.toString();
                    if (temp.trim().length() > 0) {
                        result = sb.toString().substring(temp.length() - SUB_LEN);
                        return result;
                    }
                }
            }
        }
        return "";
    }

    /**
     * An empty or null list returns without starting an upload and without finishing the activity.
     * Otherwise the files and destination go to FileShareTask, the result is set to OK, and the
     * activity finishes.
     */
    private void launchFileUpload(List<File> files, String dstParentCatalogId, String dstFullPath) {
        //后台开始上传
        if(files == null || files.isEmpty()){
            return;
        }
        new FileShareTask(this, files, dstParentCatalogId, dstFullPath).doRequest(false);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FileSharePluginActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FileSharePluginActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        // Tracing calls bracket each lifecycle super call; they add nothing to the share flow.
        NBSAppInstrumentation.activityResumeBeginIns(FileSharePluginActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FileSharePluginActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FileSharePluginActivity.class.getName());
        super.onStop();
    }

    /**
     * Reads the stream in 1 KB chunks until end of stream and returns the whole content in memory.
     * It does not close the stream; adapterFile closes it in its finally block.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        return bos.toByteArray();
    }
}
