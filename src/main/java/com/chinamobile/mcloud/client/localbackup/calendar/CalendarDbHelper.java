/*
 * Moves calendar events in both directions between the Android calendar provider and ical4j VEvent
 * objects. For export, queryEvents reads every non-deleted event row, tansferCursor turns each row
 * into a VEvent that carries its first reminder as a VAlarm, and each result goes to the listener.
 * For import, insertEvents turns each VEvent into ContentValues, skips it when isEventExist finds
 * a live match, inserts it, and then adds its alarms as reminder rows under the new event id. Two
 * cancel flags end the loops early; init clears them and has to run before a new pass.
 */
package com.chinamobile.mcloud.client.localbackup.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.backup.calendar.system.SysCalUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import net.fortuna.ical4j.model.Component;
import net.fortuna.ical4j.model.ComponentList;
import net.fortuna.ical4j.model.Content;
import net.fortuna.ical4j.model.DateTime;
import net.fortuna.ical4j.model.Dur;
import net.fortuna.ical4j.model.Property;
import net.fortuna.ical4j.model.PropertyList;
import net.fortuna.ical4j.model.Recur;
import net.fortuna.ical4j.model.TimeZone;
import net.fortuna.ical4j.model.component.VAlarm;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.model.component.VTimeZone;
import net.fortuna.ical4j.model.property.Action;
import net.fortuna.ical4j.model.property.Description;
import net.fortuna.ical4j.model.property.DtEnd;
import net.fortuna.ical4j.model.property.DtStamp;
import net.fortuna.ical4j.model.property.DtStart;
import net.fortuna.ical4j.model.property.Duration;
import net.fortuna.ical4j.model.property.Location;
import net.fortuna.ical4j.model.property.RRule;
import net.fortuna.ical4j.model.property.Status;
import net.fortuna.ical4j.model.property.Summary;
import net.fortuna.ical4j.model.property.Trigger;
import net.fortuna.ical4j.model.property.TzId;
import net.fortuna.ical4j.model.property.Uid;
import net.fortuna.ical4j.model.property.UtcProperty;
import net.fortuna.ical4j.model.property.XProperty;

public class CalendarDbHelper {
	private Context context;
	/**
	 * Set by cancelQueryEvents and checked before each row in queryEvents. It stays true until
	 * init runs.
	 */
	private boolean isQueryCancel = false;
	/**
	 * Set by cancelInsertEvents and checked before each component in insertEvents, so the event
	 * already in progress still finishes.
	 */
	private boolean isInsertCancel = false;
	/**
	 * Fallback zone name that transferEventToValues writes to EVENT_TIMEZONE.
	 */
	private String timeZone = "Asia/Shanghai";

