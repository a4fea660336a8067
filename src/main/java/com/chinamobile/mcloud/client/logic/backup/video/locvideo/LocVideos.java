/*
 * Collects the device's local videos from the media store in two ways and tells registered
 * handlers when each result is ready. findVideo starts a background task whose callbacks group the
 * returned files into date groups sorted newest first. getVideoDirectory runs a grouped query on
 * the caller's thread to build directoryMap and the ordered idList, with the camera bucket first.
 * getSelectedFile walks idList and directoryMap, so it depends on getVideoDirectory having run;
 * isRuning and task guard the single background search, and sendMessage passes each message code
 * to every handler in handlers.
 */
package com.chinamobile.mcloud.client.logic.backup.video.locvideo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Video.Media;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.client.logic.model.LocDirectoryImage;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileCheckUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MD5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地视频搜索：按时间分组，并按目录（bucket）汇总
 */
public class LocVideos
{
    /**
     * Used for the content resolver queries and for FileCheckUtil.matchBase; setContext can
     * replace it after construction.
     */
    private Context mContext;

    private String TAG="LocVideos";

    /**按时间分类的视频列表**/
    private List<LocDirectoryImage> dateTimeImages = new ArrayList<LocDirectoryImage>();

    /**是否正在搜索**/
    private boolean isRuning = false;

    /**需要通知的handler**/
    private List<Handler> handlers = new ArrayList<Handler>();

    /**
     * Latest list handed over by the search task's callbacks; changeListToDateTimes does nothing
     * while it is null.
     */
    public List<FileBase> searchBaseLists;

    /**
     * The most recent background search; closeSearchTask only signals it, and findVideo replaces
     * it each time a new search starts.
     */
    private FindLocVideoTask task;

    /**
     * Column alias for COUNT(*) in the directory query, read back on each row as that directory's
     * video count.
     */
    private String albumCount = "count";

    /**
     * Bucket id to its directory summary; filled together with idList, so each id in idList has an
     * entry here, which clearSelectState and getSelectedFile rely on.
     */
    private Map<String, AlbumDirectory> directoryMap = new HashMap<>();

    /**
     * Bucket ids in display order, with the camera bucket moved to index 0.
     */
    private List<String> idList=new ArrayList<String>();

    /**
     * Reused result list: getSelectedFile clears and refills it and returns this same instance,
     * and searchUnQueryDirectory appends straight into it.
     */
    private List<FileBase> selectedFile = new ArrayList<FileBase>();

    public LocVideos(Context context)
    {
        super();
        this.mContext = context;
    }

    /**
     * 将未分组的视频按不同时间分组
     */
    private void changeListToDateTimes()
    {
        if(searchBaseLists == null)
            return;
        // Each file gets a candidate group labelled by its formatted modify time; indexOf looks
        // for an equal group already in the list, per LocDirectoryImage.equals. If one is found
        // the file joins it, otherwise the candidate, carrying this file's time, is appended, so a
        // group's time is that of the first file placed in it.
        for (FileBase fileBase : searchBaseLists) {
            String groupTime=DateUtil.formatGroupTime(fileBase.getLastModifyTime());
            LocDirectoryImage images=new LocDirectoryImage(groupTime);
            images.setTime(String.valueOf(fileBase.getLastModifyTime()));
            images.setDirName(groupTime);
            int index=dateTimeImages.indexOf(images);
            if(index!=-1){
                dateTimeImages.get(index).addImages(fileBase);
            }else{
                images.addImages(fileBase);
                dateTimeImages.add(images);
            }
        }
        // Each group's file list goes through FileCheckUtil.matchBase only after every file has
        // been placed.
        for(LocDirectoryImage i: dateTimeImages){
            FileCheckUtil.matchBase(i.getImages(), mContext, 2);
        }
        // 根据time降序排序
        Collections.sort(dateTimeImages, new Comparator<LocDirectoryImage>()
                {
                    @Override
                    public int compare(LocDirectoryImage lhs, LocDirectoryImage rhs) {
                        // Compares the stored times numerically, larger first: with lhs "100" and
                        // rhs "200" it returns 1, so the 200 group sorts ahead; equal strings give
                        // 0 and a null group compares equal.
                        if (lhs != null && rhs != null) {
                            if (Long.valueOf(rhs.getTime()) > Long.valueOf(lhs.getTime())) {
                                return 1;
                            } else if (rhs.getTime() != null && rhs.getTime().equals(lhs.getTime()))
                            {
                                return 0;
                            }
                            else{
                                return -1;
                            }
                        }
                        return 0;
                    }
                });
    }

