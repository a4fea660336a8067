/*
 * Response carrying one configuration value as a string and a map of service configuration values
 * keyed by string, on top of BaseRsp.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import java.util.Map;

public class SysCfgRsp extends BaseRsp {

	private String cfgValue;
	private Map<String, String> serviceCfgValue;
	public String getCfgValue() {
		return cfgValue;
	}
	public Map<String, String> getServiceCfgValue() {
		return serviceCfgValue;
	}
	public void setCfgValue(String cfgValue) {
		this.cfgValue = cfgValue;
	}
	public void setServiceCfgValue(Map<String, String> serviceCfgValue) {
		this.serviceCfgValue = serviceCfgValue;
	}
	
}
