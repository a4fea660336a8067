/*
 * Keeps a list of Group objects as JSON in an MMKV store, behind one shared instance. On first
 * construction the same-named SharedPreferences file is copied into MMKV and then emptied.
 * addDataList rebuilds the in-memory datalist from the list stored under
 * "upload_file_to_group_data". It then appends the new group unless an equal one is already there,
 * and writes the whole list as JSON under the passed key. getDataList parses a key's JSON back
 * into groups.
 */
package com.chinamobile.mcloud.client.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SaveGroupDatasSPUtil 
{
    /**
     * Created by the first getInstance call and returned unchanged afterwards, so a file name
     * passed to a later call has no effect.
     */
    private static 	SaveGroupDatasSPUtil mInstance;
    private MMKV edit;
    private static final String TAG = "SaveGroupDatasSPUtil";
    /**
     * Scratch copy of the stored list: cleared and refilled on each addDataList call, so it
     * reflects only the most recent write.
     */
    public List<Group> datalist = new ArrayList<Group>();
    
    private static final String MSHAREDFILENAME="cloundpath";
    private SaveGroupDatasSPUtil(Context context) 
    {
    		this(context,MSHAREDFILENAME);
    }

    private SaveGroupDatasSPUtil(Context context,String shareFileName)
    {
    	    // Without a context the store is not opened; a null or empty name falls back to the
    	    // default ID.
    	    if(null!=context){
    	    		if(null==shareFileName||shareFileName.equals("")) {
    	    			shareFileName=MSHAREDFILENAME;
    	    		}	         
    	        edit = MMKV.mmkvWithID(shareFileName);
    	        SharedPreferences sharedPreferences = context.getSharedPreferences(shareFileName, Context.MODE_PRIVATE);
    	        // Moves any values from the SharedPreferences file of the same name into MMKV,
    	        // then empties that file with commit, so a later import has nothing old to copy
    	        // over newer MMKV values.
    	        edit.importFromSharedPreferences(sharedPreferences);
    					sharedPreferences.edit().clear().commit();
    	    }         
    }
    public static SaveGroupDatasSPUtil getInstance(Context context) {
        if (mInstance == null) {
                mInstance = new SaveGroupDatasSPUtil(context);
        }
        return mInstance;
	}
    
    public static SaveGroupDatasSPUtil getInstance(Context context,String shareFileName) {
        if (mInstance == null) {
                mInstance = new SaveGroupDatasSPUtil(context,shareFileName);
        }
        return mInstance;
	}
    /**
     * 添加一条数据到List
     * @param v
     */
    public void addDataList(String key, Group v)
    {    	 
        if (datalist != null && datalist.size() > 0)
        {// 有数据的话，先把数据清掉
            datalist.clear();
        }
        // Each getDataList call reads and parses the stored JSON again; the merge source is this
        // fixed key whatever key was passed in.
        if(getDataList("upload_file_to_group_data")!=null&&getDataList("upload_file_to_group_data").size()>0) {
        	this.datalist.addAll(getDataList("upload_file_to_group_data"));
        }
        boolean isAdd = false;
        // Duplicates are found with Group's equals. Example: stored [A, B] with v equal to B stays
        // [A, B], while a new C gives [A, B, C].
        for(int i=0;i<datalist.size();i++){
            if(v.equals(datalist.get(i))){
                isAdd = true;
            }
        }
        if(!isAdd){            
            datalist.add(v);
        }
        String strJson = NBSGsonInstrumentation.toJson(new Gson(), datalist);
        LogUtil.i(TAG, "保存 strJson = " + strJson);
        // Only this key is removed. The default ID "cloundpath" is also used by SavePathSPUtil,
        // so other keys in this store are left alone.
        edit.removeValueForKey(key);
        edit.putString(key, strJson);
    }
    /**
     * 清空数据
     */
    public void clearAllData() 
    {
    	edit.clear();
    }
    
    /**
     * 获取保存的数据列表
     */
    public List<Group> getDataList(String key) 
    {
        // A key never written gives null rather than an empty list; a stored empty list comes back
        // empty.
        String strJson = edit.getString(key,null);
        LogUtil.i(TAG, "获取 strJson = " + strJson);
        if (null == strJson) 
        {
            return null;
        }
        return (List<Group>) NBSGsonInstrumentation.fromJson(new Gson(), strJson,
                new TypeToken<List<Group>>() {
                }.getType());

    }

}
