/*
 * Startup task that brings up the calendar SDK and then the app's calendar backup logic. run
 * initializes CalendarSDK at most once per process, guarded by the shared static
 * OptimizeConstant.isCalendarInit flag, and then always calls initCalendar. initCalendar passes
 * the user's phone, token and login device id to ICalendarLogic, but only when READ_CALENDAR is
 * granted.
 */
package com.chinamobile.mcloud.client.start.tasks.delay;

import android.Manifest;
import android.content.Context;

import cn.evledex.calendar.app.CalendarSDK;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.backup.calendar.ICalendarLogic;
import com.chinamobile.mcloud.client.start.constant.OptimizeConstant;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.EasyPermissions;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

/**
 * 初始化日历SDK 操作。
 */
public class InitCalendarSDKTask extends Task {


    private void initCalendar() {
        Context context = CCloudApplication.getContext();
        //有日历读权限才初始化 没有就不初始化
        if (!EasyPermissions.hasPermissions(context, Manifest.permission.READ_CALENDAR)) {
            // Without calendar read permission the backup logic stays uninitialized, although the
            // SDK step in run has already happened.
            return;
        }

        String userToken = McsConfig.get("user_token");
        String userPhone = ConfigUtil.getPhoneNumber(context);
        String deviceId = ConfigUtil.LocalConfigUtil.getString(context, "login_device_id");
        ICalendarLogic calendarLogic = (ICalendarLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(ICalendarLogic.class);
        // Guards against LogicBuilder returning no implementation for ICalendarLogic; in that case
        // nothing is initialized.
        if (calendarLogic != null) {
            calendarLogic.init(userPhone, userToken, deviceId);
        }
    }

    @Override
    public void run() {
        if (!OptimizeConstant.isCalendarInit) {
            CalendarSDK.getInstance(CCloudApplication.getContext()).initCalendarCY();
            // The flag is set only after initCalendarCY returns, so any later run skips the SDK
            // call and goes straight to initCalendar.
            OptimizeConstant.isCalendarInit = true;
        }
        initCalendar();
    }
}
