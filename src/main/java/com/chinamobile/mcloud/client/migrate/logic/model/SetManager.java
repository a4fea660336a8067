/*
 * Keeps migration UI flags as strings in an MMKV store named "isopenmigrate". Each getter returns
 * "" when a flag was never set.
 */
package com.chinamobile.mcloud.client.migrate.logic.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

public class SetManager {
	private final String TAG = SetManager.class.getSimpleName();
	private Context cxt;
	private static final String PREFS_NAME = "isopenmigrate";
	private static final String CREATESHORTCUT = "iscreateShortCut";
	private static final String TURNTOPAGE = "isopenTurnToPage";
	private static final String NEWBIEGUIDE = "isopenNewbieGuide";
	private static final String ISDOWNFRISTPAGE = "isdownfristpage";
	private static SetManager instance;
	
	private MMKV mmkv;

	/**
	 * Copies any values left in the SharedPreferences file of the same name into MMKV and then
	 * clears that file with a blocking commit. Each construction repeats this move.
	 */
	public SetManager(Context context) {
		this.cxt = context;
		mmkv = MMKV.mmkvWithID(PREFS_NAME);
		SharedPreferences sp = this.cxt.getSharedPreferences(PREFS_NAME, 0);
		mmkv.importFromSharedPreferences(sp);
		sp.edit().clear().commit();
	}

	/**
	 * Caches the first instance; later contexts are ignored. Because the constructor is public,
	 * other instances can still be made elsewhere.
	 */
	public static SetManager getInstance(Context context) {
		if (instance == null) {
			instance = new SetManager(context);
		}
		return instance;
	}
	public String getIsCreateShortCut() {
		return mmkv.getString(CREATESHORTCUT, "");
	}
	
	public String getIsDownFRISTPAGE() {
		return mmkv.getString(ISDOWNFRISTPAGE,"");
	}
	
	public String getOpenNewbieGuid(){
		return mmkv.getString(NEWBIEGUIDE, "");
	}

	public String getOpenTurnToPage() {
		return mmkv.getString(TURNTOPAGE, "");
	}
	
	public void setCreateShortCut(String isOpen) {
		mmkv.putString(CREATESHORTCUT, isOpen);
	}

	public void setOpenNewbieGuide(String isOpen) {
		mmkv.putString(NEWBIEGUIDE, isOpen);
	}
	
	public void setOpenTurnToPage(String isOpen) {
		mmkv.putString(TURNTOPAGE, isOpen);
	}

	public void setisdownfristPage(String isclick) {
		mmkv.putString(ISDOWNFRISTPAGE, isclick);
	}


}
