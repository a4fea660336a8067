/*
 * Turns the model's asynchronous duplicate-photo results into calls on SamePhotoFromMCloudView.
 * getDisk pages the duplicate groups: a first page stores its response in queryRepetitiveClassRsp,
 * and later pages are appended to that response's list. getSubContent looks a group up in that
 * stored list and fetches more of its items, appending them to the same group. It therefore only
 * works for groups that getDisk has already loaded. Groups are flattened into MCloudContentInfo
 * rows for the view, while getScanResult and startScan pass scan-task data straight through.
 */
package com.chinamobile.mcloud.client.albumpage.component.samepicture;

import android.content.Context;
import android.util.Log;

import com.chinamobile.fakit.support.mcloud.view.SamePhotoFromMCloudView;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.RepetitiveClass;
import com.chinamobile.mcloud.mcsapi.ose.common.RepetitiveContent;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryAITaskInfoResult;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryRepetitiveClassResult;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryRepetitiveClassRsp;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryRepetitiveContentResult;
import com.chinamobile.mcloud.mcsapi.ose.icluster.RepetitiveIdentifyResult;
import com.chinamobile.mcloud.mcsapi.psbo.data.MCloudContentInfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public class SamePictureMCloudPresenter {
    /**
     * Sent to the view whenever a group lookup or a group-item request fails in getSubContent.
     */
    public static final String SERVER_ERROR = "500";
    private Context mContext;
    private SamePictureMCloudModel model;
    private SamePhotoFromMCloudView mView;

    /**
     * Holds every group loaded so far. It is replaced on page 1, grown by later pages and by
     * getSubContent, searched by findClass, and its list size decides the completion flag in
     * getDisk.
     */
    private QueryRepetitiveClassRsp queryRepetitiveClassRsp;

    private static int PAGE_SIZE = 200;

    public SamePictureMCloudPresenter(Context context, SamePhotoFromMCloudView view) {
        mContext = context;
        mView = view;
        model = new SamePictureMCloudModel();
    }

    public void getDisk(int startNum, int endNum) {
        if (startNum == 1) {
            Log.i("knife", "第一页");
        }
        String err = "500";
        // Offline, the view shows its no-network state and no request is made.
        if (!model.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        model.getDisk(startNum, endNum, new ApiCallback<QueryRepetitiveClassResult>() {

            @Override
            public void fail(Call<QueryRepetitiveClassResult> call, McloudError error, Throwable t) {
                // Only errorType 3 gets the literal message instead of the "500" code.
                if(error.errorType != 3){
                    mView.getDiskFailed(err);
                } else {
                    mView.getDiskFailed("网络错误");
                }
            }

            @Override
            public void success(Call<QueryRepetitiveClassResult> call, QueryRepetitiveClassResult queryRepetitiveClassResult) {
                if (queryRepetitiveClassResult != null) {
                    // The result code is compared as a string here, unlike getSubContent, which
                    // compares an int.
                    if ("0".equals(queryRepetitiveClassResult.getResultCode())) {
                        List<RepetitiveClass> repetitiveContentList1 = queryRepetitiveClassResult.queryRepetitiveClassRsp.repetitiveClassList;
                        // An empty page is reported as a failure with the code, not as a completed
                        // list.
                        if (repetitiveContentList1 == null || repetitiveContentList1.size() <= 0) {
                            mView.getDiskFailed(err);
                            return;
                        }
                        if (startNum == 1) {
                            // The response object itself is kept, so later addAll calls extend its
                            // repetitiveClassList in place.
                            queryRepetitiveClassRsp = queryRepetitiveClassResult.queryRepetitiveClassRsp;
                        } else {
                            // A later page arriving with nothing stored is still shown but not
                            // kept, so findClass cannot see its groups.
                            if (queryRepetitiveClassRsp != null) {
                                queryRepetitiveClassRsp.repetitiveClassList.addAll(repetitiveContentList1);
                            }
                        }
                        // Only this page's groups are converted and sent. The fourth argument is 1
                        // once the stored count reaches totalNum: with totalNum 250, page 1
                        // holding 200 gives 200 >= 250, so 0; a second page of 50 gives 250 >=
                        // 250, so 1.
                        mView.getDiskSuccess(null, convertRepetitiveClass(repetitiveContentList1), "",
                                (queryRepetitiveClassRsp != null ? queryRepetitiveClassRsp.repetitiveClassList.size() : repetitiveContentList1.size()) >= queryRepetitiveClassResult.queryRepetitiveClassRsp.totalNum.intValue() ? 1 : 0, queryRepetitiveClassResult.queryRepetitiveClassRsp.totalNum);
                    } else {
                        // A non-zero code passes both the "500" code and the server's integer
                        // code.
                        mView.getDiskFailed(err, queryRepetitiveClassResult.getResultIntCode());
                    }
                }
            }
        });
    }

    @NotNull
    private List<MCloudContentInfo> convertRepetitiveClass(List<RepetitiveClass> repetitiveClassList) {
        List<MCloudContentInfo> mCloudContentInfos = new ArrayList<>();
        for (RepetitiveClass repetitiveClass : repetitiveClassList) {
            //加个头
            MCloudContentInfo header = new MCloudContentInfo();
            header.setGroupDate(repetitiveClass.classID);
            header.setClassId(repetitiveClass.classID);
            header.setType(2);
            header.setSection(true);
            header.setNum(repetitiveClass.totalCount);
            mCloudContentInfos.add(header);

            mCloudContentInfos.addAll(convertCloudContentInfo(repetitiveClass.contentInfoList, 0));

            if (repetitiveClass.totalCount > repetitiveClass.contentInfoList.size()) {
                MCloudContentInfo moreInfo = new MCloudContentInfo();
                moreInfo.setGroupDate(repetitiveClass.classID);
                moreInfo.setClassId(repetitiveClass.classID);
                moreInfo.setType(3);
                moreInfo.setNum(repetitiveClass.totalCount);
                mCloudContentInfos.add(moreInfo);
            }
        }
        return mCloudContentInfos;
    }

    @NotNull
    private List<MCloudContentInfo> convertCloudContentInfo(List<RepetitiveContent> contentInfoList, int offset) {
        List<MCloudContentInfo> mCloudContentInfos = new ArrayList<>();
        RepetitiveContent repetitiveContent;
        MCloudContentInfo temp;
        for (int i = 0; i < contentInfoList.size(); i++) {
            repetitiveContent = contentInfoList.get(i);
            temp = convertCloudContentInfo(repetitiveContent.contentInfo);
            temp.setClassId(repetitiveContent.repetitiveClassID);
            temp.setScore(repetitiveContent.qualityScore);
            temp.setGroupDate(repetitiveContent.repetitiveClassID);
            temp.setSelectId(repetitiveContent.repetitiveClassID + "_" + (offset + i));
            mCloudContentInfos.add(temp);
        }
        return mCloudContentInfos;
    }

    @NotNull
    private MCloudContentInfo convertCloudContentInfo(ContentInfo contentInfo) {
        MCloudContentInfo temp;
        temp = new MCloudContentInfo();
        temp.setContentID(contentInfo.getContentID());
        temp.setContentName(contentInfo.getContentName());
        temp.setModifier(contentInfo.getModifier());
        temp.setContentType(contentInfo.getContentType());
        temp.setContentSuffix(contentInfo.getContentSuffix());
        temp.setContentSize(contentInfo.getContentSize());
        temp.setContentDesc(contentInfo.getContentDesc());
        temp.setThumbnailURL(contentInfo.getThumbnailURL());
        temp.setMidthumbnailURL(contentInfo.getMidthumbnailURL());
        temp.setBigthumbnailURL(contentInfo.getBigthumbnailURL());
        temp.setPresentURL(contentInfo.getPresentURL());
        temp.setPresentLURL(contentInfo.getPresentLURL());
        temp.setPresentHURL(contentInfo.getPresentHURL());
        temp.setUpdateTime(contentInfo.getUpdateTime());
        temp.setUploadTime(contentInfo.getUploadTime());
        temp.setExif(contentInfo.getExtInfo());
        return temp;
    }

    /**
     * Searches the stored groups linearly by classID and returns null when nothing is stored or no
     * group matches.
     */
    private RepetitiveClass findClass(String classID) {
        if (queryRepetitiveClassRsp != null && queryRepetitiveClassRsp.repetitiveClassList != null && queryRepetitiveClassRsp.repetitiveClassList.size() > 0) {
            for (RepetitiveClass repetitiveClass : queryRepetitiveClassRsp.repetitiveClassList
            ) {
                if (repetitiveClass.classID.equals(classID)) {
                    return repetitiveClass;
                }
            }
        }
        return null;
    }

    private void testRx() {

    }

    public void getScanResult() {
        String err = "500";
        if (!model.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        model.getScanResult(new ApiCallback<QueryAITaskInfoResult>() {
            @Override
            public void fail(Call<QueryAITaskInfoResult> call, McloudError error, Throwable t) {
                if(error.errorType != 3){
                    mView.getScanResultFail(err);
                } else {
                    mView.getScanResultFail("网络错误");
                }
            }

            @Override
            public void success(Call<QueryAITaskInfoResult> call, QueryAITaskInfoResult queryAITaskInfoResult) {
                if (queryAITaskInfoResult != null) {
                    if ("0".equals(queryAITaskInfoResult.getResultCode())) {
                        // The task list is handed to the view unchanged.
                        mView.getScanResultSuccess(queryAITaskInfoResult.queryAITaskInfoRsp.aiTaskInfoList);
                    } else {
                        mView.getScanResultFail(err);
                    }
                }
            }
        });
    }

    /**
     * Unlike the other public methods, this one makes no network check first.
     */
    public void getSubContent(String classID) {
        RepetitiveClass repetitiveClass = findClass(classID);
        if (repetitiveClass == null) {
            // A group not loaded by getDisk fails at once and sends no request.
            mView.getSubDiskFailed(SERVER_ERROR);
            return;
        }
        int oldSize = repetitiveClass.contentInfoList.size();
        // Asks for the next eight items after those held: with 8 already loaded, the range is 9 to
        // 16.
        int newSize = oldSize + 8;
        model.getSubDisk(repetitiveClass.classID, oldSize + 1, newSize, new ApiCallback<QueryRepetitiveContentResult>() {

            @Override
            public void fail(Call<QueryRepetitiveContentResult> call, McloudError error, Throwable t) {
                mView.getSubDiskFailed(SERVER_ERROR);
            }

            @Override
            public void success(Call<QueryRepetitiveContentResult> call, QueryRepetitiveContentResult queryRepetitiveContentResult) {
                if (queryRepetitiveContentResult.resultCode == 0) {
                    List<RepetitiveContent> repetitiveContentList1 = queryRepetitiveContentResult.queryRepetitiveContentRsp.repetitiveContents;
                    if (repetitiveContentList1 != null && repetitiveContentList1.size() > 0) {
                        // Appending before conversion grows oldSize for the next call, so the one
                        // after this asks for 17 to 24.
                        repetitiveClass.contentInfoList.addAll(queryRepetitiveContentResult.queryRepetitiveContentRsp.repetitiveContents);
                        // Only the new items are converted, with offset oldSize, so their
                        // selectIds continue from the existing ones.
                        mView.getSubDiskSuccess(convertCloudContentInfo(queryRepetitiveContentResult.queryRepetitiveContentRsp.repetitiveContents, oldSize));
                        return;
                    }
                }
                // Reached for a non-zero code and also for code 0 with no items, in which case the
                // view receives "0".
                mView.getSubDiskFailed(queryRepetitiveContentResult.resultCode + "");
            }
        });
    }

    public void startScan() {
        String err = "500";
        if (!model.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        // Asks the service to start the scan and, on success, passes the returned aiTaskInfo to
        // the view.
        model.startScan(new ApiCallback<RepetitiveIdentifyResult>() {
            @Override
            public void fail(Call<RepetitiveIdentifyResult> call, McloudError error, Throwable t) {
                if(error.errorType != 3){
                    mView.startScanFail(err);
                } else {
                    mView.startScanFail("网络错误");
                }
            }

            @Override
            public void success(Call<RepetitiveIdentifyResult> call, RepetitiveIdentifyResult repetitiveIdentifyResult) {
                if (repetitiveIdentifyResult != null) {
                    if ("0".equals(repetitiveIdentifyResult.getResultCode())) {
                        // The started task's info goes to the view as returned, and any non-zero
                        // code is reported as the "500" code.
                        mView.startScanSuccess(repetitiveIdentifyResult.repetitiveIdentifyRsp.aiTaskInfo);
                    } else {
                        mView.startScanFail(err);
                    }
                }
            }
        });
    }
}
