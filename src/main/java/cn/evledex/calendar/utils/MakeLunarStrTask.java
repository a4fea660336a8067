/*
 * Computes, off the main thread, the lunar date text and the festival/solar-term text for a single
 * day. It delivers both strings to a callback on the main thread. The result array holds the lunar
 * text at index 0 and the festival text at index 1.
 */
package cn.evledex.calendar.utils;

import android.os.AsyncTask;

import java.util.Calendar;

/**
 * 描述：获取农历日期及节日、节气
 * 
 */
public class MakeLunarStrTask extends AsyncTask<Calendar, Void, String[]> {
    
    private ResultCallBack mCallBack;

    public MakeLunarStrTask() {
    }

    /**
     * 取农历日期和节日、节气
     */
    private String[] getLunarText(Lunar lunar, Calendar month) {
        // Lunar month string, then "月", then lunar day string.
        StringBuffer lunarBuffer = new StringBuffer().append(lunar.getLunarMonthString()).append("月").append(lunar.getLunarDayString());
        StringBuffer festivalBuffer = new StringBuffer();

        // Lunar festival, solar festival and solar term are joined with "." in that order and
        // wrapped in brackets, as in "[A.B]". If none apply, the festival text is an empty string.
        if (lunar.isLFestival()) {
            festivalBuffer.append(lunar.getLFestivalName());
        }
        if (lunar.isSFestival()) {
            if (festivalBuffer.length() > 0) {
                festivalBuffer.append(".");
            }
            festivalBuffer.append(lunar.getSFestivalName());
        }
        String lperiod = SolarTerms.getSolarTerm(month);
        if (lperiod != null) {
            if (festivalBuffer.length() > 0) {
                festivalBuffer.append(".");
            }
            festivalBuffer.append(lperiod);
        }

        if (festivalBuffer.length() > 0) {
            festivalBuffer.insert(0, "[");
            festivalBuffer.append("]");
        }

        return new String[]{lunarBuffer.toString(), festivalBuffer.toString()};
    }

	@Override
	protected String[] doInBackground(Calendar... params) {
        // Only the first Calendar argument is used; SolarTerms receives a clone, so the caller's
        // Calendar is not touched.
        Calendar day = params[0];
        Lunar lunar = new Lunar(day.getTimeInMillis());
        return getLunarText(lunar, (Calendar) day.clone());
	}

	@Override
	protected void onPostExecute(String[] result) {
		super.onPostExecute(result);
		// The callback must be set before the task finishes; otherwise the result is dropped.
		if(mCallBack!=null){
			mCallBack.onResult(result);
		}
	}
	
    public void setResultCallBack(ResultCallBack callBack){
    	mCallBack = callBack;
    }
    
    public interface ResultCallBack{
    	void onResult(String[] result);
    }
}
