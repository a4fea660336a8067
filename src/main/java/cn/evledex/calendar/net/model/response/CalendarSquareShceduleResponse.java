package cn.evledex.calendar.net.model.response;

import cn.evledex.library.types.DroidType;

import java.util.List;

public class CalendarSquareShceduleResponse implements DroidType {
	public List<CalendarSquareShcedule> calendarSquareShcedules;
	public String code = "";
	public String summary = "";

	public static class CalendarSquareShcedule implements DroidType {
	}
}
