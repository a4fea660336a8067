/*
 * Holds in-memory data for a family memory album screen as one shared instance: album rows for
 * display, content for the image viewer, and the selected content. setAlbumDetailList groups
 * incoming items by the day parsed from each update time and splits each day into rows of at most
 * four items, marking the first row of each day. It can be called again for the next page, which
 * appends to the last row and continues numbering through lastRealCount.
 * converAlbumDetailItemToList flattens the rows back into one list in display order.
 */
package com.chinamobile.fakit.common.cache;

import com.chinamobile.fakit.common.util.sys.IteratorsUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Description : 家庭回忆相册内文件数据缓存
 */

public class FamilyMemoryDetailCache {

    /**
     * Created lazily by getInstance without locking.
     */
    private static FamilyMemoryDetailCache INSTANCE;

    public static FamilyMemoryDetailCache getInstance(){
        if(INSTANCE == null){
            INSTANCE = new FamilyMemoryDetailCache();
        }
        return INSTANCE;
    }

    private ArrayList<AlbumDetailItem> albumDetailItemList;
    //已经存了多少真实数据
    private int lastRealCount;

    /**
     * Also resets lastRealCount, so the next setAlbumDetailList numbers items from 0 again.
     */
    public void clearAlbumDetailList(){
        if(albumDetailItemList != null){
            albumDetailItemList.clear();
            lastRealCount = 0;
        }
    }

    /**
     * Concatenates each row's contents in row order, so list positions match the display order.
     */
    public List<ContentInfo> converAlbumDetailItemToList(){
        List<ContentInfo> list = new ArrayList<ContentInfo>();
        for(AlbumDetailItem item:albumDetailItemList){
            list.addAll(item.contents);
        }
        return  list;
    }

    /**
     * Returns the live list; changes the caller makes to it change the cache.
     */
    public ArrayList<AlbumDetailItem> getAlbumDetailItemList(){
        return  albumDetailItemList;
    }

    /**
     * Each item's real index is lastRealCount plus its position in this batch. Example: a first
     * call with 3 items numbers them 0, 1 and 2; a second call then starts at 3.
     */
    public void setAlbumDetailList(Iterable<ContentInfo> contentInfos){
        int index = -1;
        for(ContentInfo info:contentInfos){
            index++;
            info.setRealIndex(lastRealCount+index);

            // The update time is copied into the create time, and the same string is parsed for
            // grouping.
            String createDate = info.getUpdateTime();
            info.setCreateTime(createDate);

            SimpleDateFormat inputSdf = new SimpleDateFormat("yyyyMMddhhmmss", Locale.getDefault());
            Date date = null;
            String groupTime = "unknown";
            try {
                date = inputSdf.parse(createDate);
                groupTime = "";
            } catch (ParseException e) {
                // 解析失败时归入 "unknown" 分组
            }
            // A successful parse replaces the group label with the formatted day, so items from
            // one day share a label.
            if (date != null) {
                SimpleDateFormat outputSdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
                groupTime = outputSdf.format(date);
            }

            boolean isNewGroup = false;
            int lastGroup = -1;
            // Only the last row's date is compared. A later item with an earlier date therefore
            // starts a new group instead of joining the older one.
            if(!albumDetailItemList.isEmpty()){
                lastGroup = albumDetailItemList.size()-1;
                if(groupTime.equals(albumDetailItemList.get(lastGroup).groupDate)){
                    isNewGroup = false;
                }else {
                    isNewGroup = true;
                }
            }else {
                isNewGroup = true;
            }
            // A new date starts a row flagged newGroupDate, which marks the first row of that day.
            if(isNewGroup){
                AlbumDetailItem detailItem = new AlbumDetailItem();
                detailItem.isSelectAll = true;
                detailItem.newGroupDate = true;
                detailItem.groupDate = groupTime;
                detailItem.contents = new ArrayList<ContentInfo>();
                detailItem.contents.add(info);
                // selectList and selectNo get one entry per added item, matching contents in
                // position.
                detailItem.selectList.add(false);
                detailItem.selectNo.add(0);
                albumDetailItemList.add(detailItem);
            }else {
                AlbumDetailItem detailItem = null;
                if(lastGroup != -1){
                    detailItem = albumDetailItemList.get(lastGroup);
                }
                // A row holds at most four items. Example: six items on one day give one row of 4
                // with newGroupDate true, then one row of 2 with it false.
                if(detailItem!= null && detailItem.contents!= null && detailItem.contents.size() < 4){
                    detailItem.contents.add(info);
                    detailItem.selectList.add(false);
                    detailItem.selectNo.add(0);
                }else {
                    detailItem = new AlbumDetailItem();
                    detailItem.isSelectAll = true;
                    detailItem.newGroupDate = false;
                    detailItem.groupDate = groupTime;
                    detailItem.contents = new ArrayList<ContentInfo>();
                    detailItem.contents.add(info);
                    detailItem.selectList.add(false);
                    detailItem.selectNo.add(0);
                    albumDetailItemList.add(detailItem);
                }
            }
        }
        // Counts the iterable a second time, so the argument must be iterable more than once for
        // the next page's numbering to be correct.
        lastRealCount += IteratorsUtil.size(contentInfos);
    }

    /**
     * 存放查看图片的后台数据
     */
    private ArrayList<ContentInfo> contentInfoList;
    /**
     * Content the user has selected; it is filled only through setSelectContentList.
     */
    private ArrayList<ContentInfo> selectContentList;

    private FamilyMemoryDetailCache() {
        albumDetailItemList = new ArrayList<AlbumDetailItem>();
        selectContentList = new ArrayList<ContentInfo>();
        contentInfoList = new ArrayList<ContentInfo>();
    }


    public List<ContentInfo> getContentInfoList() {
        return contentInfoList;
    }

    /**
     * Appends to the held list instead of replacing it, so call clearContentInfoList first to
     * replace it.
     */
    public void setContentInfoList(List<ContentInfo> contentInfoList) {
        this.contentInfoList.addAll(contentInfoList);
    }

    public void clearContentInfoList(){
        if(contentInfoList!=null){
            contentInfoList.clear();
        }
    }

    public ArrayList<ContentInfo> getSelectContentList() {
        return selectContentList;
    }

    /**
     * Clears the held list and copies the given elements in, keeping the same list object that
     * getSelectContentList returned earlier.
     */
    public void setSelectContentList(ArrayList<ContentInfo> selectContentList) {
        this.clearSelectContentList();
        this.selectContentList.addAll(selectContentList);
    }

    public void clearSelectContentList() {
        this.selectContentList.clear();
    }
}
