/*
 * Turns a chapter-list response into an XML string and stores it in one of two places on external
 * storage: an online cache folder, where each list is a flat file named "<name>_chapterlist.xml",
 * or a download folder, where each book has its own subfolder holding "chapterlist.xml". Both save
 * paths build the XML with createChapterListXml, write it to a ".temp" file, then delete any old
 * target and rename the temp file onto it. Reads pass the file path to
 * ChapterListRsp_XMLDataParser and then set the file's modified time to now. manageCacheFiles
 * treats that time as recency when the online folder grows past 24 MB and deletes the oldest files
 * first. Most public methods are synchronized on the class, so saves, reads and deletes made
 * through them do not interleave.
 */
package com.obletec.sdk.migureader.ui.chapterlist;

import android.text.TextUtils;

import com.obletec.mgreadsdkbase.config.MgStorageConfig;
import com.obletec.mgreadsdkbase.utils.FileUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.migureader.data.BookChapterCache;
import com.obletec.sdk.migureader.model.ChapterListRsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_ChapterInfo;
import com.obletec.sdk.migureader.model.ChapterListRsp_LastestChapter;
import com.obletec.sdk.migureader.model.ChapterListRsp_VolumnInfo;
import com.obletec.sdk.migureader.presenter.ChapterListRsp_XMLDataParser;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class ChapterListCache
{
    /**
     * Cache limit in bytes: 24 * 1024 * 1024 = 25,165,824. manageCacheFiles compares the recursive
     * size of the online cache folder with this value and starts evicting when the total is
     * greater than or equal to it.
     */
    private static final int MAX_CACHE_MEMORY = 24 * 1024 * 1024;
    /**
     * Relative folder for online cached lists, resolved against external storage by
     * MgStorageConfig; files sit flat in it as "<fileName>_chapterlist.xml".
     */
    private static final String CACHE_BODY_PATH = "/Reader/Online/Chapterlist/";
    /**
     * Relative folder for downloaded books; each book's list lives at
     * "<contentId>/chapterlist.xml" under it.
     */
    private static final String DOWNLOAD_BODY_PATH = "/Reader/Books/";
    
    /**
     * Returns false without touching the disk when the response is null or the name is empty.
     * Otherwise it trims the cache, builds the XML, writes it through a temp file and returns
     * true. Any exception during writing leaves the result false.
     */
    public synchronized static boolean cacheChapterList(ChapterListRsp chapterListRsp, String fileName)
    {
        if (chapterListRsp == null || TextUtils.isEmpty(fileName))
        {
            return false;
        }
        boolean isSaveSuccessful = false;
        NLog.i("", "zxc cacheChapterList contentId = " + fileName);
        long time = System.currentTimeMillis();
        String path = getCacheBodyPath();
        // Eviction runs before the new file is written, so this call never counts or removes its
        // own file. The folder can therefore sit above the limit by the size of the new file until
        // the next save.
        manageCacheFiles(new File(path));
        // 先写入临时文件，完成后再重命名
        String tempFileName = path + fileName + "_chapterlist.xml.temp";
        File pathFile = new File(path);
        File tempFile = new File(tempFileName);
        try
        {
            // A null result means building the XML ran out of memory, so nothing is written.
            String resultString = createChapterListXml(chapterListRsp);
            if (resultString == null)
                return false;
            // "&hellip;" is not one of XML's predefined entities, so leaving it in would make the
            // saved file fail to parse. The pattern has no regex metacharacters, so it matches
            // literally.
            resultString = resultString.replaceAll("&hellip;", "....");
            // Removes a temp file left behind by an earlier failed save before a fresh empty one
            // is created.
            if (tempFile.exists())
            {
                tempFile.delete();
            }
            if (!pathFile.exists())
            {
                // Creates the cache folder on the first save; manageCacheFiles above simply skips
                // a folder that does not exist yet.
                pathFile.mkdirs();
            }
            tempFile.createNewFile();
            FileWriter fileWriter = new FileWriter(tempFile);
            // The finally block closes the writer even when write throws. The exception still
            // reaches the outer catch, which returns false and leaves the temp file for the next
            // save to delete.
            try
            {
                fileWriter.write(resultString);
                fileWriter.flush();
            }
            finally
            {
                fileWriter.close();
            }
            // The old target is deleted first because File.renameTo can fail on some platforms
            // when the destination already exists.
            File chapterFile = new File(path + fileName + "_chapterlist.xml");
            if (chapterFile.exists())
            {
                chapterFile.delete();
            }
            tempFile.renameTo(chapterFile);
            isSaveSuccessful = true;
        }
        catch (Exception e)
        {
            isSaveSuccessful = false;
            e.printStackTrace();
        }
        NLog.i("", "zxc cacheChapterList() time = " + (System.currentTimeMillis() - time));
        return isSaveSuccessful;
    }
    
    /**
     * Wraps the fields in Response/GetChapterListRsp in a fixed order: LastestChapter,
     * totalRecordCount, downloadRecordCount, isSupportDownload, VolumnInfoList, chapterVersion.
     * Only OutOfMemoryError is caught here and turned into a null return. Other exceptions, such
     * as a NullPointerException from a volume, propagate to the caller's catch.
     */
    private static String createChapterListXml(ChapterListRsp chapterListRps)
    {
        String xmlResult = null;
        try
        {
            StringBuilder xmlBuilder = new StringBuilder();
            xmlBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?> ");
            xmlBuilder.append("<Response>");
            xmlBuilder.append("<GetChapterListRsp>");
            // lastestChapter
            ChapterListRsp_LastestChapter chapterListRsp_LastestChapter = chapterListRps.getLastestChapter();
            createLastedChapter(xmlBuilder, chapterListRsp_LastestChapter);
            // totalRecordCount
            int totalRecordCount = chapterListRps.getTotalRecordCount();
            createTotalCount(xmlBuilder, totalRecordCount);
            // downloadRecordCount
            int downloadRecordCount = chapterListRps.getDownloadRecordCount();
            createDownloadCount(xmlBuilder, downloadRecordCount);
            // isSupportDownload
            boolean isSupportDownload = chapterListRps.isSupportDownload();
            createSupportDownload(xmlBuilder, isSupportDownload);
            // VolumeInfoList
            ArrayList<ChapterListRsp_VolumnInfo> chapterListRsp_VolumnInfoList = chapterListRps
                    .getVolumnInfoList();
            createVolumeInfoList(xmlBuilder, chapterListRsp_VolumnInfoList);
            // chapterVersion
            String chapterVersion = chapterListRps.getChapterVersion();
            createChapterVersion(xmlBuilder, chapterVersion);
            
            xmlBuilder.append("</GetChapterListRsp>");
            xmlBuilder.append("</Response>");
            xmlResult = xmlBuilder.toString();
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        
        return xmlResult;
    }
    
    /**
     * The version is appended without escaping; a null value becomes the literal text "null"
     * through StringBuilder.append.
     */
    private static void createChapterVersion(StringBuilder xmlBuilder, String chapterVersion)
    {
        xmlBuilder.append("<chapterVersion>");
        xmlBuilder.append(chapterVersion);
        xmlBuilder.append("</chapterVersion>");
    }
    
    private static void createDownloadCount(StringBuilder xmlBuilder, int downloadRecordCount)
    {
        xmlBuilder.append("<downloadRecordCount>");
        xmlBuilder.append(downloadRecordCount);
        xmlBuilder.append("</downloadRecordCount>");
    }
    
    /**
     * Writes nothing at all when there is no latest chapter or it has no chapterId. Each optional
     * child is written only when it is non-null. Only the two names go through
     * BookChapterCache.escapeXml; the id, size and time are appended as they are.
     */
    private static void createLastedChapter(StringBuilder xmlBuilder,
            ChapterListRsp_LastestChapter chapterListRsp_LastestChapter)
    {
        if (chapterListRsp_LastestChapter != null && chapterListRsp_LastestChapter.chapterId != null)
        {
            xmlBuilder.append("<LastestChapter>");
            
            xmlBuilder.append("<chapterId>");
            xmlBuilder.append(chapterListRsp_LastestChapter.chapterId);
            xmlBuilder.append("</chapterId>");
            
            if (chapterListRsp_LastestChapter.volumnName != null)
            {
                xmlBuilder.append("<volumnName>");
                xmlBuilder.append(BookChapterCache.escapeXml(chapterListRsp_LastestChapter.volumnName));
                xmlBuilder.append("</volumnName>");
            }
            if (chapterListRsp_LastestChapter.chapterName != null)
            {
                xmlBuilder.append("<chapterName>");
                xmlBuilder.append(BookChapterCache.escapeXml(chapterListRsp_LastestChapter.chapterName));
                xmlBuilder.append("</chapterName>");
            }
            if (chapterListRsp_LastestChapter.chapterSize != null)
            {
                xmlBuilder.append("<chapterSize>");
                xmlBuilder.append(chapterListRsp_LastestChapter.chapterSize);
                xmlBuilder.append("</chapterSize>");
            }
            if (chapterListRsp_LastestChapter.updateTime != null)
            {
                xmlBuilder.append("<updateTime>");
                xmlBuilder.append(chapterListRsp_LastestChapter.updateTime);
                xmlBuilder.append("</updateTime>");
            }
            xmlBuilder.append("</LastestChapter>");
        }
    }
    
    private static void createSupportDownload(StringBuilder xmlBuilder, boolean isSupportDownload)
    {
        xmlBuilder.append("<isSupportDownload>");
        xmlBuilder.append(isSupportDownload);
        xmlBuilder.append("</isSupportDownload>");
    }
    
    private static void createTotalCount(StringBuilder xmlBuilder, int totalRecordCount)
    {
        xmlBuilder.append("<totalRecordCount>");
        xmlBuilder.append(totalRecordCount);
        xmlBuilder.append("</totalRecordCount>");
    }
    
    /**
     * A null or empty list writes no VolumnInfoList element, rather than an empty one.
     */
    private static void createVolumeInfoList(StringBuilder xmlBuilder,
            ArrayList<ChapterListRsp_VolumnInfo> chapterListRsp_VolumnInfoList)
    {
        if (chapterListRsp_VolumnInfoList != null && chapterListRsp_VolumnInfoList.size() > 0)
        {
            xmlBuilder.append("<VolumnInfoList>");
            for (ChapterListRsp_VolumnInfo chapterListRsp_VolumnInfo : chapterListRsp_VolumnInfoList)
            {
                createVolumeInfo(xmlBuilder, chapterListRsp_VolumnInfo);
            }
            xmlBuilder.append("</VolumnInfoList>");
        }
    }
    
    /**
     * Null volume entries are skipped. The chapter list itself is iterated without a null check,
     * so a volume with no list throws a NullPointerException that ends the whole save with false.
     */
    private static void createVolumeInfo(StringBuilder xmlBuilder,
            ChapterListRsp_VolumnInfo chapterListRsp_VolumnInfo)
    {
        if (chapterListRsp_VolumnInfo != null)
        {
            xmlBuilder.append("<VolumnInfo>");
            String volumnName = chapterListRsp_VolumnInfo.getVolumnName();
            if (volumnName != null)
            {
                xmlBuilder.append("<volumnName>");
                xmlBuilder.append(BookChapterCache.escapeXml(volumnName));
                xmlBuilder.append("</volumnName>");
            }
            
            xmlBuilder.append("<ChapterInfoList>");
            ArrayList<ChapterListRsp_ChapterInfo> chapterListRsp_ChapterInfoList = chapterListRsp_VolumnInfo
                    .getChapterInfoList();
            // Every chapter gets all six children. Only the chapter name is escaped, so the other
            // values are written exactly as their getters return them.
            for (ChapterListRsp_ChapterInfo chapterListRsp_ChapterInfo : chapterListRsp_ChapterInfoList)
            {
                xmlBuilder.append("<ChapterInfo>");
                xmlBuilder.append("<chapterID>");
                xmlBuilder.append(chapterListRsp_ChapterInfo.getChapterID());
                xmlBuilder.append("</chapterID>");
                xmlBuilder.append("<chapterName>");
                xmlBuilder.append(BookChapterCache.escapeXml(chapterListRsp_ChapterInfo.getChapterName()));
                xmlBuilder.append("</chapterName>");
                xmlBuilder.append("<chapterSize>");
                xmlBuilder.append(chapterListRsp_ChapterInfo.getChapterSize());
                xmlBuilder.append("</chapterSize>");
                xmlBuilder.append("<orderNum>");
                xmlBuilder.append(chapterListRsp_ChapterInfo.getOrderNum());
                xmlBuilder.append("</orderNum>");
                xmlBuilder.append("<type>");
                xmlBuilder.append(chapterListRsp_ChapterInfo.getType());
                xmlBuilder.append("</type>");
                xmlBuilder.append("<hasAuditionResource>");
                xmlBuilder.append(chapterListRsp_ChapterInfo.hasAuditionResource());
                xmlBuilder.append("</hasAuditionResource>");
                xmlBuilder.append("</ChapterInfo>");
            }
            xmlBuilder.append("</ChapterInfoList>");
            
            xmlBuilder.append("</VolumnInfo>");
        }
    }
    
    /**
     * Returns false only for an empty name. For any other name it returns true, even when no file
     * existed or the deletion threw.
     */
    public synchronized static boolean deleteChapterListCache(String fileName)
    {
        if (TextUtils.isEmpty(fileName))
        {
            return false;
        }
        try
        {
            String filePath = getCacheBodyPath() + fileName + "_chapterlist.xml";
            File file = new File(filePath);
            
            if (file.exists())
            {
                file.delete();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }
    
    /**
     * Same contract as deleteChapterListCache, but it removes the per-book "chapterlist.xml" and
     * leaves the book's folder in place.
     */
    public synchronized static boolean deleteDownloadChapterList(String fileName)
    {
        if (TextUtils.isEmpty(fileName))
        {
            return false;
        }
        try
        {
            String filePath = getDownloadBodyPath() + fileName + "/" + "chapterlist.xml";
            File file = new File(filePath);
            
            if (file.exists())
            {
                file.delete();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }
    
    /**
     * Recurses depth-first and removes children before their folder, because File.delete fails on
     * a directory that is not empty. Exceptions are caught at each level, so one failure does not
     * stop deletion of its siblings.
     */
    private static void deleteFile(File f)
    {
        try
        {
            if (f.exists())
            {
                if (f.isDirectory())
                {
                    File[] files = f.listFiles();
                    for (File file : files)
                    {
                        deleteFile(file);
                    }
                    f.delete();
                }
                else
                {
                    f.delete();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Sums the online cache folder only (download folders are not counted) and returns 0 if the
     * size lookup throws.
     */
    public static long getAllChapterListCacheSize()
    {
        long chapterListCacheSize = 0;
        try
        {
            chapterListCacheSize = FileUtils.getDirectorySize(new File(getCacheBodyPath()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return chapterListCacheSize;
    }
    
    /**
     * The result is joined directly with file names by every caller, so all online cache paths
     * come from this one lookup.
     */
    private static String getCacheBodyPath()
    {
        return MgStorageConfig.getExternalSdcardPath(CACHE_BODY_PATH);
    }
    
    private static String getDownloadBodyPath()
    {
        return MgStorageConfig.getExternalSdcardPath(DOWNLOAD_BODY_PATH);
    }
    
    /**
     * Returns null for an empty name, a missing file or a zero-length file. On a hit it parses the
     * file and then sets its modified time to now, so eviction treats it as recently used. The
     * time is updated even if parsing returns null.
     */
    public synchronized static ChapterListRsp getChapterList(String fileName)
    {
        if (TextUtils.isEmpty(fileName))
        {
            return null;
        }
        ChapterListRsp chapterListRsp = null;
        String filePath = getCacheBodyPath() + fileName + "_chapterlist.xml";
        File file = new File(filePath);
        long lenth = 0;
        
        if (file.exists())
        {
            lenth = file.length();
            if (lenth > 0)
            {
                chapterListRsp = ChapterListRsp_XMLDataParser.getChapterListRspCache(filePath);
                changeFileTime(filePath);
            }
        }
        
        return chapterListRsp;
    }
    
    /**
     * Same flow as getChapterList for the download location. The time update here has no effect on
     * eviction, which scans only the online folder.
     */
    public synchronized static ChapterListRsp getDownloadChapterList(String fileName)
    {
        if (TextUtils.isEmpty(fileName))
        {
            return null;
        }
        ChapterListRsp chapterListRsp = null;
        String filePath = getDownloadBodyPath() + fileName + "/" + "chapterlist.xml";
        File file = new File(filePath);
        long lenth = 0;
        
        if (file.exists())
        {
            lenth = file.length();
            if (lenth > 0)
            {
                chapterListRsp = ChapterListRsp_XMLDataParser.getChapterListRspCache(filePath);
                changeFileTime(filePath);
            }
        }
        
        return chapterListRsp;
    }
    
    /**
     * Checks only that the file exists and is non-empty; it does not parse it. It is not
     * synchronized, so it can run while a save is replacing the file.
     */
    public static boolean isChapterListExist(String fileName)
    {
        if (TextUtils.isEmpty(fileName))
        {
            return false;
        }
        boolean isExist = false;
        String filePath = getCacheBodyPath() + fileName + "_chapterlist.xml";
        File file = new File(filePath);
        long lenth = 0;
        
        if (file.exists())
        {
            lenth = file.length();
            isExist = (lenth > 0) ? true : false;
        }
        
        return isExist;
    }
    
    public static boolean isDownloadChapterListExist(String fileName)
    {
        if (TextUtils.isEmpty(fileName))
        {
            return false;
        }
        boolean isExist = false;
        String filePath = getDownloadBodyPath() + fileName + "/chapterlist.xml";
        File file = new File(filePath);
        long lenth = 0;
        
        if (file.exists())
        {
            lenth = file.length();
            isExist = (lenth > 0) ? true : false;
        }
        
        return isExist;
    }
    
    /**
     * Returns the cached file's modified time in milliseconds since the epoch as a decimal string,
     * or null when the file is missing.
     */
    static synchronized String getModifiedTime(String fileName)
    {
        File pathFile = null;
        String lastModifiedTime = null;
        String path = getChapterListFileName(fileName);
        
        if (!TextUtils.isEmpty(path))
        {
            pathFile = new File(path);
        }
        
        if (pathFile != null)
        {
            if (pathFile.exists())
            {
                lastModifiedTime = String.valueOf(pathFile.lastModified());
            }
        }
        
        return lastModifiedTime;
    }
    
    /**
     * Builds the same path that cacheChapterList writes to, so getModifiedTime reports the time
     * for that file.
     */
    private static String getChapterListFileName(String fileName)
    {
        return getCacheBodyPath() + fileName + "_chapterlist.xml";
    }
    
    /**
     * 缓存总大小超过上限时，按修改时间从旧到新删除文件。
     */
    private synchronized static void manageCacheFiles(File dir)
    {
        if (dir.exists() && dir.isDirectory())
        {
            File[] files = dir.listFiles();
            long totalSize = calculateFileLength(dir);
            
            if (totalSize >= MAX_CACHE_MEMORY)
            {
                // 按修改时间从小到大排序
                for (int i = 0; i < files.length; i++)
                {
                    for (int j = i + 1; j <= files.length - 1; j++)
                    {
                        // 大的放后面
                        if (files[i].lastModified() > files[j].lastModified())
                        {
                            File temp = files[i];
                            files[i] = files[j];
                            files[j] = temp;
                        }
                    }
                }
                
                for (File f : files)
                {
                    // The size is measured before deleting, because the file no longer has a
                    // length once it is gone.
                    long fileSize = calculateFileLength(f);
                    f.delete();
                    totalSize -= fileSize;
                    if (totalSize < MAX_CACHE_MEMORY)
                    {
                        break; // 终止循环
                    }
                }
            }
        }
    }
    
    /**
     * 计算文件夹下所有文件的的大小和
     */
    private static long calculateFileLength(File file)
    {
        if (!file.exists())
        {
            return 0L;
        }
        long size = 0;
        try
        {
            if (file.isDirectory())
            {
                File[] files = file.listFiles();
                if (files != null)
                {
                    for (File f : files)
                    {
                        size += calculateFileLength(f);
                    }
                }
            }
            else
            {
                size += file.length();
            }
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            
        }
        catch (StackOverflowError e)
        {
            e.printStackTrace();
        }
        return size;
    }
    
    /**
     * Setting the modified time to now is the only recency signal; manageCacheFiles sorts by it.
     */
    private synchronized static void changeFileTime(String filePath)
    {
        new File(filePath).setLastModified(System.currentTimeMillis());
    }
    
    /**
     * Removes the online cache folder itself along with its contents, and the next
     * cacheChapterList recreates it with mkdirs. Download folders are not touched.
     */
    public static void clearAllChapterListCache()
    {
        try
        {
            String path = getCacheBodyPath();
            deleteFile(new File(path));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 保存章节目录XML文件
     * 
     * @return true:成功 false:失败
     */
    public synchronized static boolean saveDownloadChapterList(ChapterListRsp chapterListRps, String contentId)
    {
        if (chapterListRps == null || TextUtils.isEmpty(contentId))
        {
            return false;
        }
        boolean isSaveSuccessful = false;
        NLog.i("", "zxc cacheChapterList contentId = " + contentId);
        long time = System.currentTimeMillis();
        String path = getDownloadBodyPath();
        // 先写入临时文件，完成后再重命名
        String tempFileName = path + contentId + "/chapterlist.xml" + ".temp";
        File tempFile = new File(tempFileName);
        try
        {
            String resultString = createChapterListXml(chapterListRps);
            if (resultString == null)
                return false;
            resultString = resultString.replaceAll("&hellip;", "....");
            if (tempFile.exists())
            {
                tempFile.delete();
            }
            // The temp file's parent is the book's subfolder, so this step creates both the
            // download root and that subfolder on the first save.
            if (!tempFile.getParentFile().exists())
            {
                tempFile.getParentFile().mkdirs();
            }
            tempFile.createNewFile();
            FileWriter fileWriter = new FileWriter(tempFile);
            try
            {
                fileWriter.write(resultString);
                fileWriter.flush();
            }
            finally
            {
                fileWriter.close();
            }
            File chapterFile = new File(path + contentId + "/chapterlist.xml");
            if (chapterFile.exists())
            {
                chapterFile.delete();
            }
            tempFile.renameTo(chapterFile);
            isSaveSuccessful = true;
        }
        catch (Exception e)
        {
            isSaveSuccessful = false;
            e.printStackTrace();
        }
        NLog.i("", "zxc cacheChapterList() time = " + (System.currentTimeMillis() - time));
        return isSaveSuccessful;
    }
    
}
