/*
 * Keeps a most-recent-first list of file models, loaded from a JSON string in local preferences
 * when constructed and written back only by save or clear. The batch add reduces files to their
 * parent directories, skipping those directly under the SD card root, and feeds each into the
 * single add, which moves a path to the front and drops the last entry once the list holds five or
 * more.
 */
package com.chinamobile.mcloud.client.ui.store.fileFilter.component.recent;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.model.FileModel;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.module.preference.operation.OpLocal;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class Recent
{
    private List<FileModel> list;
    private OpLocal opLocal;

    public Recent(Context context)
    {
        opLocal = Preferences.getInstance(context.getApplicationContext()).optLocal();
        list = new ArrayList<FileModel>();
        String filesRecent = opLocal.getFilesRecent();

        Gson gsonIns = Util.getGsonIns();
        Type type = new TypeToken<List<FileModel>>(){}.getType();
        // The stored string is parsed as a list of FileModel; a null or empty result leaves the
        // list empty.
        List<FileModel> matched = (List<FileModel>) (!(gsonIns instanceof Gson)
                ? gsonIns.fromJson(filesRecent, type)
                : NBSGsonInstrumentation.fromJson(gsonIns, filesRecent, type));
        if (matched != null && matched.size() > 0)
        {
            list.addAll(matched);
        }

    }

    public void add(List<FileModel> fileModels)
    {
        if (fileModels == null || fileModels.size() <= 0)
        {
            return;
        }
        String sdcard = SDCardUtils.SDCARD;
        if (sdcard == null)
        {
            return;
        }

        // Keyed by parent path, so files sharing a directory collapse to one entry, the last seen
        // winning; HashMap iteration means directories are not added in input order.
        Map<String, FileModel> map = new HashMap<String, FileModel>();
        for (int i = 0; i < fileModels.size(); i++)
        {
            // 过滤SD卡一级目录
            if (fileModels.get(i).parentPath.equals(sdcard))
            {
                continue;
            }
            map.put(fileModels.get(i).parentPath, fileModels.get(i));
        }

        for (String k : map.keySet())
        {
            FileModel fileModel = map.get(k);
            // Each directory enters as a new FileModel built from the parent file, not the file
            // itself.
            add(new FileModel(fileModel.parentFile));
        }
    }

    public void clear()
    {
        list.clear();
        // Clearing persists at once, whereas adds change only memory until save is called.
        opLocal.putFilesRecent("");
    }

    public void add(FileModel fileModel)
    {
        if (fileModel == null)
        {
            return;
        }
        for (int i = 0; i < list.size(); i++)
        {
            FileModel item = list.get(i);
            if (TextUtils.equals(fileModel.getPath(), item.getPath()))  // 相同路径的目录移除
            {
                list.remove(i);
            }
        }
        // Example: with five entries and a new path, the fifth is removed and the new one becomes
        // first, leaving five.
        if (list.size() >= 5)
        {
            list.remove(list.size() - 1);
        }
        list.add(0, fileModel);
    }

    public void save()
    {
        Gson gsonIns = Util.getGsonIns();
        String s;
        if (!(gsonIns instanceof Gson))
        {
            s = gsonIns.toJson(list);
        }
        else
        {
            s = NBSGsonInstrumentation.toJson(gsonIns, list);
        }
        if (TextUtils.isEmpty(s))
        {
            s = "";
        }
        opLocal.putFilesRecent(s);
    }

    @NonNull
    public List<FileModel> get()
    {
        // The live list is returned, so caller changes reach what save writes.
        return list;
    }
}
