/*
 * Sends the picture auto-backup switch event to the server as a rank operation and records the
 * outcome as a type-1 report task. reportPicAutoBack builds and sends the request and maps its
 * outcome to a ReportCallBack code. reportPicAutoBackUpSwitch calls it, stores that code in the
 * database, and asks ReportExDealCenter to reload when the code marks a retryable failure.
 */
package com.chinamobile.mcloud.client.logic.setting;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.BasicLogic;
import com.chinamobile.mcloud.client.logic.setting.db.DBReportEXUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.cloud.setting.data.reportRankOpr.RankOpr;
import com.huawei.mcs.cloud.setting.data.reportRankOpr.ReportRankOprReq;
import com.huawei.mcs.cloud.setting.request.ReportRankOpr;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

public class ReportLogic extends BasicLogic implements IReportLogic
{


    /**
     * Reports 0 when the request succeeds with mcsCode "0", 1 on a socket error and 2 on any other
     * failure; a success with another mcsCode fires no callback. A null callback throws
     * IllegalArgumentException.
     */
    public void reportPicAutoBack(Context mContext, final ReportCallBack onChange)
    {
        if(onChange == null) {
            throw new IllegalArgumentException("onChange is null");
        }

        ReportRankOpr request = new ReportRankOpr(this, new McsCallback(){
            @Override
            public int mcsCallback(Object userData, McsRequest request,
                                   McsEvent event, McsParam param) {
                if (event == McsEvent.success){
                    ReportRankOpr ack = (ReportRankOpr)request;
                    if ("0".equals(ack.result.mcsCode)
                            ) {

                        onChange.onResult(0);
                    }

                }else{
                    if(request.result.mcsError != null && request.result.mcsError == McsError.SocketError){
                        onChange.onResult(1);
                    }else{
                        onChange.onResult(2);
                    }

                }
                return 0;
            }
        });

        // The request carries the account's phone number and exactly one operation.
        request.input = new ReportRankOprReq();
        request.input.account = ConfigUtil.getPhoneNumber(mContext);
        request.input.rankOprs = new RankOpr[1];
        RankOpr rankOpr = new RankOpr();
        rankOpr.opr = "ActPicAutoBackupSwitch";
        request.input.rankOprs[0] = rankOpr;

        request.send();
    }

    @Override
    public void reportPicAutoBackUpSwitch(final Context context)
    {
        // Returns early while a type-1 task row exists for this account, so the event is not sent
        // again.
        if(DBReportEXUtils.isExistReportTask(context, 1, ConfigUtil.getPhoneNumber(context))){
            return;
        }
        reportPicAutoBack(context,  new ReportCallBack(){
            @Override
            public void onResult(int result) {

                // Each outcome is stored as a type-1 task with its result code. For 1 and 2 the
                // deal center reloads, so onNetWorkOnline or the hourly alarm retries the task.
                if(result == 0) {
                    DBReportEXUtils.insertReportEXTask(context, 1, System.currentTimeMillis(), 0, ConfigUtil.getPhoneNumber(context));
                }else if(result == 1){
                    DBReportEXUtils.insertReportEXTask(context, 1, System.currentTimeMillis(), 1, ConfigUtil.getPhoneNumber(context));
                    ReportExDealCenter.getInstance().noticeDBChange(context);
                }else if(result == 2){
                    DBReportEXUtils.insertReportEXTask(context, 1, System.currentTimeMillis(), 2, ConfigUtil.getPhoneNumber(context));
                    ReportExDealCenter.getInstance().noticeDBChange(context);
                }
            }
        });
    }

    /**
     * Result codes: 0 success, 1 socket error, 2 other failure.
     */
    public interface ReportCallBack
    {
        void onResult(int result);

    }
}
