/*
 * Maps one contractSubscription XML element onto public fields through Simple XML annotations. The
 * root is non-strict and every element is optional, so unknown children are skipped. Any absent
 * element leaves its field at the Java default: null for the strings, and 0 for payWay, capacity
 * and isFreeFlow.
 */
package com.huawei.mcs.custom.membership.data.querySubscribeRelation;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = ContractSubscription.TAG_NAME, strict = false)
public class ContractSubscription
{
    @Element(required = false, name = "orderID")
    public String orderID;
    @Element(required = false, name = "contractId")
    public String contractId;
    @Element(required = false, name = "productObjectId")
    public String productObjectId;
    @Element(required = false, name = "productName")
    public String productName;
    /**
     * payWay is bound as an int, so a non-numeric payWay value fails the whole parse instead of
     * producing a string. The same holds for capacity and isFreeFlow.
     */
    @Element(required = false, name = "payWay")
    public int payWay;
    @Element(required = false, name = "capacity")
    public long capacity;
    @Element(required = false, name = "price")
    public String price;
    @Element(required = false, name = "chargingType")
    public String chargingType;
    @Element(required = false, name = "subWay")
    public String subWay;
    @Element(required = false, name = "subTime")
    public String subTime;
    @Element(required = false, name = "startTime")
    public String startTime;
    @Element(required = false, name = "endTime")
    public String endTime;
    @Element(required = false, name = "timeOfEffect")
    public String timeOfEffect;
    @Element(required = false, name = "userId")
    public String userId;
    @Element(required = false, name = "status")
    public String status;
    @Element(required = false, name = "productType")
    public String productType;
    @Element(required = false, name = "isFreeFlow")
    public int isFreeFlow;
    @Element(required = false, name = "isUnSubscribe")
    public String isUnSubscribe;
    @Element(required = false, name = "isDisplayToUser")
    public String isDisplayToUser;
    @Element(required = false, name = "isDisUnsubButton")
    public String isDisUnsubButton;

    public static final String TAG_NAME = "contractSubscription";
}
