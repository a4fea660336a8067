/*
 * Decides whether a local media file counts as backed up. It first checks the server-file mapping
 * table for the path, then asks another module through BaseObjectUtil. Any exception in either
 * step is printed and treated as not backed up.
 */
package com.chinamobile.fakit.common.custom.picture;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.db.ServerFileMappingDao;
import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServerFileMapping;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalMediaUtils {

    public static boolean checkMediaBackUp(Context context, String localUrl) {
        if (TextUtils.isEmpty(localUrl)) return false;
        try {
            List<ServerFileMapping> serverFileMappingList = DbManager.getInstance().getServerFileMappingDao()
                    .queryBuilder().where(ServerFileMappingDao.Properties.LocalPath.eq(localUrl)).list();
            // Only the first matching row is used, and it counts only if a file still exists at
            // its local path; otherwise control falls through to the module call.
            if (serverFileMappingList != null && serverFileMappingList.size() > 0
                    && !TextUtils.isEmpty(serverFileMappingList.get(0).getLocalPath())) {
                File file = new File(serverFileMappingList.get(0).getLocalPath());
                if (file.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            List<BaseObjectParameterBean> params = new ArrayList<>();
            params.add(new BaseObjectParameterBean(Context.class, context));
            params.add(new BaseObjectParameterBean(String.class, localUrl));
            {
                Object result = BaseObjectUtil.callMethodInModule(
                        "com.chinamobile.mcloud.client.logic.fileManager.LocImageAndVideosRouterUtils"
                        , "isMediaBackedUp", params);
                // A null result counts as false; a result that is not a Boolean fails the cast and
                // lands in the catch below, so the method returns false.
                boolean backedUp = (boolean) (result != null ? result : false);
                if (backedUp) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
