/*
 * Keeps a list of default search suggestions, parsed from a JSON string that comes from a fixed
 * cache file or from the caller, and shows one suggestion title at a time in up to two registered
 * TextViews. parseSearchData fills the list, sets the guide flag and posts a message to a
 * main-thread Handler. Each message runs showSearchData, which advances a wrapping index, stores
 * the chosen item in mCurrentData and writes its trimmed title to both views. saveData and
 * getSearchDataCache write and read the same file, and updateSearchData only sends the network
 * request. One shared instance is reached through getInstance until clear drops it.
 */
package com.obletec.sdk.web.websearch;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;
import com.obletec.mgsdk.network.presenter.ObleTecJsonPresenter;
import com.obletec.sdk.web.config.BUrlUtil;
import com.obletec.sdk.web.websearch.model.WebSearchDefaultData;
import com.obletec.sdk.web.websearch.presenter.GetDeafultSearchDataPresenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索框管理 主要负责搜索框的数据更新以及更新时提示文字的轮播
 * setRecommendSearchText(TextView tv)  设置推荐搜索推词框
 * setListenSearchText(TextView tv)   设置听书搜索推词框
 */
public class WebSearchManager
{
    private static final String DEFAULT_SEARCH_DATA_URL_BASE = BUrlUtil.GET_DEFAULT_SEARCH_DATA;

    /**
     * Suggestions from the last parse. Null before any parse, after clear, and after a cache read
     * that failed or found no file. A non-empty parse empties and refills it rather than replacing
     * it.
     */
    private ArrayList<WebSearchDefaultData> mWebSearchDataList = null;
    /**
     * -1 until the first parse, 1 after empty input or a parse that produced no items, 2 when at
     * least one item was parsed.
     */
    private int mWebSearchGuide = - 1;
    /**
     * Index of the item shown last; -1 makes the next showSearchData land on item 0.
     */
    private int mSearchIndex = - 1;
    /**
     * List size captured at parse time; showSearchData wraps its index against this value.
     */
    private int mWebSearchDataCount = -1;
    private Handler mSearchHandler;
    public WebSearchDefaultData mCurrentData;
    private TextView mRecommendSearchTextView = null;
    private TextView mListenSearchTextView = null;

    public static WebSearchManager mInstance = null;

    /**
     * Together with mCacheFileName this names the one cache file that saveData writes,
     * getSearchDataCache reads, and clearAllCache and an empty parse delete.
     */
    private String PHONE_CACHE_BODY = "/data/data/com.ophone.reader.ui/Reader/Online/BookstoreSearch/";
    private String mCacheFileName = "searchCacheFile";
    
    
    private void createSearcHandler(){
        // Bound to the main looper, so showSearchData and its setText calls run on the UI thread
        // even when parseSearchData is called from another thread. Each message advances the
        // display by one step, and nothing here posts the next one.
        mSearchHandler = new Handler(Looper.getMainLooper())
        {

            @Override
            public void handleMessage(Message msg)
            {

                showSearchData();
            }
        };
    }
    
