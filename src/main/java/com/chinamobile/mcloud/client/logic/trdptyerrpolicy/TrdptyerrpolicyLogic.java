/*
 * Loads the TrdPtyErrPolicy for a trdptytype either from the local SQLite table or from the
 * server, and posts the result as a Message through sendMessage. The server path sends a
 * GetTrdPtyErrPolicy request whose reply comes back through mcsCallback. That reply is stored
 * through TrdptyerrpolicyDao, and the requested type is then read back out of the table, so the
 * posted object is what the table holds rather than the raw reply. The local path reads the table
 * directly and posts at once.
 */
package com.chinamobile.mcloud.client.logic.trdptyerrpolicy;

import android.os.Message;

import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.logic.BasicLogic;
import com.chinamobile.mcloud.client.logic.adapter.http.trdPtyErrPolicy.data.TrdPtyErrPolicy;
import com.chinamobile.mcloud.client.logic.adapter.http.trdPtyErrPolicy.data.TrdPtyErrPolicyOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.trdPtyErrPolicy.data.TrdptyerrpolicyInput;
import com.chinamobile.mcloud.client.logic.adapter.http.trdPtyErrPolicy.request.GetTrdPtyErrPolicy;
import com.chinamobile.mcloud.client.logic.trdptyerrpolicy.db.ITrdptyerrpolicyDao;
import com.chinamobile.mcloud.client.logic.trdptyerrpolicy.db.TrdptyerrpolicyDao;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.util.List;

public class TrdptyerrpolicyLogic extends BasicLogic implements ITrdptyerrpolicyLogic,McsCallback {
    /**
     * Created on first use by getMcsCallback and reused for every later request.
     */
    private CommonMcsCallback mCallback;
    @Override
    public void qryTrdptyerrpolicyList(boolean fromServer,int trdptytype) {
        // The server path returns right away; its result is posted later from
        // qryTrdptyerrpolicyCallback.
        if(fromServer) {
            GetTrdPtyErrPolicy request = new GetTrdPtyErrPolicy("", getMcsCallback());
            request.input = new TrdptyerrpolicyInput();
            request.input.trdptytype = trdptytype;
            request.send();
        }else{
            // The local path reads synchronously, and the DAO returns a new TrdPtyErrPolicy even
            // when no rows match, so msg.obj is not null here.
            ITrdptyerrpolicyDao trdptyerrpolicyDao=TrdptyerrpolicyDao.getInstance(mContext);
            TrdPtyErrPolicy catalog=trdptyerrpolicyDao.findTrdptyerrpolicyBytrdptytype(trdptytype);
            Message msg = new Message();
            // This what code differs from the one posted after a server reply (1073741825), which
            // lets a handler tell the two paths apart.
            msg.what = 1073741826;
            msg.obj = catalog;
            sendMessage(msg);
            return;

        }
    }

    private CommonMcsCallback getMcsCallback() {
        if (null == mCallback) {
            mCallback = new CommonMcsCallback(this);
        }
        return mCallback;
    }

    @Override
    public int mcsCallback(Object callbackTarget, McsRequest mcsRequest, McsEvent mcsEvent, McsParam mcsParam) {
        // Only GetTrdPtyErrPolicy replies are handled and any other request is ignored; 0 is
        // returned in every case.
        if (mcsRequest instanceof GetTrdPtyErrPolicy) {
            return qryTrdptyerrpolicyCallback(callbackTarget, mcsRequest, mcsEvent, mcsParam);
        }
        return 0;
    }


    private int qryTrdptyerrpolicyCallback(Object callbackTarget, McsRequest mcsRequest, McsEvent mcsEvent, McsParam mcsParam) {
        GetTrdPtyErrPolicy request=(GetTrdPtyErrPolicy)mcsRequest;
        int trdptytype=request.input.trdptytype;
        TrdPtyErrPolicyOutput ouput=request.ouput;
        // A failed event, a null output or a nonzero resultCode leaves the table unchanged and
        // posts nothing.
        if (mcsEvent == McsEvent.success && ouput != null && ouput.resultCode == 0) {
            //处理结果并且存储入数据库
            List<TrdPtyErrPolicy> trdPtyErrPolicyList=ouput.trdPtyErrPolicyList.trdPtyErrPolicyList;
            if(null!=trdPtyErrPolicyList&&trdPtyErrPolicyList.size()>0){
                trdPtyErrPolicyList=ouput.trdPtyErrPolicyList.trdPtyErrPolicyList;
                if(null!=trdPtyErrPolicyList){
                    // Each policy is saved separately, and addTrdPtyErrPolicy first deletes the
                    // rows of that policy's own trdptytype, so a reply replaces stored data type
                    // by type.
                    for (int i=0;i<trdPtyErrPolicyList.size();i++){
                        TrdptyerrpolicyDao.getInstance(mContext).addTrdPtyErrPolicy(trdPtyErrPolicyList.get(i));
                    }
                    // Reads back the requested type rather than using the reply list, so if the
                    // reply lacked that type, the object comes from rows already stored or is an
                    // empty policy.
                    TrdPtyErrPolicy catalog=TrdptyerrpolicyDao.getInstance(mContext).findTrdptyerrpolicyBytrdptytype(trdptytype);
                    Message msg = new Message();
                    msg.what = 1073741825;
                    msg.obj = catalog;
                    sendMessage(msg);
                    return 0;
                }
                else{
                    return 0;
                }
            }else{
                // A null or empty list clears the rows for the requested type, and with trdptytype
                // 0 the DAO deletes every row; nothing is posted in this case.
                TrdptyerrpolicyDao.getInstance(mContext).deleteTrdptyerrpolicyBytrdptytype(trdptytype);
            }

        }
        return 0;
    }


}
