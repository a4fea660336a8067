/*
 * Request that creates an order. Simple XML annotations describe its fields, while pack() writes
 * the createOrderReq XML by hand. who, totalAmount, currencyType and status are always written,
 * but appID, userID and chargingType appear only when they are non-empty. Each order item appends
 * its own XML through OrderItem.pack right after these fields, with no wrapping orderItems
 * element.
 */
package com.huawei.mcs.custom.membership.data;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "createOrderReq")
public class CreateOrderInput extends McsInput {

    /**
     * 字段描述：who:操作类型
     */
    @Element(required = false, name = "who")
    public int who;

    /**
     * 字段描述：appID可选参数
     */
    @Element(required = false, name = "appID")
    public String appID;

    /**
     * 字段描述：userID可选参数
     */
    @Element(required = false, name = "userID")
    public String userID;

    /**
     * 字段描述：totalAmount订单总价
     */
    @Element(required = false, name = "totalAmount")
    public long totalAmount;

    /**
     * 字段描述：currencyType币种
     */
    @Element(required = false, name = "currencyType")
    public int currencyType;

    /**
     * 字段描述：status订单状态
     */
    @Element(required = false, name = "status")
    public int status = 1;

    /**
     * 字段描述：扣费模式
     */
    @Element(required = false, name = "chargingType")
    public String chargingType;

    @ElementList(required = false, name = "orderItems")
    public List<OrderItem> orderItems;

    /**
     * status starts at 1, so an untouched input sends <status>1</status> while the other int
     * fields send 0. For example, who 2, totalAmount 500, a null appID and no items give
     * <createOrderReq><who>2</who><totalAmount>500</totalAmount><currencyType>0</currencyType><status>1</status></createOrderReq>.
     */
    @Override
    public String pack() throws McsException {
        StringBuilder xmlRequest = new StringBuilder();
        xmlRequest.append("<createOrderReq>");
        xmlRequest.append("<who>").append(who).append("</who>");
        if (!StringUtil.isNullOrEmpty(appID)) {
            xmlRequest.append("<appID>").append(appID).append("</appID>");
        }
        if (!StringUtil.isNullOrEmpty(userID)) {
            xmlRequest.append("<userID>").append(userID).append("</userID>");
        }
        xmlRequest.append("<totalAmount>").append(totalAmount).append("</totalAmount>");
        xmlRequest.append("<currencyType>").append(currencyType).append("</currencyType>");

        xmlRequest.append("<status>").append(status).append("</status>");
        if (!StringUtil.isNullOrEmpty(chargingType)) {
            xmlRequest.append("<chargingType>").append(chargingType).append("</chargingType>");
        }

        // A null or empty item list adds nothing between status or chargingType and the closing
        // tag.
        if (orderItems != null && !orderItems.isEmpty()) {
            for (OrderItem item : orderItems) {
                xmlRequest.append(item.pack());
            }
        }

        xmlRequest.append("</createOrderReq>");
        return xmlRequest.toString();
    }

}
