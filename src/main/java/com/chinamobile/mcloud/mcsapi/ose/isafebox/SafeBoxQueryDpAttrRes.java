/*
 * Archive attribute flags read from the response as integers: encrypted, valid zip file and split
 * archive.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "safeBoxQueryDpAttrRes")
public class SafeBoxQueryDpAttrRes {

	/**
	 * Each flag stays 0 when its element is missing, so an absent flag reads the same as a
	 * returned 0.
	 */
	@Element(required = false, name = "isEncrypted")
	public int isEncrypted;

	@Element(required = false, name = "isValidZipFile")
	public int isValidZipFile;

	@Element(required = false, name = "isSplitArchive")
	public int isSplitArchive;

	@Override
	public String toString() {
		return "SafeBoxQueryDpAttrRes [isEncrypted=" + isEncrypted + ", isValidZipFile=" + isValidZipFile
				+ ", isSplitArchive=" + isSplitArchive + "]";
	}
}
