package com.chinamobile.mcloud.client.service.sms;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.chinamobile.mcloud.client.logic.model.sms.SMSModel;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.mcs.cloud.msg.node.MsgNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 实时保存短信到数据库
 * */
public class SmsReceiveService extends IntentService {
	private static final String TAG = "SmsReceiveService";
	
	public SmsReceiveService() {
		super("SmsReceiveService");
	}
	
	/**
	 * Converts each list element into an inbox SMS node. Every element must be an SMSModel, or the
	 * cast throws and onHandleIntent drops the whole batch. getDate() must be a numeric
	 * millisecond string, or Long.valueOf throws.
	 */
	private List<MsgNode> changeToMsgNode(List<? extends Object> object){
		
		List<MsgNode> msgNodes = new ArrayList<MsgNode>();
		for (int i=0; i<object.size(); i++) {
			MsgNode node = new MsgNode();
			SMSModel model =(SMSModel) object.get(i);
			node.boxType = MsgNode.BoxType.inbox;
			node.content = model.getBody();
			// Formats the time as 14 digits in GMT+8, the zone DBHandler reads it in, so 12:05:09
			// on 3 March there comes out as yyyy0303120509.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			node.time = format.format(Long.valueOf(model.getDate()));
			node.sender = model.getAddress();

			node.msgType = MsgNode.MsgType.sms;
			
			msgNodes.add(node);
			LogUtil.d(TAG, "receivce msg nodes " + node);
		}
		return msgNodes;
		
	}
	
	/**
     * The IntentService calls this method from the default worker thread with
     * the intent that started the service. When this method returns, IntentService
     * stops the service, as appropriate.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    	try {
			// The list is read from the "pdus" extra, but its elements are used as SMSModel
			// objects, not raw PDUs.
			List<? extends Object> pdus = (List<? extends Object>) intent.getSerializableExtra("pdus");
	        // A missing or empty list returns before the database is touched.
	        if (pdus == null || pdus.size() == 0){
	            LogUtil.d(TAG, "pdu is null, return");
	            return;
	        }
	        
	        List<MsgNode> msgNodes = changeToMsgNode(pdus);
	        
	        DBHandler.getInstance().saveSms2DB(msgNodes);
        } catch (Exception e) {
        	// Any conversion or save failure is only logged. None of the batch is retried, and the
        	// service stops as usual.
        	LogUtil.e(TAG, "save sms to db error" + Log.getStackTraceString(e));
        }
	}
}
