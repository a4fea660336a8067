/*
 * Describes one local file or folder for a selectable list. It takes a snapshot from a
 * java.io.File: absolute path, size, name, a folder flag, modification time and an id derived from
 * the path. Callers set the check state and a pinyin sort key afterwards. FileComparator turns a
 * sort-type code into a Comparator that keeps folders ahead of files and orders each group by
 * pinyin name or by modification time. change2FileModel converts an entry back into a FileModel,
 * but only while its path still exists on disk.
 */
package com.chinamobile.mcloud.client.logic.backup.sdbackup;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.FileModel;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshListView;
import com.chinamobile.mcloud.client.utils.MD5;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

/**
 * Every entry must have a non-null pinyin before it is sorted, because each FileComparator
 * comparison that reaches the name step calls getPinyin().compareToIgnoreCase on both sides.
 */
public class DownloadModel extends PullRefreshListView.MenuMessage implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    // 图片ID
    private int iconResID;
    
    // 文件ID
    private String id;
    
    private String fileName;
    
    // 拼音或英语
    private String pinyin;
    
    private long fileSize;
    
    private long lastModifyTime;
    
    // 用于选择
    private int checkStatus;
    
    private String path;
    
    /**
     * 0 marks a file and 1 a folder. isFile and isFolder test exactly these two values, so any
     * other value set through setFileType matches neither.
     */
    private int fileType;
    
    /**
     * A null file returns at once and leaves every field at its default, so path, id and fileName
     * stay null and fileType 0 reads as a file.
     */
    public DownloadModel(final File file)
    {
        if (file == null)
        {
            return ;
        }
        this.path = file.getAbsolutePath();
        this.fileSize = file.length();
        this.fileName = file.getName();
        // This must run before the icon line, because isFile reads the fileType set here.
        this.fileType =  file.isDirectory() ? 1 : 0;
        // A directory gets type_file_icon and a regular file gets icon_un_type_96.
        this.iconResID = isFile() ? R.drawable.icon_un_type_96 : R.drawable.type_file_icon;
        // The id is the MD5 string of the absolute path, so two models built from the same path
        // share one id.
        this.id = MD5.getMD5String(path);
        // File.lastModified returns 0 when the file is missing or cannot be read, and 0 sorts as
        // the oldest time in the time comparators.
        this.lastModifyTime = file.lastModified();
    }
    
    /**
     * Checks the disk again on each call. It returns null when nothing exists at path any more.
     * Otherwise it returns a new FileModel built from the current file, with this entry's id and
     * path set on it.
     */
    public FileModel change2FileModel()
    {
        FileModel fileModel = null;
        File file = new File(path);
        if (file.exists())
        {
            fileModel =  new FileModel(file);
            fileModel.setId(id);
            fileModel.setPath(path);
        }
        return fileModel;
    }
    
    public int getCheckStatus()
    {
        return checkStatus;
    }
    
    public String getFileName()
    {
        return fileName;
    }
    
    public long getFileSize()
    {
        return fileSize;
    }

    public int getFileType()
    {
        return fileType;
    }
    
    public int getIconResID()
    {
        return iconResID;
    }
    
    public String getId()
    {
        return id;
    }
    
    public long getLastModifyTime()
    {
        return lastModifyTime;
    }
    
    public String getPath()
    {
        return path;
    }
    
    public String getPinyin()
    {
        return pinyin;
    }
    
    /**
     * Only checkStatus 1 counts as checked. SDBackupLogic.delSDDownloadFile deletes only the
     * entries for which this returns true.
     */
    public boolean isChecked()
    {
        return 1 == checkStatus;
    }
    
    public boolean isFile()
    {
        return fileType == 0 ? true : false;
    }
    
    public boolean isFolder()
    {
        return 1 == fileType ? true : false;
    }
    
    public void setCheckStatus(int checkStatus)
    {
        this.checkStatus = checkStatus;
    }
    
    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }
    
    public void setFileSize(long fileSize)
    {
        this.fileSize = fileSize;
    }
    
    public void setFileType(int fileType)
    {
        this.fileType = fileType;
    }
    
    public void setIconResID(int iconResID)
    {
        this.iconResID = iconResID;
    }
    
    public void setId(String id)
    {
        this.id = id;
    }
    
    public void setLastModifyTime(long lastModifyTime)
    {
        this.lastModifyTime = lastModifyTime;
    }
    
    public void setPath(String path)
    {
        this.path = path;
    }
    
    public void setPinyin(String pinyin)
    {
        this.pinyin = pinyin;
    }
    
    /**
     * 文件排序
     */
    public static class FileComparator
    {
        // 排序相关属性
        private Comparator<DownloadModel> comparator;
        
        // 用于比较函数返回值
        private static final int sortValue1 = -1;
        
        /**
         * sortValue1 (-1) puts the left argument first and sortValue2 (1) puts it after. The name
         * comparators return 0 for names equal ignoring case, the time comparators for equal times
         * with such names.
         */
        private static final int sortValue2 = 1;
        
        /**
         * Stays null when the constructor was given a code other than 2, 12, 0 or 10.
         */
        public Comparator<DownloadModel> getComparator()
        {
            return comparator;
        }
        
        /**
         * Compares the pinyin of a and b once, ignoring case: 0 when equal, sortValue2 when a is
         * larger and sortValue1 when a is smaller.
         */
        private static int byPinyin(DownloadModel a, DownloadModel b)
        {
            int c = a.getPinyin().compareToIgnoreCase(b.getPinyin());
            return c == 0 ? 0 : (c > 0 ? FileComparator.sortValue2 : FileComparator.sortValue1);
        }
        
        /**
         * The codes are 2 for name ascending, 12 for name descending, 0 for time ascending and 10
         * for time descending. Each comparator first checks whether both sides are folders or both
         * are files and compares within that group, and only otherwise applies the folder-first
         * rule.
         */
        public FileComparator(int sortType)
        {   
            // 按名称（拼音或英文）
            if (2 == sortType)
            {
                comparator = new Comparator<DownloadModel>()
                {
                    
                    // Ascending by name: byPinyin(lhs, rhs) gives -1 when lhs sorts first, so
                    // "apple" comes before "Banana" regardless of case.
                    @Override
                    public int compare(DownloadModel sendLhs, DownloadModel rhs)
                    {
                        // 排序规则：
                        // 1.按文件夹优先，文件夹在前文件在后。
                        if (sendLhs.isFolder() && rhs.isFolder())
                        {
                            // Names equal ignoring case return 0, so "abc" against "ABC" gives 0
                            // both ways.
                            return byPinyin(sendLhs, rhs);
                        }
                        else if (sendLhs.isFile() && rhs.isFile())
                        {
                            return byPinyin(sendLhs, rhs);
                        }
                        
                        // For a mixed pair, a folder on the left returns -1 and a file on the left
                        // returns 1, so folders come first. For example, (folder, file) gives -1
                        // and (file, folder) gives 1, which keeps the two orders consistent for
                        // the sort.
                        return !sendLhs.isFile() ? FileComparator.sortValue1 : FileComparator.sortValue2;
                    }
                };
            }
            // 按名称降序
            else if (12 == sortType)
            {
                comparator = new Comparator<DownloadModel>()
                {
                    
                    @Override
                    public int compare(DownloadModel sendLhs, DownloadModel rhs)
                    {
                        // 排序规则：
                        // 1.按文件夹优先，文件夹在前文件在后。
                        if (sendLhs.isFolder() && rhs.isFolder())
                        {
                            // The names are compared the other way round. A smaller name returns 1,
                            // an equal name 0 and a larger name -1, so names sort Z to A.
                            return byPinyin(rhs, sendLhs);
                        }
                        else if (sendLhs.isFile() && rhs.isFile())
                        {
                            return byPinyin(rhs, sendLhs);
                        }
                        
                        // The descending name sort does not reverse the folder-before-file rule.
                        return !sendLhs.isFile() ? FileComparator.sortValue1 : FileComparator.sortValue2;
                    }
                };
            }
            // 按修改时间排序
            else if (0 == sortType)
            {
                comparator = new Comparator<DownloadModel>()
                {
                    
                    @Override
                    public int compare(DownloadModel sendLhs, DownloadModel rhs)
                    {
                        // 排序规则：
                        // 1.按文件夹优先，文件夹在前文件在后。
                        if (sendLhs.isFolder() && rhs.isFolder())
                        {
                            // Older entries come first. Equal times fall back to pinyin ascending,
                            // and equal pinyin returns 0.
                            if (sendLhs.getLastModifyTime() < rhs.getLastModifyTime())
                            {
                                return FileComparator.sortValue1;
                            }
                            else if (sendLhs.getLastModifyTime() == rhs.getLastModifyTime())
                            {
                                return byPinyin(sendLhs, rhs);
                            }
                            
                            return FileComparator.sortValue2;
                        }
                        else if (sendLhs.isFile() && rhs.isFile())
                        {
                            // Files use the same rule as folders: the older file first, with equal
                            // times falling back to pinyin ascending.
                            if (sendLhs.getLastModifyTime() < rhs.getLastModifyTime())
                            {
                                return FileComparator.sortValue1;
                            }
                            else if (sendLhs.getLastModifyTime() == rhs.getLastModifyTime())
                            {
                                return byPinyin(sendLhs, rhs);
                            }
                            
                            return FileComparator.sortValue2;
                        }

                        // Folders still lead in time order, for the same reason as in the name
                        // comparators.
                        return !sendLhs.isFile() ? FileComparator.sortValue1 : FileComparator.sortValue2;
                    }
                };
            }
            // 按修改时间降序
            else if (10 == sortType)
            {
                // Newest first: a smaller lhs time returns 1, which sends lhs after rhs. For
                // example, lhs 5 and rhs 9 gives 1, so 9 sorts before 5.
                comparator = new Comparator<DownloadModel>()
                {
                    
                    @Override
                    public int compare(DownloadModel sendLhs, DownloadModel rhs)
                    {
                        // 排序规则：
                        // 1.按文件夹优先，文件夹在前文件在后。
                        if (sendLhs.isFolder() && rhs.isFolder())
                        {
                            if (sendLhs.getLastModifyTime() < rhs.getLastModifyTime())
                            {
                                return FileComparator.sortValue2;
                            }
                            else if (sendLhs.getLastModifyTime() == rhs.getLastModifyTime())
                            {
                                // Ties on time still break by pinyin ascending, not reversed, so
                                // equal times give the same name order as sort type 0.
                                return byPinyin(sendLhs, rhs);
                            }
                            
                            return FileComparator.sortValue1;
                        }
                        else if (sendLhs.isFile() && rhs.isFile())
                        {
                            if (sendLhs.getLastModifyTime() < rhs.getLastModifyTime())
                            {
                                return FileComparator.sortValue2;
                            }
                            else if (sendLhs.getLastModifyTime() == rhs.getLastModifyTime())
                            {
                                return byPinyin(sendLhs, rhs);
                            }
                            
                            return FileComparator.sortValue1;
                        }

                        // Folders lead files here as well.
                        return !sendLhs.isFile() ? FileComparator.sortValue1 : FileComparator.sortValue2;
                    }
                };
            }
        }
    }
}
