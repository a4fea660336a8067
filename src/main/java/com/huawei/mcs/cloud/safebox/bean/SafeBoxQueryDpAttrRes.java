/*
 * Maps three integer flags from an archive-attribute reply. Each is optional, so a missing element
 * leaves 0, which cannot be told apart from an explicit 0. toString prints all three in declared
 * order.
 */
package com.huawei.mcs.cloud.safebox.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxQueryDpAttrRes", strict = false)
public class SafeBoxQueryDpAttrRes {
    /**
     * 是否为加密包           
     */
    @Element(name = "isEncrypted", required = false)
    public int                    isEncrypted;
    
    /**
     * 是否为有效的压缩文件       
     */
    @Element(name = "isValidZipFile", required = false)
    public int                    isValidZipFile;
    
    /**
     * 是否为分卷包        
     */
    @Element(name = "isSplitArchive", required = false)
    public int                    isSplitArchive;
    
	@Override
	public String toString() {
		// Prints the flags as raw integers, for example isEncrypted=1, with no mapping to
		// booleans.
		return "SafeBoxQueryDpAttrRes [isEncrypted=" + isEncrypted
				+ ", isValidZipFile=" + isValidZipFile + ", isSplitArchive="
				+ isSplitArchive + "]";
	}
}
