/*
 * Search helpers. One builds a random session id. The other records each search in the "history"
 * string of the "history_strs" preferences, as a JSON object whose "commonSearchHistory" array
 * lists entries with keyword, keyType and url. A repeated search is moved to the end of the list
 * instead of being stored twice.
 */
package com.obletec.sdk.web.websearch.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class WebSearchUtil
{
    /** ************************  SID生成  ***** **************** */
    public static String generateSID()
    {
        // A random UUID with its hyphens removed, giving 32 hex characters.
        String sid = UUID.randomUUID().toString().replace("-", "");
        return sid;
    }
    
    
    
    /**点击搜索后，将搜索内容存入LocalMemo(XML)
     * @param context
     * @param keyWord
     * @param keyType 仅记录搜索类型，为空时记为"0"
     * @param url 仅记录url
     */
    public static void saveSearchHis(Context context, String keyWord, String keyType, String url) 
    {
    	// Searches with no keyword are never recorded.
    	if(StringUtil.isNullOrEmpty(keyWord)){
    		return;
    	}
    	
    	SharedPreferences preferences;
        String historystr;
        JSONArray memoArrayTemp = new JSONArray();
        JSONObject memoObjTemp = new JSONObject();
        JSONObject memoObj = new JSONObject();
        try 
        {
    		// Treating an empty keyType as "0" makes it match older records that have no keyType,
    		// which the loop also reads as "0".
    		if(TextUtils.isEmpty(keyType)){
				keyType = "0";
			}
			memoObj.put("keyword", keyWord);
			memoObj.put("keyType", keyType);
			memoObj.put("url", url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
        preferences = context.getSharedPreferences("history_strs", Context.MODE_PRIVATE);
        historystr = preferences.getString("history", "");
        
        if (StringUtil.isNullOrEmpty(historystr))
        { // 若XML文件空，则直接存入当前检索数据
        	memoArrayTemp.put(memoObj);
        }
        else
        { // 内容非空 需要分情况存入，区分key是否重复检索
            try 
            {
            	memoArrayTemp = new JSONObject(historystr).getJSONArray("commonSearchHistory");
            	int count = memoArrayTemp.length();
            	
            	List<Object> repetitionData = new ArrayList<Object>(); // 多次检索命中则collect数据
            	List<Object> originData = new ArrayList<Object>(); // 历史检索数据
            	
            	if(count > 0) // 非首次检索
            	{
            		for (int i = 0; i < count; i++) 
                	{
            			JSONObject mObj =  memoArrayTemp.getJSONObject(i);
            			originData.add(memoArrayTemp.get(i));
            			// 记录中可能没有keyType，此时按"0"处理
            			String mKeyType = mObj.has("keyType") ? mObj.getString("keyType") : "0";
            			// Matching needs both keyword and keyType to be equal. Example: history
            			// [A,B,C] and saving B removes the old B from originData. At i=2, C does
            			// not match and is last, so the new B is also appended to memoArrayTemp.
            			// The rebuild below then replaces that array with [A,C,B].
            			if(keyWord.equals(mObj.getString("keyword")) && keyType.equals(mKeyType)){ // 检索内容keyword与keyType都相同
            				originData.remove(memoArrayTemp.get(i));
                    		repetitionData.add(memoObj);
            			}
            			else if(i == count-1)
            			{ // 末尾记录未命中
            				memoArrayTemp.put(memoObj);
            			}
            		}
            		
            		if(repetitionData.size() != 0){
            			originData.addAll(repetitionData);
                        // Surviving old entries come first and the new entry last, which also
                        // drops any copy appended in the loop.
                        memoArrayTemp = new JSONArray(originData);
    				}
            	}
            	else
            	{// 此处历史检索增加
            		memoArrayTemp.put(memoObj);
            	}
            } 
            catch (JSONException e) 
            {
    			e.printStackTrace();
    		}
        }
        
        String temp = null;
        try 
        {
        	memoObjTemp.put("commonSearchHistory", memoArrayTemp);
    		temp = NBSJSONObjectInstrumentation.toString(memoObjTemp);
    	} 
        catch (JSONException e1) 
    	{
    		e1.printStackTrace();
    	}
        // commit writes synchronously on the calling thread.
        preferences.edit().putString("history", temp).commit();
        
    }
}
