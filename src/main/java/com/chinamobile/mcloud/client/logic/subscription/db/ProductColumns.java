/*
 * Names the product and pricing columns that ShareFileColumn inherits; PubAccDao writes the same
 * names as literals and uses 100 as the default discount.
 */
package com.chinamobile.mcloud.client.logic.subscription.db;

import android.provider.BaseColumns;

public interface ProductColumns extends BaseColumns {
    String DISCOUNT = "discount";  //折扣
    String DISCOUNT_BEGIN_TIME = "discountBeginTime";  //折扣开始时间
    String DISCOUNT_DESC = "discountDesc";  //折扣描述
    String DISCOUNT_END_TIME = "discountEndTime";  //折扣结束时间
    String ORIG_DISP_PRICE = "origDispPrice";  //产品原价（显示用）
    String ORIG_REAL_PRICE = "origRealPrice";  //产品原价（实际）
    String PAYED = "payed";  //付费状态    0 - 没有购买(或者购买的产品已经过期); 1 - 购买，并且产品没过期
    String PRODUCT_ID = "productId";  //商品
}
