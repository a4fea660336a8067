/*
 * Static helper that registers the reading SDK's callbacks for an Application and launches
 * LocalBookReaderExtend for a local file path. The entry source given to openBook travels as the
 * "entry_from" extra that the reader reads in its onCreate.
 */
package com.example.readersdkdemo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.obletec.mgprotocol.callbacks.IMgReadCallBack;
import com.obletec.migureadsdk.MgReadSDK;

import java.io.File;

public class MiGuReader {
    private static final String TAG = "MiGuReader";

    public static void init(Application application) {
        // 初始化咪咕阅读sdk
        MgReadSDK.initMgReadSdkCallBack(application, CHANNEL_ID, new IMgReadCallBack() {
            @Override
            public void startLogin(Activity activity) {
                Log.e(TAG, "你还没实现登录方法!");
            }

            @Override
            public boolean isLogin() {
                // 固定返回未登录
                return false;
            }

            @Override
            public void startShare() {
            }
        });
    }

    private static final String CHANNEL_ID = "D0022279";

    /**
     * 打开书籍
     *
     * @param activity 当前上下文
     * @param path     书籍本地路径
     */
    public static void openBook(Activity activity, String path) {
        // -1 is the same default the reader uses when the extra is missing, so it never triggers
        // the screen-off close.
        openBook(activity, path, -1);
    }

    /**
     * 打开书籍
     *
     * @param activity  当前上下文
     * @param path      书籍本地路径
     * @param entryFrom 入口来源，默认 -1
     */
    public static void openBook(Activity activity, String path, int entryFrom) {
        Intent intent = new Intent(activity, LocalBookReaderExtend.class);
        intent.setData(Uri.fromFile(new File(path)));
        intent.putExtra("entry_from", entryFrom);
        activity.startActivity(intent);
    }
}
