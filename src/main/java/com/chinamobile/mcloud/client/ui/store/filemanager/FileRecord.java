/*
 * Sends analytics events for file-manager actions by looking up a RecordPackage for an event id
 * from the RecordPackageUtils singleton and finishing it, sometimes first adding one "key:value"
 * string through the builder. Search and sort clicks pick the event from a menu id and sort type.
 * Cloud-file, content-id and folder clicks add a catalog name, file id, sharer or content id. The
 * daily-change report walks a three-level list of changes and reports at most five items, at most
 * once a day per phone number, using a timestamp kept in local config. All members are static and
 * share only the constants below.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.ichange.ContentItem;
import com.chinamobile.mcloud.mcsapi.ose.ichange.DayChangeInfo;
import com.chinamobile.mcloud.mcsapi.ose.ichange.TypeChangeInfo;

import java.util.ArrayList;

public class FileRecord {
    private static final String TAG = "FileRecord";
    /**
     * Upper bound on how many content items one recordDayChangeInfoList call reports.
     */
    private static final int DAYCHANGE_RECORD_SIZE = 5;
    /**
     * Fallback content id, sent when a caller supplies no content id or an empty one.
     */
    private static final String recoderDefaultId = "9999abcdefg999920190401999999abc";

    /**
     * Maps menu ids 1001 to 1006 to a search-button event each. Any other id records nothing.
     */
    public static void dealRecordSearch(Context context, int firstMenuId) {
        switch (firstMenuId) {
            case 1001:
                RecordPackageUtils.getInstance().get("Andriod.All.Click.SearchBtn").finishSimple(context, true);
                break;
            case 1002:
                RecordPackageUtils.getInstance().get("Andriod.Photo.Click.SearchBtn").finishSimple(context, true);
                break;
            case 1003:
                RecordPackageUtils.getInstance().get("Andriod.Video.Click.SearchBtn").finishSimple(context, true);
                break;
            case 1004:
                RecordPackageUtils.getInstance().get("Andriod.Audio.Click.SearchBtn").finishSimple(context, true);
                break;
            case 1005:
                RecordPackageUtils.getInstance().get("Andriod.Text.Click.SearchBtn").finishSimple(context, true);
                break;
            case 1006:
                RecordPackageUtils.getInstance().get("Andriod.Other.Click.SearchBtn").finishSimple(context, true);
                break;
            default:
                break;
        }

    }

    /**
     * sortType 0 records a sort by name, any other value a sort by time.
     */
    public static void dealRecordSort(Context context, int firstMenuId, int sortType) {
        // Menu ids outside 1001 to 1006 record nothing, whatever sortType is.
        switch (firstMenuId) {
            case 1001:
                if (sortType == 0) {
                    RecordPackageUtils.getInstance().get("Andriod.Sort.All.Name").finishSimple(context, true);
                } else {
                    RecordPackageUtils.getInstance().get("Andriod.Sort.All.Time").finishSimple(context, true);
                }
                break;
            case 1002:
                if (sortType == 0) {
                    RecordPackageUtils.getInstance().get("Andriod.Sort.Photo.Name").finishSimple(context, true);
                } else {
                    RecordPackageUtils.getInstance().get("Andriod.Sort.Photo.Time").finishSimple(context, true);
                }
                break;
            case 1003:
                if (sortType == 0) {
                    RecordPackageUtils.getInstance().get("Andriod.Sort.Video.Name").finishSimple(context, true);
                } else {
                    RecordPackageUtils.getInstance().get("Andriod.Sort.Video.Time").finishSimple(context, true);
                }
                break;
            case 1004:
                if (sortType == 0) {
                    RecordPackageUtils.getInstance().get("Andriod.Sort.Audio.Name").finishSimple(context, true);
                } else {
                    RecordPackageUtils.getInstance().get("Andriod.Sort.Audio.Time").finishSimple(context, true);
                }
                break;
            case 1005:
                if (sortType == 0) {
                    RecordPackageUtils.getInstance().get("Andriod.Sort.Text.Name").finishSimple(context, true);
                } else {
                    RecordPackageUtils.getInstance().get("Andriod.Sort.Text.Time").finishSimple(context, true);
                }
                break;
            case 1006:
                if (sortType == 0) {
                    RecordPackageUtils.getInstance().get("Andriod.Sort.Other.Name").finishSimple(context, true);
                } else {
                    RecordPackageUtils.getInstance().get("Andriod.Sort.Other.Time").finishSimple(context, true);
                }
                break;
            default:
                break;
        }
    }

    public static void record(String eventId) {
        // Uses the application context, so callers that hold no Context can still report an event.
        RecordPackageUtils.getInstance().get(eventId).finishSimple(CCloudApplication.getContext(), true);
    }

    /**
     * Records a click on a cloud file, adding the catalog name, the file id or the sharer depending on the event.
     */
    public static void recordCloudFile(Context context, String eventId, CloudFileInfoModel cloudFileInfoModel) {
        // The event id picks both the package and the extra field. "30300164" adds the catalog
        // name, "VW.CMShare.FCatalog" adds the file id, and every other id adds the sharer.
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get(eventId);
        if ("30300164".equals(eventId)) {
            recordPackage.builder().setDefault(context).setOther("catalogname:" + cloudFileInfoModel.getName());
        } else if ("VW.CMShare.FCatalog".equals(eventId)) {
            recordPackage.builder().setDefault(context).setOther("fileid:" + cloudFileInfoModel.getFileID());
        } else {
            recordPackage.builder().setDefault(context).setOther("Sharer:" + cloudFileInfoModel.getSharer());
        }
        // finish runs after the builder has set the default fields and the extra field, so the
        // sent event carries them.
        recordPackage.finish(true);
    }

    public static void recordWithContentId(String eventId) {
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get(eventId);
        // This overload has no content id of its own, so it always sends the fallback id.
        recordPackage.builder().setDefault(CCloudApplication.getContext()).setOther("contentID:" + recoderDefaultId);
        recordPackage.finish(true);
    }

    public static void recordWithContentId(String eventId, String contentId) {
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get(eventId);
        // A null or empty id is replaced by the fallback, so the "contentID:" field is never sent
        // blank.
        if (TextUtils.isEmpty(contentId)) {
            contentId = recoderDefaultId;
        }
        recordPackage.builder().setDefault(CCloudApplication.getContext()).setOther("contentID:" + contentId);
        recordPackage.finish(true);
    }

    /**
     * 最新增加的事件上报
     */
    public static void recordDayChangeInfoList(ArrayList<DayChangeInfo> dayChangeInfoList) {
        // The key is the phone number plus a fixed suffix, so each account keeps its own
        // last-report time. The default of 0 makes the first call pass the one-day check below.
        long dayChangeRecordTime = ConfigUtil.LocalConfigUtil.getLong(CCloudApplication.getContext(), ConfigUtil.getPhoneNumber(CCloudApplication.getContext()) + "DAY_CHANGE_RECORD_TIME", 0);

        // Throttle: if less than a day has passed since the stored time, nothing is reported and
        // the stored time stays unchanged.
        if ((System.currentTimeMillis() - dayChangeRecordTime) < DateUtils.DAY_IN_MILLIS) {
            LogUtil.d(TAG, "(System.currentTimeMillis() - lastRecordTime)< DateUtils.DAY_IN_MILLIS");
            return;
        }
        // A null or empty list returns before the timestamp is written, so the next call can still
        // report within the same day.
        if (dayChangeInfoList == null || dayChangeInfoList.isEmpty()) {
            return;
        }
        boolean isBreak = false;//5跳出循环标志
        // Counts only items actually reported. Items with no contentInfo or an empty contentID are
        // skipped and do not use up the limit.
        int recodeSize = 0;
        for (DayChangeInfo dayChangeInfo : dayChangeInfoList) {
            // isBreak is set only in the innermost loop, so each outer loop checks it to stop
            // after the limit is reached.
            if (isBreak) {
                break;
            }
            if (dayChangeInfo == null) {
                continue;
            }
            TypeChangeInfo[] typeInfos = dayChangeInfo.typeInfos;
            if (typeInfos == null || typeInfos.length == 0) {
                continue;
            }
            for (TypeChangeInfo typeInfo : typeInfos) {
                if (isBreak) {
                    break;
                }
                if (typeInfo == null) {
                    continue;
                }
                ContentItem[] contentItems = typeInfo.contentItems;
                if (contentItems == null || contentItems.length <= 0) {
                    continue;
                }
                for (ContentItem contentItem : contentItems) {
                    // The limit is checked before each item, not after. With seven valid items,
                    // items one to five are reported, and the sixth sets isBreak and ends all
                    // three loops. With exactly five items, the loops end on their own and isBreak
                    // stays false.
                    if (recodeSize >= DAYCHANGE_RECORD_SIZE) {
                        isBreak = true;
                        break;
                    }
                    ContentInfo contentInfo = contentItem.contentInfo;
                    if (contentInfo == null || TextUtils.isEmpty(contentInfo.contentID)) {
                        continue;
                    }
                    LogUtil.d(TAG, "recodeSize = " + recodeSize + " " + contentInfo.contentName);
                    // The content type picks the event name: 1 goes to the photo event, 3 to
                    // video, 2 to audio, 5, 7 and 8 to text, and any other value to the "other"
                    // event.
                    int fileType = contentInfo.contentType;
                    if (fileType == 1) {
                        recordWithContentId("Andriod.NewlyAdded.PhotoHomepageView", contentInfo.contentID);
                    } else if (fileType == 3) {
                        recordWithContentId("Andriod.NewlyAdded.VideoHomepageView", contentInfo.contentID);
                    } else if (fileType == 2) {
                        recordWithContentId("Andriod.NewlyAdded.AudioHomepageView", contentInfo.contentID);
                    } else if (fileType == 5 || fileType == 7 || fileType == 8) {
                        // text-like content types
                        recordWithContentId("Andriod.NewlyAdded.TextHomepageView", contentInfo.contentID);
                    } else {
                        recordWithContentId("Andriod.NewlyAdded.OtherHomepageView", contentInfo.contentID);
                    }
                    recodeSize++;
                }
            }
        }

        // The time is stored whenever the list is non-empty, even if no item was reported because
        // every contentID was empty. Further calls that day then return early.
        ConfigUtil.LocalConfigUtil.putLong(CCloudApplication.getContext(), ConfigUtil.getPhoneNumber(CCloudApplication.getContext()) + "DAY_CHANGE_RECORD_TIME", System.currentTimeMillis());
    }

    public static void recordItemClick(Context context, CloudFileInfoModel itemData) {
        // only folders whose id contains one of these fixed catalog ids are recorded
        if (null != itemData && itemData.isFolder() && !StringUtils.isEmpty(itemData.getFileID())) {
            // The ids are matched with contains, not equals, and the branches are tried in order.
            // A file id holding more than one of these ids is recorded only for the first one
            // listed.
            if (itemData.getFileID().contains("00019700101000000043")) {
                RecordPackageUtils.getInstance().get("Android.OperationPicture").finishSimple(context, true);
            } else if (itemData.getFileID().contains("00019700101000000044")) {
                RecordPackageUtils.getInstance().get("30300188").finishSimple(context, true);
            } else if (itemData.getFileID().contains("00019700101000000046")) {
                RecordPackageUtils.getInstance().get("30300189").finishSimple(context, true);
            } else if (itemData.getFileID().contains("00019700101000000067")) {
                RecordPackageUtils.getInstance().get("AC.GetShare").finishSimple(context, true);
            }
        }
    }
}
