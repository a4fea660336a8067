/*
 * Builds one CellDay per timestamp holding the label shown in that month-grid cell. That label is
 * a festival name, a solar term or a lunar day. runImpl walks the timestamps in order and hands
 * the resulting list, in matching order, to the callback set before the run.
 */
package cn.evledex.calendar.utils;

import cn.evledex.calendar.tasks.CalendarRunnable;
import cn.evledex.calendar.ui.entity.CellDay;
import cn.evledex.library.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 描述：取月历上面每格的 节气、农历、节假日信息，添加至每个CellDay对象。<br>
 * 
 */
public class MakeLunarFestivalDescRunnable extends CalendarRunnable {
    static final String TAG = "MakeLunarFestivalDescRunnable.java";
    
    private List<Long> mTimeInMillisList = new ArrayList<Long>();
    
    private ResultCallBack mCallBack;

    public MakeLunarFestivalDescRunnable(List<Long> timeInMillisList) {
        if(!mTimeInMillisList.isEmpty()){
            mTimeInMillisList.clear();
        }
        // The input list is copied, so a null list yields an empty run and the callback receives
        // an empty list.
        if(timeInMillisList != null) mTimeInMillisList.addAll(timeInMillisList);
    }
    
    /**
     * 取农历节假日
     */
    private CellDay getLunarHolidayText(Lunar lunar, Calendar month) {
        CellDay celday = new CellDay();
        StringBuffer str = new StringBuffer();
        boolean hasLunarDesc = false;

        // Priority is solar festival, then lunar festival, then solar term, then lunar day. Only
        // the two festival cases set the festival flag, so a solar term is displayed but not
        // flagged.
        if (lunar.isSFestival()) {
            str.append(lunar.getSFestivalName());
            hasLunarDesc = true;
        } else if (lunar.isLFestival()) {
            str.append(lunar.getLFestivalName());
            hasLunarDesc = true;
        } else {
            //处理节气等特殊的日期
            String term = lunar.getTermString();
            if (!StringUtil.isNullOrEmpty(term)) {
                str.append(term);
            } else {
                //如果没有节气等日期，再处理农历
                str.append(lunar.getLunarDayWithMonthString());
            }
        }

        celday.setDesc(str.toString())
        .setFestival(hasLunarDesc);
        return celday;
    }

    @Override
    public void runImpl() {
    	int timeSize = mTimeInMillisList.size();
    	
        Lunar lunar = null;
        long timeInMillis = 0;
        // One Calendar is reused across iterations and reset from each timestamp.
        Calendar calendar = Calendar.getInstance();
        List<CellDay> celldays = new ArrayList<CellDay>();
        CellDay celldayLunar = null;
        
    	for(int i=0; i<timeSize; i++){
    		timeInMillis = mTimeInMillisList.get(i);
            lunar = new Lunar(timeInMillis);

            calendar.setTimeInMillis(timeInMillis);
            celldayLunar = getLunarHolidayText(lunar, calendar);

            celldays.add(celldayLunar);
    	}
    	
    	// The callback runs on whatever thread executes runImpl and is skipped if none was set.
    	if(mCallBack!=null){
    		mCallBack.onResult(celldays);
    	}
    }
    
    public void setResultCallBack(ResultCallBack callBack){
    	mCallBack = callBack;
    }
    
    public interface ResultCallBack{
    	void onResult(List<CellDay> celldays);
    }
}
