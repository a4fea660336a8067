/*
 * Maps numeric error codes to string resource ids for user-facing messages through a lazily built
 * singleton SparseArray. The two lookup methods consult the table and log any code it lacks. For
 * an unmapped code, they fall back to a caller-supplied id or to the generic entry stored under
 * -1.
 */
package cn.evledex.calendar.utils;

import android.util.SparseArray;

import cn.evledex.calendar.R;
import cn.evledex.library.util.EvtLog;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 错误码对应的文案转换
 */
public class ErrorCodeUtils {

	private static final String TAG = "ErrorCodeUtils";
	
	/**
	 * Key of the fallback entry, which maps to the network-unavailable message.
	 */
	private static final int UNKNOWN_CODE = -1;
	private static final int UNKNOWN_ID 	 = R.string.cx_net_disable;
	
	/**
	 * Lock-free lazy singleton. Racing threads may each build and initialise an instance, but only
	 * the one that wins compareAndSet is kept; the others loop and return the winner.
	 */
	private static final AtomicReference<ErrorCodeUtils> INSTANSE = new AtomicReference<ErrorCodeUtils>(null);
	
	private SparseArray<Integer> map;
	
	/**
	 * init() runs before compareAndSet publishes the instance, so any thread that obtains it sees
	 * a filled map.
	 */
	public static ErrorCodeUtils getInstance() {
		for(;;) {
			ErrorCodeUtils instance = INSTANSE.get();
			if(instance != null) {
				return instance;
			}
			instance = new ErrorCodeUtils();
			instance.init();
			if(INSTANSE.compareAndSet(null, instance)) {
				return instance;
			}
		}
	}
	
	
	private void init() {
		// Anonymous SparseArray subclass whose instance initializer fills the table when it is
		// constructed.
		map = new SparseArray<Integer>() {
			{
				put(UNKNOWN_CODE , UNKNOWN_ID);

				put(1, R.string.cx_label_error_name_conflict);
				put(2, R.string.cx_label_error_permission_denied);
				put(3, R.string.cx_label_error_not_exist);
				put(4, R.string.cx_label_error_share_uin);
				put(5, R.string.cx_label_error_maxcount);
				put(6, R.string.cx_label_error_length);
				put(7, R.string.cx_label_error_oneself);
				put(8, R.string.cx_label_error_sub_oneself);
				put(9, R.string.cx_label_error_is_not_public);
				put(10, R.string.cx_label_error_is_dup_sub);
				put(11, R.string.cx_label_error_subinfo_not_exist);
				
				put(12, R.string.cx_label_author_neet_value);
				put(13, R.string.cx_label_desc_neet_value);
				put(14, R.string.cx_label_author_length_error);
				put(15, R.string.cx_label_author_valid_erro);
				put(16, R.string.cx_label_not_allowed_public_error);
				
				put(17, R.string.cx_label_name_error);
				put(18, R.string.cx_label_group_error_maxcount);
				put(19, R.string.cx_label_groupshare_error_maxcount);
				
				put(100, R.string.cx_calendar_error_canceled);
				put(101, R.string.cx_calendar_error_invited_denied);
				put(102, R.string.cx_calendar_error_share_denied);
				put(103, R.string.cx_calendar_error_content_gt_length);
				put(104, R.string.cx_calendar_error_time_too_early);
				put(105, R.string.cx_calendar_error_starttime_gt_endtime);
				put(106, R.string.cx_calendar_error_delete);
				put(107, R.string.cx_calendar_error_cancel);
				put(108, R.string.cx_calendar_error_content_illegality);
				put(109, R.string.cx_calendar_error_extmail_not_exist);
				put(110, R.string.cx_calendar_error_add_denied);
			}
			
		};
	}
	
	/**
	 * Passing UNKNOWN_CODE as the default makes unmapped codes resolve to the table's -1 entry.
	 */
	public static int getStringIdByCode(int errorCode) {
		return getStringIdByCode(errorCode, UNKNOWN_CODE);
	}
	
	/**
	 * 根据错误码取字符串ID
	 * @param errorCode
	 * @param defaultId
	 * @return resId
	 */
	public static int getStringIdByCode(int errorCode, int defaultId) {
		Integer integer = getInstance().map.get(errorCode);

		if(integer != null) {
			return integer;
		}
		
		EvtLog.w(TAG, String.format(" unknown errorCode %d", errorCode));
		
		// A defaultId above -1 is returned as given, so 0 comes back as 0. A defaultId of -1 or
		// lower returns the id stored under UNKNOWN_CODE.
		return defaultId > UNKNOWN_CODE ? defaultId : getInstance().map.get(UNKNOWN_CODE);
	}
	
}
