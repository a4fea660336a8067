/*
 * Root element contractAllInfoList, used to parse a contract: its basic info, its extension
 * parameters, and lists of services, individual infos and sale policies.
 */
package com.huawei.mcs.custom.membership.data;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "contractAllInfoList")
public class ContractAllInfo {
	@Element(name="contractBasicInfo", required=false)
	public ContractBasicInfo contractBasicInfo;
	
	@Element(name="extensionInfo", required=false)
	public NamedParameterList extensionInfo;
	
	/**
	 * Each list is read from a wrapping element named after the field, and its entries are tagged
	 * as the entry value gives. For example, servicesOnContractItem holds ServiceOnContract items.
	 */
	@ElementList(name="servicesOnContractItem",required=false, entry="ServiceOnContract", inline=false)
	public List<ServiceOnContract> servicesOnContractItem;
	
	@ElementList(name="individualInfos",required=false, entry="IndividualInfo", inline=false)
	public List<IndividualInfo> individualInfos;
	
	@ElementList(name="salePolicys",required=false, entry="SalePolicy", inline=false)
	public List<SalePolicy> salePolicys;
}
