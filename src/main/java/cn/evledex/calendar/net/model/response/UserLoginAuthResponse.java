/*
 * Holds an authentication result as five public strings initialised to "", with a toString that
 * prints all five.
 */
package cn.evledex.calendar.net.model.response;

import cn.evledex.library.types.DroidType;

public class UserLoginAuthResponse implements DroidType {
	public String result = "";
	public String account = "";
	public String realSid = "";
	public String rmkey = "";
	public String svrInfoURL = "";
	
	@Override
	public String toString() {
		return "UserLoginAuthResponse [result=" + result + ", account="
				+ account + ", realSid=" + realSid + ",mailSid=" + rmkey+ ",svrInfoURL=" + svrInfoURL + "]";
	}
}
