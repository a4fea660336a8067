/*
 * Checks the fields of a request that creates an outlink and turns them into an XML string. pack()
 * runs checkInput() first, so bad input throws McsException before any XML is built. pack() then
 * writes each field in a fixed order inside a root element. The root is getOutLinkV3 when pubType
 * is 2 and getOutLinkV2 for any other value. pack() also sets desc and dedicatedName to empty
 * strings when they are null, which changes the object itself.
 */
package com.huawei.mcs.cloud.share.data.getoutlink;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

/**
 * getOutLink请求对象
 */
public class GetOutLinkReq extends McsInput {

    /**
     * Upper bound on account length: 128 characters passes, 129 is rejected in checkInput().
     */
    private static final int ACCOUNT_MAXLENGHT = 128;

    /**
     * Shared cap for coIDLst, caIDLst and viewerLst, checked per list: 50 entries pass, 51 throw.
     */
    private static final int LIST_MAXLENGHT = 50;

    /**
     * account
     */
    public String account;

    /**
     * 关联类型
     */
    public int linkType;

    /**
     * 子类型关联
     */
    public int subLinkType;

    /**
     * 是否加密
     */
    public int encrypt;

    /**
     * 内容ID列表
     */
    public String[] coIDLst;

    /**
     * 内容ID列表(目录)
     */
    public String[] caIDLst;

    /**
     * 发布类型
     */
    public int pubType;

    /**
     * outLink的描述信息
     */
    public String desc;

    /**
     * 允许访问的账号列表
     */
    public String[] viewerLst;

    /**
     * 分享链接显示的账号(可不填)
     */
    public String dedicatedName;

    /**
     * 分享链接限制周期(可不填)
     */
    public int period;

    /**
     * 周期单位
     */
    public int periodUnit;

    /**
     * 请求有效检查
     * 
     * @throws McsException
     */
    private void checkInput() throws McsException {

        // check用户名是否存在
        if (StringUtil.isNullOrEmpty(account) || account.length() > ACCOUNT_MAXLENGHT) {
            // Rejects a null or empty account as well as one longer than the limit.
            throw new McsException(McsError.IllegalInputParam, "GetOutLink pack() account is null or error.", 0);
        }

        // check侧缘部分和核心部分不能都是空
        if (CommonUtil.isStrArrayNullOrEmpty(caIDLst) && CommonUtil.isStrArrayNullOrEmpty(coIDLst))
        {
            // At least one of the two lists must have content: coIDLst with one ID and caIDLst
            // null passes, but both null or both empty throws.
            throw new McsException(McsError.IllegalInputParam, "GetOutLink pack() CaIDLst、CoIDLst is null.", 0);
        }
        // The emptiness and length checks are separate, so a null list skips this check and is
        // limited only by the rule above.
        if (coIDLst != null && coIDLst.length > LIST_MAXLENGHT) {
            throw new McsException(McsError.IllegalInputParam, "GetOutLink pack() CoIDLst is more than "
                    + LIST_MAXLENGHT + ".", 0);
        }
        if (caIDLst != null && caIDLst.length > LIST_MAXLENGHT) {
            throw new McsException(McsError.IllegalInputParam, "GetOutLink pack() CaIDLst is more than "
                    + LIST_MAXLENGHT + ".", 0);
        }

        // 发布类型为2时以下为必选参数，否则可选
        if (2 == pubType && CommonUtil.isStrArrayNullOrEmpty(viewerLst))
        {
            // viewerLst is required only when pubType is 2; for any other pubType a null or empty
            // viewerLst is accepted.
            throw new McsException(McsError.IllegalInputParam, "GetOutLink pack() PubType==2;ViewerLst is null.", 0);
        }
        // The length cap applies to viewerLst whatever pubType is.
        if (viewerLst != null && viewerLst.length > LIST_MAXLENGHT)
        {
            throw new McsException(McsError.IllegalInputParam, "GetOutLink pack() ViewerLst is more than "
                    + LIST_MAXLENGHT + ".", 0);
        }
    }

