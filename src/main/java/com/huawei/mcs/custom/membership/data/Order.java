package com.huawei.mcs.custom.membership.data;

import java.util.HashMap;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

/**
 * Parse target for an order. It carries IDs, type, status, app and channel details, user IDs, pay
 * type, items, time strings, comments, amount, currency, portal type, adjustments and an extInfo
 * map. strict false lets unknown elements pass. Every field is optional, so missing numeric fields
 * read as 0.
 */
@Root(name = "order", strict = false)
public class Order {

	@Element(name = "orderID",required=false)
	public String orderID;

    @Element(name = "orderType",required=false)
    public int orderType;

	@Element(name = "who",required=false)
	public int who;
	
	@Element(name = "status",required=false)
	public int status;
	
	/**
	 * 应用相关参数
	 */
	@Element(name = "appID",required=false)
	public String appID;
	
	@Element(name = "channelType",required=false)
	public String channelType;
	
	@Element(name = "channelID",required=false)
	public String channelID;
	
	@Element(name = "billingCode",required=false)
	public String billingCode;
	
	/**
	 * 用户相关
	 */
	@Element(name = "orderUserID",required=false)
	public String orderUserID;
	
	@Element(name = "createUserID",required=false)
	public String createUserID;
	
	@Element(name = "payUserID",required=false)
	public String payUserID;
	
	@Element(name = "payType",required=false)
	public PayType payType;
	
	/**
	 * With inline true, order items appear as repeated orderItems elements directly under order,
	 * with no wrapping element.
	 */
	@ElementList(entry = "orderItems", inline = true,required=false)
	public List<OrderItem> orderItems;
	
	@Element(name = "createTime",required=false)
	public String createTime;

	@Element(name = "finishTime",required=false)
	public String finishTime;

	@Element(name = "expireTime",required=false)
	public String expireTime;
	
	@Element(name = "payTime",required=false)
	public String payTime;

	@Element(name = "comments",required=false)
	public String comments;

	@Element(name = "totalAmount",required=false)
	public long totalAmount;
	
	@Element(name = "currency",required=false)
	public int currency;

	@Element(name = "portalType",required=false)
	public String portalType;
	
	@Element(name = "objectID",required=false)
	public long objectID;

    /**
     * payAdjustments is read from a wrapping payAdjustments element, unlike the inline orderItems.
     */
    @ElementList(name = "payAdjustments", required = false)
    public List<PayAdjustment> payAdjustments;

	/**
	 * extInfo is read as a map of entries under an extInfo element. Each entry has key and value
	 * child elements, and both are read as Strings.
	 */
	@ElementMap(key="key", keyType=String.class, name="extInfo",required=false, value="value", valueType=String.class)
	public HashMap<String, String> extInfo;
}