	public CalendarDbHelper(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Writes one reminder row for each VAlarm of the event, linked to event_id, which must already
	 * be the id of an inserted event row. Entries in the alarm list that are not VAlarm are
	 * skipped.
	 */
	private void insertAlarms(Component event, int event_id) {
		ArrayList<?> alarmList = ((VEvent) event).getAlarms();
		if (alarmList == null || alarmList.isEmpty()) {
			return;
		}
		for (Iterator it = alarmList.iterator(); it.hasNext();) {
			Object obj = it.next();
			if (obj instanceof VAlarm) {
				VAlarm alarm = (VAlarm) obj;
				ContentValues values = new ContentValues();
				Action action = alarm.getAction();
				int method = 0;// 0 - Default 1 - Alert 2 - Email 4 - Alarm
				// AUDIO maps to METHOD_ALARM only on API 16 and up. Below that, and for PROCEDURE
				// or unknown actions, method stays 0, so an exported SMS reminder comes back as a
				// default one.
				if (action != null) {
					if (Action.AUDIO.getValue().equals(action.getValue())) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							method = CalendarContract.Reminders.METHOD_ALARM;
						}
					} else if (Action.DISPLAY.getValue()
							.equals(action.getValue())) {
						method = CalendarContract.Reminders.METHOD_ALERT;
					} else if (Action.EMAIL.getValue()
							.equals(action.getValue())) {
						method = CalendarContract.Reminders.METHOD_EMAIL;
					} else {
						Action.PROCEDURE.getValue()
								.equals(action.getValue());
					}
				}
				values.put(CalendarContract.Reminders.METHOD, method);
				int alarm_minute = -1;
				// The minutes before the event are the gap between DTSTAMP and the trigger time.
				// tansferCursor sets DTSTAMP to the start and the trigger to start minus MINUTES,
				// so a trigger 900000 ms before the stamp gives 900000 / 60000 = 15.
				UtcProperty dp = (Trigger) alarm.getProperty("TRIGGER");
				if (dp != null) {
					try {
						// A missing DTSTAMP or trigger time fails inside this try, which leaves
						// alarm_minute at -1.
						DtStamp dtStamp = (DtStamp) event.getProperty("DTSTAMP");
						alarm_minute = (int) ((dtStamp.getDateTime().getTime() - dp.getDateTime().getTime()) / (60 * 1000));
					} catch (Exception e) {
						LogUtil.e("ANDLOG", "Class:CalendarDbHelper-----Method:insertAlarms\n", e);
					}
				}
				// A trigger after the stamp gives a negative gap. Such a gap, like any failure
				// above, is stored as -1, the provider's default-minutes value.
				if (alarm_minute < 0) {
					alarm_minute = -1;
				}
				values.put(CalendarContract.Reminders.MINUTES, alarm_minute);
				values.put(CalendarContract.Reminders.EVENT_ID, event_id);

				context.getContentResolver().insert(
						CalendarContract.Reminders.CONTENT_URI, values);
			}
		}
	}

	/**
	 * Returns 0 when no live matching event exists (stale deleted matches are removed),
	 * 1 when a matching event exists or the values are incomplete,
	 * 2 when removing a stale deleted match failed.
	 */
	private int isEventExist(ContentValues values) {
		// Incomplete values return 1, so insertEvents handles them like duplicates and does not
		// insert them.
		if (values == null || values.size() <= 0) {
			return 1;
		}
		if (!values.containsKey(CalendarContract.Events.DTSTART)) {
			return 1;
		}
		if (!values.containsKey(CalendarContract.Events.TITLE)) {
			return 1;
		}
		// DESCRIPTION joins the match only when it is non-empty, and that choice also sizes
		// selectionArgs at 4 instead of 3.
		boolean checkDescription = values.containsKey(CalendarContract.Events.DESCRIPTION)
				&& !StringUtils.isEmpty(values
						.getAsString(CalendarContract.Events.DESCRIPTION));
		int result = 0;
		StringBuilder sb = new StringBuilder();
		String[] selectionArgs = checkDescription ? new String[4]
				: new String[3];
		// A non-empty DTEND is preferred and DURATION is used only without it. getAsString turns
		// the long DTEND into its decimal text for the selection.
		if (values.containsKey(CalendarContract.Events.DTEND)
				&& !TextUtils.isEmpty(values
						.getAsString(CalendarContract.Events.DTEND))) {
			sb.append(CalendarContract.Events.TITLE);
			sb.append("=?");
			sb.append(" and ");
			sb.append(CalendarContract.Events.DTSTART);
			sb.append("=?");
			sb.append(" and ");
			sb.append(CalendarContract.Events.DTEND);
			sb.append("=?");
			selectionArgs[0] = values
					.getAsString(CalendarContract.Events.TITLE);
			selectionArgs[1] = values
					.getAsString(CalendarContract.Events.DTSTART);
			selectionArgs[2] = values
					.getAsString(CalendarContract.Events.DTEND);
		} else if (values.containsKey(CalendarContract.Events.DURATION)) {
			sb.append(CalendarContract.Events.TITLE);
			sb.append("=?");
			sb.append(" and ");
			sb.append(CalendarContract.Events.DTSTART);
			sb.append("=?");
			sb.append(" and ");
			sb.append(CalendarContract.Events.DURATION);
			sb.append("=?");
			selectionArgs[0] = values.getAsString(CalendarContract.Events.TITLE);
			selectionArgs[1] = values
					.getAsString(CalendarContract.Events.DTSTART);
			selectionArgs[2] = values
					.getAsString(CalendarContract.Events.DURATION);
		} else {
			return 1;
		}
		if (checkDescription) {
			sb.append(" and ");
			sb.append(CalendarContract.Events.DESCRIPTION);
			sb.append("=?");
			selectionArgs[3] = values
					.getAsString(CalendarContract.Events.DESCRIPTION);
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
					CalendarConstant.EVENT_ID_PROJECTION, sb.toString(), selectionArgs, null);
			// Rows are walked in order. Each soft-deleted match (DELETED 1) is removed and the
			// walk goes on, while the first live match stops it with 1. For example, a deleted row
			// followed by a live row deletes the first and returns 1, while only deleted rows are
			// all removed and 0 is returned.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					int deleted;
					int event_id;
					try {
						deleted = cursor.getInt(cursor
								.getColumnIndex(CalendarContract.Events.DELETED));
						event_id = cursor.getInt(cursor
								.getColumnIndex(CalendarContract.Events._ID));
					} catch (Exception e) {
						// A failed column read counts as a match, so the event is not inserted.
						result = 1;
						break;
					}
					if (deleted == 1) {
						try {
							context.getContentResolver().delete(
									CalendarContract.Events.CONTENT_URI,
									CalendarContract.Events._ID + "=?",
									new String[]{event_id + ""});
						} catch (Exception e) {
							// insertEvents neither inserts a result of 2 nor counts it as a
							// success.
							result = 2;
							break;
						}
					} else {
						result = 1;
						break;
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}
		return result;
	}

	/**
	 * Builds at most one VAlarm, from the first reminder row of event eventId. Its trigger is the
	 * event start minus MINUTES. For example, 15 minutes gives a trigger 900000 ms earlier. Returns
	 * null when there are no rows.
	 */
	private ComponentList queryRemindersByEventId(int eventId, DateTime eventStartTime) {
		Cursor cursor = context.getContentResolver().query(
				CalendarContract.Reminders.CONTENT_URI,
				CalendarConstant.REMINDER_PROJECTION,
				CalendarContract.Reminders.EVENT_ID + "=?",
				new String[]{String.valueOf(eventId)}, null);
		ComponentList alarmComponents = null;
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					alarmComponents = new ComponentList();
					PropertyList properties = new PropertyList();
					String action = null;
					int method = cursor.getInt(cursor
							.getColumnIndex(CalendarContract.Reminders.METHOD));
					// Provider methods map back to iCalendar actions. SMS and 0 (default) both
					// become PROCEDURE, which insertAlarms turns into 0 on import.
					if (CalendarContract.Reminders.METHOD_ALARM == method) {
						action = Action.AUDIO.getValue();
					} else if (CalendarContract.Reminders.METHOD_ALERT == method) {
						action = Action.DISPLAY.getValue();
					} else if (CalendarContract.Reminders.METHOD_EMAIL == method) {
						action = Action.EMAIL.getValue();
					} else if (CalendarContract.Reminders.METHOD_SMS == method) {
						action = Action.PROCEDURE.getValue();
					} else if (method == 0) {
						action = Action.PROCEDURE.getValue();
					}
					properties.add(new Action(action));
					int timeMinutes = cursor.getInt(cursor
							.getColumnIndex(CalendarContract.Reminders.MINUTES));
					long alarm_time_long = eventStartTime.getTime()
							- timeMinutes * 60 * 1000;
					DateTime dateTime = new DateTime(alarm_time_long);
					properties.add(new Trigger(dateTime));
					properties.add((new Description("alarm")));
					alarmComponents.add(new VAlarm(properties));
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}
		}
		return alarmComponents;
	}

	/**
	 * Maps an event's properties to Events columns for insertion. Only properties that are present
	 * are put, except CALENDAR_ID, EVENT_TIMEZONE and STATUS, which are always set. The keys left
	 * out decide which branch isEventExist takes.
	 */
	private ContentValues transferEventToValues(VEvent event) {
		ContentValues values = new ContentValues();
		values.put(CalendarContract.Events.CALENDAR_ID,
				SysCalUtils.getDefaultCalendarId(context));

		// UID_2445 is written under the same API 17 test that tansferCursor uses when reading it,
		// so a backed-up UID is restored wherever the column exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Uid uid = (Uid) event.getProperty(Uid.UID);
			if (uid != null) {
				values.put(CalendarContract.Events.UID_2445, uid.getValue());
			}
		}
		// X-ALLDAY is the property tansferCursor writes from ALL_DAY, so the flag round-trips as
		// its text value.
		Content allday = event.getProperty("X-ALLDAY");
		if (allday != null) {
			values.put(CalendarContract.Events.ALL_DAY, allday.getValue());
		}
		// Stays null when DTSTART is absent or has no TZID, and is then replaced by the timeZone
		// field. The block-local TimeZone variables below shadow that field only inside their own
		// blocks.
		String eventTimeZoneStr = null;
		DtStart dtstart = (DtStart) event.getProperty(Property.DTSTART);
		// A UTC start keeps its instant and names the zone UTC. Otherwise the zone's raw offset is
		// added to the instant, so a +8 hour zone adds 28800000 ms. The zone name is taken from
		// the TZID of that zone's VTimeZone when one exists.
		if (dtstart != null) {
			long dtstart_long = dtstart.getDate().getTime();
			if (dtstart.isUtc()) {
				eventTimeZoneStr = "utc".toUpperCase();
			} else {
				TimeZone timeZone = dtstart.getTimeZone();
				if (timeZone != null) {
					dtstart_long += timeZone.getRawOffset();
					Component vTimeZone = timeZone.getVTimeZone();
					if (vTimeZone != null) {
						TzId tzId = (TzId) vTimeZone.getProperty(TzId.TZID);
						if (tzId != null) {
							eventTimeZoneStr = tzId.getValue();
						}
					}

				}
			}
			values.put(CalendarContract.Events.DTSTART, dtstart_long);
		}
		DtEnd dtend = (DtEnd) event.getProperty(Property.DTEND);
		// DTEND gets the same raw-offset shift, but its zone never sets EVENT_TIMEZONE; only
		// DTSTART does.
		if (dtend != null) {
			long dtend_long = dtend.getDate().getTime();
			if (!dtend.isUtc()) {
				TimeZone timeZone = dtend.getTimeZone();
				if (timeZone != null) {
					dtend_long += timeZone.getRawOffset();
				}
			}
			values.put(CalendarContract.Events.DTEND, dtend_long);
		}
		// Time zones cannot be NULL for non-Exception events, so fall back to the default zone.
		values.put(CalendarContract.Events.EVENT_TIMEZONE, TextUtils.isEmpty(eventTimeZoneStr) ? timeZone
			: eventTimeZoneStr);
		Content duration = event.getProperty(Property.DURATION);
		if (duration != null) {
			values.put(CalendarContract.Events.DURATION, duration.getValue());
		}
		Content rrule = event.getProperty(Property.RRULE);
		if (rrule != null) {
			values.put(CalendarContract.Events.RRULE, rrule.getValue());
		}
		Summary summary = (Summary) event.getProperty(Property.SUMMARY);
		if (summary != null) {
			// The value matches setValue in tansferCursor, so escaping round-trips.
			values.put(CalendarContract.Events.TITLE, summary.getValue());
		}
		Description description = (Description) event
				.getProperty(Property.DESCRIPTION);
		if (description != null) {
			values.put(CalendarContract.Events.DESCRIPTION,
					description.getValue());
		}
		Content status = event.getProperty(Property.STATUS);
		// Starts at 0, the provider's STATUS_TENTATIVE, so a missing or unknown STATUS is stored
		// as tentative. tansferCursor likewise exports every value other than canceled or
		// confirmed as tentative.
		int statusValue = 0;
		if (status != null) {
			if (Status.VEVENT_CANCELLED.getValue().equals(status.getValue())) {
				statusValue = CalendarContract.Events.STATUS_CANCELED;
			} else if (Status.VEVENT_CONFIRMED.getValue().equals(status
					.getValue())) {
				statusValue = CalendarContract.Events.STATUS_CONFIRMED;

			} else if (Status.VEVENT_TENTATIVE.getValue().equals(status
					.getValue())) {
				statusValue = CalendarContract.Events.STATUS_TENTATIVE;

			}
		}
		values.put(CalendarContract.Events.STATUS, statusValue);
		Content location = event.getProperty(Property.LOCATION);
		if (location != null) {
			values.put(CalendarContract.Events.EVENT_LOCATION,
					location.getValue());
		}
		return values;
	}

	public void cancelInsertEvents() {
		isInsertCancel = true;
	}

	public void cancelQueryEvents() {
		isQueryCancel = true;
	}

	/**
	 * Clears both cancel flags. CalendarExportHelper.export calls it first, so a cancel issued
	 * before that run starts has no effect on it.
	 */
	public void init() {
		isQueryCancel = false;
		isInsertCancel = false;
	}

	/**
	 * Processes the list in order on the calling thread and reports each VEvent with the running
	 * count, the list size and whether it was inserted. total is events.size(), which also counts
	 * non-VEvent components, so the final progress can end below total.
	 */
	public void insertEvents(ComponentList events, OnProgressListener listener) {
		VEvent event = null;
		ContentResolver contentResolver = context.getContentResolver();
		Iterator<?> it = events.iterator();
		int progress = 0;
		int total = events.size();
		while (it.hasNext() && !isInsertCancel) {
			Object obj = it.next();
			boolean is_success = false;
			if (obj instanceof VEvent) {
				event = (VEvent) obj;
				ContentValues values = transferEventToValues(event);
				// Only 0 leads to an insert. 1 and 2 leave is_success false, so duplicates are
				// reported as not successful.
				int result = isEventExist(values);
				if (3 == result) {
					is_success = true;
				}
				if (result == 0) {// not exist
					try {
						Uri insert_uri = contentResolver.insert(
								CalendarContract.Events.CONTENT_URI, values);
						// parseId reads the trailing id of the returned row URI. Alarms are
						// written only after it, because reminder rows need that id.
						if (insert_uri != null) {
							int event_id = (int) ContentUris
									.parseId(insert_uri);
							if (event_id != -1) {
								is_success = true;
								insertAlarms(event, event_id);
							}
						}
					} catch (Exception e) {
						// A failed insert is reported with is_success false, and the loop moves on
						// to the next component.
						e.printStackTrace();
					}
				}
				if (listener != null) {
					progress++;
					listener.onProgress(event, progress, total, is_success);
				}
			}
		}
	}

	/**
	 * Reads every event row whose DELETED is 0 and calls the listener once per row. A row that
	 * tansferCursor cannot convert is reported with a null event and false. A non-null cursor is
	 * closed on every path.
	 */
	public void queryEvents(OnProgressListener listener) {
		Cursor cursor = context.getContentResolver().query(
				CalendarContract.Events.CONTENT_URI,
				CalendarConstant.EVENT_PROJECTION,
				CalendarContract.Events.DELETED + "=?",
				new String[]{String.valueOf(0)}, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				try {
					int total = cursor.getCount();
					int progress = 0;
					do {
						// Checked before each row, so a cancel takes effect after the row in
						// progress.
						if (isQueryCancel) {
							break;
						}
						VEvent event_model = null;
						boolean trans_res = false;
						try {
							event_model = tansferCursor(cursor);
							trans_res = true;
						} catch (Exception e) {
						}
						if (listener != null) {
							progress++;
							listener.onProgress(event_model, progress, total,
									trans_res);
						}
					} while (cursor.moveToNext());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
				}
			} else {
				cursor.close();
			}
		}
	}

	/**
	 * Builds a VEvent from the cursor's current row. The cursor must include the EVENT_PROJECTION
	 * columns, since each one is looked up by name. An RRULE that Recur rejects propagates as
	 * ParseException.
	 */
	public VEvent tansferCursor(Cursor cursor) throws ParseException {
		int eventId = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events._ID));
		PropertyList properties = new PropertyList();
		String uid = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			uid = cursor.getString(cursor
					.getColumnIndex(CalendarContract.Events.UID_2445));
		}
		// Without a stored UID a random one is made, so each export of such an event carries a
		// different UID.
		if (TextUtils.isEmpty(uid)) {
			uid = UUID.randomUUID().toString();
		}

		properties.add(new Uid(uid));
		int allDay = cursor.getInt(cursor
				.getColumnIndex(CalendarContract.Events.ALL_DAY));
		// Stored as text so that transferEventToValues can read the flag back.
		properties.add(new XProperty("X-ALLDAY", allDay + ""));
		String eventTimeZoneStr = cursor.getString(cursor
				.getColumnIndex(CalendarContract.Events.EVENT_TIMEZONE));
		TimeZone eventTimeZone = null;
		// The zone is built from a TZID alone. When the name is UTC in any letter case, the times
		// are flagged UTC instead of being given that zone.
		if (!TextUtils.isEmpty(eventTimeZoneStr)) {
			PropertyList timeZoneProperties = new PropertyList();
			timeZoneProperties.add(new TzId(eventTimeZoneStr));
			VTimeZone vTimeZone = new VTimeZone(timeZoneProperties);
			eventTimeZone = new TimeZone(vTimeZone);
		}
		long event_start_time = cursor.getLong(cursor
				.getColumnIndex(CalendarContract.Events.DTSTART));
		DateTime eventStartTime = null;
		eventStartTime = new DateTime(event_start_time);
		// DTSTAMP is set to the start time, not the export time. insertAlarms measures reminder
		// minutes from it, so it has to stay equal to the start the trigger was computed from.
		properties.add(new DtStamp(eventStartTime));
		DtStart start_time = null;
		start_time = new DtStart(new DateTime(event_start_time));
		if (eventTimeZone != null) {
			if ("utc".equals(eventTimeZoneStr.toLowerCase())) {
				start_time.setUtc(true);
			} else {
				start_time.setTimeZone(eventTimeZone);
			}
		}
		properties.add(start_time);
		long event_end_time = cursor.getLong(cursor
				.getColumnIndex(CalendarContract.Events.DTEND));
		// Both 0 and -1 mean no end here, so no DTEND is written and the event carries only
		// DURATION if one is set.
		if (-1 != event_end_time && 0 != event_end_time) {
			DtEnd end_time = null;
			end_time = new DtEnd(new DateTime(event_end_time));
			if (eventTimeZone != null) {
				if ("utc".equals(eventTimeZoneStr.toLowerCase())) {
					end_time.setUtc(true);
				} else {
					end_time.setTimeZone(eventTimeZone);
				}
			}
			properties.add(end_time);
		}
		String duration = cursor.getString(cursor
				.getColumnIndex(CalendarContract.Events.DURATION));
		if (!TextUtils.isEmpty(duration)) {
			properties.add(new Duration(new Dur(duration)));
		}
		String rule_str = cursor.getString(cursor
				.getColumnIndex(CalendarContract.Events.RRULE));
		if (!TextUtils.isEmpty(rule_str)) {
			Recur rec = new Recur(rule_str);
			RRule rrule = new RRule(rec);
			properties.add(rrule);
		}

		String title = cursor.getString(cursor
				.getColumnIndex(CalendarContract.Events.TITLE));
		if (!TextUtils.isEmpty(title)) {
			Summary summary = new Summary();
			summary.setValue(title);
			properties.add(summary);
		}

		String description = cursor.getString(cursor
				.getColumnIndex(CalendarContract.Events.DESCRIPTION));
		if (!TextUtils.isEmpty(description)) {
			Description descriptionProperty = new Description();
			descriptionProperty.setValue(description);
			properties.add(descriptionProperty);
		}

		int status_type = cursor.getInt(cursor
				.getColumnIndex(CalendarContract.Events.STATUS));
		String status_value = null;
		if (CalendarContract.Events.STATUS_CANCELED == status_type) {
			status_value = Status.VEVENT_CANCELLED.getValue();
		} else if (CalendarContract.Events.STATUS_CONFIRMED == status_type) {
			status_value = Status.VEVENT_CONFIRMED.getValue();
		} else {
			status_value = Status.VEVENT_TENTATIVE.getValue();
		}
		if (!TextUtils.isEmpty(status_value)) {
			properties.add(new Status(status_value));
		}
		String eventLocation = cursor
				.getString(cursor
						.getColumnIndex(CalendarContract.Events.EVENT_LOCATION));
		if (!TextUtils.isEmpty(eventLocation)) {
			properties.add(new Location(eventLocation));
		}
		int hasAlarm = cursor.getInt(cursor
				.getColumnIndex(CalendarContract.Events.HAS_ALARM));
		ComponentList reminders = null;
		// Reminders are looked up only when HAS_ALARM is 1, and then only the first one becomes
		// the VEvent's alarm.
		if (hasAlarm == 1) {
			reminders = queryRemindersByEventId(eventId, eventStartTime);
		}

		if (reminders != null && !reminders.isEmpty()) {
			return new VEvent(properties, reminders);
		} else {
			return new VEvent(properties);
		}
	}
}
