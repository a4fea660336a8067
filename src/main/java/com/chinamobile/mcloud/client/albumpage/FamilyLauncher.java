/*
 * Entry point for the family features: it launches FaOldManHomeActivity with the user's phone
 * number and stored user token, and the TAB constants name tab indexes 0 to 2.
 */
package com.chinamobile.mcloud.client.albumpage;

import android.content.Context;

import com.chinamobile.fakit.business.oldman.FaOldManHomeActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

/*
 * 启动家庭相关功能入口的工具
 */
public class FamilyLauncher {
    //tab index
    public static final int TAB_PARADISE = 2;
    //tab index
    public static final int TAB_FILE = 1;
    //tab index
    public static final int TAB_FAMILY = 0;

    public static void startFamilyAlbumPage(final Context context, final int index){
              //启动老人模式页面
              FaOldManHomeActivity.launchActivity(context,ConfigUtil.getPhoneNumber(context),
                      McsConfig.get("user_token"));
    }
}
