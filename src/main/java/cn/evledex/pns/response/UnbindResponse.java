/*
 * Result model of an unbind request, shaped like BindResponse, with code and summary defaulting to
 * empty strings.
 */
package cn.evledex.pns.response;

import cn.evledex.net.model.ResultModel;

public class UnbindResponse implements ResultModel {

	public String code = "";
	public String summary = "";

	@Override
	public String toString() {
		return "unBindResponse [code=" + code + ", summary=" + summary + "]";
	}

}