    /**
     * Queries every video in one bucket, newest first, and appends each one as a FileBase to
     * selectedFile without clearing it, so it relies on getSelectedFile having cleared that list
     * first. Errors are printed and the cursor is closed in every case.
     */
    private void searchUnQueryDirectory(Uri uri,String bucketId){
        FileBase localFile = null;
        Cursor cursor = null;
        String[] PROJECTION = {Media.DATA, Media.DISPLAY_NAME, Media.MIME_TYPE, Media._ID, Media.DATE_MODIFIED,Media.SIZE,Media.BUCKET_ID,Media.BUCKET_DISPLAY_NAME};
        String selection = Media.BUCKET_ID+"="+bucketId;
        try
        {
            cursor = mContext.getApplicationContext().getContentResolver().query(uri, PROJECTION, selection, null, Media.DATE_MODIFIED+" desc");
            if (cursor != null)
            {
                // Deactivates the cursor and runs its query again before any rows are read.
                cursor.deactivate();
                cursor.requery();
            }

            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    localFile = new FileBase();
                    localFile.setPath(cursor.getString(cursor.getColumnIndexOrThrow(Media.DATA)));
                    localFile.setName(cursor.getString(cursor.getColumnIndexOrThrow(Media.DISPLAY_NAME)));
                    localFile.setFileType("local_video");
                    // The id is the MD5 of the path, so the same file gets the same id on every
                    // scan, and Base compares instances by id.
                    localFile.setId(MD5.getMD5String(localFile.getPath()));
                    localFile.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(Media.SIZE)));
                    // The media store keeps DATE_MODIFIED in seconds; multiplying by 1000 gives
                    // milliseconds, e.g. 1600000000 becomes 1600000000000.
                    localFile.setLastModifyTime(cursor.getLong(cursor.getColumnIndexOrThrow(Media.DATE_MODIFIED))*1000l);
                    selectedFile.add(localFile);
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }
    /**
     * Builds directoryMap and idList from one grouped query; it only adds entries, which is why
     * getVideoDirectory clears both first.
     */
    private void searchVideoDirectory(Uri uri)
    {
        String[] PROJECTION = {Media.DATA, Media.DISPLAY_NAME, Media.MIME_TYPE, Media._ID, Media.DATE_MODIFIED,Media.SIZE,Media.BUCKET_ID,Media.BUCKET_DISPLAY_NAME,"COUNT(*) AS "+albumCount};
        Cursor cursor = null;
        try{
            // The provider wraps the selection in parentheses, so this text closes that group
            // after size>0 and appends GROUP BY (bucket_id. The result is one row per directory,
            // with its COUNT(*) under albumCount; files of size 0 are excluded.
            cursor = mContext.getApplicationContext().getContentResolver().query(uri,
                    PROJECTION,
                    Media.SIZE+">0) GROUP BY  ("+Media.BUCKET_ID, // 以bucket_id分组，即目录
                    null,
                    Media.DATE_MODIFIED+" desc");// 按修改时间降序排列
            if (cursor != null)
            {
                cursor.deactivate();
                cursor.requery();
            }

            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    FileBase localFile = new FileBase();
                    localFile.setPath(cursor.getString(cursor.getColumnIndexOrThrow(Media.DATA)));
                    localFile.setName(cursor.getString(cursor.getColumnIndexOrThrow(Media.DISPLAY_NAME)));
                    localFile.setFileType("local_video");
                    localFile.setId(MD5.getMD5String(localFile.getPath()));
                    localFile.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(Media.SIZE)));
                    localFile.setLastModifyTime(cursor.getLong(cursor.getColumnIndexOrThrow(Media.DATE_MODIFIED))*1000l);
                    String id = cursor.getString(cursor.getColumnIndex(Media.BUCKET_ID));
                    String albumName = cursor.getString(cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME));
                    // A bucket id seen for the first time creates a directory summary from this
                    // row's file and count; a repeated id only adds its count to the existing
                    // summary.
                    if(directoryMap.get(id)==null){
                        // Parent directory of the file, e.g. /sdcard/DCIM/Camera for
                        // /sdcard/DCIM/Camera/a.mp4, lowercased before it is tested against the
                        // camera path.
                        String parentPath = localFile.getPath().substring(0, localFile.getPath().lastIndexOf("/"));
                        if(FileUtil.getCameraPath().contains(parentPath.toLowerCase())){
                            // 相机目录排在最前
                            albumName = "相机";
                            // Both branches leave the camera bucket's id at index 0, so it is
                            // listed before every other directory.
                            if(idList.size()==0)
                                idList.add(id);
                            else
                                idList.add(0, id);
                        }else{
                            idList.add(id);
                        }
                        AlbumDirectory dir = new AlbumDirectory(albumName, Integer.valueOf(cursor.getString(cursor.getColumnIndex(albumCount))),localFile);
                        directoryMap.put(id, dir);
                    }else{
                        directoryMap.get(id).addDirSize(Integer.valueOf(cursor.getString(cursor.getColumnIndex(albumCount))));
                    }
                }
                while (cursor.moveToNext());
            }
        }catch(Exception e){
            LogUtil.e(TAG, "搜索文件目录结构异常（video）");
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            LogUtil.d(TAG,"搜索视频完成");

        }

    }

    /**
     * Duplicate handlers are ignored, so each handler receives one copy of every message.
     */
    public void addHandler(Handler handler)
    {
        if(!handlers.contains(handler))
        {
            handlers.add(handler);
        }
    }

    /**
     * Resets every listed directory to select state 0; a null entry for any id in idList would
     * throw here.
     */
    public void clearSelectState(){
        for (String s:idList) {
            directoryMap.get(s).setSelectState(0);
        }

    }

    /**
     * Only sets the stop flag on a running task; isRuning is reset only in the task's finish
     * callback.
     */
    public void closeSearchTask()
    {
        if(task != null && task.getStatus()== AsyncTask.Status.RUNNING){
            if(isRuning)
            {
                task.setNeedStop(true);
            }
        }
    }

    public void findVideo(Handler handler)
    {
        if(!handlers.contains(handler))
        {
            handlers.add(handler);
        }
        // isRuning stays true from execute until finish, so a call during a search only registers
        // the handler, which then receives that search's messages.
        if(!isRuning)
        {
            // Grouping appends into dateTimeImages, so it is emptied before each new search.
            dateTimeImages.clear();
            task = new FindLocVideoTask(mContext,new FindLocVideoTask.Callback() {

                // Stores a batch of results, regroups it into dateTimeImages and sends code 25 and
                // the album-videos success message to every handler; a grouping failure is
                // swallowed, so the messages are still sent.
                @Override
                public void finishPart(List<FileBase> searchBaseLists) {
                    LocVideos.this.searchBaseLists=searchBaseLists;
                    try {
                        changeListToDateTimes();
                    }
                    catch (Exception e) {
                    }
                    sendMessage(25);
                    sendMessage(GlobalMessageType.LocalMediaMessage.STATUS_LOAD_LOCAL_ALBUM_VIDEOS_SUCCESS);

                }

                // Final callback: tags each file as local_video and runs the same grouping and
                // messages as finishPart. It then clears isRuning and sends code 24, even if the
                // earlier steps threw.
                @Override
                public void finish(List<FileBase> lists) {
                    try {
                        for(FileBase file:lists){
                            file.setFileType("local_video");
                        }
                        finishPart(lists);
                    }
                    catch (Exception e) {

                    }
                    isRuning = false;
                    sendMessage(24);
                }
            });
            task.execute();
            isRuning = true;
        }
    }
    public Map<String, AlbumDirectory> getDirectoryMap() {
        return directoryMap;
    }

    public List<String> getIdList() {
        return idList;
    }

    public List<FileBase> getSearchBaseLists() {
        return searchBaseLists;
    }

    /**
     * Rebuilds the selection from directory states. State 2 takes the whole directory, from its
     * cached child list if it was already queried, otherwise through a media store query for that
     * bucket. State 1 takes only the child files whose state is 2, and any other state adds
     * nothing.
     */
    public List<FileBase> getSelectedFile(){
        selectedFile.clear();

        for(String i:idList){ //目录list
            if(directoryMap.get(i).getSelectState()==2){//完全选中的目录
                if(directoryMap.get(i).isDoQuery()){//已经搜索过文件的目录
                    selectedFile.addAll(directoryMap.get(i).getChildFileList());
                }else{
                    searchUnQueryDirectory(Media.EXTERNAL_CONTENT_URI, i);
                }
            }else if(directoryMap.get(i).getSelectState()==1){//部分选中的目录
                for(FileBase fileBase:directoryMap.get(i).getChildFileList()){
                    if(fileBase.getState()==2){
                        selectedFile.add(fileBase);
                    }
                }
            }
        }
        return selectedFile;
    }
    /**
     * Returns a new list holding the same group objects, so callers can reorder or trim it without
     * touching dateTimeImages.
     */
    public List<LocDirectoryImage> getTimesVideo(){
        List<LocDirectoryImage> list = new ArrayList<LocDirectoryImage>();
        list.addAll(dateTimeImages);
        return list;
    }

    /**
     * Runs the directory query on the caller's thread, then registers the handler and sends the
     * finish code to every registered handler, this one included.
     */
    public void getVideoDirectory(Handler handler){
        idList.clear();
        directoryMap.clear();
        LogUtil.d(TAG, "搜索视频文件夹目录");
        searchVideoDirectory(Media.EXTERNAL_CONTENT_URI);
        if(!handlers.contains(handler))
        {
            handlers.add(handler);
        }
        sendMessage(GlobalMessageType.CloudStoreMessage.VIDEO_DIRECTORY_SEARCH_FINISH);
    }
    public void refershParent(String id){
    }

    /**
     * Drops the handler's pending messages and callbacks before unregistering it, so no queued
     * search message reaches it afterwards.
     */
    public void removeHandler(Handler handler)
    {
        if(handlers.contains(handler))
        {
            handler.removeCallbacksAndMessages(null);
            handlers.remove(handler);
        }
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Each handler gets its own Message obtained from it, so no message object is sent twice; an
     * exception stops delivery to the handlers after it.
     */
    protected void sendMessage(final int msgType)
    {
        try
        {
            for (Handler handler : handlers)
            {
                Message msg = handler.obtainMessage();
                msg.what = msgType;
                msg.sendToTarget();
            }
        }
        catch (Exception e)
        {
        }
    }

}
