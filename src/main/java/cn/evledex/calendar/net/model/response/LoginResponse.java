/*
 * Holds the fields of a login result as public strings that all start as "".
 */
package cn.evledex.calendar.net.model.response;

import cn.evledex.library.types.DroidType;

public class LoginResponse implements DroidType {

	public String account = "";
	public String password = "";
	public String description = "";
	public String ssoid = "";
	public String userNumber = "";
	public String svrInfoURL = "";
	public String logoutURL = "";
	public String rmKey = "";
	public String email = "";
	public String code = "";
	public String userAddrUrl = "";
	public String importMcloudUrl = "";

	@Override
	public String toString() {
		return "LoginResponse[account=" + account + ",password=" + "***"
				+ ", description=" + description 
				+ ", ssoid=" + "***" + ", userNumber=" + userNumber 
				+ ", svrInfoURL=" + svrInfoURL + ", logoutURL=" + logoutURL  
				+ ", rmKey=" + "***" + ", email=" + email+ ", userAddrUrl="+ userAddrUrl
				+ ", importMcloudUrl="+importMcloudUrl + "]";
	}
}
