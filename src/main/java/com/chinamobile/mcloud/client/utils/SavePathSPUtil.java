/*
 * Keeps a list of strings as a JSON array in an MMKV store, behind one shared instance. The first
 * construction copies the same-named SharedPreferences file into MMKV and empties it. addDataList
 * reloads the list kept under "backup_tosdcard_path_or_newcreate_select" and appends the given
 * string unless an equal one is present. It saves the result as JSON under the passed key, and
 * getDataList reads a key back as a list of strings.
 */
package com.chinamobile.mcloud.client.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SavePathSPUtil 
{
    /**
     * Built by whichever getInstance overload runs first; later calls return it and ignore their
     * arguments.
     */
    private static 	SavePathSPUtil mInstance;
    private MMKV mmkv;
    /**
     * Overwritten from storage on every addDataList call, so it holds only what the last call
     * saved.
     */
    public List<String> datalist = new ArrayList<String>();
    private static final String MSHAREDFILENAME="cloundpath";
    private SavePathSPUtil(Context context) 
    {
    		this(context,MSHAREDFILENAME);
    }

	private SavePathSPUtil(Context context,String shareFileName)
    {
    	    // A null context leaves mmkv unset; a null or empty name uses the default ID.
    	    if(null!=context){
    	    		if(null==shareFileName||shareFileName.equals("")) {
    	    			shareFileName=MSHAREDFILENAME;
    	    		}    	         
    	        mmkv = MMKV.mmkvWithID(shareFileName);
    	        SharedPreferences sharedPreferences = context.getSharedPreferences(shareFileName, Context.MODE_PRIVATE);
    	        // Copies the SharedPreferences entries into MMKV and clears the old file, so the
    	        // same values are not imported again on the next start.
    	        mmkv.importFromSharedPreferences(sharedPreferences);
    					sharedPreferences.edit().clear().commit();
    	    }         
    }
    public static SavePathSPUtil getInstance(Context context) {
        if (mInstance == null) {
                mInstance = new SavePathSPUtil(context);
        }
        return mInstance;
	}
    
    public static SavePathSPUtil getInstance(Context context,String shareFileName) {
        if (mInstance == null) {
                mInstance = new SavePathSPUtil(context,shareFileName);
        }
        return mInstance;
	}
    /**
     * 添加一条数据到List
     * @param strJson
     */
    public void addDataList(String key, String strJson)
    {    	 
        if (datalist != null && datalist.size() > 0)
        {// 有数据的话，先把数据清掉
            datalist.clear();
        }
        // The list is read from this fixed key, not from key, and parsed anew on each of the three
        // calls.
        if(getDataList("backup_tosdcard_path_or_newcreate_select")!=null&&getDataList("backup_tosdcard_path_or_newcreate_select").size()>0) {
          this.datalist.addAll(getDataList("backup_tosdcard_path_or_newcreate_select"));
        }
        boolean isAdd = false;
        for(int i=0;i<datalist.size();i++){
           // Plain string equality. Example: stored ["a", "b"] plus "b" is saved unchanged, while
           // "c" gives ["a", "b", "c"].
           if(strJson.equals(datalist.get(i))){
               isAdd = true;
           }
        }
        if(!isAdd){
        	datalist.add(strJson);
        }
        String strJsons = NBSGsonInstrumentation.toJson(new Gson(), datalist);
        // Only this key is replaced; other keys under this store's ID, including any list
        // written by SaveGroupDatasSPUtil under the same ID, are kept.
        mmkv.removeValueForKey(key);
        mmkv.putString(key, strJsons);
    }
    /**
     * 获取保存的数据列表
     */
    public List<String> getDataList(String key) 
    {
        // Returns null when nothing is stored under key, and an empty list when "[]" is stored.
        String strJson = mmkv.getString(key,null);
        if (null == strJson) 
        {
            return null;
        }
        return (List<String>) NBSGsonInstrumentation.fromJson(new Gson(), strJson,
                new TypeToken<List<String>>() {
                }.getType());

    }

}
