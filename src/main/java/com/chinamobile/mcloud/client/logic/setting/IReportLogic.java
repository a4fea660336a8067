/*
 * Contract for reporting the picture auto-backup switch from a context.
 */
package com.chinamobile.mcloud.client.logic.setting;

import android.content.Context;

public interface IReportLogic
{
    void reportPicAutoBackUpSwitch(Context context);

}
