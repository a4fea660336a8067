/*
 * Holds a list of labels together with the response's code and summary; each LabelVar carries one
 * label's settings as public fields.
 */
package cn.evledex.calendar.net.model.response;

import cn.evledex.library.types.DroidType;

import java.util.List;

public class LabelsResponse implements DroidType {
	public String code = "";
	public String summary = "";
	public List<LabelVar> labels;

	@Override
	public String toString() {
		return "LabelsResponse[code=" + code + ",summary=" + summary + ",labels=" + labels + "]";
	}

	public static class LabelVar implements DroidType {
		public String seqNo = "";
		public String labelName = "";
		public String description = "";
		public int isPublic;
		public String color = "";
		public String createTime = "";
		public String modifyTime = "";
		public String subscribedTime="";
		public int isShare;
		public int calendarCount;
		/**
		 * Has no initializer, so it is null until assigned, unlike the other String fields here,
		 * which start as "".
		 */
		public String author;
		public int calendarType;
		public int shareType;
	}
}
