/*
 * Parses a contact-list JSON reply into a UserAddrJsonDataResponse. Its keys are capitalised and
 * read from the top level, with no "var" wrapper. ResultCode, ResultMsg, TotalRecord and
 * UserNumber are copied, and the Contacts array goes to GroupJsonParser, which applies the inner
 * Gson-based ContactParser to its elements. The contacts list is always set, and is empty when
 * Contacts is absent.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.UserAddrJsonDataResponse;
import cn.evledex.library.parsers.json.AbstractJsonParser;
import cn.evledex.library.parsers.json.GroupJsonParser;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取联系人数据解析器
 */
public class UserAddrJsonDataParser extends  AbstractJsonParser<UserAddrJsonDataResponse> {

	private final static String TAG = UserAddrJsonDataParser.class.getSimpleName();

	@Override
	public UserAddrJsonDataResponse parse(Object object)
			throws JSONException {
		JSONObject jsonObject = (JSONObject) object;
		UserAddrJsonDataResponse response = new UserAddrJsonDataResponse();
		List<UserAddrJsonDataResponse.Contact> tempList = new ArrayList<UserAddrJsonDataResponse.Contact>();
		if (jsonObject.has("ResultCode")) {
			response.resultCode= jsonObject.getString("ResultCode");
		}
		if (jsonObject.has("ResultMsg")) {
			response.resultMsg = jsonObject.getString("ResultMsg");
		}
		if(jsonObject.has("TotalRecord")){
			// TotalRecord is stored as given and is not checked against the number of Contacts
			// entries.
			response.totalRecord =  jsonObject.getInt("TotalRecord");
		}
		if(jsonObject.has("UserNumber")){
			response.userNumber =  jsonObject.getString("UserNumber");
		}
		// A Contacts value that is not an array makes getJSONArray throw JSONException, which
		// aborts the whole parse.
		if(jsonObject.has("Contacts") && (jsonObject.getJSONArray("Contacts")!=null)){
			JSONArray jsonArray = jsonObject.getJSONArray("Contacts");
			tempList.addAll(new GroupJsonParser<UserAddrJsonDataResponse.Contact>(new ContactParser()).parse(jsonArray));
		}
		response.contacts = tempList;
		return response;
	}

	private class ContactParser  extends AbstractJsonParser<UserAddrJsonDataResponse.Contact> {

		@Override
		public UserAddrJsonDataResponse.Contact parse(Object object) throws JSONException {
			JSONObject mailBoxJsonObject = (JSONObject) object;
			UserAddrJsonDataResponse.Contact contactInfo = new UserAddrJsonDataResponse.Contact();
			// Gson builds each Contact from the element's JSON text, matching keys to field names,
			// and replaces the instance created above.
			contactInfo = new Gson().fromJson(mailBoxJsonObject.toString(), UserAddrJsonDataResponse.Contact.class);
			return contactInfo;
		}

	}

}
