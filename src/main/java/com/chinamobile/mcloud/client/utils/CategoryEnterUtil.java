/*
 * Provides static helpers for the date and category screens. They convert yyyyMMdd day strings
 * into display text and epoch milliseconds, then pack a category code and date into a Bundle that
 * starts DateAndCategoryAct. They check whether the first five images of a list are local and sort
 * file and album lists by time or by pinyin name. setNoSortInfos stores a deep copy of an album
 * list in a static field. sortAlbumNewInfoListByNameOrTime reads only that copy, so it must be
 * called after setNoSortInfos or it works on an empty list. Further helpers cover time sorting
 * numbers, a numeric name sort, and a prompt dialog.
 */
package com.chinamobile.mcloud.client.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.migrate.transfer.model.AlbumNewInfo;
import com.chinamobile.mcloud.client.ui.category.ImageLoadInfoForAlbum;
import com.chinamobile.mcloud.client.ui.slide.SlideUtil;
import com.chinamobile.mcloud.client.ui.store.dateAndCategory.DateAndCategoryAct;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CategoryEnterUtil {
    /**
     * Shared, process-wide source for sortAlbumNewInfoListByNameOrTime. It is replaced by
     * setNoSortInfos and returned as is when the sort mode matches neither album constant.
     */
    private static List<AlbumNewInfo> mNoSortInfos = new ArrayList<>();

    /**
     * Category indexes accepted by both startCategoryActivity overloads. Each becomes a different
     * searchTypeCode in the Bundle, and the codes are not equal to these indexes, so the two sets
     * of numbers must not be mixed.
     */
    public static final int INDEX_ALL = 0;

    public static final int INDEX_IMAGE = 1;

    public static final int INDEX_VIDEO = 2;

    public static final int INDEX_MUSIC = 3;

    public static final int INDEX_DOC = 4;

    public static final int INDEX_APK = 5;

    public static final int INDEX_OTHER = 6;
    /**
     * A new SimpleDateFormat is built on every call with the default locale and time zone. Text
     * that does not match formatStr throws ParseException instead of returning null.
     */
    public static Date stringToDate(String dateStr,String formatStr) throws ParseException {
        DateFormat dd= new SimpleDateFormat(formatStr);//设置日期格式
        return dd.parse(dateStr);
    }

    /**
     * 获取时间毫秒数
     * @param date
     * @return
     */
    public static long dateToLong(Date date)
    {
        return date.getTime();
    }

    /**
     * String类型的 yyyyMMdd == > 格式化的 yyyy年MM月dd日
     */
    public static String getStringWithYYYYMMDD(String time){
        // Splits by position: characters 0-3 are the year, 4-5 the month, and everything from
        // index 6 on is the day, so extra trailing characters pass through. Input shorter than 6
        // characters throws StringIndexOutOfBoundsException.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(time.substring(0,4))
                .append("年")
                .append(time.substring(4,6))
                .append("月")
                .append(time.substring(6))
                .append("日");

        return stringBuffer.toString();
    }

    /**
     * String类型的 yyyyMMdd == > 格式化的 yyyy-MM-dd
     */
    public static String getStringWithLine(String time){
        // Same positional split as getStringWithYYYYMMDD, with hyphens as separators.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(time.substring(0,4))
                .append("-")
                .append(time.substring(4,6))
                .append("-")
                .append(time.substring(6));

        return stringBuffer.toString();
    }

    /**
     * String类型的 yyyyMMdd == > 格式化的 yyyy年MM月dd日00时00分00秒
     */
    public static String getStringFullMessge(String time){
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(time.substring(0,4))
                .append("年")
                .append(time.substring(4,6))
                .append("月")
                .append(time.substring(6))
                .append("日");
        // Appends a fixed zero hour, minute and second, so the result always matches the full
        // pattern used by stringToLong(String) and parses to the start of that day.
        stringBuffer.append("00")
                .append("时")
                .append("00")
                .append("分")
                .append("00")
                .append("秒");
        return stringBuffer.toString();
    }

    /**
     * String类型-------->long类型
     */
    public static long stringToLong(String time,String formatStr) throws ParseException {
        // Parses with the caller's pattern and returns the epoch milliseconds. A parse failure
        // propagates as ParseException.
        Date date = stringToDate(time,formatStr);
        if(date == null)
            return 0;
        else
        {
            long currentTime = dateToLong(date);
            return currentTime;
        }
    }

    /**
     *
     * String类型-------->long类型
     */
    public static long stringToLong(String time) throws ParseException {
        // Expects a yyyyMMdd string. getStringFullMessge expands it to the
        // year-month-day-hour-minute-second pattern with a midnight time, so the result is that
        // day's midnight in the device's default time zone.
        Date date = stringToDate(getStringFullMessge(time),"yyyy年MM月dd日HH时mm分ss秒");
        if(date == null)
            return 0;
        else
        {
            long currentTime = dateToLong(date);
            return currentTime;
        }
    }

    /**
     * 调用方式 慎用！！！
     */
    public static void startCategoryActivity(final Context context, int index, String time){
        if(context == null){
            return;
        }

        // A time that cannot be parsed leaves this at 0. The activity is still started, carrying 0
        // as the search date.
        long dateToSearch = 0;
        try {
            dateToSearch = stringToLong(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Called outside the try block, so a time shorter than 6 characters throws here and no
        // activity is started.
        String mDateTime = getStringWithYYYYMMDD(time);

        Bundle bundle = new Bundle();
        // Index to searchTypeCode mapping: ALL 0, IMAGE 1, MUSIC 2, VIDEO 3, OTHER 4, DOC 5, APK
        // 12. Any other index starts nothing.
        switch (index) {
            case INDEX_DOC:
                bundle.putInt("searchTypeCode", 5);
                bundle.putLong("dateToSearch", dateToSearch);
                bundle.putString("mDateTime", mDateTime);
                bundle.putString("mDateTimeToSearch", time);
                startAct(context, bundle);
                break;
            case INDEX_IMAGE:
                bundle.putInt("searchTypeCode", 1);
                bundle.putLong("dateToSearch", dateToSearch);
                bundle.putString("mDateTime", mDateTime);
                bundle.putString("mDateTimeToSearch", time);
                startAct(context, bundle);
                break;
            case INDEX_MUSIC:
                bundle.putInt("searchTypeCode", 2);
                bundle.putLong("dateToSearch", dateToSearch);
                bundle.putString("mDateTime", mDateTime);
                bundle.putString("mDateTimeToSearch", time);
                startAct(context, bundle);
                break;
            case INDEX_VIDEO:
                bundle.putInt("searchTypeCode", 3);
                bundle.putLong("dateToSearch", dateToSearch);
                bundle.putString("mDateTime", mDateTime);
                bundle.putString("mDateTimeToSearch", time);
                startAct(context, bundle);
                break;
            case INDEX_OTHER:
                bundle.putInt("searchTypeCode", 4);
                bundle.putLong("dateToSearch", dateToSearch);
                bundle.putString("mDateTime", mDateTime);
                bundle.putString("mDateTimeToSearch", time);
                startAct(context, bundle);
                break;
            case INDEX_APK:
                bundle.putInt("searchTypeCode", 12);
                bundle.putLong("dateToSearch", dateToSearch);
                bundle.putString("mDateTime", mDateTime);
                bundle.putString("mDateTimeToSearch", time);
                startAct(context, bundle);
                break;
            case INDEX_ALL:
                bundle.putInt("searchTypeCode", 0);
                bundle.putLong("dateToSearch", dateToSearch);
                bundle.putString("mDateTime", mDateTime);
                bundle.putString("mDateTimeToSearch", time);
                startAct(context, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Variant for callers that already hold epoch milliseconds and a display string. It uses the
     * same code mapping but never puts mDateTimeToSearch, so the receiving screen gets only three
     * keys.
     */
    public static void startCategoryActivity(final Context context, int index, long dateToSearch, String dateTime){
        if(context == null){
            return;
        }

        Bundle bundle = new Bundle();
        switch (index) {
            case INDEX_DOC:
                bundle.putInt("searchTypeCode", 5);
                bundle.putLong("dateToSearch", dateToSearch);
                bundle.putString("mDateTime", dateTime);
                startAct(context, bundle);
                break;
            case INDEX_IMAGE:
                bundle.putInt("searchTypeCode", 1);
                bundle.putLong("dateToSearch", dateToSearch);
                bundle.putString("mDateTime", dateTime);
                startAct(context, bundle);
                break;
            case INDEX_MUSIC:
                bundle.putInt("searchTypeCode", 2);
                bundle.putLong("dateToSearch", dateToSearch);
                bundle.putString("mDateTime", dateTime);
                startAct(context, bundle);
                break;
            case INDEX_VIDEO:
                bundle.putInt("searchTypeCode", 3);
                bundle.putLong("dateToSearch", dateToSearch);
                bundle.putString("mDateTime", dateTime);
                startAct(context, bundle);
                break;
            case INDEX_OTHER:
                bundle.putInt("searchTypeCode", 4);
                bundle.putLong("dateToSearch", dateToSearch);
                bundle.putString("mDateTime", dateTime);
                startAct(context, bundle);
                break;
            case INDEX_APK:
                bundle.putInt("searchTypeCode", 12);
                bundle.putLong("dateToSearch", dateToSearch);
                bundle.putString("mDateTime", dateTime);
                startAct(context, bundle);
                break;
            case INDEX_ALL:
                bundle.putInt("searchTypeCode", 0);
                bundle.putLong("dateToSearch", dateToSearch);
                bundle.putString("mDateTime", dateTime);
                startAct(context, bundle);
                break;
            default:
                break;
        }
    }


    private static void startAct(Context context,Bundle bundle){
        // The whole Bundle is nested under the single extra key "data", so the receiver must read
        // it as a bundle extra rather than as top-level extras.
        Intent intent=new Intent(context, DateAndCategoryAct.class);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    /**
     * 检查list前五条是否为本地图片，非本地的记录到imageLoad中待加载
     */
    public static boolean checkLoadInfo(List<CloudFileInfoModel> list, ImageLoadInfoForAlbum imageLoad) {
        // Returns true only if all of the first five items are local images. Once a non-local item
        // sets priLoad to false, no later local item can turn it back on. For example, local,
        // local, remote, local, local returns false, and index 2 is recorded in imageLoad.
        boolean priLoad = true;
        // A null list or one with fewer than five items returns false and leaves imageLoad
        // untouched.
        if(list == null || 5 > list.size()) {
            return false;
        } else {
            for(int i=0; i<5; i++) {
                CloudFileInfoModel model = list.get(i);
                if(SlideUtil.isLocalImage(model)) {
                    // priLoad stays false for a local image that follows a non-local one. Index 0
                    // can only reach this branch with priLoad still at its initial true.
                    if(i != 0 && !priLoad) {
                        priLoad = false;
                    } else {
                        priLoad = true;
                    }
                }  else {
                    priLoad = false;
                    // Each non-local item among the first five marks imageLoad as not fully loaded
                    // and records its index. It also records its big thumbnail URL mapped to that
                    // index, so the image can be loaded later.
                    imageLoad.setAllLoadToCatch(priLoad);
                    imageLoad.indexs.add(i);
                    imageLoad.paths.put(model.getBigThumbnailURL(), i);
                }
            }
            return priLoad;
        }
    }

    /**
     * 检查list前五个是否是
     * 本地图片(只看前五条,判断是否存在表格中)
     * 存在: return true
     * 不存在:return false
     */
    public static boolean onlyCheckLoadInfo(List<CloudFileInfoModel> list) {
        // Same test as checkLoadInfo without recording anything. It stops at the first non-local
        // item, so the result is true only when all five are local.
        boolean priLoad = false;
        if(list == null || 5 > list.size()) {
            return false;
        } else {
            for(int i=0; i<5; i++) {
                CloudFileInfoModel model = list.get(i);
                if(SlideUtil.isLocalImage(model)) {
                    priLoad = true;
                }  else {
                    priLoad = false;
                    break;
                }
            }
            return priLoad;
        }
    }

    /**
     * 检查list前五个是否是
     * 本地图片(只看前五条,判断是否存在表格中)
     * 存在: 0
     * 不存在:不存在的个数
     */
    public static int onlyCheckLoadInfo2(List<CloudFileInfoModel> list) {
        // Counts non-local images among the first five. It returns 0 both when all five are local
        // and when the list is null or shorter than five, so a 0 alone does not tell these cases
        // apart.
        if(list == null || 5 > list.size()) {
            return 0;
        } else {
            int count = 0;
            for(int i=0; i<5; i++) {
                CloudFileInfoModel model = list.get(i);
                if(!SlideUtil.isLocalImage(model)) {
                    count++;
                }
            }
            return count;
        }
    }

    public static void sortListByNameOrTime(List<CloudFileInfoModel> list, final Context context, final int sortBy){
        // sortBy must be a FileNameComparator constant (1 time, 2 name). Any other value leaves
        // the comparator null.
        Collections.sort(list, new FileNameComparator(context,sortBy).getComparator());
    }

    public static List<AlbumNewInfo> sortAlbumNewInfoListByNameOrTime(final Context context,final int sortBy){
        // Uses the AlbumNewInfoFileNameComparator constants (0 time, 1 name). For any other value
        // the shared stored list itself is returned, not a copy.
        if(sortBy != AlbumNewInfoFileNameComparator.sortByTime && sortBy != AlbumNewInfoFileNameComparator.sortByName){
            return mNoSortInfos;
        }

        List<AlbumNewInfo> albums = new ArrayList();

        // Flattens every grouped album into one AlbumNewInfo per file. Each copies the group's
        // day, month, year, titles, height, offset and state fields and holds a one-item
        // albumList, so the comparators can read item 0.
        for(AlbumNewInfo albumNewInfo : mNoSortInfos){
            for(CloudFileInfoModel cloudFileInfoModel : albumNewInfo.albumList){
                AlbumNewInfo albumNewInfo1 = new AlbumNewInfo();
                albumNewInfo1.day = albumNewInfo.day;
                albumNewInfo1.height = albumNewInfo.height;
                albumNewInfo1.month = albumNewInfo.month;
                albumNewInfo1.monthTitles = albumNewInfo.monthTitles;
                albumNewInfo1.offset = albumNewInfo.offset;
                albumNewInfo1.state = albumNewInfo.state;
                albumNewInfo1.timeTitles = albumNewInfo.timeTitles;
                albumNewInfo1.year = albumNewInfo.year;
                List<CloudFileInfoModel> cloudFileInfoModels = new ArrayList<>();
                cloudFileInfoModels.add(cloudFileInfoModel);
                albumNewInfo1.albumList = cloudFileInfoModels;
                albums.add(albumNewInfo1);
            }
        }

        // Time mode sorts the whole flat list newest first in one pass.
        if(sortBy == AlbumNewInfoFileNameComparator.sortByTime){
            Collections.sort(albums,new AlbumNewInfoFileNameComparator(context,sortBy).getComparator());
        } else{
            List<AlbumNewInfo> symbolFiles = new ArrayList<>();
            List<AlbumNewInfo> digitFiles = new ArrayList<>();
            List<AlbumNewInfo> chineseFiles = new ArrayList<>();
            List<AlbumNewInfo> letterFiles = new ArrayList<>();
            List<AlbumNewInfo> otherFiles = new ArrayList<>();


            // Name mode groups items by the first character of the file name, sorts each group by
            // pinyin, and joins the groups in the order symbol, digit, Chinese, English, other.
            // For example, names "b.jpg", "1.jpg" and "#a" come out as "#a", "1.jpg", "b.jpg".
            for(AlbumNewInfo albumNewInfo : albums){
                String name = albumNewInfo.getAlbumList().get(0).getName();
                if(PinyinUtils.isSymbolAtFirst(name)){
                    symbolFiles.add(albumNewInfo);
                } else if(PinyinUtils.isDigitAtFirst(name)){
                    digitFiles.add(albumNewInfo);
                } else if(PinyinUtils.isChineseAtFirst(name)){
                    chineseFiles.add(albumNewInfo);
                } else if(PinyinUtils.isEnglishAtFirst(name)){
                    letterFiles.add(albumNewInfo);
                } else{
                    otherFiles.add(albumNewInfo);
                }
            }
            Collections.sort(symbolFiles,new AlbumNewInfoFileNameComparator(context,sortBy).getComparator());
            Collections.sort(digitFiles,new AlbumNewInfoFileNameComparator(context,sortBy).getComparator());
            Collections.sort(chineseFiles,new AlbumNewInfoFileNameComparator(context,sortBy).getComparator());
            Collections.sort(letterFiles,new AlbumNewInfoFileNameComparator(context,sortBy).getComparator());
            Collections.sort(otherFiles,new AlbumNewInfoFileNameComparator(context,sortBy).getComparator());
            // The flat list is reused as the result: it is cleared and refilled from the five
            // sorted groups.
            albums.clear();
            albums.addAll(symbolFiles);
            albums.addAll(digitFiles);
            albums.addAll(chineseFiles);
            albums.addAll(letterFiles);
            albums.addAll(otherFiles);
        }
        return albums;
    }

    public static void setNoSortInfos(List<AlbumNewInfo> mAlbumList) {
        List<AlbumNewInfo> albums = new ArrayList<>();
        // The old list is cleared before copying, which also empties any list returned earlier
        // from this field. If deepCopy throws, the field stays as that empty list.
        mNoSortInfos.clear();
        try {
            // A deep copy means later edits to the caller's albums do not change what the sort
            // reads.
            albums = CopyUtil.deepCopy(mAlbumList);
            mNoSortInfos = albums;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The positive button carries the "cancel" label and runs listener1; the negative button
     * carries the "upload" label and runs listener2.
     */
    public static void showDialog(Context context,
                                  DialogInterface.OnClickListener listener1,
                                  DialogInterface.OnClickListener listener2) {
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setMessage("云盘图片太少啦，快去上传吧~");
        builder.setPositiveButton("取消", listener1);
        builder.setNegativeButton("去上传", listener2);
        builder.create().show();
    }

    /**
     * 从dataOrder开始为列表依次设置递增的时间排序号(步长为6)
     */
    public static void setDataTimeOrder(List<CloudFileInfoModel> list, int dataOrder){
        if(list == null || list.size() == 0){
            return;
        }

        // The step is added before each assignment, so the first item gets dataOrder + 6. Starting
        // from 10, three items get 16, 22 and 28.
        for(CloudFileInfoModel cloudFileInfoModel : list){
            dataOrder += 6;
            cloudFileInfoModel.setTimeSortingNumber(dataOrder);
        }

    }

    /**
     * 获取某个分类下最大的排序num
     */
    public static int getDataMaxOrderNum(List<CloudFileInfoModel> list){
        // Returns the largest time sorting number. A null or empty list returns 0, and so does a
        // list whose numbers are all 0 or below, because the search starts at 0.
        int dataMaxOrder = 0;
        if(list == null || list.size() == 0){
            return dataMaxOrder;
        }
        for(CloudFileInfoModel cloudFileInfoModel : list){
            if(cloudFileInfoModel.getTimeSortingNumber() > dataMaxOrder) {
                dataMaxOrder = cloudFileInfoModel.getTimeSortingNumber();
            }
        }
        return dataMaxOrder;
    }

    public static void sortListDataByName(List<CloudFileInfoModel> dataList) {
        if(dataList == null || dataList.size() == 0){
            return;
        }

        // The sort works on an array copy, and the caller's list is only cleared and refilled at
        // the end.
        List<CloudFileInfoModel> mDataListTemp = new ArrayList<>();
        mDataListTemp.addAll(dataList);

        CloudFileInfoModel[] temp = new CloudFileInfoModel[mDataListTemp.size()];
        for (int i = 0; i < mDataListTemp.size(); i++) {
            temp[i] = mDataListTemp.get(i);
        }
        // Every name must parse as an integer, or Integer.valueOf throws NumberFormatException.
        // Items are ordered by that value from largest to smallest: names "3", "10", "7" become
        // 10, 7, 3.
        Arrays.sort(temp, new Comparator<CloudFileInfoModel>() {

            @Override
            public int compare(CloudFileInfoModel arg0, CloudFileInfoModel arg1) {
                return Integer.valueOf(arg1.getName())
                        - Integer.valueOf(arg0.getName());
            }

        });
        mDataListTemp.clear();
        for (int i = 0; i < temp.length; i++) {
            mDataListTemp.add(temp[i]);
        }
        dataList.clear();
        dataList.addAll(mDataListTemp);
    }

    public static class FileNameComparator {

        /**
         * These values differ from AlbumNewInfoFileNameComparator's. The constructor leaves
         * comparator null for any other sortBy.
         */
        public static final int sortByTime = 1;
        public static final int sortByName = 2;
        private static final int sortValue1 = -1;
        private static final int sortValue2 = 1;
        private static final int sortValue3 = 0;
        private Comparator<CloudFileInfoModel> comparator;

        public FileNameComparator(final Context context, final int sortBy) {
            switch (sortBy) {
                case sortByTime:
                    comparator = new Comparator<CloudFileInfoModel>() {
                        @Override
                        public int compare(final CloudFileInfoModel lhs, final CloudFileInfoModel rhs) {
                            if(lhs.getUpdateTime() == rhs.getUpdateTime()){
                                return sortValue3;
                            } else {
                                // Newest first: when lhs has the smaller update time, the method
                                // returns 1 and lhs moves after rhs. Equal times return 0.
                                return lhs.getUpdateTime() - rhs.getUpdateTime() < 0?1:-1;
                            }
                        }
                    };
                    break;
                case sortByName:
                    comparator = new Comparator<CloudFileInfoModel>() {

                        @Override
                        public int compare(CloudFileInfoModel lhs, CloudFileInfoModel rhs) {
                            // Names are compared by the pinyin string PinyinUtils produces, so the
                            // order follows pinyin letters rather than the characters themselves.
                            String name1Pinyin = PinyinUtils.getInstance(context).getPinyin(lhs.getName());
                            String name2Pinyin = PinyinUtils.getInstance(context).getPinyin(rhs.getName());
                            int result = name1Pinyin.compareTo(name2Pinyin);
                            if (result == 0) {
                                return sortValue3;
                            }
                            return result < 0 ? sortValue1 : sortValue2;
                        }
                    };
                    break;
            }
        }

        public Comparator<CloudFileInfoModel> getComparator() {
            return comparator;
        }
    }

    public static class AlbumNewInfoFileNameComparator{
        /**
         * Time is 0 and name is 1 here, unlike FileNameComparator's 1 and 2, so callers must use
         * this class's constants.
         */
        public static final int sortByTime = 0;
        public static final int sortByName = 1;
        private static final int sortValue1 = -1;
        private static final int sortValue2 = 1;
        private static final int sortValue3 = 0;
        private Comparator<AlbumNewInfo> comparator;
        public AlbumNewInfoFileNameComparator(final Context context, final int sortBy){
            switch (sortBy) {
                case sortByTime:
                    comparator = new Comparator<AlbumNewInfo>() {
                        @Override
                        public int compare(final AlbumNewInfo lhs, final AlbumNewInfo rhs) {
                            // Each album is compared by its first item only. An AlbumNewInfo with
                            // an empty albumList throws IndexOutOfBoundsException. Later dates
                            // return -1, so the newest come first.
                            Date date1 = new Date(lhs.getAlbumList().get(0).getUpdateTime());
                            Date date2 = new Date(rhs.getAlbumList().get(0).getUpdateTime());
                            if(date1.after(date2)){
                                return sortValue1;
                            }else if(date1.before(date2)){
                                return sortValue2;
                            }else{
                                return sortValue3;
                            }
                        }
                    };
                    break;
                case sortByName:
                    comparator = new Comparator<AlbumNewInfo>() {

                        @Override
                        public int compare(AlbumNewInfo lhs, AlbumNewInfo rhs) {
                            // Compares the pinyin of the first item's name in each album,
                            // ascending.
                            String name1 = lhs.getAlbumList().get(0).getName();
                            String name2 = rhs.getAlbumList().get(0).getName();
                            String name1Pinyin = PinyinUtils.getInstance(context).getPinyin(name1);
                            String name2Pinyin = PinyinUtils.getInstance(context).getPinyin(name2);
                            int result = name1Pinyin.compareTo(name2Pinyin);
                            if (result == sortValue3) {
                                return sortValue3;
                            }else {
                                return result < 0 ? sortValue1 : sortValue2;
                            }
                        }
                    };
            }
        }

        public Comparator<AlbumNewInfo> getComparator() {
            return comparator;
        }
    }


    public static class FileModelComparator {

        public static final int sortByTime = 1;
        public static final int sortByName = 2;
        private static final int sortValue1 = -1;
        private static final int sortValue2 = 1;
        private static final int sortValue3 = 0;
        private Comparator<CloudFileInfoModel> comparator;
        /**
         * A single-character class of ASCII and full-width punctuation. It is matched against one
         * character at a time and defines what counts as a leading symbol.
         */
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？_]";

        public FileModelComparator(final Context context, final int sortBy) {
            switch (sortBy) {
                case sortByTime:
                    comparator = new Comparator<CloudFileInfoModel>() {
                        @Override
                        public int compare(final CloudFileInfoModel lhs, final CloudFileInfoModel rhs) {
                            if(lhs.getUpdateTime() == rhs.getUpdateTime()){
                                return sortValue3;
                            } else {
                                return lhs.getUpdateTime() - rhs.getUpdateTime() < 0?1:-1;
                            }
                        }
                    };
                    break;
                case sortByName:
                    comparator = new Comparator<CloudFileInfoModel>() {

                        @Override
                        public int compare(CloudFileInfoModel lhs, CloudFileInfoModel rhs) {
                            // Leading symbols are stripped before comparing, after surrounding
                            // spaces are trimmed. The later checks look at the first character
                            // that remains.
                            String name1 = getFilterName(lhs.getName().trim());
                            String name2 = getFilterName(rhs.getName().trim());

                            // Tie-break order: names that become empty after filtering sort first.
                            // Two such names are compared by their raw text, ignoring case.
                            if (TextUtils.isEmpty(name1) && !TextUtils.isEmpty(name2)) {
                                return sortValue1;
                            } else if (!TextUtils.isEmpty(name1) && TextUtils.isEmpty(name2)) {
                                return sortValue2;
                            } else if (TextUtils.isEmpty(name1) && TextUtils.isEmpty(name2)) {
                                if (!lhs.getName().equalsIgnoreCase(rhs.getName())) {
                                    return lhs.getName().compareToIgnoreCase(rhs.getName());
                                } else {
                                    return sortValue3;
                                }
                            }


                            // Then names still starting with a symbol come before the rest, then
                            // names starting with a digit, then names starting with a cased
                            // letter. Names within the same group fall through to the pinyin
                            // comparison.
                            if (isSpecialSymbol(name1) && !isSpecialSymbol(name2)) {
                                return sortValue1;
                            } else if (!isSpecialSymbol(name1) && isSpecialSymbol(name2)) {
                                return sortValue2;
                            }

                            if (isNumber(name1) && !isNumber(name2)) {
                                return sortValue1;
                            } else if (!isNumber(name1) && isNumber(name2)) {
                                return sortValue2;
                            }

                            if (isEnglishChar(name1) && !isEnglishChar(name2)) {
                                return sortValue1;
                            } else if (!isEnglishChar(name1) && isEnglishChar(name2)) {
                                return sortValue2;
                            }

                            // Last step: a case-insensitive pinyin comparison; names equal in that
                            // comparison return 0.
                            String name1Pinyin = PinyinUtils.getInstance(context).getPinyin(name1);
                            String name2Pinyin = PinyinUtils.getInstance(context).getPinyin(name2);

                            if (name1Pinyin.equalsIgnoreCase(name2Pinyin)) {
                                return sortValue3;
                            } else {
                                return name1Pinyin.compareToIgnoreCase(name2Pinyin) < 0 ? sortValue1 : sortValue2;
                            }
                        }
                    };
                    break;
            }
        }

        /**
         * Recursively drops leading characters that match regEx. A name whose only dot is at index
         * 0 is returned unchanged, and this check runs again after each strip. So "#.txt" loses
         * "#" and stops at ".txt", while "##a" becomes "a". An empty name is returned as is.
         */
        private String getFilterName(String name){
            if(name.length()>0) {
                String sub = name.substring(0, 1);
                if(name.contains(".")) {
                    if(name.lastIndexOf(".") == 0) {
                        return name;
                    }
                }
                if (sub.matches(regEx)) {
                    name = name.substring(1);
                    name = getFilterName(name);
                }
            }
            return name;
        }
        /**
         * True when the first character matches regEx. An empty string gives false.
         */
        private boolean isSpecialSymbol(String value) {
            boolean isNum = false;
            if (value.length() > 0) {
                String chart = value.charAt(0) + "";
                isNum = chart.matches(regEx);
            }
            return isNum;
        }

        private boolean isNumber(String value) {
            boolean isNum = false;
            if (value.length() > 0) {
                // Character.isDigit also accepts digits outside ASCII, such as full-width digits.
                isNum = Character.isDigit(value.charAt(0));
            }
            return isNum;
        }

        private boolean isEnglishChar(String value) {
            boolean isEnglishIndex = false;
            if (value.length() > 0) {
                char ch = value.charAt(0);
                // Any character with letter case passes, not only ASCII letters, while Chinese
                // characters have no case and fail.
                if (Character.isLowerCase(ch) || Character.isUpperCase(ch)) {
                    isEnglishIndex = true;
                }
            }

            return isEnglishIndex;
        }

        public Comparator<CloudFileInfoModel> getComparator() {
            return comparator;
        }
    }
}
