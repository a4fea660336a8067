/*
 * Keeps a list of CloudPhoto objects as one JSON string in a private SharedPreferences file,
 * through a single process-wide instance. addDataList rebuilds the in-memory datalist from the
 * entry stored under "current_photo_lists", appends the new photo unless an equal one is already
 * there, then serializes the whole list and writes it under the given key after clearing the file.
 * getDataList reads and parses a stored entry, and clearAllData empties the file. The instance
 * must first be obtained with a non-null Context, because edit and mSharedPreferences stay null
 * otherwise.
 */
package com.chinamobile.fakit.common.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.chinamobile.core.util.log.LogUtils;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SavePhoneDatasSPUtil {
    private static final String MSHAREDFILENAME = "cloudphotopath";
    @SuppressLint("StaticFieldLeak")
    private static SavePhoneDatasSPUtil mInstance;
    private SharedPreferences.Editor edit;
    private SharedPreferences mSharedPreferences;
    /**
     * Public and reused between calls; addDataList empties and refills it each time, so a caller
     * holding this reference sees it change.
     */
    public List<CloudPhoto> datalist=new ArrayList<CloudPhoto>();
    private SavePhoneDatasSPUtil(Context context) {
        this( context, MSHAREDFILENAME);
    }

    private SavePhoneDatasSPUtil(Context context, String spName) {
        if (context != null) {
            // A null or empty name falls back to the same file name the one-argument constructor
            // uses.
            if (spName == null || spName.equals("")) {
                spName = "cloudphotopath";
            }
            mSharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            // One Editor is created here and reused by every later write.
            edit = mSharedPreferences.edit();
        }
    }
    public static SavePhoneDatasSPUtil getInstance(Context mContext) {
        // Created lazily without locking; later calls return the first instance and ignore their
        // Context.
        if (mInstance == null) {
            mInstance = new SavePhoneDatasSPUtil(mContext);
        }
        return mInstance;
    }

    @SuppressLint("CommitPrefEdits")
    public static SavePhoneDatasSPUtil getInstance(Context mContext, String spName) {
        // Shares the instance with the other overload, so spName only takes effect when this is
        // the call that creates it.
        if (mInstance == null) {
            mInstance = new SavePhoneDatasSPUtil(mContext, spName);
        }
        return mInstance;
    }


    /**
     * 向SharedPreferences中存数据
     */
    public void addDataList(String listName,CloudPhoto data){
        if (datalist != null && datalist.size() > 0) {
            this.datalist.clear();
        }
        // The merge always reads the "current_photo_lists" key, whatever listName is.
        if(getDataList("current_photo_lists")!=null&&getDataList("current_photo_lists").size()>0) {
            datalist.addAll(getDataList("current_photo_lists"));
        }
        boolean isExist=false;
        // Duplicates are found with CloudPhoto.equals, and the loop keeps going after a match.
        for(int i=0;i<datalist.size();i++){
            if(data.equals(datalist.get(i))){
                isExist=true;
            }
        }
        if(!isExist){
            datalist.add(data);
        }

        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = NBSGsonInstrumentation.toJson(gson, datalist);
        LogUtils.i(TAG,"保存 strJson = " + strJson);
        // Because clear() is applied in the same commit, every other key in the file is removed
        // and only listName remains afterward.
        edit.clear();
        edit.putString(listName,strJson);
        edit.commit();
    }
    public void clearAllData(){
        edit.clear();
        edit.commit();
    }
    private static final String TAG = "SavePhoneDatasSPUtil";

    public List<CloudPhoto> getDataList(String name){
        String strJson = mSharedPreferences.getString(name, null);
        LogUtils.i(TAG,"获取 strJson = " + strJson);
        // Returns null rather than an empty list when the key is absent.
        if (null == strJson) {
            return null;
        }
        Gson gson = new Gson();
        List<CloudPhoto> dataList = (List<CloudPhoto>) NBSGsonInstrumentation.fromJson(gson, strJson, new TypeToken<List<CloudPhoto>>() {}.getType());
        return dataList;
    }

}
