/*
 * Parses a message-detail JSON reply into a MessageDetailResponse. Top-level code, errorCode and
 * summary are copied. Inside "var" the integer type is read, and a nested "calendar" or "label"
 * object goes to one of two inner parsers whose result is stored in the single var field. The
 * calendar parser copies fields one by one, turns start and end date/time strings into
 * milliseconds through ServerFieldUtils, and hands conflictList elements to a Gson-based parser
 * via GroupJsonParser. The label parser maps its whole object with Gson.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.util.ServerFieldUtils;
import cn.evledex.calendar.net.model.response.MessageDetailResponse;
import cn.evledex.library.parsers.json.AbstractJsonParser;
import cn.evledex.library.parsers.json.GroupJsonParser;
import cn.evledex.library.util.DateUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情结果解析器
 * 
 */
public class MessageDetailParser extends AbstractJsonParser<MessageDetailResponse> {

	private static final String TAG = MessageDetailParser.class.getSimpleName();

	@Override
	public MessageDetailResponse parse(Object object) throws JSONException {
		JSONObject jsonObject = (JSONObject) object;
		MessageDetailResponse response = new MessageDetailResponse();
		if (jsonObject.has("code")) {
			response.code = jsonObject.getString("code");
		}
		if (jsonObject.has("errorCode")) {
			response.errorCode = jsonObject.getInt("errorCode");
		}
		if (jsonObject.has("summary")) {
			response.summary = jsonObject.getString("summary");
		}
		if(jsonObject.has("var") && (jsonObject.optJSONObject("var")!=null)){
			JSONObject varJsonObject = jsonObject.getJSONObject("var");
			if (varJsonObject.has("type")) {
				response.type = varJsonObject.getInt("type");
			}
			if (varJsonObject.has("calendar")) {
				response.var = new CalendarVarParser().parse(varJsonObject.getJSONObject("calendar"));
			}
			// This runs after the calendar branch, so if both keys are present the label result
			// overwrites the calendar result in response.var.
			if (varJsonObject.has("label")) {
				response.var = new LabelVarParser().parse(varJsonObject.getJSONObject("label"));
			}
		}
		return response;
	}
	
	/**
	 * A non-static inner class, so it is created through the enclosing MessageDetailParser
	 * instance, as parse does above.
	 */
	private class CalendarVarParser extends AbstractJsonParser<MessageDetailResponse.CalendarVar> {

		@Override
		public MessageDetailResponse.CalendarVar parse(Object object) throws JSONException {
			JSONObject jsonObject = (JSONObject) object;
			MessageDetailResponse.CalendarVar calendarVar = new MessageDetailResponse.CalendarVar();
			List<MessageDetailResponse.CalendarVar.ConflictVar> cVars = new ArrayList<MessageDetailResponse.CalendarVar.ConflictVar>();
			if (jsonObject.has("seqno")) {
				calendarVar.seqno = jsonObject.getString("seqno");
			}
			if (jsonObject.has("title")) {
				calendarVar.title = jsonObject.getString("title");
			}
			if (jsonObject.has("content")) {
				calendarVar.content = jsonObject.getString("content");
			}
			if (jsonObject.has("startDate")) {
				calendarVar.startDate = jsonObject.getString("startDate");
			}
			if (jsonObject.has("startTime")) {
				calendarVar.startTime = jsonObject.getString("startTime");
			}
			if (jsonObject.has("endDate")) {
				calendarVar.endDate = jsonObject.getString("endDate");
			}
			if (jsonObject.has("endTime")) {
				calendarVar.endTime = jsonObject.getString("endTime");
			}
			// Conversion runs only after all four date and time fields have been read. Any that
			// were absent are passed to ServerFieldUtils in their unset state.
			calendarVar.dtstart = ServerFieldUtils.fmtServerDateStringToTimemills(calendarVar.startDate, calendarVar.startTime);
			calendarVar.dtend= ServerFieldUtils.fmtServerDateStringToTimemills(calendarVar.endDate, calendarVar.endTime);
			if (jsonObject.has("site")) {
				calendarVar.site = jsonObject.getString("site");
			}
			if (jsonObject.has("status")) {
				calendarVar.status = jsonObject.getInt("status");
			}
			if (jsonObject.has("uin")) {
				calendarVar.uin = jsonObject.getString("uin");
			}
			// GroupJsonParser receives the whole conflictList array and applies ConflictVarParser
			// to its elements. The parsed items are appended to cVars.
			if (jsonObject.has("conflictList")) {
				cVars.addAll(new GroupJsonParser<MessageDetailResponse.CalendarVar.ConflictVar>(new ConflictVarParser()).parse(jsonObject.getJSONArray("conflictList")));
			}
			// Assigned even when conflictList is missing, so conflictVars is then an empty list
			// rather than unset.
			calendarVar.conflictVars = cVars;
			if (jsonObject.has("calendarType")) {
				calendarVar.calendarType = jsonObject.getString("calendarType");
			}
			return calendarVar;
		}
		
		public class ConflictVarParser extends AbstractJsonParser<MessageDetailResponse.CalendarVar.ConflictVar> {

			@Override
			public MessageDetailResponse.CalendarVar.ConflictVar parse(Object object) throws JSONException {
				JSONObject jsonObject = (JSONObject) object;
				MessageDetailResponse.CalendarVar.ConflictVar conflictVar = new MessageDetailResponse.CalendarVar.ConflictVar();
				// Gson fills ConflictVar from the object's JSON text by matching keys to field
				// names, replacing the instance built on the line above.
				conflictVar = new Gson().fromJson(jsonObject.toString(), MessageDetailResponse.CalendarVar.ConflictVar.class);
				return conflictVar;
			}
			
		}
		
	}
	
	/**
	 * Maps the whole label object with Gson, so its JSON keys must match LabelVar field names.
	 * Gson ignores keys that match no field.
	 */
	private class LabelVarParser extends AbstractJsonParser<MessageDetailResponse.LabelVar> {

		@Override
		public MessageDetailResponse.LabelVar parse(Object object) throws JSONException {
			JSONObject jsonObject = (JSONObject) object;
			MessageDetailResponse.LabelVar labelVar = new MessageDetailResponse.LabelVar();
			labelVar = new Gson().fromJson(jsonObject.toString(), MessageDetailResponse.LabelVar.class);
			return labelVar;
		}
		
	}

}
