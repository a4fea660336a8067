/*
 * Builds the text records of a migration: the selected file type, a summary of the selected items
 * in each category, and a device line with model, OS release and storage sizes. getMachineInfo
 * caches the device line in PassValueUtil under the MachineInfo key. getMachineInfoObject and
 * getOldStoreInfo read that cache back and show the MachineInfo defaults when nothing is stored
 * there.
 */
package com.chinamobile.mcloud.client.migrate.transfer.utils;

import android.os.Build;

import com.chinamobile.mcloud.client.migrate.logic.model.MigrateDataCenter;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateItem;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.huawei.tep.utils.StringUtil;

public class MigrateRecord {
	public static final String FileType="FileType";
	public static final String MachineInfo="MachineInfo";
	
	public static String getFileType(){
		Object obj = PassValueUtil.getValue(FileType);
		// A missing or non-integer stored value leaves type 0. Only 1, 2, 101, 102, 103 and 105
		// map to their decimal string, and anything else yields an empty string.
		int type = 0;
		if(obj != null){
			try{
				type = Integer.valueOf(obj.toString());
			}catch(Exception e){
				
			}
		}
		
		String rs = "";
		switch(type)
		{
		case 1:
			rs = "1";
			break;
		case 2:
			rs = "2";
			break;
		case 101:
			rs = "101";
			break;
		case 102:
			rs = "102";
			break;
		case 103:
			rs = "103";
			break;
		case 105:
			rs = "105";
			break;
		default:
			break;
		}
		
		return rs;
	}
	
	public static String getFilesInfo(){
		String info = "";
		info += getItemString(MigrateItem.Migrate_contact_id,"1","G1");
		info += "#";
		info += getItemString(MigrateItem.Migrate_sms_id,"2","TT");
		info += "#";
		info += getItemString(MigrateItem.Migrate_app_id,"105","G2");
		info += "#";
		info += getItemString(MigrateItem.Migrate_image_id,"101","ZZ");
		info += "#";
		info += getItemString(MigrateItem.Migrate_music_id,"102","SS");
		info += "#";
		info += getItemString(MigrateItem.Migrate_video_id,"103","GG");
		return info;
	}

	private static String getItemString(String itemId,String type,String uint){
		MigrateDataCenter dc = MigrateDataCenter.getInstance();
		// With 5 items selected and a total size of 2048, the segment reads
		// ContentType:1;ContentCount:5G1;CountSize:2.0KB; getFilesInfo joins six such segments
		// with #.
		String str = "ContentType:"+type;
		str += ";ContentCount:"+dc.getItemSelectCount(itemId, true)+uint;
		str += ";CountSize:"+dc.getItemTotalSize(itemId)*1.0f/1024+"KB";
		return str;
	}

	public static String getMachineInfo() {
		try {
			StringBuilder sb = new StringBuilder();
			sb.append(Build.MODEL);
			sb.append(";");
			sb.append(Build.VERSION.RELEASE);
			sb.append(";");
			long temp = FileUtil.getAllExternalMemorySize();
			// Negative sizes are clamped to 0. Totals are divided by 1024 three times and
			// available sizes once, matching the GB and KB labels used in getOldStoreInfo.
			temp = temp < 0 ? 0 : temp;
			sb.append(temp * 1.0f / 1024 / 1024 / 1024);
			sb.append(";");
			temp = FileUtil.getAvailableExternalMemorySize();
			temp = temp < 0 ? 0 : temp;
			sb.append(temp * 1.0f / 1024);
			sb.append(";");
			temp = FileUtil.getAllOutsideOutsideMemorySize();
			temp = temp < 0 ? 0 : temp;
			sb.append(temp * 1.0f / 1024 / 1024 / 1024);
			sb.append(";");
			temp = FileUtil.getAvailableOutsideMemorySize();
			temp = temp < 0 ? 0 : temp;
			sb.append(temp * 1.0f / 1024);
			// A missing oldPhoneIsLogin value is appended as the text null, so the line still has
			// seven fields.
			sb.append(";"+PassValueUtil.getValue("oldPhoneIsLogin"));
			PassValueUtil.putValue(MachineInfo, sb.toString());
			return sb.toString();
		} catch (Exception e) {
			// Any exception returns an empty string, and nothing is cached if it happens before
			// putValue.
			return "";
		}

	}
	public static MachineInfo getMachineInfoObject() {
		// Here MachineInfo names the class, while in the getValue call below the same name
		// resolves to this class's string constant.
		MachineInfo temp=new MachineInfo();
		String info=(String)PassValueUtil.getValue(MachineInfo);
		if (!StringUtil.isNullOrEmpty(info))
		{
			try
			{
				String[]items=info.split(";");
				// With fewer than seven fields, every property keeps its default of "0", or "N"
				// for the login flag.
				if (items!=null&&items.length>=7)
				{
					temp.setModel(items[0]);
					temp.setSys(items[1]);
					temp.setInAllSize(items[2]);
					temp.setInAvailableSize(items[3]);
					temp.setOutAllSize(items[4]);
					temp.setOutAvailableSize(items[5]);
					temp.setOldPhoneIsLogin(items[6]);
					
				}
			}
			catch (Exception e)
			{
				
			}
		}
		return temp;
	}
	
	public static String getOldStoreInfo()
	{
		MachineInfo machineInfo=getMachineInfoObject();
		
		String oldStoreInfo=";OldInStoreSize:"+machineInfo.getInAllSize()+"GB";
		oldStoreInfo+=";OldInStoreLeftSize:"+machineInfo.getInAvailableSize()+"KB";
		oldStoreInfo+=";OldExStoreSize:"+machineInfo.getOutAllSize()+"GB";
		oldStoreInfo+=";OldExStoreLeftSize:"+machineInfo.getOutAvailableSize()+"KB";
		
		return oldStoreInfo;
	}
}
