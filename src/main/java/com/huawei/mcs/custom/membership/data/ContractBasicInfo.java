/*
 * Parse target for a contract's basic fields: object type and ID, contract ID, name and
 * description, original price, a charge flag, several time strings, reserve fields and two lists
 * of named parameters. Every element is optional, so a missing objectType reads as 0 and a missing
 * charge reads as false.
 */
package com.huawei.mcs.custom.membership.data;

import com.huawei.mcs.auth.data.checkVersion.NamedParameter;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class ContractBasicInfo{

	@Element(name="objectType", required=false)
	public int objectType;

	@Element(name="originalPrice", required=false)
	public String originalPrice;
	
	@Element(name="expiryTime", required=false)
	public String expiryTime;
	
	@Element(name="effectiveTime", required=false)
	public String effectiveTime;
	
	@Element(name="createTime", required=false)
	public String createTime; 
	
	@Element(name="lastUpdateTime", required=false)
	public String lastUpdateTime;
	
	@Element(name="objectID", required=false)
	public String objectID;
	
	@Element(name="contractID", required=false)
	public String contractID;
	
	@Element(name="contractName", required=false)
	public String contractName;
	
	@Element(name="charge", required=false)
	public boolean charge;
	
	@Element(name="contractDesc", required=false)
	public String contractDesc;
	
	@Element(name="reserveFields", required=false)
	public ReserveFields reserveFields;
	
	/**
	 * Both lists hold entries tagged namedParameters directly inside their extensionInfo or
	 * extensionFieldsInfo wrapper. NamedParameterList nests one level deeper: it adds a
	 * namedParameters wrapper around entries tagged namedParameter.
	 */
	@ElementList(name="extensionInfo", required=false, entry="namedParameters", inline=false)
	public List<NamedParameter> extensionInfo;
	
	@ElementList(name="extensionFieldsInfo", required=false, entry="namedParameters", inline=false)
	public List<NamedParameter> extensionFieldsInfo;
	
}
