package cn.evledex.calendar.net.model.response;

import cn.evledex.library.types.DroidType;

import java.util.List;

public class LabelsSearchResponse implements DroidType {
	public String code = "";
	public List<LabelSearchVar> labelSearchVars;
	public String summary = "";

	public static class LabelSearchVar implements DroidType {
		public String author = "";
		public int calendarCount;
		public String color = "";
		public String description = "";
		public int isOwner;
		public int isSubscripted;
		public String labelName = "";
		public String publishDate = "";
		public String seqNo = "";
	}
}
