/*
 * Result model of a bind request, holding a code and summary that default to empty strings.
 */
package cn.evledex.pns.response;

import cn.evledex.net.model.ResultModel;

public class BindResponse implements ResultModel {
	
	public String code = "";
	public String summary = "";
	
	@Override
	public String toString() {
		return "BindResponse [code=" + code + ", summary=" + summary + "]";
	}
	
}
