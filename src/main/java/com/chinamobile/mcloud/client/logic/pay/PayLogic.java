/*
 * Sends the payment service's verification-SMS, product-purchase and discount-query requests and
 * turns each response into a handler Message. Each request method fills a request input from a
 * PayInfo and a parameter map, or from plain arguments, then sends it with a fresh
 * CommonMcsCallback wrapping one lazily made callback on this object. The response arrives at
 * mcsCallback, which picks the private handler by request type. Each handler maps the event,
 * resultCode and operation result to a GlobalMessageType.PayMessage code and posts it through
 * sendMessage.
 */
package com.chinamobile.mcloud.client.logic.pay;

import android.os.Message;

import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.BasicLogic;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.buyproduct.BuyProductOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.buyproduct.BuyProductReq;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.getverifysms.GetVerifySmsOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.getverifysms.GetVerifySmsReq;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrydiscountinfo.QryDiscountInfoOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrydiscountinfo.QryDiscountInfoReq;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.request.BuyProduct;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.request.GetVerifySms;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.request.QryDiscountInfo;
import com.chinamobile.mcloud.client.logic.model.pay.PayInfo;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.util.HashMap;

/**
 * Implements McsCallback itself, so responses to all three request types come back to one
 * mcsCallback method on this instance.
 */
public class PayLogic extends BasicLogic implements IPayLogic, McsCallback
{
	/**
	 * Built once, on first use, around this object; every request then wraps this same instance in
	 * a new CommonMcsCallback.
	 */
	private CommonMcsCallback mCallback;

	private CommonMcsCallback getMcsCallback()
	{
		if (mCallback == null) {
			mCallback = new CommonMcsCallback(this);
		}

		return mCallback;
	}
	
