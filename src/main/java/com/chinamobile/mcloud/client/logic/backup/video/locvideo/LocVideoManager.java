/*
 * Holds one process-wide LocVideos instance and forwards video queries and selection calls to it.
 * searchLocVideo creates that instance once, with the application context, and starts the
 * directory and video searches with the caller's handler; later calls reuse it. getDatatimeVideos,
 * getLocVideo, refershParent and removeHandler cope with a missing instance by returning an empty
 * list or doing nothing, while the other accessors need searchLocVideo to have run.
 */
package com.chinamobile.mcloud.client.logic.backup.video.locvideo;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.client.logic.model.LocDirectoryImage;
import com.chinamobile.mcloud.client.logic.store.FileBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocVideoManager {

    private LocVideos locVideos;
    /**
     * Created eagerly when the class loads, so getInstance always returns the same object.
     */
    private static LocVideoManager instance = new LocVideoManager();

    private LocVideoManager() {
    	
    }

    public static synchronized LocVideoManager getInstance() {
        return instance;
    }

    public void refershDatasforAuto(Context mContext) {
		 
    }

  
    /**
     * 清除选中状态
     */
    public void clearSelectState() {
    	
        locVideos.clearSelectState();
    }

    /**
     * 获取按时间分组的视频
     * @return 按时间分组的视频
     */
    public List<LocDirectoryImage>   getDatatimeVideos(){
        if(locVideos != null){
            return locVideos.getTimesVideo();
        }
        return new ArrayList<>();
    }

    /**
     * 获取视频所有分组
     * @return 所有分组
     */

    public Map<String, AlbumDirectory> getDirectoryMap(){
        return locVideos.getDirectoryMap();
    }

    /**
     * 获取分组id列表
     * @return id列表
     */
    public List<String> getIdList(){
        return locVideos.getIdList();
    }
    /**
     *  返回当前获取到的视频，最新的视频在前
     * @return  文件列表
     */
    public List<FileBase> getLocVideo(){
        if(locVideos != null){
            return locVideos.getSearchBaseLists();
        }
        return new ArrayList<>();
    }
    public List<FileBase> getSelectedFile(){
        return locVideos.getSelectedFile();
    }
    /**
     * 刷新父目录文件夹状态
     * @param dirName 目录名
     */
    public void  refershParent(String dirName){
        if(locVideos != null){
            locVideos.refershParent(dirName);
        }
    }
    
    public void removeHandler(Handler handler){
    	if(locVideos != null){
    		locVideos.removeHandler(handler);
    	}
    }

    /**
     * 查询本地视频
     */
    public void searchLocVideo(Handler handler, Context context) {
  
        if(locVideos == null) {
            locVideos = new LocVideos(context.getApplicationContext());
        }

        // The directory grouping is requested before the full video list, and both calls receive
        // the same handler.
        locVideos.getVideoDirectory(handler);
        locVideos.findVideo(handler);
    }
}
