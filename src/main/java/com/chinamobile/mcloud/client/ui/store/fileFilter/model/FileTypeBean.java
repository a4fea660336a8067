/*
 * Holds one entry for a file-type choice: a display name, a FileType from the fakit util package
 * (not the enum of the same name in this package), and a selected flag. All three are set in the
 * constructor, and each has a plain getter and setter.
 */
package com.chinamobile.mcloud.client.ui.store.fileFilter.model;

public class FileTypeBean {
    private String fileTypeName;

    public FileTypeBean(String fileTypeName,com.chinamobile.fakit.common.util.file.FileType type,boolean isSelected) {
        this.fileTypeName = fileTypeName;
        this.type=type;
        this.isSelected=isSelected;
    }

    public String getFileTypeName() {
        return fileTypeName;
    }

    public void setFileTypeName(String fileTypeName) {
        this.fileTypeName = fileTypeName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    private boolean isSelected;

    private com.chinamobile.fakit.common.util.file.FileType type;

    public com.chinamobile.fakit.common.util.file.FileType getType() {
        return type;
    }

    public void setType(com.chinamobile.fakit.common.util.file.FileType type) {
        this.type = type;
    }
}
