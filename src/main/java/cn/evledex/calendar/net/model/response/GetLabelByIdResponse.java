/*
 * Data holder for one label: status code and summary, the label's settings, and six int flags for
 * new, update and delete notices by email and SMS. It also holds a list of ShareInfo entries, each
 * repeating those same six flags for a single share. There is no logic here: strings start as "",
 * ints at 0, and shareInfo stays null until assigned.
 */
package cn.evledex.calendar.net.model.response;

import cn.evledex.library.types.DroidType;

import java.util.List;

public class GetLabelByIdResponse implements DroidType {
	
	  public String code = "";
	  public String summary = "";	
	  public String seqNo = "";
	  public String uin = "";
	  public String operatorUin = "";
	  public String trueName = "";
	  public String labelName = "";
	  public String description = "";
	  public int isPublic;
	  public String color = "";
	  public int calendarCount;
	  public int isShare;
	  public String author = "";
	  public int newCalendarEmailNotify;
	  public int updateCalendarEmailNotify;
	  public int deleteCalendarEmailNotify;
	  public int newCalendarSmsNotify;
	  public int updateCalendarSmsNotify;
	  public int deleteCalendarSmsNotify;
	  /**
	   * createTime and modifyTime are long here, while LabelsResponse.LabelVar keeps the same
	   * names as String, so code moving values between the two must convert the type.
	   */
	  public long createTime;
	  public long modifyTime;
	  public List<ShareInfo> shareInfo;
	  
	  public static class ShareInfo implements DroidType{
		    public String authUin = "";
		    public int shareType;
		    public int status;
		    public String shareUin = "";
		    public int emailNotify;
		    public String refuseResion = "";
		    public int smsNotify;
		    public String shareTrueName = "";
		    public int newCalendarEmailNotify;
		    public int updateCalendarEmailNotify;
		    public int deleteCalendarEmailNotify;
		    public int newCalendarSmsNotify;
		    public int updateCalendarSmsNotify;
		    public int deleteCalendarSmsNotify;
	  }

}
