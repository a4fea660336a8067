/*
 * Copies payment product details between the client's product info and the mtkit library's product
 * info through their public fields: the payment flag, product id, both prices, discount text and
 * discount window. The forward mapping fills and returns the converter itself; the reverse one
 * returns a new client object.
 */
package com.chinamobile.mcloud.client.utils;

import com.chinamobile.mtkit.bean.CloudProductInfo;

public class CloudProductInfoUtils extends CloudProductInfo {
	
	//商品信息映射
		public CloudProductInfo toConversion(com.chinamobile.mcloud.client.logic.model.payment.CloudProductInfo cloudProductInfo) {
			
			// A null source returns this converter with its current field values rather than null.
			if (cloudProductInfo == null) {
				return this;
			}
			
			CloudProductInfo cloudproductinfo = this;
			cloudproductinfo.payed = cloudProductInfo.payed;
			cloudproductinfo.productId = cloudProductInfo.productId;
			cloudproductinfo.orgPrice = cloudProductInfo.orgPrice;
			cloudproductinfo.originalPrice = cloudProductInfo.originalPrice;
			cloudproductinfo.discountDesc = cloudProductInfo.discountDesc;
			cloudproductinfo.discountBeginTime = cloudProductInfo.discountBeginTime;
			cloudproductinfo.discountEndTime = cloudProductInfo.discountEndTime;
			
			return cloudproductinfo;
		}
		
		//商品信息反映射
		
		public com.chinamobile.mcloud.client.logic.model.payment.CloudProductInfo toConversion1(CloudProductInfo cloudProductInfo) {
				
			// Created before the null check, so a null source yields an empty client product info,
			// never null.
			com.chinamobile.mcloud.client.logic.model.payment.CloudProductInfo cloudproductinfo = new com.chinamobile.mcloud.client.logic.model.payment.CloudProductInfo();
			if (cloudProductInfo == null) {
				return cloudproductinfo;
			}
			
			cloudproductinfo.payed = cloudProductInfo.payed;
			cloudproductinfo.productId = cloudProductInfo.productId;
			cloudproductinfo.orgPrice = cloudProductInfo.orgPrice;
			cloudproductinfo.originalPrice = cloudProductInfo.originalPrice;
			cloudproductinfo.discountDesc = cloudProductInfo.discountDesc;
			cloudproductinfo.discountBeginTime = cloudProductInfo.discountBeginTime;
			cloudproductinfo.discountEndTime = cloudProductInfo.discountEndTime;
			return cloudproductinfo;

		}
}
