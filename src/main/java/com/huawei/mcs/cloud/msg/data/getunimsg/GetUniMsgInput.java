/*
 * Builds a getUniMsg XML body from public fields that the caller sets. pack runs checkInput first.
 * That check requires a non-empty account of at most 128 characters and caps the length of most
 * optional strings, throwing an McsException with IllegalInputParam on the first failure. Every
 * field then becomes exactly one element in a fixed order of twenty children. Null strings are
 * written as empty elements, and rcv and t pass through CommonUtil.addCDATA before they are
 * appended.
 */
package com.huawei.mcs.cloud.msg.data.getunimsg;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class GetUniMsgInput extends McsInput {
    public String account;

    public String ctlg;

    public int numFlg;

    public int mType;

    public int srt;

    /**
     * lType is the one optional string that checkInput does not bound; a null value is sent as an
     * empty element.
     */
    public String lType;

    public int dFlg;

    public int srtDr;

    public int rdFlg;

    public int bNum;

    public int eNum;

    public String snd;

    public String rcv;

    public String bTime;

    public String eTime;

    public int impt;

    public String t;

    public String channelList;

    public int threadFlag;

    public int state;

    /**
     * The checks run in this order and stop at the first failure. A null optional string passes,
     * and so does an empty one, because only a maximum length is tested.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(this.account) || this.account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
        if (this.ctlg != null && this.ctlg.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "ctlg is error", 0);
        }
        if (this.snd != null && this.snd.length() > 64) {
            throw new McsException(McsError.IllegalInputParam, "snd is error", 0);
        }
        if (this.rcv != null && this.rcv.length() > 256) {
            throw new McsException(McsError.IllegalInputParam, "rcv is error", 0);
        }
        // This limit is inclusive: a bTime of exactly 14 characters passes, and 15 fails. eTime
        // follows the same rule.
        if (this.bTime != null && this.bTime.length() > 14) {
            throw new McsException(McsError.IllegalInputParam, "bTime is error", 0);
        }
        if (this.eTime != null && this.eTime.length() > 14) {
            throw new McsException(McsError.IllegalInputParam, "eTime is error", 0);
        }
        if (this.t != null && this.t.length() > 256) {
            throw new McsException(McsError.IllegalInputParam, "t is error", 0);
        }
        // channelList has the largest limit here, 1024 characters, against 256 for rcv and t.
        if (this.channelList != null && this.channelList.length() > 1024) {
            throw new McsException(McsError.IllegalInputParam, "channelList is error", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        checkInput();
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<getUniMsg>");
        sb.append("<account>").append(this.account).append("</account>");
        // The null-to-empty choice keeps every element present; for example, a null ctlg gives
        // <ctlg></ctlg>, so the body always has the same twenty children whatever is set.
        sb.append("<ctlg>").append(this.ctlg == null ? "" : ctlg).append("</ctlg>");
        // The int fields need no null handling; any that is never set is written as 0.
        sb.append("<numFlg>").append(this.numFlg).append("</numFlg>");
        sb.append("<mType>").append(this.mType).append("</mType>");
        sb.append("<srt>").append(this.srt).append("</srt>");
        sb.append("<lType>").append(this.lType == null ? "" : lType).append("</lType>");
        sb.append("<dFlg>").append(this.dFlg).append("</dFlg>");
        sb.append("<srtDr>").append(this.srtDr).append("</srtDr>");
        sb.append("<rdFlg>").append(this.rdFlg).append("</rdFlg>");
        sb.append("<bNum>").append(this.bNum).append("</bNum>");
        sb.append("<eNum>").append(this.eNum).append("</eNum>");
        sb.append("<snd>").append(this.snd == null ? "" : snd).append("</snd>");
        // Only rcv and t go through CommonUtil.addCDATA, and they do so even after null has been
        // replaced by "". The other strings are appended as they are.
        sb.append("<rcv>").append(CommonUtil.addCDATA(this.rcv == null ? "" : rcv)).append("</rcv>");
        sb.append("<bTime>").append(this.bTime == null ? "" : bTime).append("</bTime>");
        sb.append("<eTime>").append(this.eTime == null ? "" : eTime).append("</eTime>");
        sb.append("<impt>").append(this.impt).append("</impt>");
        sb.append("<t>").append(CommonUtil.addCDATA(this.t == null ? "" : t)).append("</t>");
        sb.append("<channelList>").append(this.channelList == null ? "" : channelList).append("</channelList>");
        sb.append("<threadFlag>").append(this.threadFlag).append("</threadFlag>");
        sb.append("<state>").append(this.state).append("</state>");
        sb.append("</getUniMsg>");
        return sb.toString();
    }

    @Override
    public String toString() {
        return "GetUniMsgInput [account=" + account + ", ctlg=" + ctlg + ", numFlg=" + numFlg + ", mType=" + mType
                + ", srt=" + srt + ", lType=" + lType + ", dFlg=" + dFlg
                + ", srtDr=" + srtDr + ", rdFlg=" + rdFlg + ", bNum=" + bNum
                + ", eNum=" + eNum + ", snd=" + snd + ", rcv=" + rcv
                + ", bTime=" + bTime + ", eTime=" + eTime + ", impt=" + impt
                + ", t=" + t + ", channelList=" + channelList + ", threadFlag="
                + threadFlag + ", state=" + state + "]";
    }

}
