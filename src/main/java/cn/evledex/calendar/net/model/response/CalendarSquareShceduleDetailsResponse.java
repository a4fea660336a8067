package cn.evledex.calendar.net.model.response;

import cn.evledex.library.types.DroidType;

import java.util.List;

public class CalendarSquareShceduleDetailsResponse implements DroidType {
	public List<CalendarSquareShceduleDetailResponse> calendarSquareShceduleDetailResponses;
	public String code = "";
	public int count;
	public String summary = "";

	public static class CalendarSquareShceduleDetailResponse implements DroidType {
	}
}
