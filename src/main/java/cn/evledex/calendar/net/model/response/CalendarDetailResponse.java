/*
 * Data holder for one calendar entry's details: status fields code, summary and count, a list of
 * InviteInfoVar rows, and one CalendarDetailVar with the entry's own settings. Every field is
 * public with no validation, so whatever fills the object writes the fields directly and readers
 * get exactly what was written. String fields start as "", while vars and calendarDetailVar start
 * as null until assigned.
 */
package cn.evledex.calendar.net.model.response;

import cn.evledex.library.types.DroidType;

import java.io.Serializable;
import java.util.List;

public class CalendarDetailResponse implements DroidType{
	
	public String code = "";
	public String summary = "";
	public int count ;
	/**
	 * Stays null when never assigned, so callers must check it before iterating.
	 */
	public List<InviteInfoVar> vars;
	
	public CalendarDetailVar calendarDetailVar;
	
	@Override
	public String toString() {
		return "InviteMessageResponse[code=" + code + ",summary=" + summary + ",count=" + count + ",vars=" + vars + "]";
	}
	
	/**
	 * Holds only String and int fields, so Java serialization can write it as is. No
	 * serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
	 * removing a field changes it.
	 */
	public static class CalendarDetailVar implements DroidType, Serializable{
		public String seqNo = "";
		public String labelId = "";
		public String labelName = "";
		public String color = "";
		public String uin = "";
		public String operatorUin = "";
		public String trueName = "";
		public int isSubCalendar;
		public String serviceId = "";
		public String spsId = "";
		public String status = "";
		public int isSharedCalendar;
		public int isInvitedCalendar;
		public String endDateFlag = "";
		public String nextSendDate = "";
		public int sendInterval;
		public int recMyEmail;
		public int recMySms;
		public String sendTime = "";
		public String eachTime="";
		public String title = "";
		public String content = "";
		public String site = "";
		public String startDate = "";
		public String startTime = "";
		public String dateDescript = "";
		public String endDate = "";
		public String endTime = "";
		public String recMobile = "";
		public String recEmail = "";
		public String calendarType = "";
		public String dateFlag = "";
		public String beforeTime = "" ;
		public int beforeType;
		public int enable;
		public String expend = "";
		public String comeFrom = "";
		public String modifyTime = "";
		public String gid = "";
	}
	
	public static class InviteInfoVar implements DroidType{
		public String inviterUin = "";
		public String inviterAlias = "";
		public int inviteAuth;
		public int status;
		public int smsNotify;
		public int emailNotify;
		public String recMobile = "";
		public String recEmail = "";
		public int enable;
		public int recMyEmail;
		public int recMySms;
		public String inviterTrueName = "";
	}
}
