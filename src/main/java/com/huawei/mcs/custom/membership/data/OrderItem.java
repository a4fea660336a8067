/*
 * Models one order item for Simple XML and builds its request XML by hand. The field annotations
 * let Simple XML read an <orderItems> element, ignoring unknown children and allowing missing
 * ones. pack, by contrast, writes a fixed element order through string concatenation. It hands the
 * nested product to ProductOffering.pack and the payment adjustment list to a Simple XML
 * Persister, so a failure in either surfaces as McsException from this pack. Strings are written
 * only when present; numbers are always written.
 */
package com.huawei.mcs.custom.membership.data;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

/**
 * The root name orderItems is also the wrapper tag that pack writes, so hand-built output and
 * annotation-driven reading use the same element name. strict = false makes reads skip any element
 * that has no matching field.
 */
@Root(name = "orderItems", strict = false)
public class OrderItem extends McsInput implements Serializable {
    //订单项编号
    @Element(name = "orderItemID", required = false)
    public String orderItemID;

    //订单编号
    @Element(name = "orderID", required = false)
    public String orderID;

    //产品
    @Element(name = "productOffering", required = false)
    public ProductOffering productOffering;

    //单价
    @Element(name = "unitPrice", required = false)
    public long unitPrice;

    //数量
    @Element(name = "quantity", required = false)
    public int quantity;

    //金额
    @Element(name = "amount", required = false)
    public long amount;

    //创建时间
    @Element(name = "createTime", required = false)
    public String createTime;

    //币种
    @Element(name = "currency", required = false)
    public int currency;

    //币种类型
    @Element(name = "currencyType", required = false)
    public int currencyType;

    //支付调整
    @Element(name = "payAdjustments", required = false)
    public List<PayAdjustment> payAdjustments;

    //下单用户标识
    @Element(name = "orderUserID", required = false)
    public String orderUserID;

    //订单项状态
    @Element(name = "status", required = false)
    public int status;

    //保留字
    @Element(name = "reserve1", required = false)
    public String reserve1;

    //保留字
    @Element(name = "reserve2", required = false)
    public String reserve2;

    //保留字
    @Element(name = "reserve3", required = false)
    public String reserve3;

    //保留字
    @Element(name = "reserve4", required = false)
    public String reserve4;

    //保留字
    @Element(name = "reserve5", required = false)
    public String reserve5;

    //保留字
    @Element(name = "reserve6", required = false)
    public String reserve6;

    //保留字
    @Element(name = "reserve7", required = false)
    public String reserve7;

    //保留字
    @Element(name = "reserve8", required = false)
    public String reserve8;

    //保留字
    @Element(name = "reserve9", required = false)
    public String reserve9;

    //保留字
    @Element(name = "reserve10", required = false)
    public String reserve10;

    //保留字
    @Element(name = "reserve11", required = false)
    public String reserve11;

    //保留字
    @Element(name = "reserve12", required = false)
    public String reserve12;

    //保留字
    @Element(name = "reserve13", required = false)
    public String reserve13;

    //保留字
    @Element(name = "reserve14", required = false)
    public String reserve14;
    //保留字
    @Element(name = "reserve15", required = false)
    public String reserve15;

    //保留字
    @Element(name = "reserve16", required = false)
    public String reserve16;

    //扩展信息
    @ElementMap(name = "extInfo", required = false)
    public HashMap<String, String> extInfo;

