/*
 * Turns a login JSON reply into a LoginResponse. The top-level code is copied. When "var" is an
 * object, its sid (stored as ssoid), userNumber and email are copied, and its pipe-separated
 * svrInfoURL is split into up to three addresses.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.LoginResponse;
import cn.evledex.library.parsers.json.AbstractJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录解析器V2,登录接口结果解析器（返回 ssoid，userNumber，email，svrInfoURL，userAddrUrl，importMcloudUrl）
 * 
 */
public class LoginParserV2 extends AbstractJsonParser<LoginResponse> {

	private static final String TAG = LoginParserV2.class.getSimpleName();

	@Override
	public LoginResponse parse(Object object) throws JSONException {
		JSONObject jsonObject = (JSONObject) object;
		LoginResponse response = new LoginResponse();
		if (jsonObject.has("code")) {
			response.code = jsonObject.getString("code");
		}
		// optJSONObject returns null when "var" exists but is not an object, such as a string, so
		// the getJSONObject call below does not throw in that case.
		if(jsonObject.has("var") && (jsonObject.optJSONObject("var")!=null)){
			JSONObject varJsonObject = jsonObject.getJSONObject("var");
			if (varJsonObject.has("sid")) {
				response.ssoid = varJsonObject.getString("sid");
			}
			if (varJsonObject.has("userNumber")) {
				response.userNumber = varJsonObject.getString("userNumber");
			}
			if (varJsonObject.has("email")) {
				response.email = varJsonObject.getString("email");
			}
			if(varJsonObject.has("svrInfoURL")){
				String svrInfoURL = varJsonObject.getString("svrInfoURL");
				// split takes a regex, so the pipe is escaped. For "a|b|c" this gives
				// svrInfoURL=a, userAddrUrl=b and importMcloudUrl=c. Parts past the third are
				// ignored, and fewer parts leave the later fields unset.
				String tempArr[] = svrInfoURL.split("\\|");
				for(int i=0;i<tempArr.length;i++){
					if(i==0){
						response.svrInfoURL = tempArr[i];
					}else if(i==1){
						response.userAddrUrl = tempArr[i];
					}else if(i==2){
						response.importMcloudUrl = tempArr[i];
					}
				}
			}
		}
		return response;
	}

}
