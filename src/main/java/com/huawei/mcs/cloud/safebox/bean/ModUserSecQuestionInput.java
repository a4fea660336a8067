/*
 * Builds the modUserSecQuestion XML body. After ownerMSISDN is checked, pack() writes the account
 * and, if quesIDList has at least one entry, a single secQuestionInfo block holding the group id
 * and each question's id, content and answer. If the list object is missing or its array is empty,
 * the body carries only ownerMSISDN.
 */
package com.huawei.mcs.cloud.safebox.bean;

import android.text.TextUtils;

import com.huawei.mcs.cloud.safebox.databean.ModUserSecQuestionReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class ModUserSecQuestionInput extends McsInput {
    public ModUserSecQuestionReq modUserSecQuestionReq;

    public ModUserSecQuestionInput(ModUserSecQuestionReq modUserSecQuestionReq){
        this.modUserSecQuestionReq = modUserSecQuestionReq;
    }
    /**
     * The length limit is inclusive: an ownerMSISDN of 128 characters passes and 129 fails, as
     * does an empty or null value.
     */
    private void checkInput() throws McsException {
        if (TextUtils.isEmpty(modUserSecQuestionReq.ownerMSISDN) || modUserSecQuestionReq.ownerMSISDN.length() > 128){
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }else{
            return;
        }
    }
    @Override public String pack() throws McsException {
        checkInput();
        StringBuffer input = new StringBuffer();
        input.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        input.append("<modUserSecQuestion>");
        input.append("<modUserSecQuestionReq>");
        input.append("<ownerMSISDN>");
        input.append(modUserSecQuestionReq.ownerMSISDN);
        input.append("</ownerMSISDN>");
        // Both the list object and a non-empty quesIDList must exist; otherwise the whole
        // secQuestionList element is left out rather than written empty.
        if (modUserSecQuestionReq.secQuestionList != null){
            if (modUserSecQuestionReq.secQuestionList.quesIDList != null && modUserSecQuestionReq.secQuestionList.quesIDList.length>0){
                int length = modUserSecQuestionReq.secQuestionList.quesIDList.length;
                // The outer length is written as 1 because exactly one secQuestionInfo follows,
                // whatever the number of questions.
                input.append("<secQuestionList length=");
                input.append("\"1\"");
                input.append(">");
                input.append("<secQuestionInfo>");
                input.append("<quesGroupID>");
                input.append(modUserSecQuestionReq.secQuestionList.quesGroupID);
                input.append("</quesGroupID>");
                // The inner length is the question count. For example, three entries give
                // length="3" followed by three quesIDInfo blocks.
                input.append("<quesIDList length=");
                input.append("\""+length+"\"");
                input.append(">");
                // Array order is kept in the output. A null element in quesIDList throws
                // NullPointerException when its fields are read.
                for (int i =0;i<modUserSecQuestionReq.secQuestionList.quesIDList.length;i++){
                    input.append("<quesIDInfo>");
                    input.append("<quesID>");
                    input.append(modUserSecQuestionReq.secQuestionList.quesIDList[i].quesID);
                    input.append("</quesID>");
                    input.append("<quesContent>");
                    input.append(modUserSecQuestionReq.secQuestionList.quesIDList[i].quesContent);
                    input.append("</quesContent>");
                    input.append("<quesContentAnswer>");
                    input.append(modUserSecQuestionReq.secQuestionList.quesIDList[i].quesContentAnswer);
                    input.append("</quesContentAnswer>");
                    input.append("</quesIDInfo>");
                }
                input.append("</quesIDList>");
                input.append("</secQuestionInfo>");
                input.append("</secQuestionList>");
            }
        }
        input.append("</modUserSecQuestionReq>");
        input.append("</modUserSecQuestion>");

        return input.toString();
    }
}
