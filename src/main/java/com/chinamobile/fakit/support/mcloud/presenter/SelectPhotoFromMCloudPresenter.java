/*
 * Loads one page of a personal cloud catalog for an ISelectPhotoFromMCloudView, maps each
 * CloudContent into an MCloudContentInfo and inserts date header items so the list is grouped by
 * day. The date of the last group on a page is saved in shared preferences under a key built from
 * the catalog ID. The next page reads that date so a day spanning two pages gets only one header.
 * Loading page 1 clears the key, so pages must be requested in order starting from 1. Any error
 * while grouping falls back to the ungrouped list.
 */
package com.chinamobile.fakit.support.mcloud.presenter;

import android.content.Context;

import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.fakit.support.mcloud.SelectPhotoFromMCloudModel;
import com.chinamobile.fakit.support.mcloud.view.ISelectPhotoFromMCloudView;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.MCloudContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.IndividualContentRsp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SelectPhotoFromMCloudPresenter {

    private Context mContext;
    private ISelectPhotoFromMCloudView mView;

    private SelectPhotoFromMCloudModel model;
    /**
     * Parses update times in the yyyyMMddHHmmss form, both for day comparison and for formatting
     * headers.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
    private static int PAGE_SIZE = 200;

    public SelectPhotoFromMCloudPresenter(Context context, ISelectPhotoFromMCloudView view) {
        mContext = context;
        mView = view;

        model = new SelectPhotoFromMCloudModel();
    }

    /**
     * 获取分类信息
     */
    public void getDisk(String cloudId, String cataLogType, int catalogId, String order, int pageIndex, int pageSize) {
        if (!model.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }

        // Page 1 starts a fresh list, so the remembered last header date is cleared and the first
        // group always gets a header.
        if (pageIndex == 1) {
            SharedPreferenceFamilyUtil.putString("fasdk_last_groud_date" + catalogId, "");
        }
        model.getDiskData(catalogId, pageIndex, pageSize, null, null, new FamilyCallback<IndividualContentRsp>() {
            @Override
            public void success(IndividualContentRsp individualContentRsp) {
                if (individualContentRsp != null) {
                    List<MCloudContentInfo> inputDatas = new ArrayList<>();

                    List<CloudContent> datas = individualContentRsp.contentList;
                    if (datas != null && datas.size() > 0) {
                        for (int i = 0; i < individualContentRsp.contentList.size(); i++) {
                            CloudContent data = individualContentRsp.contentList.get(i);
                            MCloudContentInfo input = new MCloudContentInfo();
                            input.setContentID(data.getContentID());
                            input.setContentName(data.getContentName());
                            input.setModifier(data.getModifier());
                            input.setContentType(data.getContentType());
                            input.setContentSuffix(data.getContentSuffix());
                            input.setContentSize(data.getContentSize());
                            input.setContentDesc(data.getContentDesc());
                            input.setUploadTime(data.getCreateTime());
                            input.setUpdateTime(data.getLastUpdateTime());
                            input.setThumbnailURL(data.getThumbnailURL());
                            input.setMidthumbnailURL(data.getMidthumbnailURL());
                            input.setBigthumbnailURL(data.getBigthumbnailURL());
                            input.setPresentURL(data.getPresentURL());
                            input.setPresentLURL(data.getPresentLURL());
                            input.setPresentHURL(data.getPresentHURL());
                            input.setETagOprType(data.getETagOprType());
                            input.setParentCatalogId(data.getParentCatalogID());
                            input.setExif(data.getExtInfo());
                            inputDatas.add(input);
                        }
                        // catalogId is passed in as dealDataDivideSection's contentType, where it
                        // only forms the preference key.
                        List<MCloudContentInfo> outList = dealDataDivideSection(inputDatas, catalogId);
                        // When the server marks the listing finished (finish == 1), the saved date
                        // is cleared again after grouping, so a later load starts without a
                        // carried header.
                        if (individualContentRsp.finish.intValue() == 1) {
                            SharedPreferenceFamilyUtil.putString("fasdk_last_groud_date" + catalogId, "");
                        }
                        mView.getDiskSuccess(null, outList, "", individualContentRsp.finish, individualContentRsp.endNumber);
                    } else {
                        // A missing or empty content list still reports success, with an empty
                        // list plus the server's finish and endNumber.
                        mView.getDiskSuccess(null, inputDatas, "", individualContentRsp.finish, individualContentRsp.endNumber);
                    }
                } else {
                    // Null bodies and request failures both show the same load-failed message.
                    mView.getDiskFailed("加载失败");
                }
            }

            @Override
            public void failure(McloudError error, Throwable e) {
                mView.getDiskFailed("加载失败");
            }
        });
    }

    /**
     * Parses tmpTime with sdf and compares the day of year, year and era of both dates in the
     * default calendar. An unparsable time is logged and counts as a different day.
     */
    private boolean isSameDay(Date preDateGroup, String tmpTime) {
        boolean isSame = false;
        Date tmpDate;
        try {
            tmpDate = sdf.parse(tmpTime);
            Calendar preCal = Calendar.getInstance();
            preCal.clear();
            preCal.setTime(preDateGroup);
            Calendar tmpCal = Calendar.getInstance();
            tmpCal.clear();
            tmpCal.setTime(tmpDate);
            if (preCal.get(Calendar.DAY_OF_YEAR) == tmpCal.get(Calendar.DAY_OF_YEAR)
                    && preCal.get(Calendar.YEAR) == tmpCal.get(Calendar.YEAR)
                    && preCal.get(Calendar.ERA) == tmpCal.get(Calendar.ERA)) {
                isSame = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isSame;
    }

    /**
     * Groups consecutive items whose update times fall on the same day, then places a header
     * before each group. The first group is skipped when its date equals the one saved by the
     * previous page. For example, times on days A, A and B give groups [A, A] and [B]; with no
     * saved date the output is header A, two items, header B, one item, and B is saved.
     */
    private List<MCloudContentInfo> dealDataDivideSection(List<MCloudContentInfo> datas, int contentType) {
        List<MCloudContentInfo> outputDatas = null;
        try {
            // This seed must fall on a different day from the first item so that the first pass
            // opens a group. Otherwise get(size - 1) on the empty list throws, and the catch
            // returns the input ungrouped.
            Date preDateGroup = new Date(Long.parseLong(datas.get(0).getUpdateTime()) + 24 * 60 * 60 * 1000);
            List<List<MCloudContentInfo>> datasGroup = new ArrayList<>();

            for (MCloudContentInfo tmp : datas) {
                if (!isSameDay(preDateGroup, tmp.getUpdateTime())) {
                    datasGroup.add(new ArrayList<>());
                }
                datasGroup.get(datasGroup.size() - 1).add(tmp);
                // Each item is compared only with the item just before it, so one day forms one
                // group only if items arrive ordered by update time.
                preDateGroup = sdf.parse(tmp.getUpdateTime());
            }

            outputDatas = new ArrayList<>();
            // Header text is the group's first item's date in 年月日 form; it is also the value saved
            // for the next page.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            for (int i = 0; i < datasGroup.size(); i++) {
                String groupDate = simpleDateFormat.format(sdf.parse(datasGroup.get(i).get(0).getUpdateTime()));
                String outDateSelection;
                if (i == 0) {
                    //向前取
                    outDateSelection = SharedPreferenceFamilyUtil.getString("fasdk_last_groud_date" + contentType, "");
                } else {
                    outDateSelection = "";
                }
                // Only the first group is compared with the saved date; later groups compare
                // against "" and so always get a header.
                if (!outDateSelection.equals(groupDate)) {
                    MCloudContentInfo sectionContentInfo = new MCloudContentInfo();
                    sectionContentInfo.setGroupDate(groupDate);
                    sectionContentInfo.setSection(true);
                    outputDatas.add(sectionContentInfo);
                }
                outputDatas.addAll(datasGroup.get(i));
                if (i == datasGroup.size() - 1) {
                    //保存最后日期，传递给下次加载更多
                    SharedPreferenceFamilyUtil.putString("fasdk_last_groud_date" + contentType, groupDate);
                }
            }
        } catch (Exception e) {
            // Any parse or index error makes the method return the input unchanged, so the view
            // gets the items without headers.
            e.printStackTrace();
            outputDatas = datas;
        }
        return outputDatas;
    }
}
