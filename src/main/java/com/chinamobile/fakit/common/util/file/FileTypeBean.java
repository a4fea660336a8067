package com.chinamobile.fakit.common.util.file;

/**
 * 选择文件页的一个分类标签
 */
public class FileTypeBean {

    private int icon;
    private String fileTypeName;
    private FileType type;
    private boolean selected;

    public FileTypeBean(int icon, String fileTypeName, FileType type, boolean selected) {
        this.icon = icon;
        this.fileTypeName = fileTypeName;
        this.type = type;
        this.selected = selected;
    }

    public int getIcon() {
        return icon;
    }

    public String getFileTypeName() {
        return fileTypeName;
    }

    public FileType getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
