/*
 * Loads the videos of one directory group, chosen by its index in LocVideoManager's id list, and
 * caches them on that group's AlbumDirectory. The constructor and refreshData call getChildVideo.
 * If the directory has already been queried, getChildVideo reuses its child list. Otherwise it
 * queries MediaStore by the group's bucket id, marks the directory as queried and appends the
 * results to its list. The result is copied into bases, which getVideos returns;
 * LocVideoManager.searchLocVideo must have run first, because the id list and directory map come
 * from the LocVideos object it creates.
 */
package com.chinamobile.mcloud.client.logic.backup.video.locvideo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.chinamobile.mcloud.client.logic.fileManager.LocImagesAndVideosManager;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.utils.FileCheckUtil;
import com.chinamobile.mcloud.client.utils.MD5;

import java.util.ArrayList;
import java.util.List;

public class LocVideoChildManager {
    /**
     * Scratch list that is refilled on each getChildVideo call and then copied into bases.
     */
    private List<FileBase> albumBase = new ArrayList<FileBase>();
    private String title;
    private int loadIndex;
    private  List<FileBase>    bases = new ArrayList<FileBase>();
    private int position;
    private Context mContext;
    private boolean isLoadImage;
    /**
     * A null id list or an index past its end leaves bases empty and title null.
     */
    public LocVideoChildManager(int position,Context context) {
        mContext = context;
        this.position = position;
        if(LocVideoManager.getInstance().getIdList() == null ||
        		position >= LocVideoManager.getInstance().getIdList().size()){
        	return;
        }
        bases.addAll(getChildVideo(position));
        title = LocVideoManager.getInstance().getDirectoryMap()
                .get(LocVideoManager.getInstance().getIdList().get(position))
                .getDirName();
        isLoadImage = false;
    }

    /**
     * 获取当前分组的视频
     * @param position 分组索引
     * @return 分组内的视频
     */
    private List<FileBase> getChildVideo(int position){
        // The isDoQuery flag marks a directory whose child list is already filled, so only the
        // first load per directory queries MediaStore.
        if(LocVideoManager.getInstance().getDirectoryMap()
                .get(LocVideoManager.getInstance().getIdList().get(position))
                .isDoQuery()){
            albumBase.clear();
            albumBase.addAll(LocVideoManager.getInstance().getDirectoryMap()
                    .get(LocVideoManager.getInstance().getIdList().get(position))
                    .getChildFileList());
        }else{
            albumBase.clear();
            searchVideoDirectory(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            LocVideoManager.getInstance().getDirectoryMap()
                    .get(LocVideoManager.getInstance().getIdList().get(position))
                    .setDoQuery(true);
            // Results are appended to the directory's child list, and the flag set just above
            // sends later loads for this directory to the cached branch.
            LocVideoManager.getInstance().getDirectoryMap()
                    .get(LocVideoManager.getInstance().getIdList().get(position))
                    .getChildFileList().addAll(albumBase);
        }
        return albumBase;
    }
    private void searchVideoDirectory(Uri uri) {
        String columns[] = new String[] { MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;

        // Selects rows with a positive size whose bucket id equals the id at this object's
        // position.
        String selections = MediaStore.Video.Media.SIZE + ">0"
                + " AND "+MediaStore.Video.Media.BUCKET_ID +"="+LocVideoManager.getInstance()
                .getIdList()
                .get(position);
        try {
            cursor = mContext.getApplicationContext().getContentResolver()
                    .query(uri, columns, selections, null,
                            MediaStore.Video.Media.DATE_MODIFIED + " desc");
            if (cursor != null) {
                cursor.deactivate();
                cursor.requery();
            }
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    FileBase searchBase = new FileBase();
                    searchBase
                            .setPath(cursor.getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                    searchBase
                            .setName(cursor
                                    .getString(cursor
                                            .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                    searchBase.setFileType("local_video");
                    searchBase.setId(MD5.getMD5String(searchBase.getPath()));
                    searchBase
                            .setSize(cursor.getLong(cursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                    // Converts MediaStore seconds to milliseconds.
                    searchBase.setLastModifyTime(cursor.getLong(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED))*1000L);
                    // The backup state of each file is looked up as its row is read.
                    searchBase.setUpload(LocImagesAndVideosManager.isMediaBackedUp(mContext, searchBase.getPath()));

                    albumBase.add(searchBase);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // A failing query leaves albumBase with the rows read up to that point.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 分组名字
     * @return 分组名字
     */
    public String getTitle() {
        return title;
    }

    /**
     * 返回当前获取到的视频，最新的视频在前
     * @param isRefresh 是否刷新状态
     * @return  文件列表
     */
    public List<FileBase> getVideos(boolean isRefresh){
        // Returns the live field rather than a copy, so a later refreshData changes the list that
        // callers already hold.
        if(isRefresh) {
            FileCheckUtil.matchBase(bases, mContext, 2);
        }
        return bases;
    }


    /**
     * 获取已经加载图片的索引
     * @return 索引
     */
    public synchronized int getVisiableImage(){
        return loadIndex;
    }
    /**
     * 下一页是否还有图片
     * @return 是否还有下一页
     */
    public boolean hasNextPage() {
        // With loadIndex at its initial 0 and isLoadImage false, as the constructor sets it, this
        // is true whenever the group has at least one video.
        return loadIndex < bases.size()&&!isLoadImage;
    }

    public void refreshData() {
        try{
            // Skips the reload when the id list no longer reaches this position. Exceptions are
            // swallowed; one raised before the clear leaves bases unchanged.
            if(position < LocVideoManager.getInstance()
                    .getIdList().size()) {
                bases.clear();
                bases.addAll(getChildVideo(position));
            }
        }catch (Exception e){

        }
    }
}