    /**
     * Builds the item as an XML fragment with no XML declaration. Example: orderID A1, unitPrice
     * 100, quantity 2 and amount 200, with everything else unset, gives
     * <orderItems><orderID>A1</orderID><unitPrice>100</unitPrice><quantity>2</quantity><amount>200</amount><currency>0</currency><currencyType>0</currencyType></orderItems>.
     */
    @Override
    public String pack() throws McsException {
        StringBuilder strbuilder = new StringBuilder();
        strbuilder.append("<orderItems>");
        // Every string field follows the same rule: its element is emitted only when
        // StringUtil.isNullOrEmpty returns false, so an unset field leaves no empty tag behind.
        if (!StringUtil.isNullOrEmpty(orderID)) {
            strbuilder.append("<orderID>");
            strbuilder.append(orderID);
            strbuilder.append("</orderID>");
        }
        if (!StringUtil.isNullOrEmpty(orderItemID)) {
            strbuilder.append("<orderItemID>");
            strbuilder.append(orderItemID);
            strbuilder.append("</orderItemID>");
        }
        // ProductOffering.pack writes its own <productOffering> wrapper, so its result is appended
        // directly with no tag added here. An McsException it throws propagates out of this
        // method.
        if (null != productOffering) {
             strbuilder.append(productOffering.pack());
        }
        if (!StringUtil.isNullOrEmpty(orderItemID)) {
            strbuilder.append("<orderItemID>");
            strbuilder.append(orderItemID);
            strbuilder.append("</orderItemID>");
        }
        // Primitive fields have no unset state, so unitPrice, quantity, amount, currency and
        // currencyType are written every time, as 0 when never assigned.
        strbuilder.append("<unitPrice>");
        strbuilder.append(unitPrice);
        strbuilder.append("</unitPrice>");

        strbuilder.append("<quantity>");
        strbuilder.append(quantity);
        strbuilder.append("</quantity>");
        // amount is copied as stored; pack does not compute it from unitPrice and quantity, so
        // callers must keep the three consistent.
        strbuilder.append("<amount>");
        strbuilder.append(amount);
        strbuilder.append("</amount>");
        if (!StringUtil.isNullOrEmpty(createTime)) {
            strbuilder.append("<createTime>");
            strbuilder.append(createTime);
            strbuilder.append("</createTime>");
        }
        strbuilder.append("<currency>");
        strbuilder.append(currency);
        strbuilder.append("</currency>");

        strbuilder.append("<currencyType>");
        strbuilder.append(currencyType);
        strbuilder.append("</currencyType>");

        // A null list and an empty list both skip this block, so the Persister runs only when at
        // least one PayAdjustment exists.
        if (null != payAdjustments && !payAdjustments.isEmpty()) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                // Simple XML serializes the whole list into the in-memory buffer, encoded as
                // UTF-8.
                new Persister().write(payAdjustments, outputStream, "UTF-8");
            } catch (Exception e) {
                // Any serialization exception is replaced by an McsException carrying only this
                // fixed message; the original exception object is not passed along.
                throw new McsException("CreateOrderInput xml generate error");
            }
            // The buffered bytes are turned back into a string and placed after currencyType and
            // before orderUserID.
            strbuilder.append(outputStream.toString());
        }
        if (!StringUtil.isNullOrEmpty(orderUserID)) {
            strbuilder.append("<orderUserID>");
            strbuilder.append(orderUserID);
            strbuilder.append("</orderUserID>");
        }
        // reserve1 to reserve16 are written in numeric order, each under the same present-only
        // rule. If reserve2 is set and reserve1 is empty, the output holds only <reserve2>.
        if (!StringUtil.isNullOrEmpty(reserve1)) {
            strbuilder.append("<reserve1>");
            strbuilder.append(reserve1);
            strbuilder.append("</reserve1>");
        }
        if (!StringUtil.isNullOrEmpty(reserve2)) {
            strbuilder.append("<reserve2>");
            strbuilder.append(reserve2);
            strbuilder.append("</reserve2>");
        }
        if (!StringUtil.isNullOrEmpty(reserve3)) {
            strbuilder.append("<reserve3>");
            strbuilder.append(reserve3);
            strbuilder.append("</reserve3>");
        }
        if (!StringUtil.isNullOrEmpty(reserve4)) {
            strbuilder.append("<reserve4>");
            strbuilder.append(reserve4);
            strbuilder.append("</reserve4>");
        }
        if (!StringUtil.isNullOrEmpty(reserve5)) {
            strbuilder.append("<reserve5>");
            strbuilder.append(reserve5);
            strbuilder.append("</reserve5>");
        }
        if (!StringUtil.isNullOrEmpty(reserve6)) {
            strbuilder.append("<reserve6>");
            strbuilder.append(reserve6);
            strbuilder.append("</reserve6>");
        }
        if (!StringUtil.isNullOrEmpty(reserve7)) {
            strbuilder.append("<reserve7>");
            strbuilder.append(reserve7);
            strbuilder.append("</reserve7>");
        }
        if (!StringUtil.isNullOrEmpty(reserve8)) {
            strbuilder.append("<reserve8>");
            strbuilder.append(reserve8);
            strbuilder.append("</reserve8>");
        }
        if (!StringUtil.isNullOrEmpty(reserve9)) {
            strbuilder.append("<reserve9>");
            strbuilder.append(reserve9);
            strbuilder.append("</reserve9>");
        }
        if (!StringUtil.isNullOrEmpty(reserve10)) {
            strbuilder.append("<reserve10>");
            strbuilder.append(reserve10);
            strbuilder.append("</reserve10>");
        }
        if (!StringUtil.isNullOrEmpty(reserve11)) {
            strbuilder.append("<reserve11>");
            strbuilder.append(reserve11);
            strbuilder.append("</reserve11>");
        }
        if (!StringUtil.isNullOrEmpty(reserve12)) {
            strbuilder.append("<reserve12>");
            strbuilder.append(reserve12);
            strbuilder.append("</reserve12>");
        }
        if (!StringUtil.isNullOrEmpty(reserve13)) {
            strbuilder.append("<reserve13>");
            strbuilder.append(reserve13);
            strbuilder.append("</reserve13>");
        }
        if (!StringUtil.isNullOrEmpty(reserve14)) {
            strbuilder.append("<reserve14>");
            strbuilder.append(reserve14);
            strbuilder.append("</reserve14>");
        }
        if (!StringUtil.isNullOrEmpty(reserve15)) {
            strbuilder.append("<reserve15>");
            strbuilder.append(reserve15);
            strbuilder.append("</reserve15>");
        }
        if (!StringUtil.isNullOrEmpty(reserve16)) {
            strbuilder.append("<reserve16>");
            strbuilder.append(reserve16);
            strbuilder.append("</reserve16>");
        }
        // Closing the root last keeps every optional element inside orderItems, whichever branches
        // ran.
        strbuilder.append("</orderItems>");
        return strbuilder.toString();
    }

}
