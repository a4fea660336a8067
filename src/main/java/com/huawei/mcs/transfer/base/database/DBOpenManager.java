package com.huawei.mcs.transfer.base.database;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Keeps one open helper per user, so each user's database is opened once. */
public final class DBOpenManager {
    private static final Map<String, UserDBOpenHelper> USER_DBS = new HashMap<String, UserDBOpenHelper>();

    private DBOpenManager() {
    }

    public static synchronized UserDBOpenHelper getUserDb(Context context, String userID) {
        UserDBOpenHelper helper = USER_DBS.get(userID);
        if (helper == null) {
            helper = new UserDBOpenHelper(context.getApplicationContext() == null ? context
                    : context.getApplicationContext(), userID);
            USER_DBS.put(userID, helper);
        }
        return helper;
    }
}
