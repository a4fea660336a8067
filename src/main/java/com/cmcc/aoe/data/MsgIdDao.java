package com.cmcc.aoe.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * msgid 表：收到过的消息ID，用于去重；保留一天
 */
public final class MsgIdDao {

	private static final long KEEP_MILLIS = 24 * 60 * 60 * 1000L;
	private static MsgIdDao instance;
	private final AoeDbHelper helper;

	private MsgIdDao(Context context) {
		helper = AoeDbHelper.getInstance(context);
	}

	public static synchronized MsgIdDao getInstance(Context context) {
		if (instance == null) {
			instance = new MsgIdDao(context);
		}
		return instance;
	}

	public synchronized MsgIdInfo findByMsgId(String msgId) {
		Cursor c = helper.getReadableDatabase().query("msgid", null, "msgid = ?", new String[]{msgId},
				null, null, null);
		try {
			if (c.moveToFirst()) {
				return new MsgIdInfo(c.getString(c.getColumnIndex("msgid")),
						c.getString(c.getColumnIndex("receive_time")));
			}
			return null;
		} finally {
			c.close();
		}
	}

	public synchronized long insert(MsgIdInfo info) {
		ContentValues values = new ContentValues();
		values.put("msgid", info.msgId);
		values.put("receive_time", info.receiveTime);
		return helper.getWritableDatabase().insert("msgid", null, values);
	}

	/** 删除一天以前收到的 */
	public synchronized int clearExpired() {
		String limit = String.valueOf(System.currentTimeMillis() - KEEP_MILLIS);
		return helper.getWritableDatabase().delete("msgid", "CAST(receive_time AS INTEGER) < ?",
				new String[]{limit});
	}
}
