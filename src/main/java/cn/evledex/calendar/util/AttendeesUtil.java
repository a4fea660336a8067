/*
 * Turns invitee data into Attendees objects, from two kinds of server detail response, from a
 * server address-book contact and from a local contact. The two list converters skip entries that
 * match the current user and fill each remaining attendee's ids, name and contact fields. The
 * single-contact converters choose between a mobile number and an email address and derive the
 * other one where they can, using fmtUinTo139EmailAddress to build a mail address from a mobile
 * number.
 */
package cn.evledex.calendar.util;

import cn.evledex.calendar.data.Constants;
import cn.evledex.calendar.database.model.Attendees;
import cn.evledex.calendar.net.model.response.CalendarDetailResponse;
import cn.evledex.calendar.net.model.response.UserAddrJsonDataResponse;
import cn.evledex.calendar.net.model.response.defaultCalendar.VEventDetailReponse;
import cn.evledex.calendar.ui.entity.LocalContact;
import cn.evledex.library.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AttendeesUtil {
	
	private static final String TAG = "AttendeesUtil";
	
	/**
	 * Returns an empty list for null input. An entry is skipped when its mobile or email contains
	 * userName as a substring; for example, with userName "alice" the email "alice@x" is left out.
	 * Each kept attendee gets userName as user_id and the given eventId.
	 */
	public static List<Attendees> converToAttendeesList(List<CalendarDetailResponse.InviteInfoVar> detailAttendees, String userName, long eventId) { 
		List<Attendees> attendees = new ArrayList<Attendees>();
		if(detailAttendees == null) {
			return attendees;
		}
		for (CalendarDetailResponse.InviteInfoVar detailAttendee : detailAttendees) {
			  //如果不包含是当前用户则加入到参会者列表中
			if((detailAttendee.recMobile != null && detailAttendee.recMobile.contains(userName))||(detailAttendee.recEmail != null && detailAttendee.recEmail.contains(userName))){
				continue;
			}
			Attendees attendee = new Attendees();
			attendee.setUser_id(userName);
			attendee.setEvent_id(eventId);
			attendee.setInviteAuth(detailAttendee.inviteAuth);
			attendee.setRecEmail(detailAttendee.recEmail);
			attendee.setRecMobile(detailAttendee.recMobile);
			attendee.setRecMyEmail(detailAttendee.recMyEmail);
			attendee.setRecMySms(detailAttendee.recMySms);
			attendee.setStatus(detailAttendee.status);
			if (!StringUtil.isNullOrEmpty(detailAttendee.inviterTrueName)) {
				attendee.setName(detailAttendee.inviterTrueName);
			}
			// With no mobile, the email becomes the inviter uin and, when no true name was given,
			// the display name. Otherwise the processed mobile fills both roles.
			if (StringUtil.isNullOrEmpty(detailAttendee.recMobile)) {
				attendee.setInviterUin(detailAttendee.recEmail);
				if (StringUtil.isNullOrEmpty(attendee.getName())) {
					attendee.setName(detailAttendee.recEmail);
				}
			} else {
				attendee.setInviterUin(StringUtil
						.getProcessedMobile(detailAttendee.recMobile));
				if (StringUtil.isNullOrEmpty(attendee.getName())) {
					attendee.setName(StringUtil.getProcessedMobile(detailAttendee.recMobile));
				}
			}
			attendees.add(attendee);
		}
		return attendees;
	}
	
	/**
	 * Same conversion for the batch detail response, but the skip test uses the entry's inviter
	 * uin. The receive flags are derived rather than copied: recMyEmail is 1 when the entry has no
	 * email and 0 otherwise, and recMySms follows the same rule for the mobile.
	 */
	public static List<Attendees> converToAttendeesListBatch(List<VEventDetailReponse.ScheduleDetailResponse.InviteInfo> detailAttendees, String userName, int eventId) { 
		List<Attendees> attendees = new ArrayList<Attendees>();
		if(detailAttendees == null) {
			return attendees;
		}
		for (VEventDetailReponse.ScheduleDetailResponse.InviteInfo detailAttendee : detailAttendees) {
			  //如果不包含是当前用户则加入到参会者列表中
			if(detailAttendee.getInviterUin().contains(userName)){
				continue;
			}
			Attendees attendee = new Attendees();
			attendee.setUser_id(userName);
			attendee.setEvent_id(eventId);
			String recEmail = detailAttendee.getRecEmail();
			String recMobile = detailAttendee.getRecMobile();
			attendee.setRecEmail(recEmail);
			attendee.setRecMobile(recMobile);
			if(StringUtil.isNullOrEmpty(recEmail)){
				attendee.setRecMyEmail(1);
			} else {
				attendee.setRecMyEmail(0);
			}
			if(StringUtil.isNullOrEmpty(recMobile)){
				attendee.setRecMySms(1);
			} else {
				attendee.setRecMySms(0);
			}
			attendee.setStatus(detailAttendee.getStatus());
			if (!StringUtil.isNullOrEmpty(detailAttendee.getTrueName())) {
				attendee.setName(detailAttendee.getTrueName());
			}
			if (StringUtil.isNullOrEmpty(recMobile)) {
				attendee.setInviterUin(recEmail);
				if (StringUtil.isNullOrEmpty(attendee.getName())) {
					attendee.setName(recEmail);
				}
			} else {
				attendee.setInviterUin(StringUtil.getProcessedMobile(recMobile));
				if (StringUtil.isNullOrEmpty(attendee.getName())) {
					attendee.setName(StringUtil.getProcessedMobile(recMobile));
				}
			}
			attendees.add(attendee);
		}
		return attendees;
	}
	
	/**
	 * 根据接口返回的联系人信息，转化为参会者对象
	 * @param contact
	 * @return
	 */
	public static Attendees convertToAttendees(UserAddrJsonDataResponse.Contact contact) {
		Attendees attendee = new Attendees();
		// A contact.p that processes to a China mobile number becomes both uin and mobile, and the
		// email is built from it. Otherwise contact.y serves as uin and email, and the prefix from
		// getEmailPrefix supplies the mobile only if it is a China mobile number. The name always
		// comes from contact.c.
		String recMobile = StringUtil.getProcessedMobile(contact.p);
		if(!StringUtil.isNullOrEmpty(recMobile)&&StringUtil.isChinaMobileNumber(recMobile)){
			attendee.setInviterUin(recMobile);
			attendee.setRecEmail(fmtUinTo139EmailAddress(recMobile));
			attendee.setRecMobile(recMobile);
		} else {
			attendee.setInviterUin(contact.y);
			attendee.setRecEmail(contact.y);
			recMobile = StringUtil.getProcessedMobile(StringUtil.getEmailPrefix(contact.y));
			if(StringUtil.isChinaMobileNumber(recMobile)){
				attendee.setRecMobile(recMobile);
			}
		}
		attendee.setName(contact.c);
		return attendee;
	}
	
	/**
	 * 邮件地址格式化方法
	 * @param uin
	 * @return
	 */
	public static String fmtUinTo139EmailAddress(String uin) {
		String suffix;
		// The mail suffix depends on Constants.USE_SERVER_MODE: DEBUG and TEST each have their own
		// suffix, and any other mode uses the remaining one.
		if(Constants.USE_SERVER_MODE == Constants.Mode.DEBUG) {
			suffix = "@dev.example";
		} else if (Constants.USE_SERVER_MODE == Constants.Mode.TEST) {
			suffix = "@test.dev.example";
		} else {
			suffix = "@139.com";
		}
		
		// Only a China mobile number gets the suffix appended; any other input, email or not, is
		// returned unchanged.
		if (StringUtil.isChinaMobileNumber(uin)) {
			StringUtil.getProcessedMobile(uin);
			uin += suffix;
		} else if (StringUtil.isEmail(uin)) {

		}
		return uin;
	}
	
	/**
	 * 根据本地联系人信息，转化为参会者对象
	 * @param contact
	 * @return
	 */
	public static Attendees convertToAttendees(LocalContact contact) {
		Attendees attendee = new Attendees();
		// If the processed value is empty, or is neither a China mobile number nor an email, uin,
		// email and mobile stay unset and only the name is filled.
		String recMobile = StringUtil.getProcessedMobile(contact.receivedValue);
		if(!StringUtil.isNullOrEmpty(recMobile)){
			if(StringUtil.isChinaMobileNumber(recMobile)){
				attendee.setInviterUin(recMobile);
				attendee.setRecEmail(fmtUinTo139EmailAddress(recMobile));
				attendee.setRecMobile(recMobile);
			} else if(StringUtil.isEmail(recMobile)){
				attendee.setInviterUin(recMobile);
				attendee.setRecEmail(recMobile);
				recMobile = StringUtil.getProcessedMobile(StringUtil.getEmailPrefix(recMobile));
				if(StringUtil.isChinaMobileNumber(recMobile)){
					attendee.setRecMobile(recMobile);
				}
			}
		}
		attendee.setName(contact.name);
		return attendee;
	}
}
