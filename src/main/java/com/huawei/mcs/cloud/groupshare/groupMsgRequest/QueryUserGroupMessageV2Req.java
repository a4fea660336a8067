/*
 * Builds the JSON body for queryUserGroupMessageV2. Compared with the first query it adds several
 * filters: message types, catalog, validity, audit status and group. It also carries the extension
 * and reserve structures. The caller sets whichever fields apply, then pack serializes the object.
 */
package com.huawei.mcs.cloud.groupshare.groupMsgRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.custom.membership.data.NamedParameterList;
import com.huawei.mcs.custom.membership.data.ReserveFields;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

import java.util.List;

public class QueryUserGroupMessageV2Req extends McsInput {

    // 用户账号
    @SerializedName("operateAccountInfo")
    public AccountInfo operateAccountInfo;
    /**
     * beginTime and endTime are passed through as plain strings, and no format check happens in
     * this class.
     */
    @SerializedName("beginTime")
    public String beginTime;
    @SerializedName("endTime")
    public String endTime;
    /**
     * msgTypeList and msgCatalog are boxed types, so an unset value stays null rather than turning
     * into 0.
     */
    @SerializedName("msgTypeList")
    public List<Integer> msgTypeList;
    @SerializedName("msgCatalog")
    public Integer msgCatalog;
    /**
     * isRead is a String, so the flag values travel as text, such as "0" or "1".
     */
    @SerializedName("isRead")
    public String isRead;   //消息是否读取标识：0未读，1已读 非必填，传入空代表查询已读和未读的消息
    // 关联用户账户信息，该字段可以取值两种类型的用户账号（比如：手机号）
    @SerializedName("relationAccountInfo")
    public AccountInfo relationAccountInfo;
    // 分页信息 [C]
    @SerializedName("pageParameter")
    public PageParameter pageParameter;

    //是否有效,1:有效,0:无效
    //null代表没有相应的入参,不做过滤条件
    @SerializedName("isValid")
    public Integer isValid;
    //审核状态 0:待审核,1:审核通过,2 审核拒绝
    //null代表没有相应的入参,不做过滤条件
    @SerializedName("auditStatus")
    public Integer auditStatus;
    //根据组id查消息
    @SerializedName("groupID")
    public String groupID;
    //扩展参数, KEY VALUE 结构, 其中VALUE需要进行Json格式替换
    @SerializedName("extInfo")
    public NamedParameterList extInfo;
    //保留字段
    @SerializedName("reserveField")
    public ReserveFields reserveField;

    /**
     * Called from QueryUserGroupMessageV2.getRequestBody. JSON keys follow the SerializedName
     * annotations.
     */
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }
}