    /**
     * Lazily creates the shared manager under a class lock. After clear nulls mInstance, the next
     * call builds a fresh manager with empty state.
     */
    public static WebSearchManager getInstance(){
        
        if (mInstance == null) {
            synchronized (WebSearchManager.class) {
                if (mInstance == null) {
                    mInstance = new WebSearchManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 释放资源
     */
    public void clear(){
        
        mRecommendSearchTextView = null;
        mListenSearchTextView = null;
        if (null != mWebSearchDataList){
            mWebSearchDataList.clear();
            mWebSearchDataList = null;
        }
        mInstance = null;
        
        // Dropping pending messages stops a queued showSearchData from running after the views
        // were released. A caller still holding this object can parse again, which recreates the
        // list and the handler.
        if (null != mSearchHandler){
            mSearchHandler.removeCallbacksAndMessages(null);
            mSearchHandler = null;   
        }
    }
    
    /**
     * 清除缓存文件数据
     */
    public void clearAllCache(){
        deleteCacheFile(PHONE_CACHE_BODY + mCacheFileName);
    }
    
    /**
     * 根据文件名删除文件
     * @param fileName
     */
    public void deleteCacheFile(String fileName){
        
        try 
        {
             // The result of delete is not checked, so a failed delete passes silently.
             File file = new File(fileName);
             if (file.exists()){
                 file.delete();  
             }
        }catch (Exception e){
            e.printStackTrace();
        }
        
    }
    /**
     * 返回当前搜索数据
     * 
     * @return 
     *          mCurrentData 当前搜索数据
     *          null 表示mCurrentData 没有被赋值
     */
    public WebSearchDefaultData getCurrentSearchData()
    {
        //返回当前搜索数据
        if (null == mCurrentData){
            return null;
        }
       return mCurrentData;
    }
    /**
     * 获取当前搜索缓存数据
     */
    public void getSearchDataCache(){
        
       File file = new File(PHONE_CACHE_BODY + mCacheFileName);
       String   searchCacheData = "";
       //读取缓存文件
       if (file != null && file.exists())
       {
           try {
               // The buffer is sized to the file length cast to int and filled by one read call.
               // The bytes are decoded with the platform default charset, the same one saveData
               // uses in getBytes.
               byte[] buffer  = new byte[(int) file.length()];
              FileInputStream fin = new FileInputStream(file);
              fin.read(buffer);
              fin.close();
              
              //把本地缓存文件的修改时间设置成当前系统时间
              file.setLastModified(System.currentTimeMillis());

              searchCacheData = new String(buffer);
              // An empty file yields "", which parseSearchData treats as no data, so it deletes
              // the file.
              parseSearchData(searchCacheData);
            }catch (Exception e){
                e.printStackTrace();
                // Only exceptions that escape parseSearchData's own JSON handling, such as read
                // errors, reach this point. The guide flag keeps its previous value.
                mWebSearchDataList = null;
            }
        }else{
            mWebSearchDataList = null;
        }
     }
     
     /**
      * 返回默认搜索推荐的分类标记
      * 
      * @return  mWebSearchGuide 当前解析成功后成为2，
      *                                         其余为1
      */
     public int  getWebSearchGuide(){
         
         return mWebSearchGuide;
     }
     
    /**
     * 解析搜索数据
     * data  网页接口数据
     */
    public void  parseSearchData(String data){
        
        // Null or empty input sets guide 1 and deletes the cache file. The list, index and shown
        // text stay as they were.
        if (null == data || "".equals(data)){ 
            mWebSearchGuide = 1;
            //删除缓存文件
            deleteCacheFile(PHONE_CACHE_BODY + mCacheFileName);
            return;
        }else{
            
            //解析前清空数据
            if (null!= mWebSearchDataList){
                mWebSearchDataList.clear();
            }else{ 
                mWebSearchDataList = new ArrayList<WebSearchDefaultData>();
            }
            NLog.i("WebSearchManager", "data is = " + data);
            try 
            {
                // The top-level object must hold an array "searchParams". Each element becomes one
                // item, and only its non-null fields are set. A failing element ends the loop
                // silently and keeps the items parsed before it. For example, with 3 elements
                // where the second is not an object, the list holds 1 item and display still
                // starts.
                JSONObject json = new JSONObject(data);
                JSONArray jsonArray = json.getJSONArray("searchParams");
                int jsonLength = jsonArray.length();
                NLog.i("WebSearchManager", "json array size = " + jsonLength);
                for (int i = 0; i < jsonLength; ++i) 
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    WebSearchDefaultData item = new WebSearchDefaultData();
                    if (!jsonObject.isNull("searchType"))
                    {
                        item.setSearchType(jsonObject.getString("searchType")); 
                                
                    }
                    if (!jsonObject.isNull("searchTitle"))
                    {
                        item.setSearchTitle(jsonObject.getString("searchTitle"));
                                
                    }
                    if (!jsonObject.isNull("searchUrl"))
                    {
                        item.setSearchUrl(jsonObject.getString("searchUrl"));
                    }
                     mWebSearchDataList.add(item);
                }

            }catch (Exception e ){
            }
            //找到数据后就开始轮询
            if (null!= mWebSearchDataList && mWebSearchDataList.size() > 0){
                
                    
                // On success the index is reset, so the first message shows item 0.
                mWebSearchGuide = 2;
                
                mWebSearchDataCount = mWebSearchDataList.size();
                // 初始化索引
                mSearchIndex = -1;
                //创建Handle;
                if (null == mSearchHandler){
                    createSearcHandler();
                }
    
                // 发送取消息
                mSearchHandler.sendEmptyMessage(0);
            }else{
                
                mWebSearchGuide = 1;
            }
            
        }
        
    }
    
    /**
     * 保存数据
     * @param data
     */
    public void saveData(String data)
    {
        try
        {
            // Null data throws here, which is caught and printed, so nothing is written. The old
            // file is deleted before the new one is written, so a failure after that point leaves
            // no cache at all.
            byte[] bytes = data.getBytes();
            String path = this.PHONE_CACHE_BODY + this.mCacheFileName;
            File file = new File(path);
            if (!file.getParentFile().exists())
            {
                file.getParentFile().mkdirs();
            }
            if (file.exists())
            {
                file.delete();
            }
           
            file.createNewFile();
            FileOutputStream os = new FileOutputStream(file);
            os.write(bytes);
            os.flush();
            os.close();
            
            //更新后需要更新储存文件的修改时间
            file.setLastModified(System.currentTimeMillis());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 设置tv显示为推荐搜索推词框
     * tv
     */
    public void setRecommendSearchText(TextView tv)
    {

        mRecommendSearchTextView = tv;
    }

    /**
     * 设置tv显示为听书搜索推词框
     * tv
     */
    public void setListenSearchText(TextView tv)
    {

        mListenSearchTextView = tv;
    }

    /**
     * 轮播显示下一条搜索推荐词
     */
    public void showSearchData()
    {
        
        
        if (null != mWebSearchDataList  && mWebSearchDataList.size() > 0)
        {                  
            // Wraps the index. With a count of 3, index 2 is reset to -1 and then incremented,
            // giving the order 0, 1, 2, 0 and so on.
            if (mSearchIndex >= mWebSearchDataCount - 1)
            { 
                mSearchIndex = - 1;
            }
            mSearchIndex++;   
                      
            if (null != mWebSearchDataList && mWebSearchDataList.size() > 0)
            {  

                // mCurrentData is updated even when no view is registered, so getCurrentSearchData
                // reflects the item chosen last.
                mCurrentData = mWebSearchDataList.get(mSearchIndex);
                String  mTvData_1 = mCurrentData.getSearchTitle();
                if (mTvData_1 == null)
                {
                    mTvData_1 = "";
                }
                // A null title is shown as an empty string. Both views get the same trimmed text.
                if (mRecommendSearchTextView != null)
                {                      
                        mTvData_1 = mTvData_1.trim();
                        mRecommendSearchTextView.setText(mTvData_1);      
                }
                
                if (mListenSearchTextView != null)
                {       
                    mTvData_1 = mTvData_1.trim();
                    mListenSearchTextView.setText(mTvData_1);
                }
                
            }
                
        }
    }
    
    
    /**
     * 请求更新默认热词
     * @param listener
     */
    public void updateSearchData(RequestResultListener listener)
    {
        // A null listener sends nothing. The URL is the base address with token info added and the
        // channel appended as cm. The response goes only to the listener; parsing and caching are
        // left to separate calls of parseSearchData and saveData.
        if (listener != null)
        {
            String url = MgSdkAppInfo.addTokenInfo2Url(DEFAULT_SEARCH_DATA_URL_BASE);
            String channel = MgSdkAppInfo.getChannel();
            url += "&cm=" + channel;
            ObleTecJsonPresenter mGetDeafultSearchDataPresenter = new GetDeafultSearchDataPresenter(500, listener, null);
            Bundle queryOptions = new Bundle();
            queryOptions.putString("url", url.trim());
            mGetDeafultSearchDataPresenter.sendRequest(queryOptions);
        }
    }
   
}
