/*
 * Builds the XML body that creates a safe-box batch task over a set of files and folders. Callers
 * fill the public fields, then call pack, which validates with checkInput before covertToString
 * writes the XML. covertToString writes the user number, the source, destination and task types,
 * and a taskInfo block. Inside taskInfo, stringArray2String renders each ID array as a list
 * element with a length attribute, followed by the destination catalog ID.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

/**
 * 创建保险箱批量操作任务接口
 * 
 *
 */
public class SafeBoxCreateBatchOprTaskInput extends McsInput {

    public String msisdn;       //用户号码
    public String[] contentInfoList;    //文件ID列表 
    public String[] catalogInfoList;    //目录id列表
    /**
     * sourceType, destType and taskType are written as given and are not checked by checkInput.
     */
    public String sourceType;   //源目录类型
    public String destType;     //目的目录类型
    public String newCatalogID;   //目的目录ID
    public String taskType;     //任务类型

    /**
     * Element names for the two ID lists inside taskInfo, passed to stringArray2String.
     */
    private static final String CONTENT_LIST_NODE = "contentInfoList";
    private static final String CATALOG_LIST_NODE = "catalogInfoList";

    public SafeBoxCreateBatchOprTaskInput() {
        
    }

    /**
     * Three rules, in order: the number is non-empty and at most 128 characters; at least one of
     * the two ID arrays passes the CommonUtil check; and the destination catalog ID is non-empty.
     * Each failure throws IllegalInputParam.
     */
    private void checkInput() throws McsException {

        if (StringUtil.isNullOrEmpty(msisdn) || msisdn.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);

        }

        // The request is rejected only when both arrays fail the check. One usable list is enough,
        // and the other is still written, as a zero-length element.
        if(CommonUtil.isStrArrayNullOrEmpty(this.contentInfoList) && CommonUtil.isStrArrayNullOrEmpty(this.catalogInfoList)) {
            throw new McsException(McsError.IllegalInputParam, "contentInfoList and catalogInfoList is null or empty error", 0);            
        }
        
        if (StringUtil.isNullOrEmpty(newCatalogID)) {
            throw new McsException(McsError.IllegalInputParam, "newCatalogID is error", 0);
        }
    }
    
    private String covertToString() {
        StringBuffer bufferXml = new StringBuffer();
        bufferXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        bufferXml.append("<safeBoxCreateBatchOprTask>");
        bufferXml.append("<safeBoxCreateBatchOprTaskReq>");
        bufferXml.append("<msisdn>");
        bufferXml.append(this.msisdn);  
        bufferXml.append("</msisdn>");
        bufferXml.append("<sourceType>");
        bufferXml.append("" + this.sourceType);
        bufferXml.append("</sourceType>");
        bufferXml.append("<destType>");
        bufferXml.append("" + this.destType);
        bufferXml.append("</destType>");
        bufferXml.append("<taskType>");
        bufferXml.append("" + this.taskType);
        bufferXml.append("</taskType>"); 
        bufferXml.append("<taskInfo>");
        
        // The file list is written before the catalog list, and both come before newCatalogID
        // inside taskInfo.
        bufferXml.append(stringArray2String(contentInfoList, CONTENT_LIST_NODE));
        bufferXml.append(stringArray2String(catalogInfoList, CATALOG_LIST_NODE));
        
        bufferXml.append("<newCatalogID>");
        bufferXml.append(this.newCatalogID);
        bufferXml.append("</newCatalogID>");
        bufferXml.append("</taskInfo>");
        bufferXml.append("</safeBoxCreateBatchOprTaskReq>");
        bufferXml.append("</safeBoxCreateBatchOprTask>");
        return bufferXml.toString();
    }

    /**
     * Renders an array as a rootNodeName element whose length attribute is the entry count, with
     * one ID child per entry. For example, {"a","b"} with contentInfoList gives <contentInfoList
     * length="2"><ID>a</ID><ID>b</ID></contentInfoList>. Entries are appended as given.
     */
    private String stringArray2String(String[] strArray, String rootNodeName) {
        StringBuilder sb = new StringBuilder();
        // An array that fails the CommonUtil check still yields the element, with length 0 and one
        // empty ID child, so each list element is present in every body.
        if(CommonUtil.isStrArrayNullOrEmpty(strArray)) {
            sb.append("<"+ rootNodeName + " length=\"0\">");
            sb.append("<ID></ID>");
        } else {
            sb.append("<" + rootNodeName + " length=\"" + strArray.length + "\">"); 
            for(int index = 0; index < strArray.length; index++) {
                sb.append("<ID>");
                sb.append(strArray[index]);
                sb.append("</ID>");  
            }         
        }
        sb.append("</" + rootNodeName + ">");  
        return sb.toString();
    }

    @Override
    public String pack() throws McsException {
        checkInput();
        return covertToString();
    }

    @Override
    public String toString() {
        // Leaves out the three type fields; pack does not use this text.
        return "SafeBoxCreateBatchOprTaskInput [msisdn=" + msisdn + ", contentInfoList=" + Arrays.toString(contentInfoList) + ", catalogInfoList="
                + Arrays.toString(catalogInfoList) + ", newCatalogID=" + newCatalogID + "]";
    }

}
