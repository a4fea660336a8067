/*
 * A process-wide singleton that turns pages of ContentInfo into date-grouped display rows of at
 * most three items each. Repeated setAlbumDetailList calls append pages. Each call numbers items
 * from a running count, picks and parses a timestamp for each item, labels it with a formatted
 * date or today/yesterday, and then fills the last row or opens a new one. clearAlbumDetailList
 * resets both the rows and the count, so numbering restarts at 0. Separate lists hold the selected
 * items and the items fetched in real time.
 */
package com.chinamobile.fakit.common.cache;

import android.text.TextUtils;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.business.album.view.AlbumDetailActivity;
import com.chinamobile.fakit.common.util.sys.IteratorsUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AlbumDetailCache {

    /**
     * A row holding three items forces the next same-date item into a new row.
     */
    private static final int ONE_LINE_MAX_COUNT = 3;
    private static AlbumDetailCache INSTANCE;

    private ArrayList<AlbumDetailItem> albumDetailItemList = new ArrayList<>();

    // 选择的文件列表
    private ArrayList<ContentInfo> selectContentList = new ArrayList<>();

    // 实时获取图片的时候使用的列表
    private ArrayList<ContentInfo> contentInfoList = new ArrayList<>();

    // 实时显示图片的真实序号
    private int lastRealCount;

    /**
     * Today's and yesterday's labels in the group-label pattern, computed once when the singleton
     * is built, so later days still compare against that creation date.
     */
    private String mTodayString;
    private String mYesterdayString;


    public static AlbumDetailCache getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AlbumDetailCache();
        }

        return INSTANCE;
    }

    private AlbumDetailCache() {
        getTodayAndYesterdayString();
    }


    private void getTodayAndYesterdayString() {

        SimpleDateFormat sf2 = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        Date today = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        // Subtracting one day relies on lenient Calendar rolling back a month: on March 1 the day
        // becomes 0, which resolves to the last day of February.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH)-1);
        Date yesterday = calendar.getTime();
        mTodayString = sf2.format(today);
        mYesterdayString = sf2.format(yesterday);
    }

    public void setAlbumDetailList(Iterable<ContentInfo> iterable) {
        Iterator<ContentInfo> iterator = iterable.iterator();
        int i = -1;
        while(iterator.hasNext()) {
            ContentInfo contentInfo = iterator.next();

            // The real index continues from earlier pages: with lastRealCount at 30, the third
            // item of this page gets 30 + 2 = 32.
            contentInfo.setRealIndex(lastRealCount+ ++i);

            String updateTime;
            // Prefers the EXIF creation time and falls back to the upload time when the EXIF data
            // or its time is missing.
            if(contentInfo.exif != null && !StringUtil.isEmpty(contentInfo.exif.createTime)) {
                updateTime = contentInfo.exif.createTime;
            } else {
                updateTime = contentInfo.getUploadTime();

            }
            // Order type 5 overrides that choice and always uses the upload time. The chosen time
            // is then stored on the item as its create time.
            if (AlbumDetailActivity.orderByType == 5) {
                updateTime = contentInfo.getUploadTime();
            }

            contentInfo.setCreateTime(updateTime);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddhhmmss", Locale.getDefault());
            Date date = null;
            // A time that fails to parse keeps the label "unknown", so such items share unknown
            // rows.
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

            // A label matching one of the cached dates becomes 今天 or 昨天. Other dates keep the full
            // formatted label.
            if (TextUtils.equals(groupDate, mTodayString)) {
                groupDate = "今天";
            }
            if (TextUtils.equals(groupDate, mYesterdayString)) {
                groupDate = "昨天";
            }

            int lastIndex = albumDetailItemList.size() - 1;
            // Only the last row is compared, so items merge only when same-date items arrive next
            // to each other. A date that reappears later opens a new group.
            if (!albumDetailItemList.isEmpty() && groupDate.equals(albumDetailItemList.get(lastIndex).groupDate)) {

                AlbumDetailItem albumDetailItem = albumDetailItemList.get(lastIndex);
                // The item joins the last row while that row has fewer than three items. The false
                // and 0 entries keep selectList and selectNo the same length as contents.
                if(albumDetailItem != null && albumDetailItem.contents != null && albumDetailItem.contents.size() < ONE_LINE_MAX_COUNT) {
                    albumDetailItem.contents.add(contentInfo);
                    albumDetailItem.selectList.add(false);
                    albumDetailItem.selectNo.add(0);

                    continue;
                }
                // A full row with the same date opens a continuation row marked newGroupDate
                // false. Example: four items from today give a row of three marked new, then a row
                // of one not marked.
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

        // Advances the running count by this page's size, matching the indices handed out above.
        lastRealCount += IteratorsUtil.size(iterable);
    }

    /**
     * The selection and real-time lists are left untouched.
     */
    public void clearAlbumDetailList() {
        if(albumDetailItemList != null) {
            albumDetailItemList.clear();

            lastRealCount = 0;
        }
    }

    /**
     * Flattens the rows back into one list in display order.
     */
    public List<ContentInfo> converAlbumDetailItemToList() {
        List<ContentInfo> contentInfoList = new ArrayList<>();
        for (AlbumDetailItem albumDetailItem : albumDetailItemList) {
            contentInfoList.addAll(albumDetailItem.contents);
        }

        return contentInfoList;
    }

    /**
     * Returns the live list, so callers can see and change the cached rows directly.
     */
    public ArrayList<AlbumDetailItem> getAlbumDetailItemList() {
        return albumDetailItemList;
    }

    /**
     * Replaces the selection with the given list's items.
     */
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
     * Appends to existing items rather than replacing them, unlike setSelectContentList.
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

    public int getLastRealCount() {
        return lastRealCount;
    }
}
