/*
 * Builds the XML body that submits an answer to a safebox security question. The constructor
 * stores a SafeBoxVerSecQuestionReq. pack first checks the owner number, then writes ownerMSISDN,
 * quesGroupID, quesID and quesContent in that order under safeBoxVerSecQuestion and
 * safeBoxVerSecQuestionReq, adding quesContentAnswer only when it has text. Each value is passed
 * through escape before it is appended.
 */
package com.huawei.mcs.cloud.safebox.bean;

import android.text.TextUtils;

import com.huawei.mcs.cloud.safebox.databean.SafeBoxVerSecQuestionReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

/**
 * SafeBoxVerSecQuestionInput
 * 校验密码问题答案
 */
public class SafeBoxVerSecQuestionInput extends McsInput
{
    /**
     * Set by the constructor and read by both checkInput and pack, so it must be non-null before
     * pack is called.
     */
    public SafeBoxVerSecQuestionReq safeBoxVerSecQuestionReq;

    public SafeBoxVerSecQuestionInput(SafeBoxVerSecQuestionReq safeBoxVerSecQuestionReq)
    {
        this.safeBoxVerSecQuestionReq = safeBoxVerSecQuestionReq;
    }

    @Override
    public String pack() throws McsException
    {
        // Checking first means an invalid number throws before any of the question fields are read
        // or written.
        checkInput();
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xml.append("<safeBoxVerSecQuestion>");
        xml.append("<safeBoxVerSecQuestionReq>");
        xml.append("<ownerMSISDN>").append(escape(safeBoxVerSecQuestionReq.ownerMSISDN)).append("</ownerMSISDN>");
        // The three question fields are not validated; a null one passes through escape as null
        // and StringBuffer writes "null" between its tags.
        xml.append("<quesGroupID>").append(escape(safeBoxVerSecQuestionReq.quesGroupID)).append("</quesGroupID>");
        xml.append("<quesID>").append(escape(safeBoxVerSecQuestionReq.quesID)).append("</quesID>");
        xml.append("<quesContent>").append(escape(safeBoxVerSecQuestionReq.quesContent)).append("</quesContent>");
        // A null or empty answer is left out entirely rather than sent as an empty element, so the
        // request then carries only the four question fields.
        if (!TextUtils.isEmpty(safeBoxVerSecQuestionReq.quesContentAnswer))
        {
            xml.append("<quesContentAnswer>").append(escape(safeBoxVerSecQuestionReq.quesContentAnswer)).append("</quesContentAnswer>");
        }
        xml.append("</safeBoxVerSecQuestionReq>");
        xml.append("</safeBoxVerSecQuestion>");
        return xml.toString();
    }

    /**
     * Encodes markup characters, e.g. "<" becomes "&lt;", so user text such as answers stays
     * inside its element. Null is returned unchanged.
     */
    private static String escape(String value)
    {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    private void checkInput() throws McsException
    {
        // Accepts a number of 1 to 128 characters: null or "" fails isEmpty, and a 129-character
        // value fails the length test.
        if (TextUtils.isEmpty(safeBoxVerSecQuestionReq.ownerMSISDN) || safeBoxVerSecQuestionReq.ownerMSISDN.length() > 128)
        {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
    }
}
