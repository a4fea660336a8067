package com.chinamobile.mcloud.client.component.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.chinamobile.mcloud.client.common.GlobalAction;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.upgrade.IUpgradeLogic;
import com.chinamobile.mcloud.client.logic.upgrade.model.UpgradeVersion;

/**
 * 后台升级服务（GlobalAction.ServicesAction.UPGRADE_SERVICE_ACTION）：非强制升级的安装包在此后台下载，
 * 下载完成后由升级逻辑安装；退出登录或退出应用时被 stopService 结束，未完成的下载随之取消。
 */
public class UpgradeService extends Service {

    /**
     * 后台下载 version 的安装包
     */
    public static void startDownload(Context context, UpgradeVersion version) {
        Intent intent = new Intent(GlobalAction.ServicesAction.UPGRADE_SERVICE_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("version", version);
        context.startService(intent);
    }

    private IUpgradeLogic getUpgradeLogic() {
        return (IUpgradeLogic) LogicBuilder.getInstance(getApplicationContext())
                .getLogicByInterfaceClass(IUpgradeLogic.class);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UpgradeVersion version = intent == null ? null : (UpgradeVersion) intent.getSerializableExtra("version");
        if (version != null) {
            getUpgradeLogic().askNowBehind(version);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        getUpgradeLogic().cancelDownload();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
