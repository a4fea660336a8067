/*
 * Adds up the sizes of the two temporary cache directories on a background thread, formats the
 * total as a B, KB or MB string and posts it to MessageCenter as SCAN_SDCARD_CACHE_FINISHED.
 */
package com.chinamobile.mcloud.client.logic.setting;

import android.os.AsyncTask;
import android.os.Message;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.store.DisplayConstants;
import com.chinamobile.mcloud.client.utils.FileUtil;

public class ScanCacheTask extends AsyncTask<Void,Void,String> {
	  
    public void beginScanCache() {
      
        Status status=getStatus();
       
        if (status==Status.RUNNING) {
            cancel(true);
        }
       
        execute();
    }
  
  
    public void cancelScanCache() {
        
        cancel(true);
    }
  
  
    @Override
    protected void onCancelled() {
        super.onCancelled();
      
    }
  
  
    /**
     * Under 1024 bytes the result is "0.00B"; below 512,000 bytes it is in KB, and from there up
     * in MB. Example: 614,400 bytes gives 0.5859375, truncated to "0.58MB".
     */
    @Override
    protected String doInBackground(Void... params) {
    	//返回空间大小bytes
        float sdSpace=FileUtil.calDirSize(DisplayConstants.TEMP_INTER_PATH)+FileUtil.calDirSize(DisplayConstants.TEMP_INTER_CACHE_API);

        String sdPercent="0.00B";
        if (sdSpace>=UNIT_KB&& sdSpace<UNIT_KB*500f) {
            sdSpace= sdSpace/UNIT_KB;
            sdPercent=formatSize(sdSpace)+"KB";
        }else if(sdSpace>=UNIT_KB*500f){
            sdSpace= sdSpace/UNIT_MB;

            sdPercent=formatSize(sdSpace)+"MB";
        }
       
        return sdPercent;
    }
  
    /**
     * Truncates rather than rounds, to at most two decimals: "2.0" stays as it is, "1.23456"
     * becomes "1.23".
     */
    private String formatSize(float data){
        String dataSize=String.valueOf(data);
        int begin=dataSize.indexOf(".");
        if(begin!=-1&&dataSize.length()>begin+2){
            dataSize=dataSize.substring(0, begin+3);
        }
    	
    	return dataSize;
    	
    }
    
  /**
   * Runs on the main thread, and only when the task was not cancelled.
   */
  @Override
  protected void onPostExecute(String s) {
	  Message message = Message.obtain();
      message.what = GlobalMessageType.SettingActionMessage.SCAN_SDCARD_CACHE_FINISHED;
      message.obj = s;
      MessageCenter.getInstance().sendMessage(message);
    
  }
    /**
     * Binary units: 1 KB is 1024 bytes, 1 MB is 1,048,576.
     */
    private static final long UNIT_KB=1024;
    private static final long UNIT_MB=UNIT_KB*1024;
  
}
