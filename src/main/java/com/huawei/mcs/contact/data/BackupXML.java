/*
 * Describes one backup file. Platform, device name and platform version come from XML, package
 * entries are read as an inline list, and fileName, lastBackupTime, totalSize and useful are set
 * only through setters. getTotalSize rebuilds the total from the list on each call and stores it
 * in the field that toString prints.
 */
package com.huawei.mcs.contact.data;

import com.huawei.tep.utils.StringUtil;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class BackupXML {

	private static final String CONTACT_BASEINFO_DESC = "contacts";

	private String fileName;
	@Element(name = "platform", required = false)
	private String platform;
	@Element(name = "devicename", required = false)
	private String devicename;
	@Element(name = "platformversion", required = false)
	private String platformversion;
	/**
	 * Inline means each package element sits directly under the root with no wrapper element. The
	 * list stays null when there are none.
	 */
	@ElementList(entry = "package", type = Content.class, inline = true, required = false)
	private List<Content> list;
	private String lastBackupTime;
	private int totalSize;
	private boolean useful;

	public String getDevicename() {
		return devicename;
	}

	public String getFileName() {
		return fileName;
	}

	public String getLastBackupTime() {
		return lastBackupTime;
	}

	public List<Content> getList() {
		return list;
	}

	public String getPlatform() {
		return platform;
	}

	public String getPlatformversion() {
		return platformversion;
	}

	/**
	 * Adds count for entries whose type is exactly "contacts". For example, entries contacts 10,
	 * sms 5 and contacts 3 give 13. An empty or null list gives 0, and any value from setTotalSize
	 * is overwritten.
	 */
	public int getTotalSize() {
		totalSize = 0;
		if (list != null && list.size() > 0) {
			for (Content content : list) {
				if (!StringUtil.isNullOrEmpty(content.type) && content.type.equals(CONTACT_BASEINFO_DESC)) {
					totalSize += content.count;
				}
			}
		}
		return totalSize;
	}

	public boolean isUseful() {
		return useful;
	}

	public void setDevicename(String devicename) {
		this.devicename = devicename;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setLastBackupTime(String lastBackupTime) {
		this.lastBackupTime = lastBackupTime;
	}

	public void setList(List<Content> list) {
		this.list = list;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setPlatformversion(String platformversion) {
		this.platformversion = platformversion;
	}

	/**
	 * The value lasts only until the next getTotalSize call recomputes it.
	 */
	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public void setUseful(boolean useful) {
		this.useful = useful;
	}

	/**
	 * Prints totalSize as last computed or set, without recomputing it from the list.
	 */
	@Override
	public String toString() {
		return "xml  platform =" + platform + ";platformversion = " + platformversion + " :devicename =" + devicename
				+ "; totalSize = " + totalSize;
	}
}
