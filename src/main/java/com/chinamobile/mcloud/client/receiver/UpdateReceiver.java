/*
 * Decides on each broadcast whether to run an upgrade check or post an upgrade notification. It
 * stores a first-seen time and a last-check time in local config. With isCheckUpgrate 0, as the
 * UpdataService alarm sends, it calls the upgrade logic's check only when both time gaps are long
 * enough. With 1, it posts a notification whose intent opens an upgrade screen chosen from the
 * cached version and its file state.
 */
package com.chinamobile.mcloud.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.upgrade.IUpgradeLogic;
import com.chinamobile.mcloud.client.logic.upgrade.model.UpgradeVersion;
import com.chinamobile.mcloud.client.ui.setting.UpgradeActivity;
import com.chinamobile.mcloud.client.ui.setting.UpgradeDlgActivity;
import com.chinamobile.mcloud.client.utils.CloundNotification;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class UpdateReceiver extends BroadcastReceiver {

    long strBeginTimeValue = 0;
    long strLastTimeValue = 0;

    Context context;

    IUpgradeLogic mUpgradeLogic;
    /**
     * 闹钟间隔
     */
    public final long LISTENER_TIME = 7*24*60*60*1000;//一周

    public final long BEGINING_TIME = 24*3600*1000/10;//2.4小时 = 8640000

    public void checkUpgradeFromLoginResponse(){

        LogUtil.d("LOG", "timeversion:begin");

        mUpgradeLogic.checkUpgrateServiceResponse();
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d("LOG", "time:sasasasasasasasa");
        this.context = context;

        strBeginTimeValue=ConfigUtil.LocalConfigUtil.getLong(context, "begin_time_value",0L);



        // Zero means no start time is stored yet, so the first broadcast stores now and later
        // broadcasts measure the one-week gap from it.
        if (strBeginTimeValue==0)
        {
            long begin_time = System.currentTimeMillis();
            ConfigUtil.LocalConfigUtil.putLong(context,"begin_time_value",begin_time);
            strBeginTimeValue = begin_time;
        }

        strLastTimeValue=ConfigUtil.LocalConfigUtil.getLong(context, "last_time_value",0L);

        mUpgradeLogic = (IUpgradeLogic)LogicBuilder.getInstance(context.getApplicationContext()).
                getLogicByInterfaceClass(IUpgradeLogic.class);

        // -2 marks a null intent and -1 a missing extra; both fall through to the logging branch.
        int intT = -2;

        if (null != intent)
        {
            intT = intent.getIntExtra("isCheckUpgrate",-1);
        }

        if (0 == intT)
        {
            long currentTime = System.currentTimeMillis();
            LogUtil.d("LOG","currentTime:" + currentTime);
            // Example: first seen at day 0 and last checked one hour before day 8; at day 8 the
            // first gap exceeds a week, but the second is 3,600,000 ms, under 8,640,000, so
            // nothing runs. A last time still at its default of 0 always passes the second test.
            if( ( ( currentTime - strBeginTimeValue ) >= LISTENER_TIME ) && (currentTime - strLastTimeValue)>= BEGINING_TIME)
            {
                checkUpgradeFromLoginResponse();

                ConfigUtil.LocalConfigUtil.putLong(context,"last_time_value",System.currentTimeMillis());
            }
        }
        else if (1 == intT)
        {
            tipUpgrade();
        }
        else
        {
            LogUtil.d("LOG", "intValue:" + intT);
        }
    }

    /**
     * Returns null when no version is cached. Otherwise a forced version opens UpgradeActivity,
     * and when isFileExist holds it opens UpgradeDlgActivity with opr_type 1. When only
     * isTmpFileExist holds it opens UpgradeDlgActivity with opr_type 0, and any other case opens
     * UpgradeActivity.
     */
    public Intent setIntent(){
        // Relies on mUpgradeLogic and context set in onReceive, so this must run only after
        // onReceive has.
        UpgradeVersion version = mUpgradeLogic.getTempCacheVersion();
        Intent intent = null;
        if(null != version)
        {
            if (UpgradeVersion.isForceVersion(version))
            {
                intent = new Intent(context,UpgradeActivity.class);
                intent.putExtra("version", version);


            }
            else if (mUpgradeLogic.isFileExist(version))
            {
                LogUtil.w("TOG","安装包已下载完成，但上次没有选择安装");
                intent = new Intent(context,UpgradeDlgActivity.class);
                intent.putExtra("opr_type",1);
                intent.putExtra("version", version);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


            }
            else if (mUpgradeLogic.isTmpFileExist(version))
            {
                intent = new Intent(context,UpgradeDlgActivity.class);
                intent.putExtra("opr_type",0);
                intent.putExtra("version", version);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            }
            else
            {
                intent = new Intent(context,UpgradeActivity.class);
                intent.putExtra("version", version);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            }
        }
        return intent;
    }

    public void tipUpgrade(){
        // The notification's intent is built by setIntent at the moment of posting.
        new CloundNotification(context, -1).sendNotification(R.drawable.icon, "提示",  "和彩云客户端有升级", setIntent(), 0);
    }
}
