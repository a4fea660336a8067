/*
 * Builds the XML body of the move request from public fields after checking their lengths. pack
 * runs checkInput and then getPack, so no XML is produced for input that fails a check.
 */
package com.huawei.mcs.cloud.album.character.move;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class MoveAICluConToSafeBoxReq extends McsInput {

    public String classID;    //类簇ID
    public String account;
    public String[] contentInfoList;
    public String newCatalogID;
    public String moveType;

    /**
     * A failing field throws McsException with IllegalInputParam. Fields are checked in order, so
     * only the first problem is reported. classID and account allow up to 128 characters,
     * newCatalogID up to 1024 and moveType up to 10. None of them may be null or empty per
     * StringUtil.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(classID) || classID.length() > 128 ){
            throw new McsException(McsError.IllegalInputParam, "classID is error", 0);
        }
        if (StringUtil.isNullOrEmpty(account) || account.length() > 128 ){
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
        // contentInfoList is optional: null passes, an array of 50 entries is accepted and one of
        // 51 is rejected.
        if (contentInfoList != null && contentInfoList.length > 50){
            throw new McsException(McsError.IllegalInputParam, "contentInfoList length over 50", 0);
        }
        if (StringUtil.isNullOrEmpty(newCatalogID) || newCatalogID.length() >1024 ){
            throw new McsException(McsError.IllegalInputParam, "newCatalogID is error", 0);
        }
        if (StringUtil.isNullOrEmpty(moveType) || moveType.length() > 10 ){
            throw new McsException(McsError.IllegalInputParam, "moveType is error", 0);
        }
    }

    private String getPack(){
        StringBuilder data = new StringBuilder();
        data.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        data.append("<moveAICluConToSafeBox>");
        data.append("<moveAICluConToSafeBoxReq>");
        data.append("<classID>").append(classID).append("</classID>");
        data.append("<account>").append(account).append("</account>");
        // A null or empty list omits the element. Two entries produce contentInfoList length="2"
        // with two string children.
        if(contentInfoList != null && contentInfoList.length > 0){
            data.append("<contentInfoList length=\"").append(contentInfoList.length).append("\">");
            for(String content : contentInfoList){
                data.append("<string>").append(content).append("</string>");
            }
            data.append("</contentInfoList>");
        }
        data.append("<newCatalogID>").append(newCatalogID).append("</newCatalogID>");
        data.append("<moveType>").append(moveType).append("</moveType>");
        data.append("</moveAICluConToSafeBoxReq>");
        data.append("</moveAICluConToSafeBox>");
        return data.toString();
    }

    @Override
    public String pack() throws McsException {
        checkInput();
        return getPack();
    }
}
