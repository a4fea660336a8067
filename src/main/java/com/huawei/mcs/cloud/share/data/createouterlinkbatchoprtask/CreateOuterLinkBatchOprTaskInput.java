/*
 * Builds the XML body for a batch operation on outer-link items, listing content IDs and catalog
 * IDs together with a target catalog. pack must run checkInput before covertToString; the check
 * needs msisdn, at least one non-empty ID list and newCatalogID. covertToString then writes
 * msisdn, taskType and a taskInfo block, rendering each ID list through stringArray2String.
 * taskType and linkID are never validated and are written as given.
 */
package com.huawei.mcs.cloud.share.data.createouterlinkbatchoprtask;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

/**
 * CreateOuterLinkBatchOprTaskInput
 *
 * @ClassName: CreateOuterLinkBatchOprTaskInput
 * @PackageName: com.huawei.mcs.cloud.share.data.createouterlinkbatchoprtask
 */
public class CreateOuterLinkBatchOprTaskInput extends McsInput {

    /**
     * msisdn
     */
    public String msisdn;

    /**
     * taskType
     */
    public String taskType;

    /**
     * contentInfoList
     */
    public String[] contentInfoList;

    /**
     * catalogInfoList
     */
    public String[] catalogInfoList;

    /**
     * newCatalogID
     */
    public String newCatalogID;

    /**
     * linkID
     */
    public String linkID;

    /**
     * Element names for the two ID lists, passed to stringArray2String.
     */
    private static final String CATALOG_LIST_NODE = "catalogInfoList";

    private static final String CONTENT_LIST_NODE = "contentInfoList";

    /**
     * 构造方法
     */
    public CreateOuterLinkBatchOprTaskInput() {
    }

    /**
     * 校验数据的正确性
     *
     * @throws McsException McsException
     */
    private void checkInput() throws McsException {
        // msisdn must be 1 to 128 characters.
        if (StringUtil.isNullOrEmpty(msisdn) || (msisdn.length() > 128)) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }

        // Fails only when both lists are null or empty; one populated list is enough.
        if (CommonUtil.isStrArrayNullOrEmpty(contentInfoList) && CommonUtil.isStrArrayNullOrEmpty(catalogInfoList)) {
            throw new McsException(McsError.IllegalInputParam, "contentInfoList and catalogInfoList is null or empty error", 0);
        }

        if (StringUtil.isNullOrEmpty(newCatalogID)) {
            throw new McsException(McsError.IllegalInputParam, "newCatalogID is error", 0);
        }
    }

    /**
     * 拼接字符串
     *
     * @return String
     */
    private String covertToString() {
        // Content list comes before catalog list inside taskInfo, followed by newCatalogID and
        // linkID; a null taskType or linkID is written as the text "null".
        return new StringBuffer().append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append("<createOuterLinkBatchOprTask>").append("<createOuterLinkBatchOprTaskReq>")
                .append("<msisdn>").append(msisdn).append("</msisdn>").append("<taskType>").append(taskType).append("</taskType>").append("<taskInfo>")
                .append(stringArray2String(contentInfoList, CONTENT_LIST_NODE)).append(stringArray2String(catalogInfoList, CATALOG_LIST_NODE)).append("<newCatalogID>")
                .append(newCatalogID).append("</newCatalogID>").append("<linkID>").append(linkID).append("</linkID>").append("</taskInfo>")
                .append("</createOuterLinkBatchOprTaskReq>").append("</createOuterLinkBatchOprTask>").toString();
    }

    /**
     * stringArray2String
     *
     * @param strArray String[]
     * @param listType String
     * @return String
     */
    private String stringArray2String(String[] strArray, String listType) {
        // Renders one ID list; a null or empty array still yields the element, with length="0" and
        // a single empty ID child.
        StringBuilder sb = new StringBuilder();
        if (CommonUtil.isStrArrayNullOrEmpty(strArray)) {
            sb.append("<" + listType + " length=\"" + 0 + "\">");
            sb.append("<ID></ID>");
        } else {
            sb.append("<" + listType + " length=\"" + strArray.length + "\">");
            // For {"a","b"} and "contentInfoList" this writes <contentInfoList
            // length="2"><ID>a</ID><ID>b</ID></contentInfoList>, with IDs unescaped.
            for (int i = 0; i < strArray.length; i++) {
                sb.append("<ID>");
                sb.append(strArray[i]);
                sb.append("</ID>");
            }
        }

        sb.append("</" + listType + ">");
        return sb.toString();
    }

    @Override
    public String pack() throws McsException {
        // Validation runs first so covertToString only sees the required fields present.
        checkInput();
        return covertToString();
    }

    @Override
    public String toString() {
        // Prints the lists through Arrays.toString; taskType is not included.
        return "CreateOuterLinkBatchOprTaskInput [msisdn=" + msisdn + ", contentInfoList=" + Arrays.toString(contentInfoList) + ", catalogInfoList=" + Arrays.toString(catalogInfoList)
                + ", newCatalogID=" + newCatalogID + ", linkID=" + linkID + "]";
    }


}
