package com.chinamobile.mcloud.client.ui.backup.sms;

import android.content.Context;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.mcs.cloud.msg.node.MsgNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 手机迁移的短信导出/导入：本机短信按页读出写成JSON数组文件，
 * 或把这样的文件中的短信分批写入本机短信库，每批后回调进度
 */
public class SmsAkeyChange {

    private static final String TAG = "SmsAkeyChange";

    /** 每页/每批的短信条数 */
    private static final int PAGE_SIZE = 500;

    private static final String KEY_SENDER = "sender";
    private static final String KEY_RECEIVER = "receiver";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_TIME = "time";
    private static final String KEY_BOX = "box";
    private static final String KEY_READ = "read";
    private static final String KEY_SEND = "send";
    private static final String KEY_LOCKED = "locked";

    public enum Event {
        progress, success, fail, cancel
    }

    public interface SmsImportCallBack {
        /**
         * @param counts {已写入条数, 写入失败条数}
         */
        void smsImport(int[] counts, Event sEvent);
    }

    private final DBHandler mDBHandler;
    private volatile boolean mCanceled;

    public SmsAkeyChange(Context context) {
        mDBHandler = new DBHandler(context.getApplicationContext());
    }

    /**
     * 停止正在进行的导出或导入
     */
    public void cancel() {
        mCanceled = true;
    }

    /**
     * 把本机短信写成JSON数组文件
     *
     * @param isAll true 全部短信，false 只导出锁定的短信
     * @param path  文件路径
     */
    public void writeJSONObjectToFile(boolean isAll, String path) throws IOException, JSONException {
        mCanceled = false;
        DBHandler dbHandler = mDBHandler;
        String locked = isAll ? null : "1";
        int total = dbHandler.getTotalCount(DBHandler.MSG_SMS, locked);
        JSONArray array = new JSONArray();
        for (int start = 0; start < total && !mCanceled; start += PAGE_SIZE) {
            MsgNode[] nodes = dbHandler.getLimitMsg(DBHandler.MSG_SMS, start, PAGE_SIZE, locked);
            for (MsgNode node : nodes) {
                array.put(toJson(node));
            }
        }
        if (mCanceled) {
            LogUtil.i(TAG, "writeJSONObjectToFile canceled");
            return;
        }
        OutputStream out = new FileOutputStream(path);
        try {
            out.write(array.toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
        LogUtil.i(TAG, "writeJSONObjectToFile " + array.length() + " sms");
    }

    /**
     * 把JSON数组文件中的短信写入本机短信库
     *
     * @param isAll true 全部写入，false 只写入锁定的短信
     */
    public void readJSONObjectToDB(boolean isAll, String path, SmsImportCallBack callBack)
            throws IOException, JSONException {
        mCanceled = false;
        JSONArray array = new JSONArray(readFile(path));
        List<MsgNode> batch = new ArrayList<>(PAGE_SIZE);
        int[] counts = new int[2];
        for (int i = 0; i < array.length(); i++) {
            if (mCanceled) {
                callBack.smsImport(counts, Event.cancel);
                return;
            }
            MsgNode node = fromJson(array.getJSONObject(i));
            if (isAll || node.locked == 1) {
                batch.add(node);
            }
            if (batch.size() == PAGE_SIZE || i == array.length() - 1) {
                save(batch, counts);
                callBack.smsImport(Arrays.copyOf(counts, 2), Event.progress);
            }
        }
        callBack.smsImport(counts, Event.success);
    }

    private void save(List<MsgNode> batch, int[] counts) {
        if (batch.isEmpty()) {
            return;
        }
        int success = mDBHandler.saveSms2DB(batch);
        counts[0] += success;
        counts[1] += batch.size() - success;
        batch.clear();
    }

    private static JSONObject toJson(MsgNode node) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put(KEY_SENDER, node.sender);
        obj.put(KEY_RECEIVER, node.receiver);
        obj.put(KEY_CONTENT, node.content);
        obj.put(KEY_TIME, node.time);
        obj.put(KEY_BOX, node.boxType == null ? null : node.boxType.name());
        obj.put(KEY_READ, node.isRead);
        obj.put(KEY_SEND, node.isSend);
        obj.put(KEY_LOCKED, node.locked);
        return obj;
    }

    private static MsgNode fromJson(JSONObject obj) {
        MsgNode node = new MsgNode();
        node.msgType = MsgNode.MsgType.sms;
        node.sender = obj.optString(KEY_SENDER, null);
        node.receiver = obj.optString(KEY_RECEIVER, null);
        node.content = obj.optString(KEY_CONTENT, "");
        node.time = obj.optString(KEY_TIME, null);
        String box = obj.optString(KEY_BOX, null);
        node.boxType = box == null ? MsgNode.BoxType.inbox : MsgNode.BoxType.valueOf(box);
        node.isRead = obj.optBoolean(KEY_READ, true);
        node.isSend = obj.optBoolean(KEY_SEND, false);
        node.locked = obj.optInt(KEY_LOCKED, 0);
        return node;
    }

    private static String readFile(String path) throws IOException {
        InputStream in = new FileInputStream(new File(path));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