	/**
	 * 获取验证码短信 回调
	 * 
	 * @param invoker
	 * @param request
	 * @param event      当前事件，失败或者成功
	 * @param param      响应体
	 * @return  响应结果码
	 */
	private int GetVerifySmsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param)
	{
		// Read before the event is checked, but used only on the failure path to choose between
		// the two failure messages.
		String smsResultCode = request.result.mcsCode;
		GetVerifySmsOutput getVerifySmsOutput = ((GetVerifySms) request).output;

		Message message = new Message();
		// Success needs all three conditions: a success event, a non-null output and a resultCode
		// of 0; anything else posts a failure.
		if (McsEvent.success == event && getVerifySmsOutput != null
				&& getVerifySmsOutput.resultCode == 0) {
			message.what = GlobalMessageType.PayMessage.GET_VERIFY_SMS_SUCCESS; // 验证码短信发送成功
			// Even on success, opResult 203090509 with a non-empty verifyPic switches the code to
			// PayMessage.GET_VERIFY_SMS_SUCCESS_AND_VERIFY_PIC and passes the picture in obj.
			if ("203090509".equals(getVerifySmsOutput.getVerifySmsRsp.opResult)
					&& !StringUtils.isEmpty(getVerifySmsOutput.getVerifySmsRsp.verifyPic)) {
				message.what = GlobalMessageType.PayMessage.GET_VERIFY_SMS_SUCCESS_AND_VERIFY_PIC; // 需要图片验证码
				message.obj = getVerifySmsOutput.getVerifySmsRsp.verifyPic;
			}
		} else {
			message.what = GlobalMessageType.PayMessage.GET_VERIFY_SMS_FAIL; // 验证码短信发送失败
			// One specific service code turns the generic failure into
			// GET_VERIFY_SMS_ERROR_AND_VERIFY_PIC; any other code keeps GET_VERIFY_SMS_FAIL with a
			// null obj.
			if ("203090512".equals(smsResultCode)) {
				message.what = GlobalMessageType.PayMessage.GET_VERIFY_SMS_ERROR_AND_VERIFY_PIC; // 图片验证码错误
			}
		}
		sendMessage(message);
		return 0;
	}
	
	private int BuyProductCallback(Object invoker, McsRequest request, McsEvent event,
			McsParam param)
	{
		// The cast holds because mcsCallback routes only BuyProduct requests here.
		BuyProductOutput output = ((BuyProduct) request).output;
		Message message = new Message();
		if (McsEvent.success == event && output != null && output.resultCode == 0) {
			message.what = GlobalMessageType.PayMessage.BUY_PRODUCT_SUCCESS; // 下单成功
			// A resultCode of 0 is not enough: an opResult other than "0" downgrades the message
			// to BUY_PRODUCT_OTHER_FAIL with obj set to {mcsCode, verifyPic}, while opResult "0"
			// keeps the success with a null obj.
			if (!"0".equals(output.buyProductRsp.opResult)) { // 验证短信错误
				message.obj = new Object[] {request.result.mcsCode, output.buyProductRsp.verifyPic};
				message.what = GlobalMessageType.PayMessage.BUY_PRODUCT_OTHER_FAIL; // 下单失败
			}
		} else {
			// The second slot is null, so receivers always get the same two-element array shape
			// for BUY_PRODUCT_OTHER_FAIL.
			message.obj = new Object[] { request.result.mcsCode, null }; // 定义错误
			message.what = GlobalMessageType.PayMessage.BUY_PRODUCT_OTHER_FAIL; // 下单失败
		}

		sendMessage(message);
		return 0;
	}
	
	@Override
	public void getVerifySmsReq(PayInfo product, HashMap<String, String> paramters)
	{
		String innerInvoker = "";
		GetVerifySms getVerifySms = new GetVerifySms(innerInvoker, new CommonMcsCallback(
				(McsCallback) getMcsCallback()));
		getVerifySms.input = new GetVerifySmsReq();
		getVerifySms.input.version = "1.0";
		getVerifySms.input.productId = product.productId;
		getVerifySms.input.type = product.type;
		getVerifySms.input.opType = product.opType;
		// Both values come from HashMap.get, so a missing "account" or "feeMsisdn" key leaves the
		// field null.
		getVerifySms.input.account = paramters.get("account");
		getVerifySms.input.feeMsisdn = paramters.get("feeMsisdn");
		
		// svcSubId is set only when the product has a non-empty one.
		if(!StringUtils.isEmpty(product.svcSubId)) {
			getVerifySms.input.svcSubId = product.svcSubId;
		}
		
		String verifyPicStr = paramters.get("verifyPicStr");
		// The picture answer is added only when the caller supplies a non-empty verifyPicStr, so a
		// plain request leaves the field unset.
		if (!StringUtils.isEmpty(verifyPicStr)) {
			getVerifySms.input.verifyPicStr = verifyPicStr;
		}
		getVerifySms.send();
	}

	@Override
	public void buyProductReq(PayInfo product, HashMap<String, String> paramters)
	{
		String innerInvoker = "";
		BuyProduct buyProduct = new BuyProduct(innerInvoker, new CommonMcsCallback(getMcsCallback()));
		buyProduct.input = new BuyProductReq();
		buyProduct.input.account = paramters.get("account");
		buyProduct.input.version = "1.0";
		buyProduct.input.feeMsisdn = paramters.get("feeMsisdn");
		buyProduct.input.productId = product.productId;
		// The code entered by the user is read from the map under the "verifySms" key, null if
		// absent.
		buyProduct.input.verifySms = paramters.get("verifySms");
		buyProduct.input.type = product.type;
		buyProduct.input.opType = product.opType;
		
		if (!StringUtils.isEmpty(product.svcSubId)) {
			buyProduct.input.svcSubId = product.svcSubId;
		}
		buyProduct.send();
	}

	/**
	 * Dispatches on the runtime request class; any other request type returns 0 and posts no
	 * message.
	 */
	@Override
	public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
		
		if(request instanceof GetVerifySms) {
			return GetVerifySmsCallback(invoker, request, event, param);
		}
		else if(request instanceof BuyProduct) {
			return BuyProductCallback(invoker, request, event, param);
		}else if(request instanceof QryDiscountInfo) {
			return qryDiscountInfo(invoker, request, event, param);
		}
		return 0;
	}

    @Override
    public void qryDiscountInfo(String innerInvoker, String account, String[] productIds, int unActive) {
        // When forbiddenPay is set, nothing is sent and no message is posted, so the caller gets
        // neither the success nor the failure message.
        if (!GlobalConstants.forbiddenPay) {
            // The invoker object given to the request is handed back as the invoker argument in
            // the callback, which lets the handler recover innerInvoker.
            LogicInvoker logicInvoker = new LogicInvoker();
            logicInvoker.innerInvoker = innerInvoker;
            QryDiscountInfo qryDiscountInfo = new QryDiscountInfo(logicInvoker, new CommonMcsCallback(getMcsCallback()));
            qryDiscountInfo.input = new QryDiscountInfoReq();
            qryDiscountInfo.input.account = account;
            qryDiscountInfo.input.productIds = productIds;
            qryDiscountInfo.input.unActive = unActive;
            qryDiscountInfo.send();
        }
    }

    /**
     * Private overload of the public qryDiscountInfo, told apart only by its parameter list.
     */
    private int qryDiscountInfo(Object invoker, McsRequest request, McsEvent event, McsParam param) {

        String innerInvoker = (String) ((LogicInvoker) invoker).innerInvoker;
        QryDiscountInfoOutput output = ((QryDiscountInfo) request).output;
        Message message = new Message();
        if (McsEvent.success == event && output != null && output.resultCode == 0) {
            message.what = GlobalMessageType.PayMessage.SELECT_DISCOUNT_PRICE_SUCCESS; // 查询优惠成功
            // Pairs the caller's innerInvoker with the discount list, so a listener can tell which
            // caller's query the result answers.
            message.obj = new Object[]{innerInvoker, output.qryDiscountInfoRsp.discountInfoList};
        } else {
            //查询优惠失败
            message.what = GlobalMessageType.PayMessage.SELECT_DISCOUNT_PRICE_FAIL;
        }
        sendMessage(message);
        return 0;
    }
}
