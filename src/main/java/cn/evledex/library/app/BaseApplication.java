package cn.evledex.library.app;

import android.app.Application;
import android.content.Context;

/**
 * 持有应用 Context；SDK 初始化时（CalendarSDK）或本类作为 Application 创建时设置
 */
public class BaseApplication extends Application {

    public static Context CONTEXT;

    @Override
    public void onCreate() {
        super.onCreate();
        CONTEXT = getApplicationContext();
    }
}
