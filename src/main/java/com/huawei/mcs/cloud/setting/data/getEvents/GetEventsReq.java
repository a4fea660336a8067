/*
 * Builds the XML body of a getEvents request from an account, optional event ids, sort selectors,
 * an optional space owner, an index range and an optional time window. checkInput runs first and
 * throws McsException on any rule it finds broken. pack then writes every element in a fixed
 * order, using empty elements for absent optional values.
 */
package com.huawei.mcs.cloud.setting.data.getEvents;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class GetEventsReq extends McsInput {
    public String account;
    public String[] eventIDs;
    public String eventSort;
    public int spaceSort;
    public String spaceOwner;
    public int bNum;
    public int eNum;
    public String bTime;
    public String eTime;

    /**
     * account and eventSort are always required. spaceOwner is required only when spaceSort is 2,
     * and the range must not be reversed.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(account)) {
            throw new McsException(McsError.IllegalInputParam, "account is null or empty", 0);
        }

        if (StringUtil.isNullOrEmpty(eventSort)) {
            throw new McsException(McsError.IllegalInputParam, "eventSort is null or empty", 0);
        }

        // For example, spaceSort=2 with spaceOwner "" throws, while spaceSort=1 with spaceOwner ""
        // passes and later packs <spaceOwner/>.
        if (spaceSort == 2 && StringUtil.isNullOrEmpty(spaceOwner)) {
            throw new McsException(McsError.IllegalInputParam, "spaceOwner is null or empty when spaceSort == 2", 0);
        }

        // Equal bounds are allowed. Only eNum strictly below bNum is rejected.
        if (eNum < bNum) {
            throw new McsException(McsError.IllegalInputParam, "eNum can not be smaller than bNum", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        checkInput();
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<getEvents>");
        sb.append("<getEventsReq>");
        sb.append("<account>").append(account).append("</account>");

        // With no ids, an open/close pair with no length attribute is written, rather than the
        // self-closing form the other optional fields use.
        if (CommonUtil.isStrArrayNullOrEmpty(eventIDs)) {
            sb.append("<eventIDs>");
            sb.append("</eventIDs>");
        } else {
            sb.append("<eventIDs length=\"").append(eventIDs.length).append("\">");
            for (String id : eventIDs) {
                sb.append("<item>").append(id).append("</item>");
            }
            sb.append("</eventIDs>");
        }

        sb.append("<eventSort>").append(eventSort).append("</eventSort>");
        sb.append("<spaceSort>").append(spaceSort).append("</spaceSort>");
        // spaceOwner is written whenever it is set, whatever the value of spaceSort.
        if (StringUtil.isNullOrEmpty(spaceOwner)) {
            sb.append("<spaceOwner/>");
        } else {
            sb.append("<spaceOwner>").append(spaceOwner).append("</spaceOwner>");
        }

        sb.append("<bNum>").append(bNum).append("</bNum>");
        sb.append("<eNum>").append(eNum).append("</eNum>");

        // bTime and eTime are optional and are passed through unvalidated. There is no check that
        // bTime precedes eTime.
        if (StringUtil.isNullOrEmpty(bTime)) {
            sb.append("<bTime/>");
        } else {
            sb.append("<bTime>").append(bTime).append("</bTime>");
        }

        if (StringUtil.isNullOrEmpty(eTime)) {
            sb.append("<eTime/>");
        } else {
            sb.append("<eTime>").append(eTime).append("</eTime>");
        }

        sb.append("</getEventsReq>");
        sb.append("</getEvents>");
        return sb.toString();
    }
}
