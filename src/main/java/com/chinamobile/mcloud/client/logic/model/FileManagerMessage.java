/*
 * Carries the state of the file-manager view between parts of the client: current page step, the
 * name of the open folder or file, sort order, a type code, edit mode, selection count, select-all
 * and fill flags, the page's CloudFileInfoModel and whether the folder is shared. Every member is
 * a plain accessor with no validation. A new instance has numbers at zero, flags false and
 * references null until the setters fill them.
 */
package com.chinamobile.mcloud.client.logic.model;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

/**
 * 消息机制，用于通知各个操作。
 */
public class FileManagerMessage {

    /**
     * 是否是共享目录
     */
    private boolean isShareCatalog;
    /**
     * Page step number; nothing here limits its range.
     */
    private int currStep; // 访问的当前页
    private String name; // 访问的当前页的目录名称或文件名
    private int order; // 对于云文件当前页排序的方式
    private int type;
    private boolean isEditMode; // 是否处于编辑状态
    private int selectedCound; // 选着文件/文件夹的个数
    private CloudFileInfoModel pageModel;
    private boolean isAllCheck; //  全选
    private boolean isFill;

    private boolean isSelectVirusFile = false;

    public FileManagerMessage() {

    }

    public boolean isAllCheck() {
        return isAllCheck;
    }

    public void setAllCheck(boolean allCheck) {
        isAllCheck = allCheck;
    }
    
    public boolean isSelectVirusFile() {
        return isSelectVirusFile;
    }

    public void setSelectVirusFile(boolean selectVirusFile) {
        isSelectVirusFile = selectVirusFile;
    }

    public int getCurrStep() {
        return currStep;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public CloudFileInfoModel getPageModel() {
        return pageModel;
    }

    public int getSelectedCound() {
        return selectedCound;
    }

    public int getType() {
        return type;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setCurrStep(int currStep) {
        this.currStep = currStep;
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    /**
     * The argument can be a directory name or a file name, stored the same way in name.
     */
    public void setName(String directoryName) {
        this.name = directoryName;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPageModel(CloudFileInfoModel pageModel) {
        this.pageModel = pageModel;
    }

    public void setSelectedCound(int selectedCound) {
        this.selectedCound = selectedCound;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Leaves out pageModel, isFill and isSelectVirusFile, so those never show in logs.
        return "FileManagerMessage [currStep=" + currStep + ", name=" + name + ", order=" + order + ", type=" + type + ", isEditMode=" + isEditMode + ", isShareCatalog=" + isShareCatalog
                + ", isAllCheck=" + isAllCheck + ", selectedCound=" + selectedCound + "]";
    }

    public boolean isFill() {
        return isFill;
    }

    public void setFill(boolean fill) {
        this.isFill = fill;
    }

    public boolean isShareCatalog() {
        return isShareCatalog;
    }

    public void setShareCatalog(boolean shareCatalog) {
        isShareCatalog = shareCatalog;
    }
}
