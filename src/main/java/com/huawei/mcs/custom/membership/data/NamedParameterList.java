/*
 * Wraps a list read from a namedParameters element whose entries are tagged namedParameter.
 */
package com.huawei.mcs.custom.membership.data;

import com.huawei.mcs.auth.data.checkVersion.NamedParameter;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class NamedParameterList {

	@ElementList(name="namedParameters",required=false, entry="namedParameter", inline=false)
	public List<NamedParameter> namedParameters;
	
}
