/*
 * Builds the XML body of a createBatchOprTaskV2 request from public fields that the caller sets
 * before calling pack. pack validates msisdn through checkInput and only then serialises.
 * covertToString writes the elements in a fixed order, and stringArray2String turns each ID array
 * into a list node with a length attribute. A null field is written as the text null.
 */
package com.huawei.mcs.transfer.file.data.createbatchoprtask;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class CreateBatchOprTaskInput extends McsInput {
	public String msisdn;
	public String [] contentInfoList;
	public String [] catalogInfoList;
	public String ownerAccount;
	public String newCatalogID;
	public String actionType;
	
	public String moduleType;
	public String taskType;
	public String clusterType;
	public String classID;
	
	
	private static final String CATALOG_LIST_NODE = "catalogInfoList";
	private static final String CONTENT_LIST_NODE = "contentInfoList";
	

	private void checkInput() throws McsException {

		// msisdn is the only field checked. It must be non-empty, as StringUtil judges it, and at
		// most 128 characters; otherwise McsException with IllegalInputParam is thrown.
		if (StringUtil.isNullOrEmpty(msisdn ) || msisdn.length()>128) {
			throw new McsException(McsError.IllegalInputParam, "account is error", 0);
		}
	}

	private String covertToString() {

		StringBuffer inputXml = new StringBuffer();
		inputXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append("<createBatchOprTaskV2>").append("<createBatchOprTaskReq>");
		inputXml.append("<msisdn>").append(msisdn).append("</msisdn>");
		inputXml.append("<ownerAccount>").append(ownerAccount+"").append("</ownerAccount>");
		inputXml.append("<moduleType>").append(moduleType+"").append("</moduleType>");
		inputXml.append("<taskType>").append(taskType+"").append("</taskType>");
		inputXml.append("<actionType>").append(actionType+"").append("</actionType>");
		// The order of the appends fixes the element order: the two ID lists come first inside
		// taskInfo, then newCatalogID, clusterType and classID.
		inputXml.append("<taskInfo>");
		inputXml.append(stringArray2String(contentInfoList, CONTENT_LIST_NODE));
		inputXml.append(stringArray2String(catalogInfoList, CATALOG_LIST_NODE));
		inputXml.append("<newCatalogID>").append(newCatalogID).append("</newCatalogID>");
		inputXml.append("<clusterType>").append(clusterType).append("</clusterType>");
		inputXml.append("<classID>").append(classID).append("</classID>");
		inputXml.append("</taskInfo>");
		inputXml.append("</createBatchOprTaskReq>").append("</createBatchOprTaskV2>");
		return inputXml.toString();
	}

	private String stringArray2String(String[] contentIDLst, String nodeName) {
		StringBuilder contentLst = new StringBuilder();

		// A null or empty array, as CommonUtil judges it, still yields a node: length="0" with a
		// single empty ID element.
		if (CommonUtil.isStrArrayNullOrEmpty(contentIDLst)) {
			contentLst.append("<" + nodeName + " length=\"0\">");
			contentLst.append("<ID></ID>");

		} else {
			// Otherwise length is the array size and each entry becomes one ID element. For
			// example, {"a","b"} under contentInfoList gives <contentInfoList
			// length="2"><ID>a</ID><ID>b</ID></contentInfoList>.
			contentLst.append("<" + nodeName + " length=\"" + contentIDLst.length + "\">");
			for (int i = 0; i < contentIDLst.length; i++) {
				contentLst.append("<ID>");
				contentLst.append(contentIDLst[i]);
				contentLst.append("</ID>");

			}
		}
		contentLst.append("</" + nodeName + ">");

		return contentLst.toString();

	}

	@Override
	public String pack() throws McsException {
		// Validation runs first, so an invalid msisdn raises McsException before any body is
		// built.
		checkInput();
		return covertToString();
	}

	@Override
	public String toString() {
		return "CreateBatchOprTaskInput [msisdn=" + msisdn + ", contentInfoList=" + Arrays.toString(contentInfoList)
				+ ", catalogInfoList=" + Arrays.toString(catalogInfoList) + ", newCatalogID=" + newCatalogID
				+ ", ownerAccount=" + ownerAccount + ", actionType=" + actionType + ", clusterType=" + clusterType
				+ ", classID=" + classID + "]";
	}

}
