/*
 * Models a product offering for Simple XML reading and builds its XML by hand for requests.
 * OrderItem.pack calls pack to embed the product. pack in turn calls Content.pack for the nested
 * content and writes each Service inline. Optional strings are written only when present and
 * numeric fields always. The element order is fixed by the method body, not by the annotations.
 */
package com.huawei.mcs.custom.membership.data;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class ProductOffering extends McsInput implements Serializable {
    
    //订单项编号
    @Element(name = "orderItemID", required = false)
    public String orderItemID;

    //产品ID
    @Element(name = "productOfferingID", required = false)
    public String productOfferingID;

    //产品信息
    @Element(name = "content",required = false)
    public Content content;

    //商户帐号
    @Element(name = "merchantAccount", required = false)
    public String merchantAccount;

    //产品名称
    @Element(name = "productName", required = false)
    public String productName;

    //产品描述
    @Element(name = "productDesc",required = false)
    public String productDesc;

    //订阅ID
    @Element(name = "subscriptionId",required = false)
    public String subscriptionId;

    //产品类型
    @Element(name = "productType",required = false)
    public int productType;

    //容量
    @Element(name = "capacity",required = false)
    public int capacity;

    //价格
    @Element(name = "fee",required = false)
    public long fee;

    //附加费用
    @Element(name = "surFee",required = false)
    public long surFee;

    //折扣信息
    @Element(name = "discount",required = false)
    public int discount;

    //产品开始有效日期
    @Element(name = "startTime",required = false)
    public String startTime;

    //产品结束有效日期
    @Element(name = "endTime",required = false)
    public String endTime;

    //服务列表
    @ElementList(name = "services",required = false)
    public List<Service> services;

    /**
     * Example: productOfferingID P1 and fee 500, with all else unset, give
     * <productOffering><productOfferingID>P1</productOfferingID><productType>0</productType><capacity>0</capacity><fee>500</fee><surFee>0</surFee><discount>0</discount></productOffering>.
     */
    @Override
    public String pack() throws McsException {
        StringBuilder strbuilder = new StringBuilder();
        // The wrapper is written here, which is why OrderItem.pack appends this result with no tag
        // of its own.
        strbuilder.append("<productOffering>");
        if (!StringUtil.isNullOrEmpty(orderItemID)) {
            strbuilder.append("<orderItemID>");
            strbuilder.append(orderItemID);
            strbuilder.append("</orderItemID>");
        }
        if (!StringUtil.isNullOrEmpty(productOfferingID)) {
            strbuilder.append("<productOfferingID>");
            strbuilder.append(productOfferingID);
            strbuilder.append("</productOfferingID>");
        }
        // The output of Content.pack is placed between <content> tags added here. An McsException
        // it throws propagates out of this pack.
        if (null != content) {
            strbuilder.append("<content>");
            strbuilder.append(content.pack());
            strbuilder.append("</content>");
        }
        if(!StringUtil.isNullOrEmpty(merchantAccount)){
            strbuilder.append("<merchantAccount>");
            strbuilder.append(merchantAccount);
            strbuilder.append("</merchantAccount>");
        }
        if(!StringUtil.isNullOrEmpty(productName)){
            strbuilder.append("<productName>");
            strbuilder.append(productName);
            strbuilder.append("</productName>");
        }
        if(!StringUtil.isNullOrEmpty(productDesc)){
            strbuilder.append("<productDesc>");
            strbuilder.append(productDesc);
            strbuilder.append("</productDesc>");
        }

        if (!StringUtil.isNullOrEmpty(subscriptionId)) {
            strbuilder.append("<subscriptionId>");
            strbuilder.append(subscriptionId);
            strbuilder.append("</subscriptionId>");
        }
        // productType, capacity, fee, surFee and discount are primitives, so each is always
        // written, as 0 when never set.
        strbuilder.append("<productType>");
        strbuilder.append(productType);
        strbuilder.append("</productType>");

        strbuilder.append("<capacity>");
        strbuilder.append(capacity);
        strbuilder.append("</capacity>");

        strbuilder.append("<fee>");
        strbuilder.append(fee);
        strbuilder.append("</fee>");

        strbuilder.append("<surFee>");
        strbuilder.append(surFee);
        strbuilder.append("</surFee>");

        strbuilder.append("<discount>");
        strbuilder.append(discount);
        strbuilder.append("</discount>");

        if (!StringUtil.isNullOrEmpty(startTime)) {
            strbuilder.append("<startTime>");
            strbuilder.append(startTime);
            strbuilder.append("</startTime>");
        }

        if (!StringUtil.isNullOrEmpty(endTime)) {
            strbuilder.append("<endTime>");
            strbuilder.append(endTime);
            strbuilder.append("</endTime>");
        }

        // A null or empty list writes nothing; otherwise the list is walked by index, in its own
        // order.
        if (null != services && !services.isEmpty()) {
            for (int i = 0; i < services.size(); i++) {
                Service service = services.get(i);
                // Null entries are skipped, so a list of two services whose second is null yields
                // exactly one <services> block.
                if (null != service) {
                    // Each service gets its own <services> element, holding orderItemID and
                    // ServiceID, rather than one wrapper around all of them.
                    strbuilder.append("<services>");
                    strbuilder.append("<orderItemID>");
                    // Unlike the offering's own strings, these values get no presence check and
                    // are appended as StringBuilder renders them, so a null reference is written
                    // as the text null.
                    strbuilder.append(service.orderItemID);
                    strbuilder.append("</orderItemID>");

                    strbuilder.append("<ServiceID>");
                    strbuilder.append(service.ServiceID);
                    strbuilder.append("</ServiceID>");
                    strbuilder.append("</services>");
                }
            }
        }
        // The closing tag comes after the services, so every element above nests inside
        // productOffering.
        strbuilder.append("</productOffering>");
        return strbuilder.toString();
    }
}
