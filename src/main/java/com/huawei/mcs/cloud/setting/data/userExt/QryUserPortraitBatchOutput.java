/*
 * Maps the batch portrait response: a resultCode attribute on the root, 0 when absent, and an
 * optional nested qryUserPortraitBatchRsp that holds the portrait list.
 */
package com.huawei.mcs.cloud.setting.data.userExt;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QryUserPortraitBatchOutput {
	@Attribute(name = "resultCode", required = false)
	public int resultCode;
	
	@Element(name = "qryUserPortraitBatchRsp", required = false)
	public QryUserPortraitBatchRsp qryUserPortraitBatchRsp;

}
