/*
 * Builds an app backup record from a server AppInfo, optionally with the local file path. The
 * constructor copies each field through its setter and rescales size by 1024 when state is 1 and
 * the size parses as a number. covertFileBase lazily creates one FileBase and reuses it,
 * refreshing its id and thumbnail from the current contentID and iconURL on every call. equals and
 * hashCode compare every copied field except size, and ignore path and the cached FileBase.
 */
package com.chinamobile.mcloud.client.logic.backup.application;

import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.AppInfo;

import java.io.Serializable;
import java.util.Arrays;

public class AppBean implements Serializable{
	
	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the class stays
	 * compatible.
	 */
	private static final long serialVersionUID = -2242416313744398377L;

	/**
	 * The FileBase handed out by covertFileBase is created on the first call and reused, so every
	 * caller shares one object; equals and hashCode ignore it.
	 */
	private FileBase base;
	
	/**
     * app文件存放本地存储的路径
     */
	private String path;
    
	/**
     * app id
     */
    private String id;
    /**
     * app版本号
     */
    private String ver;
    
    /**
     * app名称
     */
    private String name;
    
    /**
     * 云端app文件id
     */
    private String contentID;
    
    /**
     * APK文件描述
     */
    private String desc;
    
    /**
     * APK图标地址
     */
    private String iconURL;
    
    /**
     * 备份状态
     */
    private int state;
    
    /**
     * 文件大小
     */
    private String size;
    
    /**
     * 标识文件最近变动时间
     */
    private String updateTime;
    
    /**
     * 云端APP下载地址
     */
    private String downURL;
    
    /**
     * 通知地址
     */
    private String notifyURL;
    
    /**
     * 版本名称
     */
    private String versionName;
    
    /**
     * Fields of info are read directly, so info must not be null; path is left unset by this
     * constructor.
     */
    public AppBean(AppInfo info) {
        setId(info.id);
        setVer(info.ver);
        setName(info.name);
        setContentID(info.contentID);
        setDesc(info.desc);
        setIconURL(info.iconURL);
        setState(info.state);
        // The raw size is stored first so that it remains if the conversion below throws.
        setSize(info.size);
        try {
        	// 状态为1时，大小乘以1024换算
        	if (info.state == 1) {
        		// Long.valueOf throws on a null, empty or non-numeric size, and the empty catch
        		// then keeps the raw string; for example, state 1 with size "20" is stored as
        		// "20480".
        		long ss = Long.valueOf(info.size);
        		setSize(String.valueOf(ss*1024));
        	}
		} catch (Exception e) {

		}
        setUpdateTime(info.updateTime);
        setDownURL(info.downURL);
        setNotifyURL(info.notifyURL);
        setVersionName(info.versionName);
    }
    
    /**
     * Delegates all server fields to the other constructor, then records the local storage path.
     */
    public AppBean(AppInfo info, String path) {
        this(info);
        setPath(path);
    }
    
    /**
     * Because id and thumbnail are overwritten on each call, changes to contentID or iconURL made
     * after an earlier call appear in the returned object.
     */
    public FileBase covertFileBase(){
    	if(base == null){
    		base = new FileBase();
    	}
    	base.setId(contentID);
    	base.setThumbnailUrl(getIconURL());
    	return base;
    }

    @Override
    public boolean equals(Object bean) {
        // Subclass instances pass the instanceof test, so they can compare equal to a plain
        // AppBean.
        if (null != bean && bean instanceof AppBean) {
            AppBean b = (AppBean) bean;
            // Each String field matches when both are null or both are equal; state is compared by
            // value, and any mismatch falls through to return false.
            if ( b.getId() == null ? getId() == null : b.getId().equals(getId()) )
                if ( b.getVer() == null ? getVer() == null : b.getVer().equals(getVer()) )
                    if ( b.getName() == null ? getName() == null : b.getName().equals(getName()) )
                        if ( b.getContentID() == null ? getContentID() == null : b.getContentID().equals(getContentID()) )
                            if ( b.getDesc() == null ? getDesc() == null : b.getDesc().equals(getDesc()) )
                                if ( b.getIconURL() == null ? getIconURL() == null : b.getIconURL().equals(getIconURL()) )
                                    if ( b.getState() == getState() )
                                        if ( b.getUpdateTime() == null ? getUpdateTime() == null : b.getUpdateTime().equals(getUpdateTime()) )
                                            if ( b.getDownURL() == null ? getDownURL() == null : b.getDownURL().equals(getDownURL()) )
                                                if ( b.getNotifyURL() == null ? getNotifyURL() == null : b.getNotifyURL().equals(getNotifyURL()) )
                                                    if ( b.getVersionName() == null ? getVersionName() == null : b.getVersionName().equals(getVersionName()) )
                                                        return true;
        }
        return false;
    }

    /**
     * Uses the same fields as equals, so path and size do not affect the hash.
     */
    @Override
    public int hashCode() {
        // state is boxed into the array, and Arrays.hashCode treats null elements as 0, so null
        // fields are allowed.
        return Arrays.hashCode(new Object[] { getId(), getVer(), getName(), getContentID(),
                getDesc(), getIconURL(), getState(), getUpdateTime(), getDownURL(),
                getNotifyURL(), getVersionName() });
    }

	public String getContentID() {
		return contentID;
	}

	public String getDesc() {
		return desc;
	}

	public String getDownURL() {
		return downURL;
	}

	public String getIconURL() {
		return iconURL;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNotifyURL() {
		return notifyURL;
	}

	public String getPath() {
		return path;
	}

	public String getSize() {
		return size;
	}

	public int getState() {
		return state;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getVer() {
		return ver;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDownURL(String downURL) {
		this.downURL = downURL;
	}

	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNotifyURL(String notifyURL) {
		this.notifyURL = notifyURL;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Stores the value as given; the 1024 conversion happens only in the constructor.
	 */
	public void setSize(String size) {
		this.size = size;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
    
}
