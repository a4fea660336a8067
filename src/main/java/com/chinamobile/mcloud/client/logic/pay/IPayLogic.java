package com.chinamobile.mcloud.client.logic.pay;

import com.chinamobile.mcloud.client.framework.logic.ILogic;
import com.chinamobile.mcloud.client.logic.model.pay.PayInfo;

import java.util.HashMap;

/**
 * Payment requests: SMS verification code, order placement and discount query. All methods return
 * void, so results arrive asynchronously rather than as return values.
 */
public interface IPayLogic extends ILogic
{
	/**
	 * 发送一键支付请求短信
	 * 
	 * @param info 支付信息
	 * @param paramters  关键参数
	 */
	public void getVerifySmsReq(PayInfo info, HashMap<String, String> paramters);
	
	/**
	 * 一键支付体系下的自动抵扣 单独下单
	 * 
	 * @param info 支付信息
	 * @param paramters  关键参数
	 */
	public void buyProductReq(PayInfo info, HashMap<String, String> paramters);

	/**
	 * 查询套餐优惠信息接口
	 *
	 * @param innerInvoker 内部调用者，用于标识调用类型
	 * @param account 帐号
	 * @param productIds 产品整包id集合
	 * @param unActive 是否为待激活优惠
	 */
     void qryDiscountInfo(String innerInvoker, String account, String[] productIds, int unActive);
}
