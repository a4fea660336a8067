/*
 * Collects the user's cloud files of one type by requesting them in windows of pageSize items.
 * Each page is appended to contentInfos, and the next window is requested until the last page
 * arrives. startFindFiles resets the paging state and starts the chain; each
 * GetFilesBySuffixOperation callback then calls startNext again, retries, or reports through the
 * ICommonCallBack. Callers read the results with getFiles and isFinish once a callback has fired.
 */
package com.chinamobile.mcloud.client.logic.backup.akey.helper;

import android.content.Context;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.backup.application.ICommonCallBack;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.GetFilesBySuffixOperation;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.huawei.mcs.transfer.file.data.getdisk.ContentList;
import com.huawei.mcs.transfer.file.request.GetAllContentInfosBySuffix;

import java.util.ArrayList;
import java.util.List;

public class CloudFilesHelper
{
    private Context context;

    private ICommonCallBack callBack;

    private static int pageSize = 100;

    private int fileType;

    /**
     * start and end form the current request window; with pageSize 100 the first request asks for
     * 1 to 100 and the second for 101 to 200.
     */
    private int start = 1;

    private int end = pageSize;

    private boolean stop = false;

    private List<ContentInfo> contentInfos = new ArrayList<ContentInfo>();

    private boolean isFinish = false;

    /**
     * Counts consecutive failures of the current window; a success resets it to zero.
     */
    private int errorTimes = 0;

    public CloudFilesHelper(Context context, ICommonCallBack callBack, int type)
    {
        this.context = context;
        this.callBack = callBack;
        fileType = type;
    }

    private void getCloudFileInfo(ContentList list)
    {
        if (list == null || list.list == null) {
            return;
        }

        // list.list is added as given. A null ContentList, or an empty page (whose list the parser
        // leaves null), simply adds nothing for that page.
        contentInfos.addAll(list.list);
    }

    private void sendEmptyMessage(int whatMessage)
    {
        // AKeyBackUpMessage.AKEY_FIND_FILES_SUCESS: success, anything else: failure
        if (419430408 == whatMessage) {
            callBack.onSucess();
        } else {
            callBack.onError("");
        }
    }

    public List<ContentInfo> getFiles()
    {
        return contentInfos;
    }

    /**
     * Returns false after a completed search that found no files, so an empty result looks the
     * same as an unfinished one here.
     */
    public boolean isFinish()
    {
        if (isFinish && contentInfos != null && contentInfos.size() > 0) {
            return true;
        }
        return false;
    }

    public void startFindFiles()
    {
        // Resetting every field here makes the helper reusable: a second call restarts from the
        // first window and discards earlier results.
        contentInfos.clear();
        stop = false;
        isFinish = false;
        errorTimes = 0;
        start = 1;
        end = pageSize;
        startNext();
    }

    protected void startNext()
    {
        GetFilesBySuffixOperation cloudAllFilesOperation = new GetFilesBySuffixOperation(context,
                ConfigUtil.getPhoneNumber(context), fileType, start, end,
                new BaseFileOperation.BaseFileCallBack()
                {

                    @Override
                    public void onError(Object error)
                    {
                        // A failed window is retried once with the same start and end. The first
                        // failure sets errorTimes to 1 and calls startNext; a second consecutive
                        // failure reaches 2 and reports the error.
                        errorTimes += 1;
                        if (errorTimes >= 2) {
                            sendEmptyMessage(GlobalMessageType.AKeyBackUpMessage.AKEY_FIND_FILES_ERROR);
                        }
                        else {
                            startNext();
                        }
                    }

                    @Override
                    public void onSuccess(Object result)
                    {
                        // The window advances before the page is examined, so the next startNext
                        // call asks for the following page.
                        errorTimes = 0;
                        start = start + pageSize;
                        end = end + pageSize;

                        try {
                            int nodesCount = 0;
                            ContentList contList = null;

                            // A result of another type or a null output field throws here and
                            // lands in the catch, which reports failure without retrying.
                            GetAllContentInfosBySuffix cloudResult = (GetAllContentInfosBySuffix) result;
                            nodesCount = cloudResult.output.getDiskResult.nodeCount;
                            contList = cloudResult.output.getDiskResult.contentList;

                            getCloudFileInfo(contList);

                            // The search finishes when the collected count equals the server's
                            // nodeCount, or when a page comes back shorter than the window, which
                            // is the last page even if the counts do not match.
                            if (contentInfos.size() == nodesCount || contList == null || contList.list == null
                                    || contList.list.size() < pageSize) {
                                isFinish = true;
                                sendEmptyMessage(GlobalMessageType.AKeyBackUpMessage.AKEY_FIND_FILES_SUCESS);
                            }
                            else if (!stop) {
                                startNext();
                            }

                        } catch (Exception e) {
                            sendEmptyMessage(GlobalMessageType.AKeyBackUpMessage.AKEY_FIND_FILES_ERROR);
                        }
                    }

                    @Override
                    public void onWeakNetError(Object error)
                    {
                        // Weak-network failures go through onError, so they count toward the same
                        // two-failure limit.
                        onError("");
                    }

                });

        cloudAllFilesOperation.doRequest();

    }

}
