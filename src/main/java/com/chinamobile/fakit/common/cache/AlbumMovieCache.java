/*
 * A singleton that appends pages of ContentInfo in setAlbumDetailList. It numbers each item from a
 * running count and groups the items into rows of up to four under a yyyy年MM月dd日 label. Unlike
 * AlbumDetailCache, it groups by the update time by default, switching to the EXIF creation time
 * only for order type 4, and it never relabels dates as today or yesterday. clearAlbumDetailList
 * resets the rows and the numbering. Separate lists hold the selected items and the real-time
 * items.
 */
package com.chinamobile.fakit.common.cache;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.business.album.view.AlbumDetailActivity;
import com.chinamobile.fakit.common.util.sys.IteratorsUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AlbumMovieCache {

    private static AlbumMovieCache INSTANCE;
    private ArrayList<AlbumDetailItem> albumDetailItemList = new ArrayList<>();
    /**
     * The number of items already indexed across earlier pages. The next page's real indices start
     * here.
     */
    private int lastRealCount;

    // 选择的文件列表
    private ArrayList<ContentInfo> selectContentList = new ArrayList<>();

    // 实时获取图片的时候使用的列表
    private ArrayList<ContentInfo> contentInfoList = new ArrayList<>();

    public static AlbumMovieCache getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AlbumMovieCache();
        }

        return INSTANCE;
    }

    private AlbumMovieCache() {

    }

    public void setAlbumDetailList(Iterable<ContentInfo> iterable) {
        Iterator<ContentInfo> iterator = iterable.iterator();
        int i = -1;
        while(iterator.hasNext()) {
            ContentInfo contentInfo = iterator.next();

            contentInfo.setRealIndex(lastRealCount+ ++i);

            // Order type 4 switches to the EXIF creation time when one is present, and otherwise
            // keeps the update time.
            String updateTime = contentInfo.getUpdateTime();
            if (AlbumDetailActivity.orderByType == 4) {
                if(contentInfo.exif != null && !StringUtil.isEmpty(contentInfo.exif.createTime)) {
                    updateTime = contentInfo.exif.createTime;
                }
            }
            // The chosen time is stored on the item as its create time, even when it came from the
            // update time.
            contentInfo.setCreateTime(updateTime);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddhhmmss", Locale.getDefault());
            Date date = null;
            // A parse failure leaves the label "unknown", so adjacent unparsable items share rows.
            String groupDate = "unknown";
            try {
                date = simpleDateFormat.parse(updateTime);
                groupDate = "";
            } catch (ParseException e) {
                // unparsable time keeps the "unknown" group
            }
            if (date != null) {
                SimpleDateFormat sf2 = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
                groupDate = sf2.format(date);
            }

            int lastIndex = albumDetailItemList.size() - 1;
            // Only the last row is compared, so same-date items merge into a row only when they
            // arrive next to each other.
            if (!albumDetailItemList.isEmpty() && groupDate.equals(albumDetailItemList.get(lastIndex).groupDate)) {

                AlbumDetailItem albumDetailItem = albumDetailItemList.get(lastIndex);
                // Example: five adjacent items from one day give a row of four marked newGroupDate
                // true, then a row of one marked false.
                if(albumDetailItem != null && albumDetailItem.contents != null && albumDetailItem.contents.size() < 4) {
                    albumDetailItem.contents.add(contentInfo);
                    // These parallel entries keep selectList and selectNo aligned with contents by
                    // index.
                    albumDetailItem.selectList.add(false);
                    albumDetailItem.selectNo.add(0);

                    continue;
                }
                AlbumDetailItem albumDetailItem1 = new AlbumDetailItem();
                albumDetailItem1.isSelectAll = true;
                albumDetailItem1.newGroupDate = false;
                albumDetailItem1.groupDate = groupDate;
                albumDetailItem1.contents = new ArrayList<>();
                albumDetailItem1.contents.add(contentInfo);
                albumDetailItem1.selectList.add(false);
                albumDetailItem1.selectNo.add(0);
                albumDetailItemList.add(albumDetailItem1);
            } else {
                AlbumDetailItem albumDetailItem1 = new AlbumDetailItem();
                albumDetailItem1.isSelectAll = true;
                albumDetailItem1.newGroupDate = true;
                albumDetailItem1.groupDate = groupDate;
                albumDetailItem1.contents = new ArrayList<>();
                albumDetailItem1.contents.add(contentInfo);
                albumDetailItem1.selectList.add(false);
                albumDetailItem1.selectNo.add(0);
                albumDetailItemList.add(albumDetailItem1);
            }
        }

        // Advances the running count by this page's size, so the next call continues the
        // numbering.
        lastRealCount += IteratorsUtil.size(iterable);
    }

    /**
     * Clears the rows and restarts numbering at 0. The selection and real-time lists keep their
     * items.
     */
    public void clearAlbumDetailList() {
        if(albumDetailItemList != null) {
            albumDetailItemList.clear();

            lastRealCount = 0;
        }
    }

    public ArrayList<AlbumDetailItem> getAlbumDetailItemList() {
        return albumDetailItemList;
    }

    public void setSelectContentList(ArrayList<ContentInfo> list) {
        clearSelectContentList();
        selectContentList.addAll(list);
    }

    public ArrayList<ContentInfo> getSelectContentList() {
        return selectContentList;
    }

    public void clearSelectContentList() {
        selectContentList.clear();
    }

    /**
     * Appends to any items already held rather than replacing them.
     */
    public void setContentInfoList(List<ContentInfo> list) {
        contentInfoList.addAll(list);
    }

    public List<ContentInfo> getContentInfoList() {
        return contentInfoList;
    }

    public void clearContentInfoList() {
        if(contentInfoList != null) {
            contentInfoList.clear();
        }
    }
}
