/*
 * Indexes backup files found in one directory by the backup time in their names and by file
 * suffix. It also wraps Storage Access Framework calls for picking, creating, deleting and writing
 * documents. initDocument fills a static map of DocumentFile lists, and initFilePath fills a
 * parallel map of absolute paths. getFileSize, getFilePath and getListFileType then read whichever
 * map CompatUtil.iSAndroid_M() selects, so the matching init method must run first; recycle
 * empties both maps. The tree Uri chosen by the user is kept in a shared static field that
 * checkFileByUri reads.
 */
package com.chinamobile.mcloud.client.localbackup.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.support.annotation.Nullable;
import android.support.v4.provider.DocumentFile;

import com.chinamobile.mcloud.client.localbackup.FileSizeUtil;
import com.chinamobile.mcloud.client.migrate.tcp.utils.StreamUtils;
import com.chinamobile.mcloud.client.migrate.utils.CompatUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DocumentUtil {
    /**
     * Backup names are a type prefix, a time and one of the suffixes below. The text between the
     * last '_' and the first '.' becomes the time key, and the suffix selects the inner map key.
     */
    public static final String CONTACT_FILE_NAME = "contact_";
    public static final String CALENDAE_FILE_NAME = "calendar_";
    public static final String SMS_FILE_NAME = "sms_";
    public static final String MMS_BACK_FILE_NAME = "mms_backup_";
    public static final String CONTACT_FILE_TYPE = ".vcf";
    public static final String CALENDAE_FILE_TYPE = ".vcs";
    public static final String SMS_FILE_TYPE = ".vmsg";
    public static final String MMS_BACK_FILE_TYPE = ".xml";
    public static final String MMS_FILE_TYPE = ".pdu";

    /**
     * Request code passed to startActivityForResult by performDirectoryChoose.
     */
    public static final int DIRECTORY_CHOOSE_REQ_CODE = 12323;

    // 所有文件，安照时间和类型划分
    private static HashMap<String, HashMap<String, ArrayList<DocumentFile>>> totalDocument = new HashMap<>();
    /**
     * Same time-then-suffix layout as totalDocument, but holding absolute path strings. It is
     * filled by initFilePath and read when CompatUtil.iSAndroid_M() is false.
     */
    private static HashMap<String, HashMap<String, ArrayList<String>>> totalFilePath = new HashMap<>();

    /**
     * Tree Uri set through setUriPermission and read by checkFileByUri; recycle leaves it
     * untouched.
     */
    private static  Uri uriPermission;

    /**
     * 移动端的localBackup表的哪个文件 ，表文件名。
     *
     * @param firstValue
     * @return
     */
    public static String backUriStr(String firstValue) {
        // Stays null when the name has no '.' after its first character, or when the substring
        // bounds are invalid and the exception is swallowed.
        String callName = null;
        try {
            if (firstValue.indexOf(".") > 0) {
                // Takes the text after the last '_' up to the first '.'. For example
                // 'contact_2017010101.vcf' gives '2017010101', and 'mms_backup_2017010101.xml'
                // gives the same key because only the last underscore counts. If the last '_'
                // comes after the first '.', substring throws and null is returned.
                callName = firstValue.substring(firstValue.lastIndexOf("_") + 1, firstValue.indexOf("."));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callName;
    }


    /**
     * 通过文件原始路径得到转换后真实路径
     *
     * @param rawBackPath
     * @return
     */
    public static String buildDocumentUriUsingRealPath(String rawBackPath) {
        // Every ':' becomes '/', so 'primary:Backup' gives 'primary/Backup'.
        return rawBackPath.replace(":", "/");
    }

    public static boolean checkFileByUri(Context context) {
        // Reads the shared uriPermission, so setUriPermission must have been called first. Returns
        // true only if the tree root resolves and reports that it exists.
        DocumentFile pickedDir = DocumentFile.fromTreeUri(context, uriPermission);
        if (pickedDir != null && pickedDir.exists()) {
            return true;
        }
        return false;
    }

    //通过目录的 content文件路径来赋予该应用长期操作的权限
    @TargetApi(19)
    public static void setSDUriLongTimePermission(Context c, Uri uri) {
        // takePersistableUriPermission exists from API 19; below that nothing is persisted. Once
        // taken, the read and write grant survives process restarts until it is released.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            c.getContentResolver().takePersistableUriPermission(uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /**
     * 手机的备份路径，转化为解析的路径，是根据规律来的
     * @param path
     * @return
     */
    public static Uri buildUriByFilePath(String path) {
        // Turns an absolute path into an external-storage tree Uri by encoding the first '/' as
        // '%3A' and the rest as '%2F'. For example '/Backup/contacts' gives
        // '.../tree/primary%3ABackup%2Fcontacts'. The volume is always 'primary', whatever the
        // path.
        return Uri.parse("content://com.android.externalstorage.documents/tree/primary" +
                path.replaceFirst("/","%3A").replace("/","%2F"));
    }

    /**
     * Creates a document of the given MIME type in the tree's root directory; the returned
     * DocumentFile is null when the provider cannot create it.
     */
    @TargetApi(26)
    public static DocumentFile createFileByUri(Context c, Uri uri, String mimeType, String documentName) {
        DocumentFile df = DocumentFile.fromTreeUri(c, uri);
        DocumentFile newDf = df.createFile(mimeType, documentName);
        return newDf;
    }

    /**
     * Returns the new directory's Uri, or null when createDirectory fails or the result does not
     * exist.
     */
    @Nullable
    public static Uri createFileDirectoryByUri(Context c, Uri uri, String directoryName) {
        DocumentFile df = DocumentFile.fromTreeUri(c, uri);
        DocumentFile newDf = df.createDirectory(directoryName);
        if (newDf != null && newDf.exists()) {
            return newDf.getUri();
        }
        return null;
    }

    public static void deleteFileByUri(Context c, Uri uri) {
        // Below API 19 the call is skipped silently. A missing document is logged and not reported
        // to the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                DocumentsContract.deleteDocument(c.getContentResolver(), uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Streams srcFile into an existing destination file through the content resolver. Returns true
     * only when the read loop reaches end of stream, and false on a missing destination or any
     * exception.
     */
    public static boolean copyFile(Context context, File srcFile, String dstFilePath) {
        FileInputStream in = null;
        OutputStream out = null;
        try {
            // The destination must already exist as a plain file. Otherwise nothing is copied and
            // false is returned.
            DocumentFile dstDocument = getDocumentFilePath(dstFilePath);
            // Wrapping the plain path as a DocumentFile gives a file Uri that openOutputStream
            // accepts.
            if(dstDocument!=null){
                out = context.getContentResolver().openOutputStream(dstDocument.getUri());
            }
            if (out == null) {
                return false;
            }
            in = new FileInputStream(srcFile);
            byte[] buffer = new byte[4096];
            int bytesRead;
            // read returns -1 at end of file. On the last chunk bytesRead can be smaller than
            // 4096, so only that many bytes are written.
            while ((bytesRead = in.read(buffer)) != -1) {
                // Write the data to the destination file
                out.write(buffer, 0, bytesRead);
            }
        } catch (Exception ex) {
            LogUtil.e("test", "Error when copying file from " + srcFile.getAbsolutePath() + " to " + dstFilePath + "=====Exception=======" + ex.getMessage());
            return false;
        } finally {
            // Both streams are closed on every path, including the early false return. Each close
            // has its own try, so a failure closing one does not skip the other.
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 根据文件路径获得对应的 DocumentFile，文件不存在时返回 null
     * @param buildPath
     * @return
     */
    public static DocumentFile getDocumentFilePath(String buildPath) {

        // Works only on direct filesystem paths, not content Uris, and yields a file-backed
        // DocumentFile.
        File newMigrateDst = new File(buildPath);
        if (newMigrateDst.exists()) {
            return  DocumentFile.fromFile(newMigrateDst);
        }
        return null;
    }
    /**
     * 针对5.0以上的，选择路径后，返回的 uri 指针类型。获得目录名
     * @param buildPath
     * @return
     */
    public static Uri getDocumentFilePath(Context context, String buildPath) {
        // Parses the string as a tree Uri and returns the Uri of the DocumentFile built from it,
        // which addresses the tree's root document.
        DocumentFile filePath = DocumentFile.fromTreeUri(context, Uri.parse(buildPath));
        return filePath.getUri();
    }

    /**
     * 打开目录选择界面
     * @param mActivity
     */
    @TargetApi(24)
    public static void performDirectoryChoose(Activity mActivity) {
        // Opens the system folder picker. The chosen tree comes back in the activity's result
        // callback under DIRECTORY_CHOOSE_REQ_CODE.
        Intent pickDirIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        mActivity.startActivityForResult(pickDirIntent, DIRECTORY_CHOOSE_REQ_CODE);
    }

    /**
     * 循环整个文件，做一个Map完整记录
     */
    public static void initDocument(DocumentFile[] files) {
        // A null or empty listing returns early without clearing, so the previous index stays
        // visible to the getters.
        if (files == null || files.length == 0) {
            return;
        }
        // Each non-empty scan rebuilds the index from scratch.
        totalDocument.clear();
        for (DocumentFile document : files) {
            String fileName = document.getName();
            long fileLength = document.length();
            String callName = backUriStr(fileName);
            // Skips directories, names without a time key, and names whose key DateUtil.checkTime
            // rejects.
            if (!StringUtils.isEmpty(callName) && DateUtil.checkTime(callName)) {
                if (document.isFile()) {
                    // Groups by time. For example 'contact_2017010101.vcf' followed by
                    // 'sms_2017010101.vmsg' gives {'2017010101': {'.vcf': [contact], '.vmsg':
                    // [sms]}}.
                    HashMap<String, ArrayList<DocumentFile>> typeMap = totalDocument.get(callName);

                    // 判断typeMap是否为空，来做区分型处理
                    if (typeMap == null) {
                        // The first file for a time is stored under its exact last suffix from
                        // getFileType, whatever that suffix is.
                        ArrayList<DocumentFile> fileTypeList = new ArrayList<>();
                        typeMap = new HashMap<>();
                        String accuracyFileType = getFileType(fileName);
                        fileTypeList.add(document);
                        typeMap.put(accuracyFileType, fileTypeList);
                        totalDocument.put(callName, typeMap);
                    } else {
                        // Later files for the same time are matched with contains, in the order
                        // .vcf, .xml, .vcs, .pdu, .vmsg. The first match wins, and a name
                        // containing none of them is dropped.
                        String accuracyFileType = null;
                        ArrayList<DocumentFile> fileTypeList = null;
                        if (fileName.contains(CONTACT_FILE_TYPE)) {
                            accuracyFileType = CONTACT_FILE_TYPE;
                            fileTypeList = typeMap.get(CONTACT_FILE_TYPE);
                            if (fileTypeList == null) {
                                fileTypeList = new ArrayList<>();
                            }
                        } else if (fileName.contains(MMS_BACK_FILE_TYPE)) {
                            accuracyFileType = MMS_BACK_FILE_TYPE;
                            fileTypeList = typeMap.get(MMS_BACK_FILE_TYPE);
                            if (fileTypeList == null) {
                                fileTypeList = new ArrayList<>();
                            }
                        } else if (fileName.contains(CALENDAE_FILE_TYPE)) {
                            accuracyFileType = CALENDAE_FILE_TYPE;
                            fileTypeList = typeMap.get(CALENDAE_FILE_TYPE);
                            if (fileTypeList == null) {
                                fileTypeList = new ArrayList<>();
                            }
                        } else if (fileName.contains(MMS_FILE_TYPE)) {
                            accuracyFileType = MMS_FILE_TYPE;
                            fileTypeList = typeMap.get(MMS_FILE_TYPE);
                            if (fileTypeList == null) {
                                fileTypeList = new ArrayList<>();
                            }
                        } else if (fileName.contains(SMS_FILE_TYPE)) {
                            accuracyFileType = SMS_FILE_TYPE;
                            fileTypeList = typeMap.get(SMS_FILE_TYPE);
                            if (fileTypeList == null) {
                                fileTypeList = new ArrayList<>();
                            }
                        }

                        // put registers a newly created list; for a list that already exists it
                        // stores the same reference again.
                        if (fileTypeList != null) {
                            fileTypeList.add(document);
                            typeMap.put(accuracyFileType, fileTypeList); //存储安照时间和类型存储
                        }
                    }
                }
            }
        }
    }

    /**
     * 扫描目录下的备份文件，按时间和类型记录
     * @param filePath
     */
    public static void  initFilePath(String filePath, boolean resetMap) {
        // Same indexing as initDocument, but over java.io.File paths. Only direct children are
        // scanned, not subdirectories.
        if (StringUtils.isEmpty(filePath)) {
            return;
        }
        File path = new File(filePath);
        if (!path.exists() || !path.canRead() || !path.isDirectory()) {
           return;
        }
        // Clearing happens only after the directory passes the checks, so an invalid path leaves
        // the previous index intact. With resetMap false, several directories can be merged into
        // one index.
        if (resetMap){
            totalFilePath.clear();
        }
        // listFiles returns null on an I/O error, and by then the map may already have been
        // cleared.
        File[] files = path.listFiles();
        if (files == null){
            return;
        }
        String fileName;
        String fileCompletePath;
        String callBackUri;
        for(File file : files){
            fileName = file.getName();
            fileCompletePath = file.getAbsolutePath();
            callBackUri = backUriStr(fileName);
            if (StringUtils.isEmpty(callBackUri) || !DateUtil.checkTime(callBackUri)) {
                //为空，或者时间不符合，跳过
                continue;
            }
            boolean isFile = false;
            if (file.exists() && file.isFile()){
                isFile = true;
            }

            if (isFile){
                // Same grouping and suffix rules as in initDocument, but storing absolute paths
                // instead of DocumentFile objects.
                HashMap<String, ArrayList<String>> typeMap = totalFilePath.get(callBackUri);

                // 判断typeMap是否为空，来做区分型处理
                if (typeMap == null) {
                    ArrayList<String> fileTypeList = new ArrayList<>();
                    typeMap = new HashMap<>();
                    String accuracyFileType = getFileType(fileName);
                    fileTypeList.add(fileCompletePath);
                    typeMap.put(accuracyFileType, fileTypeList);
                    totalFilePath.put(callBackUri, typeMap);
                } else {
                    String accuracyFileType = null;
                    ArrayList<String> fileTypeList = null;
                    if (fileName.contains(CONTACT_FILE_TYPE)) {
                        accuracyFileType = CONTACT_FILE_TYPE;
                        fileTypeList = typeMap.get(CONTACT_FILE_TYPE);
                        if (fileTypeList == null) {
                            fileTypeList = new ArrayList<>();
                        }
                    } else if (fileName.contains(MMS_BACK_FILE_TYPE)) {
                        accuracyFileType = MMS_BACK_FILE_TYPE;
                        fileTypeList = typeMap.get(MMS_BACK_FILE_TYPE);
                        if (fileTypeList == null) {
                            fileTypeList = new ArrayList<>();
                        }
                    } else if (fileName.contains(CALENDAE_FILE_TYPE)) {
                        accuracyFileType = CALENDAE_FILE_TYPE;
                        fileTypeList = typeMap.get(CALENDAE_FILE_TYPE);
                        if (fileTypeList == null) {
                            fileTypeList = new ArrayList<>();
                        }
                    } else if (fileName.contains(MMS_FILE_TYPE)) {
                        accuracyFileType = MMS_FILE_TYPE;
                        fileTypeList = typeMap.get(MMS_FILE_TYPE);
                        if (fileTypeList == null) {
                            fileTypeList = new ArrayList<>();
                        }
                    } else if (fileName.contains(SMS_FILE_TYPE)) {
                        accuracyFileType = SMS_FILE_TYPE;
                        fileTypeList = typeMap.get(SMS_FILE_TYPE);
                        if (fileTypeList == null) {
                            fileTypeList = new ArrayList<>();
                        }
                    }

                    if (fileTypeList != null) {
                        fileTypeList.add(fileCompletePath);
                        typeMap.put(accuracyFileType, fileTypeList); //存储安照时间和类型存储
                    }
                }
            }
        }

    }

    /**
     * 计算某个备份时间下所有文件的总大小
     * @param mDate
     */
    public static String getFileSize(String mDate) {
        // mDate must be a key of the selected map, such as one returned by getFilePath. The sum
        // covers every suffix list for that time.
        long totalFileSize = 0;
        // The map read here must already be filled: totalDocument by initDocument when this check
        // is true, totalFilePath by initFilePath otherwise.
        if (CompatUtil.iSAndroid_M()) {
            HashMap<String, ArrayList<DocumentFile>> typeMap = totalDocument.get(mDate);
            for (Map.Entry<String, ArrayList<DocumentFile>> entry : typeMap.entrySet()) {
                ArrayList<DocumentFile> documentList = entry.getValue();
                    // The single-element branch and the loop produce the same total, since both
                    // sum every file length.
                    if (documentList != null && documentList.size() == 1) {
                        totalFileSize += documentList.get(0).length();
                    } else {
                        for (DocumentFile documentFile : documentList) {
                            totalFileSize += documentFile.length();
                        }
                    }
            }
        } else{
            HashMap<String, ArrayList<String>> typeMap = totalFilePath.get(mDate);
            for (Map.Entry<String, ArrayList<String>> entry : typeMap.entrySet()) {
                ArrayList<String> documentList = entry.getValue();
                if (documentList != null && documentList.size() == 1) {
                    totalFileSize += FileSizeUtil.getFileSize(new File(documentList.get(0)));
                } else {
                    for (String documentFile : documentList) {
                        totalFileSize += FileSizeUtil.getFileSize(new File(documentFile));
                    }
                }
            }
        }
        // FileSizeUtil.FormetFileSize turns the byte total into display text.
        return FileSizeUtil.FormetFileSize(totalFileSize);
    }

    /**
     * 获取所有备份时间，按降序排列
     * @return
     */
    public static ArrayList<String> getFilePath() {
        // Backup times come from whichever index the same CompatUtil check selects. The keys
        // therefore match what getFileSize and getListFileType will look up.
        Set<? extends Map.Entry<String, ?>> entrySet = null;
        if (CompatUtil.iSAndroid_M()){
            entrySet = totalDocument.entrySet();
        }else{
            entrySet = totalFilePath.entrySet();
        }
        ArrayList<String> pathList = new ArrayList<>();
        for (Map.Entry<String, ?> entry : entrySet) {
            pathList.add(entry.getKey());
        }

        //降序排列
        Collections.sort(pathList, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                // Swapping the arguments gives descending string order. For equal-length digit
                // keys this is newest first, e.g. '2017010102' before '2017010101'.
                return s2.compareTo(s1);
            }
        });
        return pathList;
    }

    /**
     * 根据time + type 查出这个路径下的文件列表
     * List<DocumentFile> fileList
     *
     * @param mTime  2017010101
     * @param mKey   文件类型 .vcf/vcs/vmsg/xml/pdu
     * @return
     */
    public static ArrayList<DocumentFile> getDocumentFileByType(String mTime, String mKey) {
        // Returns null only when the index is empty; otherwise mTime must be present. The list
        // returned is the one stored in the map, so changing it changes the index. It is null when
        // that time has no file of type mKey.
        if (totalDocument == null || totalDocument.size() <= 0) {
            return null;
        }
        return totalDocument.get(mTime).get(mKey);  // mKey  根据time + type 查出这个路径下的文件列表
    }

    /**
     * 根据备份时间和type类型，查出该时间下该type的文件路径列表
     * @param mDate  备份时间
     * @param mType  .vcf/vcs/vmsg/xml
     * @return
     */
    public static ArrayList<String> getFilePathByType(String mDate, String mType) {
        // Path-index counterpart of getDocumentFileByType, with the same null and key rules.
        if (totalFilePath == null || totalFilePath.size() <= 0) {
            return null;
        }
        return totalFilePath.get(mDate).get(mType);  // mKey  根据time + type 查出这个路径下的文件列表
    }

    /**
     * 取出后缀类型
     * @param displayName test.vcf
     * @return .vcf
     */
    public static String getFileType(String displayName) {
        // Takes everything from the last '.' to the end, so 'a.b.vcf' gives '.vcf'. A name without
        // '.' gives index -1 and substring throws. The init methods call this only after
        // backUriStr has found a '.'.
        return displayName.substring(displayName.lastIndexOf("."), displayName.length());// 后缀
    }

    /**
     * 根据时间查询出type列表
     * @return
     */
    public static ArrayList<String> getListFileType(String mDate) {
        // mDate must be a key of the selected index.
        Set<? extends Map.Entry<String, ?>> entrySet = null;
        if (CompatUtil.iSAndroid_M()){
            entrySet = totalDocument.get(mDate).entrySet();  // 该时间下 所有type 列表
        }else{
            entrySet = totalFilePath.get(mDate).entrySet();
        }
        ArrayList<String> fileTypeList = new ArrayList<>();
        for (Map.Entry<String, ?> entry : entrySet) {
            fileTypeList.add(entry.getKey());
        }
        // HashMap iteration order is unspecified, so the reversed list is in neither insertion nor
        // alphabetical order.
        Collections.reverse(fileTypeList);
        return fileTypeList;
    }

    /**
     * Stores the chosen tree Uri for later checkFileByUri calls. It is one static value shared by
     * all callers.
     */
    public static void setUriPermission(Uri uri){
        uriPermission = uri;
    }

    public static Uri getUriPermission() {
        return uriPermission;
    }

    /**
     * Returns the live index, not a copy.
     */
    public static HashMap<String, HashMap<String, ArrayList<DocumentFile>>> getTotalDocument() {
        return totalDocument;
    }

    /**
     * Releases the grant taken by setSDUriLongTimePermission. Unlike the other helpers it is an
     * instance method, and it does nothing below API 19.
     */
    public void freeSDUriLongTimePermission(Context c, Uri uri){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            c.getContentResolver().releasePersistableUriPermission(uri,Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }
    /**
     * Writes each string of dstPathList as one line, ending in a tab and a newline, into the
     * document opened at uri. Exceptions are printed and not passed on.
     */
    public static void writeTextFromUri(Uri uri, ArrayList<String> dstPathList, Context c) {
        OutputStream outputStream = null;
        BufferedWriter writer = null;
        try {
            outputStream = c.getContentResolver().openOutputStream(uri);
            // OutputStreamWriter without a charset argument uses the platform default charset.
            writer = new BufferedWriter(new OutputStreamWriter(outputStream));
            for (String cont:dstPathList){
                writer.write(cont + '\t' + '\n');
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The writer is closed first so its buffered text is flushed into outputStream before
            // that stream closes.
            StreamUtils.closeStream(writer);
            StreamUtils.closeStream(outputStream);
        }
    }

    /**
     * Empties both indexes; uriPermission is kept.
     */
    public static void recycle(){
        if (totalDocument != null){
            totalDocument.clear();
        }
        if (totalFilePath != null){
            totalFilePath.clear();
        }
    }
}