    /**
     * 对getOutLink请求对象进行XML格式打包
     * 
     * @throws McsException
     */
    @Override
    public String pack() throws McsException {

        // Validation must come before building, so a failing request throws and no XML string is
        // returned.
        checkInput();

        StringBuffer buffer = new StringBuffer();
        
        //头信息
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        // 打包头标签begin
        if (pubType == 2)
        {
            // The root chosen here must match the closing tag written at the end; both branches
            // test pubType == 2.
            buffer.append("<getOutLinkV3>");
        }
        else
        {
            buffer.append("<getOutLinkV2>");
        }
        buffer.append("<getOutLinkReq>");

        buffer.append("<account>");
        // account is appended as is, without the CommonUtil.addCDATA call used for desc and
        // dedicatedName.
        buffer.append(account);
        buffer.append("</account>");

        buffer.append("<linkType>");
        buffer.append(linkType);
        buffer.append("</linkType>");

        buffer.append("<subLinkType>");
        buffer.append(subLinkType);
        buffer.append("</subLinkType>");

        buffer.append("<encrypt>");
        buffer.append(encrypt);
        buffer.append("</encrypt>");

        // 列表标签带length属性
        if (coIDLst != null) {
            // The length attribute equals the array length; for example, two IDs give length= '2'
            // followed by two item elements, each value appended unchanged.
            buffer.append("<coIDLst length= '" + coIDLst.length + "'>");
            for (String value : coIDLst) {
                buffer.append("<item>");
                buffer.append(value);
                buffer.append("</item>");
            }
            buffer.append("</coIDLst >");
        } else {
            // A null list is still written, as a self-closing element with length 0, so the
            // element is present in every request.
            buffer.append("<coIDLst length= '0'/>");
        }
        if (caIDLst != null) {
            buffer.append("<caIDLst length= '" + caIDLst.length + "'>");
            for (String value : caIDLst) {
                buffer.append("<item>");
                buffer.append(value);
                buffer.append("</item>");
            }
            buffer.append("</caIDLst >");
        } else {
            buffer.append("<caIDLst length= '0'/>");
        }

        buffer.append("<pubType>");
        buffer.append(pubType);
        buffer.append("</pubType>");

        // Replacing null on the field itself means toString() after pack() shows desc as '' rather
        // than null.
        if (desc == null) {
            desc = "";
        }
        buffer.append("<desc>");
        buffer.append(CommonUtil.addCDATA(desc));
        buffer.append("</desc>");

        // 列表标签带length属性
        if (viewerLst != null) {
            buffer.append("<viewerLst length= '" + viewerLst.length + "'>");
            for (String value : viewerLst) {
                buffer.append("<item>");
                buffer.append(value);
                buffer.append("</item>");
            }
            buffer.append("</viewerLst >");
        } else {
            buffer.append("<viewerLst length= '0'/>");
        }

        // Same null-to-empty replacement as desc, also stored back into the field.
        if (dedicatedName == null) {
            dedicatedName = "";
        }
        buffer.append("<dedicatedName >");
        buffer.append(CommonUtil.addCDATA(dedicatedName));
        buffer.append("</dedicatedName >");
        
        // period is written only when it is positive; the default 0, or a negative value, leaves
        // the element out entirely.
        if (period > 0) {
            buffer.append("<period>");
            buffer.append(period);
            buffer.append("</period>");
        }

        // 打包头标签结束
        buffer.append("</getOutLinkReq>");
        // Closes the root with the same V3/V2 choice made when opening it, keeping the XML well
        // formed.
        if (pubType == 2) {
            buffer.append("</getOutLinkV3>");
        } else {
            buffer.append("</getOutLinkV2>");
        }
        return buffer.toString();
    }

    @Override
    public String toString() {
        // Arrays.toString prints a null list as null and a filled one as [a, b].
        return "GetOutLinkReq{" + "account='" + account + '\'' + ", linkType=" + linkType + ", subLinkType="
                + subLinkType + ", encrypt=" + encrypt + ", coIDLst=" + Arrays.toString(coIDLst) + ", caIDLst="
                + Arrays.toString(caIDLst) + ", pubType=" + pubType + ", desc='" + desc + '\'' + ", viewerLst="
                + Arrays.toString(viewerLst) + ", dedicatedName='" + dedicatedName + '\'' + ", period=" + period
                + ", periodUnit=" + periodUnit + '}';
    }
}
