/*
 * A process-wide singleton decides whether the home-page notice strip is shown, and routes taps on
 * menu entries. Callers first pass a context and view callback to initViewcontroller, which also
 * empties any stored adverts, then load adverts with setData, then call onShow. onShow hides the
 * strip if the user closed it on today's day of year or if no adverts are stored; otherwise it
 * hands the stored list to the callback. onItemClick opens either the file-manager screen or a web
 * page, depending on the entry's path type.
 */
package com.chinamobile.mcloud.client.homepage.notice;

import android.content.Context;

import com.chinamobile.mcloud.client.common.menuitem.ChequerMenuEntity;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NavEntrUtil;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class noticeManager {
	
	private Context mContext;
	private viewStateCallback mViewStateCallback;
	private Preferences preferences;
	/**
	 * Implemented by the view that hosts the notice strip; createAndShowView receives the
	 * manager's own list instance, not a copy.
	 */
	public interface viewStateCallback{
		public void createAndShowView(List<AdvertInfo> _data);
		public void hideNoticeLayout();
	}
	
	/**
	 * Starts empty and is only cleared or refilled, so it is never null in the shown code.
	 */
	private List<AdvertInfo> listData = new ArrayList<AdvertInfo>();

	private static noticeManager singleton ;
	public static noticeManager getInstance() {
		if (singleton == null) {
			synchronized (noticeManager.class) {
				if (singleton == null) {
					singleton = new noticeManager();
				}
			}
		}
		return singleton;
	}
	
	/**
	 * A stored value of -1 means no close day was recorded. Only the day of year is compared, not
	 * the year. For example, a stored 45 matches the 14th of February, which is day 45.
	 */
	private boolean isToday(){
		int day=Preferences.getInstance(mContext).getNoticeCloseDay();
		int curDay;
		Calendar ca=Calendar.getInstance();
		curDay=ca.get(Calendar.DAY_OF_YEAR);
		
		LogUtil.i("testNotices", "isToday--curDay: "+curDay);
		LogUtil.i("testNotices", "isToday--day: "+day);
		
		if(-1!=day && day==curDay){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * This must run before onShow or onItemClick, because those calls use mContext and preferences
	 * set here.
	 */
	public void initViewcontroller(Context context ,viewStateCallback viewcontroller){
		this.mViewStateCallback = viewcontroller;
		this.mContext = context;
		preferences = Preferences.getInstance(mContext);
		if(listData!=null){
			listData.clear();
		}
	}
	public void onHide(){
		if(mViewStateCallback!=null){
			mViewStateCallback.hideNoticeLayout();
		}
	}
	
	/**
	 * Path type 0 opens the file manager for entity.pathId, and path type 1 opens
	 * entity.webSiteAdd in the web component. Any other path type does nothing.
	 */
	public void onItemClick(ChequerMenuEntity entity) {
		switch(entity.pathType) {
		case 0:
			// Entry 1008 sets its activity flags before navigation, so the flags are already
			// updated when the target screen reads them.
			if(entity.pathId == 1008) {
				// 首次进入或尚未点击时，标记为已点击并需要刷新
                if (preferences != null && (preferences.getIsFirstActivity()
                        || !preferences.getIsClickActivity())) {
                	preferences.putIsFirstActivity(false);
                	preferences.putIsClickActivity(true);
                	preferences.putIsRefreshActivity(true);
                }
            }
			NavEntrUtil.startFileManagerActivity(mContext, true, entity.pathId, entity);
			break;
		case 1:
			if(entity != null){
				String url = entity.webSiteAdd;
				WebEntry.newBuilder().title(entity.name).url(url)
						.needShowLockScreen(true).needSsoToken(entity.ssotoken)
						.share(entity.enableShare).build().go(mContext);
			}
			break;
		}
	}
	
	/**
	 * With no callback registered, nothing is shown or hidden.
	 */
	public void onShow(){
		if(mViewStateCallback== null){
			return;
		}
		if(isToday()){
			mViewStateCallback.hideNoticeLayout();
		}else{
			if(listData == null || listData.size()<1){
				mViewStateCallback.hideNoticeLayout();
			}else{
				mViewStateCallback.createAndShowView(listData);
			}
		}
		
	}
	/**
	 * Elements are copied into the manager's own list. A null argument keeps the previous adverts.
	 */
	public void setData(List<AdvertInfo> dataList){
		if(dataList!=null){
			listData.clear();
			listData.addAll(dataList);
		}
	}
	
}
