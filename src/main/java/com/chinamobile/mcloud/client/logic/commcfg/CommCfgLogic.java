/*
 * Answers common-configuration questions by delegating reads and refreshes to the CommCfgUtils
 * singleton. The two device checks fetch a '|'-separated model list and match it
 * case-insensitively against Build.MODEL; the local variant also stores the list on the device so
 * later checks still have one when the server value is missing. updateWithListener turns the
 * refresh result into a global success or failure message.
 */
package com.chinamobile.mcloud.client.logic.commcfg;

import android.content.Context;
import android.os.Build;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.BasicLogic;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;

public class CommCfgLogic extends BasicLogic implements ICommCfgLogic {

	@Override
	public String get(String name) {
		return CommCfgUtils.getInstance().get(name);
	}

	@Override
	public boolean isNotSupportDevice() {
		try {
			// A null or empty value means no list is configured, so the device counts as
			// supported. Example: value "A1|b2" with model "B2" splits into ["A1","b2"], the
			// second entry matches ignoring case, and true is returned.
			String notSuppotDeviceListStr = get(CommCfgConstants.KEY_NOT_SUPPORT_DEVICE_LIST);			
			if(notSuppotDeviceListStr!=null&&notSuppotDeviceListStr.length()>0){
				//切割
				String[] notSuppotDeviceList=notSuppotDeviceListStr.split("\\|");	
				if(notSuppotDeviceList!=null&&notSuppotDeviceList.length>0){
					String devicesStr= Build.MODEL;					
					for(int i=0;i<notSuppotDeviceList.length;i++){
						if(devicesStr.equalsIgnoreCase(notSuppotDeviceList[i])){							
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception during lookup or matching is treated as a supported device.
			return false;
		}
		
		return false;
	}
	
	@Override
	public boolean isNotSupportDeviceWithLocal(Context context) {
		try {
			String notSuppotDeviceListStr = get(CommCfgConstants.KEY_NOT_SUPPORT_DEVICE_LIST);			
			
			// A fresh server value overwrites the stored copy; with no server value an existing
			// stored copy is kept, and only when nothing is stored is a built-in default model
			// written.
			if(notSuppotDeviceListStr!=null&&notSuppotDeviceListStr.length()>0){
				ConfigUtil.LocalConfigUtil.putString(context,CommCfgConstants.KEY_NOT_SUPPORT_DEVICE_LIST, notSuppotDeviceListStr);
			}else if (!StringUtils.isNotEmpty(ConfigUtil.LocalConfigUtil.getString(context, CommCfgConstants.KEY_NOT_SUPPORT_DEVICE_LIST, ""))){ 
				ConfigUtil.LocalConfigUtil.putString(context,CommCfgConstants.KEY_NOT_SUPPORT_DEVICE_LIST, "Lenovo K900");
			}
			// Matching always runs on the stored copy, so the last list received from the server
			// still applies while the server value is missing.
			notSuppotDeviceListStr = ConfigUtil.LocalConfigUtil.getString(context, CommCfgConstants.KEY_NOT_SUPPORT_DEVICE_LIST, "Lenovo K900");
			
			if(notSuppotDeviceListStr!=null){
				//切割
				String[] notSuppotDeviceList=notSuppotDeviceListStr.split("\\|");	
				if(notSuppotDeviceList!=null&&notSuppotDeviceList.length>0){
					String devicesStr= Build.MODEL;					
					for(int i=0;i<notSuppotDeviceList.length;i++){
						if(devicesStr.equalsIgnoreCase(notSuppotDeviceList[i])){
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		
		return false;
	}
	@Override
	public void update() {
		CommCfgUtils.getInstance().update(null);
	}

	@Override
	public void updateWithListener() {
		CommCfgUtils.getInstance().update(new CommCfgUtils.ICommCfgListener() {
			@Override
			public void onResult(int result) {
				if (result == CommCfgUtils.ResultCode.SUCCESS) {
					sendMessage(GlobalMessageType.CommCfgMessage.COMMCFG_SERVER_SUCCESS, null);
				} else if (result == CommCfgUtils.ResultCode.NOCHANGE) {
					sendMessage(GlobalMessageType.CommCfgMessage.COMMCFG_SERVER_SUCCESS, null);
				} else {
					sendMessage(GlobalMessageType.CommCfgMessage.COMMCFG_SERVER_FAIL, null);
				}
			}
		});
	}
}
