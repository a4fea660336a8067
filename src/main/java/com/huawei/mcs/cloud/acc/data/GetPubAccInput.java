/*
 * Builds the XML body of a public-account query as getPubAcc wrapping getPubAccReq. account is
 * required and checked first. Each other field is written only when set: strings when not null or
 * empty, ints when not -1. A non-null pagetoken adds its own nested block. Values are appended as
 * they are, in a fixed element order.
 */
package com.huawei.mcs.cloud.acc.data;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class GetPubAccInput extends McsInput {
    public String account;
    public String pubaccount;
    public String name;
    public String desc;
    /**
     * -1 marks "not set" for every int field here; pack leaves out any int still at -1, so -1
     * itself can never be sent.
     */
    public int status = -1;
    public String suffix_url;
    public int sharelevel = -1;
    public int recommflag = -1;
    public String cntlabel;
    public int agreeflag = -1;
    public int subflag = -1;
    public String hide;
    public String provCode;
    public String fansnum;
    /**
     * Optional paging block; when present, its pack() output is nested before chargeType.
     */
    public PageToken pagetoken;
    public int chargeType = -1;

    /**
     * Upper bound on account length in chars: 128 passes, 129 is rejected.
     */
    private static final int MAX_LENGTH_ACCOUNT = 128;

    /**
     * Rejects a null, empty or overlong account with IllegalInputParam before any XML is built.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(this.account) || this.account.length() > MAX_LENGTH_ACCOUNT)
            throw new McsException(McsError.IllegalInputParam, "GetShareListReq pack() account is null or error.", 0);
    }

    @Override
    public String pack() throws McsException {
        // Validation runs first, so a bad account throws and no partial XML is returned.
        checkInput();
        StringBuffer buffer = new StringBuffer();

        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

        buffer.append("<getPubAcc>");
        {
            // The space before ">" appears in both the opening and closing tag; whitespace there
            // is allowed by XML, so the pair still matches.
            buffer.append("<getPubAccReq >");
            {
                buffer.append("<account>");
                // account is not escaped, so characters such as "<" pass straight into the XML.
                buffer.append(this.account);
                buffer.append("</account>");

                if (!StringUtil.isNullOrEmpty(this.pubaccount)) {
                    buffer.append("<pubaccount>");
                    buffer.append(this.pubaccount);
                    buffer.append("</pubaccount>");
                }

                if (!StringUtil.isNullOrEmpty(this.name)) {
                    buffer.append("<name>");
                    buffer.append(this.name);
                    buffer.append("</name>");
                }

                if (!StringUtil.isNullOrEmpty(this.desc)) {
                    buffer.append("<desc>");
                    buffer.append(this.desc);
                    buffer.append("</desc>");
                }

                // Example: status 0 gives "<status>0</status>", while the default -1 adds nothing.
                if (this.status != -1) {
                    buffer.append("<status>");
                    buffer.append(this.status);
                    buffer.append("</status>");
                }

                if (!StringUtil.isNullOrEmpty(this.suffix_url)) {
                    buffer.append("<suffix_url>");
                    buffer.append(this.suffix_url);
                    buffer.append("</suffix_url>");
                }

                if (this.sharelevel != -1) {
                    buffer.append("<sharelevel>");
                    buffer.append(this.sharelevel);
                    buffer.append("</sharelevel>");
                }

                if (this.recommflag != -1) {
                    buffer.append("<recommflag>");
                    buffer.append(this.recommflag);
                    buffer.append("</recommflag>");
                }

                if (!StringUtil.isNullOrEmpty(this.cntlabel)) {
                    buffer.append("<cntlabel>");
                    buffer.append(this.cntlabel);
                    buffer.append("</cntlabel>");
                }

                if (this.agreeflag != -1) {
                    buffer.append("<agreeflag>");
                    buffer.append(this.agreeflag);
                    buffer.append("</agreeflag>");
                }

                if (this.subflag != -1) {
                    buffer.append("<subflag>");
                    buffer.append(this.subflag);
                    buffer.append("</subflag>");
                }

                if (!StringUtil.isNullOrEmpty(this.hide)) {
                    buffer.append("<hide>");
                    buffer.append(this.hide);
                    buffer.append("</hide>");
                }

                if (!StringUtil.isNullOrEmpty(this.provCode)) {
                    buffer.append("<provCode>");
                    buffer.append(this.provCode);
                    buffer.append("</provCode>");
                }

                // fansnum is a String here and is written only when non-empty, unlike the numeric
                // fields above.
                if (!StringUtil.isNullOrEmpty(this.fansnum)) {
                    buffer.append("<fansnum>");
                    buffer.append(this.fansnum);
                    buffer.append("</fansnum>");
                }

                if (this.pagetoken != null) {
                    // Any McsException from the nested pack() propagates out of this pack().
                    buffer.append(this.pagetoken.pack());
                }

                if (this.chargeType != -1) {
                    buffer.append("<chargeType>");
                    buffer.append(this.chargeType);
                    buffer.append("</chargeType>");
                }
            }
            buffer.append("</getPubAccReq >");
        }
        buffer.append("</getPubAcc>");
        return buffer.toString();
    }

    @Override
    public String toString() {
        // Lists every field, including account, for log output; pagetoken prints through its own
        // toString.
        return "GetPubAccInput [account=" + account + ", pubaccount=" + pubaccount + ", name=" + name + ", desc="
                + desc + ", status=" + status + ", suffix_url=" + suffix_url + ", sharelevel=" + sharelevel
                + ", recommflag=" + recommflag + ", cntlabel=" + cntlabel + ", agreeflag=" + agreeflag + ", subflag="
                + subflag + ", hide=" + hide + ", provCode=" + provCode + ", fansnum=" + fansnum + ", chargeType="
                + chargeType + ", pagetoken=" + pagetoken + "]";
    }


}
