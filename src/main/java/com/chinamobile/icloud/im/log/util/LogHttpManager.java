/*
 * Uploads the stored error records: report reads every row, joins each into a mode_operate_code
 * string, wraps the array in a request object and posts it. When the reply carries a result key,
 * it clears the table. The class also keeps a lazily opened, appending writer on an
 * external-storage file whose size is capped.
 */
package com.chinamobile.icloud.im.log.util;

import android.content.Context;
import android.os.Environment;

import com.chinamobile.icloud.im.log.mode.LogEntity;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.JSONObjectFactory;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.util.HttpUtils;
import com.chinamobile.icloud.im.sync.util.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误日志上报
 */
@NBSInstrumented
public class LogHttpManager {

	private static final String TAG = "LogHttpManager";

	private static LogUtils log = new LogUtils("ContactManager");
	
    private PrintWriter outputStream ;
    /**
     * Returns null when external storage is not mounted; otherwise it opens the file once and
     * reuses the writer, returning null if opening fails.
     */
    private PrintWriter getPrintWriter() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if (outputStream != null)
				return outputStream;
			else {
				try {
					File file = new File(Environment
							.getExternalStorageDirectory()
							+ "/error/error_data");
					// Files over 12 MB (12 × 1024 × 1024 = 12,582,912 bytes) are recreated empty
					// before appending.
					if (file.length() > 12 * 1024 * 1024) {
						file.delete();
						file.createNewFile();
					}
					outputStream = new PrintWriter(new FileWriter(file, true));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return outputStream;
		}
        return null;
	}
	
	public void d(Object msg)
	{
	}
	
	public void e(Object msg)
	{
	}
	
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");



    /**
     * 上报接口
     * @param context
     * @param url
     * @param params
     * @param auth
     */
    public static void report(Context context ,String url,HashMap params,Auth auth)
	{
    	
    	// Null selection reads every stored row; an empty table ends the report without sending a
    	// request.
    	List<LogEntity> list = LogDatabaseManager.getInstance().queryList(null,null);
    	if(list == null || list.size() == 0){
    		return;
    	}
    	JSONArray jsonArray = new JSONArray();
    	LogEntity entity;
    	for(int i=0;i<list.size();i++){
    		entity = list.get(i);
    		// Each record becomes mode_operate_code, e.g. "3", "1", "500" gives "3_1_500"; a null
    		// field appears as "null".
    		StringBuffer sb = new StringBuffer();
    		sb.append(entity.getMode_type());
    		sb.append("_");
    		sb.append(entity.getOperate_type());
    		sb.append("_");
    		sb.append(entity.getErro_code());
    		jsonArray.put(sb.toString());
    	}
    	list.clear();
    	// Falls back to ContactManager.getVersion when auth carries no APK version.
    	String apkVersion = auth.getApkVersion()==null?ContactManager.getVersion(null):auth.getApkVersion();
    	JSONObject jsonParam = JSONObjectFactory.getInstance().createErroCodeCollect(auth,  apkVersion,  "mobile", auth.getUserId(), "error_codes", jsonArray);
    	if(jsonParam==null){
    		return;
    	}
        // A null result means the post failed or timed out, which is handled below.
        String result = HttpUtils.HttpPost(context, url, NBSJSONObjectInstrumentation.toString(jsonParam)); 

        if(result!=null){
        	try {
				JSONObject jsonObject = new JSONObject(result);
				// Any reply containing a result key counts as success and clears the whole table,
				// not only the rows sent; a reply that is not JSON is only printed.
				if(jsonObject.has("result")){
					//处理成功
					LogDatabaseManager.getInstance().deleteAll(); //清理之前的数据
					log.e("report:处理成功:" + result);
				}else{
					//返回错误
					log.e("report:返回错误:" + result);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }else{
        	log.e("report:返回结果为空,或网络超时!");
        }

	}


 }
