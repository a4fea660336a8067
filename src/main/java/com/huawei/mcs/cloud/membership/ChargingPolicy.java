package com.huawei.mcs.cloud.membership;

/**
 * Int code fields read 0 when absent. For isFreeFlow that means unsupported, and for goToneType it
 * means the first listed type.
 */
public class ChargingPolicy {
    public String mbDescUrl;//会员弹窗宣传图片地址
    public int subChannel;
    public String prodName;//套餐名称
    public String effectiveTime;//用户套餐生效开始时间(YYYY-MM-DD hh:mm:ss)
    public String expiredTime;//套餐结束时间(YYYY-MM-DD hh:mm:ss)
    public String prodDesc;//套餐描述信息
    public String objectID;//特殊用户单独开通的，关联的专属ID
    public int chargeType;//产品类型：1-国内业务收费产品 2-国家区域收费产品 3-国际区域收费产品
    public String contractID;//合约ID
    public int periodNum;//产品周期数
    public int cycleType;//产品周期类型：1-天周期 2-月周期 3-季周期 4-国服季 5-国服年 6-年周期代表基本套餐 7-年周期代表特权套餐 8-体验10G包 9-体验90G 10-半年周期代表基本套餐 11-半年周期代表特权套餐 12-季套餐产品限定送货和打印产品
    public int goToneType;//0-个人彩铃 1-电子专辑 2-云相册（12-季套餐产品限定送货和打印产品） 3-保留podcast
    public int isFreeFlow;//是否支持免流套餐：0-不支持 1-支持
    public String orderID;//购买会员接口或者退订会员接口返回的订单ID
    public int contractPrice;//产品周期需要花费的金额（防止页面修改价格，固后台需要校验该价格是否符合订购的套餐）
}
