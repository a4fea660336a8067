/*
 * Holds one apps-table entry as AppDao reads and writes it: appid, package name and token, printed
 * by toString for logs.
 */
package com.cmcc.aoe.data;

import android.provider.BaseColumns;

public final class AppInfo2 implements BaseColumns {
	public String appId;

	 /**
	  * Package-private, so only code in this package, such as AppDao, reads or sets it directly.
	  */
	 String pkgName;

	public String token;
    
	public String rowId;
	public String toString(){
		return "AoeApp [appId="+appId+", pkgName="+pkgName+", token="+token+"]";
	}
	public AppInfo2(String appId,String pkgName,String token){
		this.appId=appId;
		this.pkgName=pkgName;
		this.token=token;
	}
	/**
	 * Leaves token null.
	 */
	public AppInfo2(String appId,String pkgName){
		this.appId=appId;
		this.pkgName=pkgName;
	}
	public AppInfo2(){}
}
