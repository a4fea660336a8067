/*
 * Builds the XML body of a paged share list query. All filters sit inside one getShareListReq
 * element under the getShareList root. The String and PageToken fields are left out when null. The
 * int filters are primitives, so each one is always written, as 0 if the caller never set it. The
 * reply is read through GetShareListOutput.
 */
package com.chinamobile.mcloud.mcsapi.ose.ishare;

import com.chinamobile.mcloud.mcsapi.ose.ipubacc.PageToken;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * model class of get share list request
 *
 */
@Root(name = "getShareList", strict = false)
public class GetShareListReq {
    /** 源账号的最大长度 */
    private static final int MAX_LENGTH_ACCOUNT = 128;
    
    /**
     * Optional; a null account leaves the element out of the request.
     */
    @Path("getShareListReq")
    @Element(name = "account", required = false)
    public String account;
    
    /** 1 发出; 2 收到; 只针对我的账号,默认 1*/
    @Path("getShareListReq")
    @Element(name = "sndRcv", required = false)
    public int sndRcv;
    
    /**
     * Carries the paging position; it is written only when non-null.
     */
    @Path("getShareListReq")
    @Element(name = "pageToken", required = false)
    public PageToken pageToken;
    
    
    /** 1 未回复；2 已回复收到;3 已拒绝;别人发我的时候填写
     *    
     * 0:初始化
     * 1:确定邀请
     * 2:逐个同意
     * 3:全部同意
     * 4:拒绝
    */
    @Path("getShareListReq")
    @Element(name = "status", required = false)
    public int status;

    /** 0：未读1：已读 */
    @Path("getShareListReq")
    @Element(name = "readStatus", required = false)
    public int readStatus;
    /**
     * Always serialized, as 0 unless the caller sets it.
     */
    @Path("getShareListReq")
    @Element(name = "retrievalItem", required = false)
    public int retrievalItem;
    /** 查询所有的共享验证码 */
    @Path("getShareListReq")
    @Element(name = "shrType", required = false)
    public int shrType;
    /**
     * Sent in the request like the other int filters, but it does not appear in toString output.
     */
    @Path("getShareListReq")
    @Element(name = "rscType", required = false)
    public int rscType;
    /**
     * Builds a readable dump of the filters for logging.
     */
    @Override
    public String toString() {
        return "GetShareListReq [account=" + account + ", sndRcv=" + sndRcv + ", pageToken=" + pageToken + ", status="
                + status + ", readStatus=" + readStatus + ", retrievalItem=" + retrievalItem + ", shrType=" + shrType
                + "]";
    }
}
