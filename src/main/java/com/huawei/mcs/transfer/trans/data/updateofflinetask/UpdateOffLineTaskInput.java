/*
 * Builds the XML request that updates offline tasks for a user. pack runs checkInput, which
 * enforces the account length, the array size and per-field length caps, and only then calls
 * covertToString. That method writes MSISDN, an array of offLine entries and the state value in a
 * fixed order; every string field of an entry passes through escapeXml, while numeric fields are
 * appended directly. Any failed check throws McsException with IllegalInputParam, and no XML is
 * produced.
 */
package com.huawei.mcs.transfer.trans.data.updateofflinetask;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.transfer.trans.data.Offline;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

/**
 * @category 更新离线任务
 * 
 */
public class UpdateOffLineTaskInput extends McsInput
{
    /**
     * Non-empty and at most 128 characters, enforced by checkInput.
     */
    public String msisdn; // 用户帐号 1~128 是

    /**
     * Required and capped at 200 entries; an empty array passes validation.
     */
    public Offline[] offLine;// 离线任务数组结构，请参见离线任务记录结构（offLine） 1~200 是

    /**
     * Appended verbatim with no range check.
     */
    public int state;// 0:更新离线状态，1：获取当前最新记录 是

    /**
     * 检查输入参数的正确性
     * 
     * @throws McsException 输入参数非法异常
     */
    private void checkInput() throws McsException
    {
        if (StringUtil.isNullOrEmpty(msisdn) || msisdn.length() > 128)
        {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }

        // A null array or one with 201 entries is rejected; a zero-length array passes and
        // produces array length="0" with no entries.
        if (null == offLine || offLine.length > 200)
        {
            throw new McsException(McsError.IllegalInputParam, "offline[] length is error", 0);
        }
        
        // Each cap applies only to non-empty values, so null or empty fields always pass; the
        // first field over its limit throws, e.g. a 33-character contentID fails here.
        for (Offline off : offLine)
        {
            if (!StringUtil.isNullOrEmpty(off.contentID) && off.contentID.length() > 32)
            {
                throw new McsException(McsError.IllegalInputParam, "offline contentID length illegal", 0);
            }
            if (!StringUtil.isNullOrEmpty(off.ctnName) && off.ctnName.length() > 128)
            {
                throw new McsException(McsError.IllegalInputParam, "offline CtnName length illegal", 0);
            }
            if (!StringUtil.isNullOrEmpty(off.dlUrl) && off.dlUrl.length() > 1024)
            {
                throw new McsException(McsError.IllegalInputParam, "offline dlUrl length illegal", 0);
            }
            if (!StringUtil.isNullOrEmpty(off.decodeUrl) && off.decodeUrl.length() > 1024)
            {
                throw new McsException(McsError.IllegalInputParam, "offline decodeUrl length illegal", 0);
            }
            if (!StringUtil.isNullOrEmpty(off.urlHash) && off.urlHash.length() > 32)
            {
                throw new McsException(McsError.IllegalInputParam, "offline urlHash length illegal", 0);
            }
            // The three time fields are each capped at 14 characters.
            if (!StringUtil.isNullOrEmpty(off.createTime) && off.createTime.length() > 14)
            {
                throw new McsException(McsError.IllegalInputParam, "offline createTime length illegal", 0);
            }
            if (!StringUtil.isNullOrEmpty(off.startTime) && off.startTime.length() > 14)
            {
                throw new McsException(McsError.IllegalInputParam, "offline startTime length illegal", 0);
            }
            if (!StringUtil.isNullOrEmpty(off.endTime) && off.endTime.length() > 14)
            {
                throw new McsException(McsError.IllegalInputParam, "offline endTime length illegal", 0);
            }
        }
    }

    /**
     * 打包成可识别xml
     * 
     * @return xml字符串
     */
    private String covertToString()
    {
        // Element order is MSISDN, the offline array, then state; msisdn is appended without
        // escaping.
        return new StringBuffer().append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
            .append("<updateOffLineTask>")
            .append("<MSISDN>")
            .append(msisdn)
            .append("</MSISDN>")
            .append(this.offLineToString(this.offLine))
            .append("<state>")
            .append(this.state)
            .append("</state>")
            .append("</updateOffLineTask>")
            .toString();
    }

    /**
     * offline对象转成字符串
     * 
     * @return offline字符串
     */
    private String offLineToString(Offline[] offLines)
    {
        StringBuilder str = new StringBuilder(1024);
        // The length attribute reflects the array size, which checkInput has already bounded to
        // 200.
        str.append("<array length=\"" + offLines.length + "\">");
        for (Offline off : offLines)
        {
            str.append("<offLine>");
            // escapeXml returns null for null input, and StringBuilder then appends the text null
            // inside the element.
            str.append("<contentID>").append(escapeXml(off.contentID)).append("</contentID>");
            str.append("<ctnName>").append(escapeXml(off.ctnName)).append("</ctnName>");
            str.append("<dlUrl>").append(escapeXml(off.dlUrl)).append("</dlUrl>");
            str.append("<decodeUrl>").append(escapeXml(off.decodeUrl)).append("</decodeUrl>");
            str.append("<urlHash>").append(escapeXml(off.urlHash)).append("</urlHash>");
            // state, totalSize, revSize and priority are numeric fields appended as-is; they need
            // no escaping.
            str.append("<state>").append(off.state).append("</state>");
            str.append("<totalSize>").append(off.totalSize).append("</totalSize>");
            str.append("<revSize>").append(off.revSize).append("</revSize>");
            str.append("<priority>").append(off.priority).append("</priority>");
            str.append("<createTime>").append(escapeXml(off.createTime)).append("</createTime>");
            str.append("<startTime>").append(escapeXml(off.startTime)).append("</startTime>");
            str.append("<endTime>").append(escapeXml(off.endTime)).append("</endTime>");
            str.append("</offLine>");
        }
        return str.append("</array>").toString();
    }

    /**
     * Replaces the five XML special characters with entities. The ampersand goes first so that
     * entities created by later replacements are not escaped again: "a<b&c" becomes
     * "a&lt;b&amp;c", not "a&amp;lt;b…".
     */
    private static String escapeXml(String value)
    {
        if (value == null)
        {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;").replace("'", "&apos;");
    }

    @Override
    public String pack() throws McsException
    {
        // Validation runs before serialization, so an invalid input never yields a partial
        // document.
        this.checkInput();
        return this.covertToString();
    }

    @Override
    public String toString()
    {
        return "UpdateOffLineTaskInput [msisdn=" + msisdn + ", offLine=" + Arrays.toString(offLine)
                + ", state=" + state + "]";
    }
}
