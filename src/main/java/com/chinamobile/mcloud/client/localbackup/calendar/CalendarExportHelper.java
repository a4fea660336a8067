/*
 * Writes the device calendar to a stream as an iCalendar document encoded in UTF-8. export clears
 * the helper's cancel flags, then writes the header, one fixed VTimeZone, each event that
 * CalendarDbHelper.queryEvents produces, and the trailer. The writer is closed even when a step
 * fails. Progress, completion and errors go to an optional ExportListener.
 */
package com.chinamobile.mcloud.client.localbackup.calendar;

import android.content.Context;

import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import net.fortuna.ical4j.model.Component;
import net.fortuna.ical4j.model.DateTime;
import net.fortuna.ical4j.model.ValidationException;
import net.fortuna.ical4j.model.component.Daylight;
import net.fortuna.ical4j.model.component.Standard;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.model.component.VTimeZone;
import net.fortuna.ical4j.model.property.DtStart;
import net.fortuna.ical4j.model.property.TzId;
import net.fortuna.ical4j.model.property.TzOffsetFrom;
import net.fortuna.ical4j.model.property.TzOffsetTo;

public class CalendarExportHelper {
	protected static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");
	private CalendarDbHelper dbHelper;

	public CalendarExportHelper(Context context) {
		dbHelper = new CalendarDbHelper(context);
	}

	private ExportListener exportListener;

	/**
	 * Stops the event read after the row in progress. Calling it before export has no effect,
	 * because export clears the flag first.
	 */
	public void cancel() {
		dbHelper.cancelQueryEvents();
	}

	public void export(OutputStream output) {
		dbHelper.init();
		try {
			long stime = System.currentTimeMillis();
			final ComponentOutputter eventOutputter = new ComponentOutputter(
					new OutputStreamWriter(output, DEFAULT_CHARSET));
			try {
				//写入开头
				eventOutputter.writeHead();

				//写入时区
				VTimeZone defaultTimeZone = new VTimeZone();

				// Same zone name that CalendarDbHelper falls back to when an imported event names
				// no zone.
				TzId id = new TzId("Asia/Shanghai");
				defaultTimeZone.getProperties().add(id);

				Component standard = new Standard();

				// Both observances start now and go from +0800 to +0800, so this zone never
				// shifts.
				DtStart dtStart = new DtStart(new DateTime());
				standard.getProperties().add(dtStart);

				TzOffsetFrom from = new TzOffsetFrom("+0800");
				standard.getProperties().add(from);

				TzOffsetTo to = new TzOffsetTo("+0800");
				standard.getProperties().add(to);

				defaultTimeZone.getObservances().add(standard);
				Component daylight = new Daylight();

				DtStart dtStart1 = new DtStart(new DateTime());
				daylight.getProperties().add(dtStart1);

				TzOffsetFrom from1 = new TzOffsetFrom("+0800");
				daylight.getProperties().add(from1);

				TzOffsetTo to1 = new TzOffsetTo("+0800");
				daylight.getProperties().add(to1);

				defaultTimeZone.getObservances().add(daylight);
				eventOutputter.output(defaultTimeZone);
				long stime2 = System.currentTimeMillis();
				LogUtil.e("export", "inittmme:" + (stime2 - stime));
				//数据库轮询开始
				dbHelper.queryEvents(new OnProgressListener() {

					@Override
					public void onProgress(VEvent event, int progress,
							int total, boolean is_trans_success) {
						// A null event comes from a row that failed to convert. It is skipped but
						// still counted in progress, and a write error for one event is printed
						// while the export goes on.
						if (event != null) {
							try {
								eventOutputter.output(event);
							} catch (IOException e1) {
								e1.printStackTrace();
							} catch (ValidationException e1) {
								e1.printStackTrace();
							}
						}
						if (exportListener != null) {
							exportListener.onProgress(progress, total);
						}

					}

				});
				LogUtil.e("export", "exportcomplete:" + (System.currentTimeMillis() - stime2));
				// 数据库轮询结束
			} finally {
				// The trailer and close run even when the body throws. onExportComplete then fires
				// before the outer catch reports the same failure through onError.
				try {
					eventOutputter.writeEnd();
				} finally {
					eventOutputter.close();
				}
				if (exportListener != null) {
					exportListener.onExportComplete();
				}
			}
		} catch (Exception e) {
			if (exportListener != null) {
				exportListener.onError(e);
			}
			e.printStackTrace();
		}
	}

	public void setExportListener(ExportListener exportListener) {
		this.exportListener = exportListener;
	}

	public interface ExportListener {

		public void onProgress(int progress, int total);

		public void onExportComplete();

		public void onError(Exception e);
	}
}
