/*
 * Describes one local file or folder for listing, selecting and uploading. The File constructor
 * fills name, size, path, type, a default icon, an MD5-based id, modification time and parent;
 * setters change the rest. The int type code drives isFile, isFolder, isFolderLink and
 * isEnableUpload, and the check-status code drives isChecked. The nested FileComparator turns a
 * numeric order code into a Comparator that puts non-file entries ahead of files and sorts each
 * group by name or modification time, ascending or descending.
 */
package com.chinamobile.mcloud.client.logic.model;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.MD5;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

/**
 * 记录文件信息的类
 */
public class FileModel implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Type codes held in fileType: 0 file, 1 directory, 2 directory link; isFile, isFolder and
     * isFolderLink each test one code.
     */
    public static final int TYPE_DIRECTORY = 1;
    public static final int TYPE_FILE = 0;
    public static final int TYPE_DIR_LINK = 2;
    // 未勾选的状态
    public static final int STATE_UNSELECT = 0;
    // 已经勾选的状态
    public static final int STATE_SELECT = 1;
    /**
     * Selection index and depth level are set only through their setters; the constructor leaves
     * both at 0.
     */
    private int selectedIdx;
    private int depthLevel;

    // 已经上传的状态
    public static final int STATE_UPLOAD = 4;
    // 正在上传的状态
    public static final int STATE_UPLOADING = 5;

    // 记录文件名
    private String fileName;
    // 文件的长度
    private long fileSize;
    // 文件路径
    private String path;
    // 文件类型
    private int fileType;
    // 过滤类型
    private int fileFilterType;
    // 图标的Res
    private int iconResID;
    // 小图片的Res
    private int smallIconResID;
    // 是否允许移动网络
    private boolean isAllowCellular;
    // 文件Id
    private String id;

    // 最后修改时间
    private long lastModifyTime;
    // 勾选状态
    private int checkStatus;

    /**
     * Public and filled by the constructor from the file's parent, so callers can read or
     * overwrite them directly.
     */
    public File parentFile;
    public String parentPath;

    private String headerName;

    private boolean isUpload;

    // 文件类型
    private int checkFileType;

    // 大文件大小
    private long largeSize;


    /**
     * A null file returns at once, leaving every field at its default: null strings, zero numbers
     * and fileType 0, so isFile() is true.
     */
    public FileModel(File file) {
        if (file == null) {
            return;
        }

        this.path = file.getAbsolutePath();
        this.fileSize = file.length();
        this.fileName = file.getName();
        this.fileType = file.isDirectory() ? TYPE_DIRECTORY : TYPE_FILE;
        // The filter type starts equal to fileType and can later be changed on its own through
        // setFileFilterType.
        this.fileFilterType = file.isDirectory() ? TYPE_DIRECTORY : TYPE_FILE;
        // isFile() reads the fileType set two lines above, so files get the first icon and
        // directories the second.
        this.iconResID = isFile() ? R.drawable.icon_un_type_96 : R.drawable.type_file_icon;
        // The id is the MD5 of the absolute path, so two models built for the same path get the
        // same id.
        this.id = MD5.getMD5String(path);
        this.lastModifyTime = file.lastModified();
        // The file must have a parent directory, because getParentFile() is dereferenced here
        // without a check.
        this.parentPath = file.getParentFile().getAbsolutePath();
        this.parentFile = file.getParentFile();
    }

    public int getCheckFileType() {
        return checkFileType;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public int getDepthLevel() {
        return depthLevel;
    }

    public int getFileFilterType() {
        return fileFilterType;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getFileType() {
        return fileType;
    }

    public String getHeaderName() {
        return headerName;
    }

    public int getIconResID() {
        return iconResID;
    }

    public String getId() {
        return id;
    }

    public long getLargeSize() {
        return largeSize;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public String getPath() {
        return path;
    }

    public int getSelectedIdx() {
        return selectedIdx;
    }

    public int getSmallIconResID() {
        return smallIconResID;
    }

    public boolean isAllowCellular() {
        return isAllowCellular;
    }

    /**
     * Only STATE_SELECT (1) counts as checked; states 0, 4 and 5 all return false.
     */
    public boolean isChecked() {
        return (STATE_SELECT == checkStatus) ? true : false;
    }

    /**
     * True only for TYPE_FILE, so folders and folder links are never uploadable by this test.
     */
    public boolean isEnableUpload() {
        return fileType == TYPE_FILE;
    }

    public boolean isFile() {
        return fileType == TYPE_FILE;
    }

    public boolean isFolder() {
        return (TYPE_DIRECTORY == fileType) ? true : false;
    }

    public boolean isFolderLink() {
        return (TYPE_DIR_LINK == fileType) ? true : false;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setAllowCellular(boolean isAllowCellular) {
        this.isAllowCellular = isAllowCellular;
    }

    public void setCheckFileType(int checkFileType) {
        this.checkFileType = checkFileType;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setDepthLevel(int depthLevel) {
        this.depthLevel = depthLevel;
    }

    public void setFileFilterType(int fileLevel) {
        this.fileFilterType = fileLevel;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(int f_type) {
        this.fileType = f_type;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public void setIconResID(int iconResID) {
        this.iconResID = iconResID;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLargeSize(long largeSize) {
        this.largeSize = largeSize;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelectedIdx(int fileIdx) {
        this.selectedIdx = fileIdx;
    }

    public void setSmallIconResID(int smallIconResID) {
        this.smallIconResID = smallIconResID;
    }

    public void setUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    /**
     * Builds its Comparator once in the constructor from an order code; the four codes handled are
     * 2, 0, 10 and 12.
     */
    public static class FileComparator {

        /**
         * -1 puts lhs before rhs and 1 puts it after; every branch below returns one of these or a
         * name comparison.
         */
        private static final int sortValue1 = -1;
        private static final int sortValue2 = 1;

        private Comparator<FileModel> comparator;

        public FileComparator(int order) {

            if (2 == order) {
                //按名称正序
                this.comparator = new Comparator<FileModel>() {

                    @Override
                    public int compare(FileModel lhs, FileModel rhs) {
                        // isFile() is false for both folders and folder links, so they are grouped
                        // together against plain files.
                        if (lhs.isFile() == rhs.isFile()) {
                            // Two files, or two non-files: names are compared ignoring case.
                            // Equal names return 0.
                            return lhs.getFileName().compareToIgnoreCase(rhs.getFileName());
                        } else if (!lhs.isFile()) {
                            // A non-file lhs against a file rhs goes first, e.g. folder "b" sorts
                            // ahead of file "a".
                            return sortValue1;
                        }
                        return sortValue2;
                    }

                };

            } else if (order == 0) { // 按时间正序
                this.comparator = new Comparator<FileModel>() {
                    @Override
                    public int compare(FileModel lhs, FileModel rhs) {
                        // When lhs is later, neither inner test matches and control falls to the
                        // final return of 1, e.g. folder times 200 vs 100 give 1 and 100 vs 200
                        // give -1.
                        if (lhs.isFolder() && rhs.isFolder()) {
                            if (lhs.getLastModifyTime() < rhs.getLastModifyTime()) {
                                return sortValue1;
                            } else if (lhs.getLastModifyTime() == rhs.getLastModifyTime()) { // 修改时间一樣
                                //如果修改时间一样 则按照名称正序
                                return lhs.getFileName().compareToIgnoreCase(rhs.getFileName()) < 0 ? sortValue1 : sortValue2;
                            }
                        } else if (lhs.isFile() && rhs.isFile()) {
                            // Same time rule for two files; equal times fall back to name order,
                            // "a.txt" before "B.txt" because case is ignored.
                            if (lhs.getLastModifyTime() < rhs.getLastModifyTime()) {
                                return sortValue1;
                            } else if (lhs.getLastModifyTime() == rhs.getLastModifyTime()) { // 修改时间一樣
                                //如果修改时间一样 则按照名称正序
                                return lhs.getFileName().compareToIgnoreCase(rhs.getFileName()) < 0 ? sortValue1 : sortValue2;
                            }
                        } else if (!lhs.isFile()) {
                            // Mixed pair: the non-file lhs goes first; a file lhs reaches the
                            // final return and goes after.
                            return sortValue1;
                        }
                        return sortValue2;
                    }
                };
            } else if (10 == order) {
                //按时间排序 倒序
                this.comparator = new Comparator<FileModel>() {
                    // Reverses the time order: an earlier lhs returns 1 and a later one -1, e.g.
                    // folder times 100 vs 200 give 1, so newer entries come first, while equal
                    // times still sort by name ascending.
                    @Override
                    public int compare(FileModel lhs, FileModel rhs) {
                        if (lhs.isFolder() && rhs.isFolder()) {
                            if (lhs.getLastModifyTime() < rhs.getLastModifyTime()) {
                                return sortValue2;
                            } else if (lhs.getLastModifyTime() == rhs.getLastModifyTime()) { // 修改时间一樣
                                //如果修改时间一样 则按照名称正序
                                return lhs.getFileName().compareToIgnoreCase(rhs.getFileName()) < 0 ? sortValue1 : sortValue2;
                            }
                            return sortValue1;
                        } else if (lhs.isFile() && rhs.isFile()) {
                            // Same descending time rule for two files, with the same name
                            // tie-break.
                            if (lhs.getLastModifyTime() < rhs.getLastModifyTime()) {
                                return sortValue2;
                            } else if (lhs.getLastModifyTime() == rhs.getLastModifyTime()) { // 修改时间一樣
                                //如果修改时间一样 则按照名称正序
                                return lhs.getFileName().compareToIgnoreCase(rhs.getFileName()) < 0 ? sortValue1 : sortValue2;
                            }
                            return sortValue1;
                        } else if (!lhs.isFile()) {
                            return sortValue1;
                        }
                        return sortValue2;
                    }
                };
            } else if (12 == order) {
                //按名称倒序
                this.comparator = new Comparator<FileModel>() {
                    // Reverses name order: a name equal to or greater than rhs, ignoring case,
                    // returns -1, e.g. "b" vs "a" gives -1, so "b" comes first.
                    @Override
                    public int compare(FileModel lhs, FileModel rhs) {
                        if (lhs.isFolder() && rhs.isFolder()) {
                            return lhs.getFileName().compareToIgnoreCase(rhs.getFileName()) >= 0 ? sortValue1 : sortValue2;
                        } else if (lhs.isFile() && rhs.isFile()) {
                            return lhs.getFileName().compareToIgnoreCase(rhs.getFileName()) >= 0 ? sortValue1 : sortValue2;
                        } else if (!lhs.isFile()) {
                            return sortValue1;
                        }
                        
                        return sortValue2;
                    }
                };
            }

        }

        /**
         * Returns null when the order code matched none of the four branches.
         */
        public Comparator<FileModel> getComparator() {
            return comparator;
        }

    }
}
