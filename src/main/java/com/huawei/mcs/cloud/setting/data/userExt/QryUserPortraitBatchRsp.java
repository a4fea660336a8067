/*
 * Holds the PortraitInfo entries read from the portraitInfos array, or null when that array is
 * absent.
 */
package com.huawei.mcs.cloud.setting.data.userExt;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QryUserPortraitBatchRsp {
	
	@ElementArray(entry = "portraitInfos", required = false)
	public PortraitInfo[] portraitInfos;
}
