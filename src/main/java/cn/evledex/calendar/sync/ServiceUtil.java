/*
 * Converts calendar data between local database models and the request and response objects
 * exchanged with the server. Outgoing conversions take a stored VEvent, format its millisecond
 * times into the server's string fields, and attach invitees read from the attendees table.
 * Incoming conversions build VEvent, Label, LabelSquare and CLabel rows from server list, detail,
 * search and category responses, setting the dirty and deleted flags of events to 0. Label objects
 * built from square or search results take the user id from AccountPreferences. All methods are
 * static, and the only shared state is the two static date formats.
 */
package cn.evledex.calendar.sync;

import cn.evledex.calendar.util.ServerFieldUtils;
import cn.evledex.calendar.data.Constants;
import cn.evledex.calendar.database.dao.AttendeesDao;
import cn.evledex.calendar.database.model.Attendees;
import cn.evledex.calendar.database.model.CLabel;
import cn.evledex.calendar.database.model.Label;
import cn.evledex.calendar.database.model.LabelSquare;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.net.model.request.AddCalendarRequest;
import cn.evledex.calendar.net.model.request.AddCalendarRequest.InviteInfo;
import cn.evledex.calendar.net.model.request.SetRemindRequest;
import cn.evledex.calendar.net.model.request.UpdateCalendarRequest;
import cn.evledex.calendar.net.model.response.CalendarListResponse.CalendarVar;
import cn.evledex.calendar.net.model.response.CalendarSquareCalendarResponse.CalendarSquare;
import cn.evledex.calendar.net.model.response.CalendarSquareCategoryResponse.CalendarCategory;
import cn.evledex.calendar.net.model.response.LabelsResponse;
import cn.evledex.calendar.net.model.response.LabelsSearchResponse.LabelSearchVar;
import cn.evledex.calendar.net.model.response.defaultCalendar.VEventDetailReponse.ScheduleDetailResponse;
import cn.evledex.calendar.util.AccountPreferences;
import cn.evledex.library.app.BaseApplication;
import cn.evledex.library.database.DaoManagerFactory;
import cn.evledex.library.util.DateUtil;
import cn.evledex.library.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ServiceUtil {

	/**
	 * Parses the fourteen-digit start and end stamps in converToEventListBatch after the T
	 * separator has been removed; one instance is shared by every call.
	 */
	static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss");
	static SimpleDateFormat dateFormat1 = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	/**
	 * Returns null for a null event. Start and end times are sent twice: as HHmm clock strings and
	 * as full "yyyy-MM-dd HH:mm:ss" strings. The date flags depend on the repeat interval, and
	 * invitees are loaded from the attendees table by account and local event id.
	 */
	public static AddCalendarRequest converToAddCalendarRequest(
			VEvent vEvent, String account) {
		if (vEvent == null) {
			return null;
		}
		AddCalendarRequest req = new AddCalendarRequest();
		req.beforeTime = vEvent.getBeforeTime();
		req.beforeType = vEvent.getBeforeType();
		req.content = vEvent.getContent();
		req.endTime = DateUtil.fmtTimeMillsToString(vEvent.getDtend(),
				DateUtil.getSimpleDateFormat("HHmm"));
		req.labelId = vEvent.getLabelId();
		req.recEmail = vEvent.getRecEmail();
		req.recMobile = vEvent.getRecMobile();
		req.recMyEmail = vEvent.getRecMyEmail();
		req.recMySms = vEvent.getRecMySms();
		req.sendInterval = vEvent.getSendInterval();
		req.site = vEvent.getSite();
		req.startTime = DateUtil.fmtTimeMillsToString(vEvent.getDtstart(),
				DateUtil.getSimpleDateFormat("HHmm"));
		req.title = vEvent.getTitle();
		req.enable = vEvent.getEnable();
		req.gid = vEvent.getGid();
		req.calendarType = vEvent.getCalendarType();
		req.specialType = vEvent.getSpecialType();
		req.dtStart = DateUtil.fmtTimeMillsToString(vEvent.getDtstart(),
				DateUtil.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
		req.dtEnd = DateUtil.fmtTimeMillsToString(vEvent.getDtend(),
				DateUtil.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
		req.allDay = vEvent.getAllDay();
		// The yearly and monthly branches clear week and pass different boolean switches to
		// fmtTimemillsToServerDateflag01. Any interval that matches none of the three constants
		// gets the all-true form.
		if (vEvent.getSendInterval() == Constants.INTERVAL_YEAR) {
			req.week = "";
			req.dateFlag = DateUtil.fmtTimemillsToServerDateflag01(
					vEvent.getDtstart(), false, true, true, req.calendarType);
			req.endDateFlag = DateUtil.fmtTimemillsToServerDateflag01(
					vEvent.getDtend(), false, true, true, req.calendarType);
		} else if (vEvent.getSendInterval() == Constants.INTERVAL_MONTH) {
			req.week = "";
			req.dateFlag = DateUtil.fmtTimemillsToServerDateflag01(
					vEvent.getDtstart(), false, false, true, req.calendarType);
			req.endDateFlag = DateUtil.fmtTimemillsToServerDateflag01(
					vEvent.getDtend(), false, false, true, req.calendarType);
		} else if (vEvent.getSendInterval() == Constants.INTERVAL_WEEK) {
			// Weekly events send the stored date flag unchanged as the start flag, the end flag
			// and the week value.
			req.dateFlag = req.endDateFlag = req.week = vEvent.getDateFlag();
		} else {
			req.dateFlag = DateUtil.fmtTimemillsToServerDateflag01(
					vEvent.getDtstart(), true, true, true, req.calendarType);
			req.endDateFlag = DateUtil.fmtTimemillsToServerDateflag01(
					vEvent.getDtend(), true, true, true, req.calendarType);
		}

		// This query runs for every request. A null result leaves inviteInfos unset, while an
		// empty result sends an empty list.
		List<Attendees> dbAttendess = DaoManagerFactory.getDaoManager()
				.getDataHelper(AttendeesDao.class, Attendees.class)
				.queryAttendeesList(account, vEvent.getId());
		if (dbAttendess != null) {
			List<InviteInfo> inviteInfos = new ArrayList<AddCalendarRequest.InviteInfo>();
			for (Attendees attendees : dbAttendess) {
				InviteInfo info = new InviteInfo();
				info.actionType = attendees.getActionType();
				info.inviteAuth = attendees.getInviteAuth();
				info.inviterUin = attendees.getInviterUin();
				info.recEmail = attendees.getRecEmail();
				info.recMobile = attendees.getRecMobile();
				info.recMyEmail = attendees.getRecMyEmail();
				info.recMySms = attendees.getRecMySms();
				inviteInfos.add(info);
			}
			req.inviteInfos = inviteInfos;
		}
		return req;
	}

	/**
	 * Builds one VEvent for each listed calendar that passes the label filter, tagged with the
	 * given account. A null input gives an empty list rather than null. Start and end millis are
	 * built from separate date and time strings, and the end uses trueEndDate rather than a plain
	 * end date.
	 */
	public static final List<VEvent> converToEventList(
			List<CalendarVar> calendarVarList, String account) {
		List<VEvent> list = new ArrayList<VEvent>();

		if (calendarVarList == null) {
			return list;
		}
		for (int i = 0; i < calendarVarList.size(); i++) {
			CalendarVar c = calendarVarList.get(i);
			// 只处理 labelId >= 1000 或 == 10 的日历
			if (StringUtil.getIntValue(c.labelId) >= 1000
					|| StringUtil.getIntValue(c.labelId) == 10) {
				VEvent vellendar = new VEvent();
				vellendar.setUser_id(account);
				vellendar.setSeq_no(c.seqNo);
				vellendar.setIsInvitedCalendar(c.isInvitedCalendar);
				vellendar.setIsSharedCalendar(c.isSharedCalendar);
				vellendar.setLabelId(c.labelId);
				vellendar.setLabelName(c.labelName);
				vellendar.setColor(c.color);
				vellendar.setTitle(c.title);
				vellendar.setContent(c.content);
				vellendar.setSite(c.site);
				vellendar.setDtstart(ServerFieldUtils.fmtServerDateStringToTimemills(
						c.startDate, c.startTime));
				vellendar.setDtend(ServerFieldUtils.fmtServerDateStringToTimemills(
						c.trueEndDate, c.endTime));
				vellendar.setDateDescript(c.dateDescript);
				vellendar.setRecMySms(c.recMySms); // 短信提醒
				vellendar.setRecMyEmail(c.recMyEmail);
				vellendar.setRecMobile(c.recMobile);
				vellendar.setRecEmail(c.recEmail);
				vellendar.setSendInterval(c.sendInterval);
				vellendar.setCalendarType(c.calendarType);
				vellendar.setDateFlag(c.dateFlag);
				vellendar.setBeforeType(c.beforeType);
				vellendar.setBeforeTime(c.beforeTime);
				vellendar.setEnable(c.enable);
				vellendar.setExpend(c.expend);
				vellendar.setComeFrom(c.comeFrom);
				// Rows built from server data start with dirty and deleted both at 0.
				vellendar.setDirty(0);
				vellendar.setDeleted(0);
				// modifyTime must match "yyyy-MM-dd HH:mm:ss" for this conversion to succeed.
				vellendar.setModifyTime(DateUtil.fmtStringToTimeMills(
						c.modifyTime,
						DateUtil.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
				vellendar.setGid(c.gid);
				vellendar.setIsSubCalendar(c.isSubCalendar);
				vellendar.setSpecialType(c.specialType);
				list.add(vellendar);
			}

		}
		return list;
	}

	/**
	 * Converts detail responses into VEvents without any label filter. A null input gives an empty
	 * list. The label name is filled from the response title, and reminder settings come from
	 * getValarm(), which must be non-null for every element.
	 */
	public static List<VEvent> converToEventListBatch(
			List<ScheduleDetailResponse> scheduDetailBatch, String account) {
		List<VEvent> list = new ArrayList<VEvent>();
		if (scheduDetailBatch == null) {
			return list;
		}

		for (int i = 0; i < scheduDetailBatch.size(); i++) {
			ScheduleDetailResponse c = scheduDetailBatch.get(i);
			VEvent vellendar = new VEvent();
			vellendar.setUser_id(account);
			vellendar.setSeq_no(c.getSeqNo());
			vellendar.setIsInvitedCalendar(c.getIsInvitedCalendar());
			vellendar.setIsSharedCalendar(c.getIsSharedCalendar());
			vellendar.setLabelId(c.getLabelSeqNo());
			vellendar.setLabelName(c.getTitle());
			vellendar.setColor(c.getColor());
			vellendar.setTitle(c.getTitle());
			vellendar.setContent(c.getContent());
			vellendar.setSite(c.getLocation());
			// getDtStart and getDtEnd must be non-null. The T separator is removed so that a value
			// shaped like yyyyMMdd'T'HHmmss becomes the fourteen digits matched by dateFormat.
			try {
				String dbDTStart = c.getDtStart();
				String dbDTEnd = c.getDtEnd();
				dbDTStart = dbDTStart.replace("T", "");
				dbDTEnd = dbDTEnd.replace("T", "");

				// Both strings are parsed before either setter runs. If the end fails to parse,
				// neither dtstart nor dtend is set, the stack trace is printed, and the event is
				// still added with its default times.
				Date dtStartDate = dateFormat.parse(dbDTStart);
				Date dtEndDate = dateFormat.parse(dbDTEnd);

				vellendar.setDtstart(dtStartDate.getTime());
				vellendar.setDtend(dtEndDate.getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			vellendar.setAllDay(c.getAllDay());
			vellendar.setDateDescript(c.getDateDescript());
			// A single alarm action code chooses one channel: action 1 turns on SMS only, action 2
			// turns on email only, and any other value turns both off.
			vellendar.setRecMySms(c.getValarm().getAction() == 1 ? 1 : 0); // 短信提醒
			vellendar.setRecMyEmail(c.getValarm().getAction() == 2 ? 1 : 0);
			vellendar.setRecMobile(StringUtil.isNullOrEmpty(c.getRecMobile()) ? ""
					: c.getRecMobile());
			vellendar.setRecEmail(StringUtil.isNullOrEmpty(c.getRecEmail()) ? ""
					: c.getRecEmail());
			vellendar.setRrule(c.getRrule());
			// Maps the recurrence frequency onto interval codes: DAILY to 3, WEEKLY to 4, MONTHLY
			// to 5 and YEARLY to 6. Any other frequency, including null, leaves sendInterval
			// unset.
			if ("DAILY".equals(c.getFreq())) {
				vellendar.setSendInterval(3);
			} else if ("WEEKLY".equals(c.getFreq())) {
				vellendar.setSendInterval(4);
			} else if ("MONTHLY".equals(c.getFreq())) {
				vellendar.setSendInterval(5);
			} else if ("YEARLY".equals(c.getFreq())) {
				vellendar.setSendInterval(6);
			}
			vellendar.setDateFlag(c.getDateFlag());
			vellendar.setCalendarType(String.valueOf(c.getCalendarType()));
			vellendar.setBeforeType(c.getValarm().getBeforeType());
			// beforeTime is stored as a string, so a numeric 15 is kept as "15".
			vellendar.setBeforeTime(String.valueOf(c.getValarm().getBeforeTime()));
			vellendar.setEnable(c.getValarm().getEnable());
			vellendar.setDirty(0);
			vellendar.setDeleted(0);
			vellendar.setGid(c.getGid());
			vellendar.setIsSubCalendar(c.getIsSubCalendar());
			vellendar.setSpecialType(c.getSpecialType());
			list.add(vellendar);
		}

		return list;
	}

	/**
	 * list must not be null, because the for-each loop dereferences it directly. Each creation,
	 * modification and subscription time is parsed with DateUtil.sdf2 only when that string is
	 * non-empty; otherwise the Label keeps its default for that field.
	 */
	public static List<Label> converToLabelCollection(
			List<LabelsResponse.LabelVar> list, String account) {
		List<Label> labels = new ArrayList<Label>();
		for (LabelsResponse.LabelVar temp : list) {
			// 只保留 seqNo >= 1000 或 == 10 的日历
			if (StringUtil.getIntValue(temp.seqNo) < 1000 && StringUtil.getIntValue(temp.seqNo)!=10) {
				continue;
			}
			Label la = new Label();
			la.setUser_id(account);
			la.setSeq_no(temp.seqNo);
			la.setLabel_name(temp.labelName);
			la.setDescription(temp.description);
			la.setColor(temp.color);
			if (!StringUtil.isNullOrEmpty(temp.createTime)) {
				la.setCreate_time(DateUtil.fmtStringToTimeMills(
						temp.createTime, DateUtil.sdf2));
			}
			if (!StringUtil.isNullOrEmpty(temp.modifyTime)) {
				la.setModify_time(DateUtil.fmtStringToTimeMills(
						temp.modifyTime, DateUtil.sdf2));
			}
			la.setIs_share(temp.isShare);
			la.setShare_type(temp.shareType);
			la.setCal_type(temp.calendarType);
			la.setIs_public(temp.isPublic);
			la.setCalendarCount(temp.calendarCount);
			la.setAuthor(temp.author);
			if (!StringUtil.isNullOrEmpty(temp.subscribedTime)) {
				la.setSubscribedTime(DateUtil.fmtStringToTimeMills(
						temp.subscribedTime, DateUtil.sdf2));
			}
			labels.add(la);
		}

		return labels;
	}

	/**
	 * Returns null for a null event. The remind request sends only the reminder fields, together
	 * with the seqNo and type supplied by the caller.
	 */
	public static SetRemindRequest converToSetRemindRequest(
			VEvent vEvent, String account, String seqNo, String type) {
		if (vEvent == null) {
			return null;
		}
		SetRemindRequest req = new SetRemindRequest();
		req.seqNo = seqNo;
		req.recEmail = vEvent.getRecEmail();
		req.recMobile = vEvent.getRecMobile();
		req.beforeTime = vEvent.getBeforeTime();
		req.beforeType = vEvent.getBeforeType();
		req.enable = vEvent.getEnable();
		req.recMyEmail = vEvent.getRecMyEmail();
		req.recMySms = vEvent.getRecMySms();
		req.type = type;
		return req;
	}

	/**
	 * Mirrors converToAddCalendarRequest and adds the server seqNo, the cover flag and
	 * lastModifyTime, which is taken from the event's modify time. Null recipient email and mobile
	 * values are sent as empty strings here.
	 */
	public static UpdateCalendarRequest converToUpdateCalendarRequest(
			VEvent vEvent, String account, String seqNo) {
		if (vEvent == null) {
			return null;
		}
		UpdateCalendarRequest req = new UpdateCalendarRequest();
		req.seqNo = seqNo;
		req.beforeTime = vEvent.getBeforeTime();
		req.beforeType = vEvent.getBeforeType();
		req.content = vEvent.getContent();
		req.endTime = DateUtil.fmtTimeMillsToString(vEvent.getDtend(),
				DateUtil.getSimpleDateFormat("HHmm"));
		req.labelId = vEvent.getLabelId();
		req.recEmail = vEvent.getRecEmail() == null ? "" : vEvent.getRecEmail();
		req.recMobile = vEvent.getRecMobile() == null ? ""
				: vEvent.getRecMobile();
		req.recMyEmail = vEvent.getRecMyEmail();
		req.recMySms = vEvent.getRecMySms();
		req.sendInterval = vEvent.getSendInterval();
		req.site = vEvent.getSite();
		req.startTime = DateUtil.fmtTimeMillsToString(vEvent.getDtstart(),
				DateUtil.getSimpleDateFormat("HHmm"));
		req.title = vEvent.getTitle();
		req.lastModifyTime = DateUtil.fmtTimeMillsToString(
				vEvent.getModifyTime(),
				DateUtil.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
		req.isCover = vEvent.getIsCover();
		req.enable = vEvent.getEnable();
		req.calendarType = vEvent.getCalendarType();
		req.specialType = vEvent.getSpecialType();
		req.dtStart = DateUtil.fmtTimeMillsToString(vEvent.getDtstart(),
				DateUtil.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
		req.dtEnd = DateUtil.fmtTimeMillsToString(vEvent.getDtend(),
				DateUtil.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
		req.allDay = vEvent.getAllDay();
		// The interval branches are the same as in converToAddCalendarRequest, so the two requests
		// send identical date flags for the same event.
		if (vEvent.getSendInterval() == Constants.INTERVAL_YEAR) {
			req.week = "";
			req.dateFlag = DateUtil.fmtTimemillsToServerDateflag01(
					vEvent.getDtstart(), false, true, true, req.calendarType);
			req.endDateFlag = DateUtil.fmtTimemillsToServerDateflag01(
					vEvent.getDtend(), false, true, true, req.calendarType);
		} else if (vEvent.getSendInterval() == Constants.INTERVAL_MONTH) {
			req.week = "";
			req.dateFlag = DateUtil.fmtTimemillsToServerDateflag01(
					vEvent.getDtstart(), false, false, true, req.calendarType);
			req.endDateFlag = DateUtil.fmtTimemillsToServerDateflag01(
					vEvent.getDtend(), false, false, true, req.calendarType);
		} else if (vEvent.getSendInterval() == Constants.INTERVAL_WEEK) {
			req.dateFlag = req.endDateFlag = req.week = vEvent.getDateFlag();
		} else {
			req.dateFlag = DateUtil.fmtTimemillsToServerDateflag01(
					vEvent.getDtstart(), true, true, true, req.calendarType);
			req.endDateFlag = DateUtil.fmtTimemillsToServerDateflag01(
					vEvent.getDtend(), true, true, true, req.calendarType);
		}

		// Invitees are re-read from the attendees table by account and local id. A null result
		// leaves inviteInfos unset.
		List<Attendees> dbAttendess = DaoManagerFactory.getDaoManager()
				.getDataHelper(AttendeesDao.class, Attendees.class)
				.queryAttendeesList(account, vEvent.getId());
		if (dbAttendess != null) {
			List<InviteInfo> inviteInfos = new ArrayList<AddCalendarRequest.InviteInfo>();
			for (Attendees attendees : dbAttendess) {
				InviteInfo info = new InviteInfo();
				info.actionType = attendees.getActionType();
				info.inviteAuth = attendees.getInviteAuth();
				info.inviterUin = attendees.getInviterUin();
				info.recEmail = attendees.getRecEmail();
				info.recMobile = attendees.getRecMobile();
				info.recMyEmail = attendees.getRecMyEmail();
				info.recMySms = attendees.getRecMySms();
				inviteInfos.add(info);
			}
			req.inviteInfos = inviteInfos;
		}
		return req;
	}

	/**
	 * Returns null, not an empty list, when the input is null or empty. Every square is tagged
	 * with the caller's commendCalendarID.
	 */
	public static List<LabelSquare> convertCalendarSquareToLabelSquare(
			List<CalendarSquare> calendarSquares, int commendCalendarID) {

		if (calendarSquares == null || calendarSquares.size() == 0) {
			return null;
		}
		List<LabelSquare> labelSquares = new ArrayList<LabelSquare>();
		for (CalendarSquare square : calendarSquares) {
			LabelSquare labelSquare = new LabelSquare();
			labelSquare.calendarCID = commendCalendarID;
			// Concatenating with an empty string turns the response seqNo into text, so a numeric
			// 42 becomes "42".
			labelSquare.seqNo = "" + square.seqNo;
			labelSquare.labelName = square.labelName;
			labelSquare.author = square.author;
			labelSquare.description = square.description;
			labelSquare.color = square.color;
			labelSquare.calendarCount = square.calendarCount;
			labelSquare.publishDate = square.publishDate;
			labelSquare.path = square.path;
			// The response flag isSubscribed is stored in the field named isSubscripted.
			labelSquare.isSubscripted = square.isSubscribed;
			labelSquares.add(labelSquare);
		}

		return labelSquares;
	}

	/**
	 * Builds a subscribed-style Label from a square entry. cal_type is fixed at 4, and user_id
	 * comes from the "account" preference, which falls back to an empty string when that
	 * preference is absent.
	 */
	public static Label convertToLabel(LabelSquare labelSquare) {
		if (labelSquare == null) {
			return null;
		}
		AccountPreferences preferences = AccountPreferences
				.getInstance(BaseApplication.CONTEXT);
		String userId = preferences.getString("account",
				"");
		Label label = new Label();
		label.setAuthor(labelSquare.author);
		label.setUser_id(userId);
		label.setSeq_no(labelSquare.seqNo);
		label.setLabel_name(labelSquare.labelName);
		label.setDescription(labelSquare.description);
		label.setColor(labelSquare.color);
		label.setCal_type(4);
		label.setCalendarCount(labelSquare.calendarCount);
		label.setAuthor(labelSquare.author);
		// The modify time is the current time passed through Date.toLocaleString and parsed back
		// with DateUtil.sdf2. The stored value therefore depends on the default locale's format
		// matching that pattern.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		Date modifyTime = calendar.getTime();
		label.setModify_time(DateUtil.fmtStringToTimeMills(
				modifyTime.toLocaleString(),
				DateUtil.sdf2));
		return label;
	}

	/**
	 * Like convertCalendarSquareToLabelSquare, this returns null for null or empty input. seqNo is
	 * copied as given, isOwner is included, and path is not set.
	 */
	public static List<LabelSquare> convertToLabelSquare(
			List<LabelSearchVar> labelSearchVars, int commendCalendarID) {

		if (labelSearchVars == null || labelSearchVars.size() == 0) {
			return null;
		}
		List<LabelSquare> labelSquares = new ArrayList<LabelSquare>();
		for (LabelSearchVar var : labelSearchVars) {

			LabelSquare labelSquare = new LabelSquare();
			labelSquare.calendarCID = commendCalendarID;
			labelSquare.seqNo = var.seqNo;
			labelSquare.labelName = var.labelName;
			labelSquare.author = var.author;
			labelSquare.description = var.description;
			labelSquare.color = var.color;
			labelSquare.calendarCount = var.calendarCount;
			labelSquare.publishDate = var.publishDate;
			labelSquare.isSubscripted = var.isSubscripted;
			labelSquare.isOwner = var.isOwner;
			labelSquares.add(labelSquare);
		}

		return labelSquares;
	}

	/**
	 * Same as convertToLabel, but the source is a search result, and subscribedTime is set to the
	 * current millis in addition to the locale-based modify time.
	 */
	public static Label convertToLabelBySquareVar(
			LabelSearchVar labelSearchVar) {
		if (labelSearchVar == null) {
			return null;
		}
		AccountPreferences preferences = AccountPreferences
				.getInstance(BaseApplication.CONTEXT);
		String userId = preferences.getString("account",
				"");
		Label label = new Label();
		label.setAuthor(labelSearchVar.author);
		label.setUser_id(userId);
		label.setSeq_no(labelSearchVar.seqNo);
		label.setLabel_name(labelSearchVar.labelName);
		label.setDescription(labelSearchVar.description);
		label.setColor(labelSearchVar.color);
		label.setCal_type(4);
		label.setCalendarCount(labelSearchVar.calendarCount);
		label.setAuthor(labelSearchVar.author);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		Date modifyTime = calendar.getTime();
		label.setSubscribedTime(System.currentTimeMillis());
		label.setModify_time(DateUtil.fmtStringToTimeMills(
				modifyTime.toLocaleString(),
				DateUtil.sdf2));
		return label;
	}

	/**
	 * A null input gives an empty list. Otherwise there is one CLabel per category, in input
	 * order, with its seqNo, name, description, order and path copied over.
	 */
	public static List<CLabel> convertToLabelCategory(
			List<CalendarCategory> calendarCategories) {
		List<CLabel> cLabels = new ArrayList<CLabel>();
		if (calendarCategories == null) {
			return cLabels;
		}
		for (int i = 0; i < calendarCategories.size(); i++) {
			CalendarCategory cat = calendarCategories.get(i);
			CLabel label = new CLabel();
			label.setSeq_no(cat.seqNo);
			label.setType_name(cat.typeName);
			label.setDescription(cat.description);
			label.setOrder(cat.order);
			label.setPath(cat.path);
			cLabels.add(label);
		}

		return cLabels;
	}
}
