/*
 * Turns recycle bin actions into requests. It pages the list query in 1-based, inclusive ranges of
 * PAGE_SIZE and tracks the last range asked for. Recovery, absolute delete and one-key empty are
 * started as file-manager batch tasks, each with its own type code. No method returns a result;
 * each one only starts a request.
 */
package com.chinamobile.mcloud.client.ui.setting.recyclebin;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.recyclebin.IRecycleBinLogic;

import java.util.List;

public class RecycleBinDataManager {

    private final int PAGE_SIZE = 200;
    /**
     * Bounds of the last requested range; getVirDirInfo advances them.
     */
    private int startNumber;
    private int endNumber;
    private IFileManagerLogic fileManagerLogic;
    private Context context;
    private IRecycleBinLogic logic;
    private String userAccount;

    public RecycleBinDataManager(Context context, String userAccount) {
        this.context = context;
        this.userAccount = userAccount;
        logic = (IRecycleBinLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IRecycleBinLogic.class);
        fileManagerLogic = (IFileManagerLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IFileManagerLogic.class);
    }

    public void absoluteDelete(List<String> catalogIds , List<String> contentIds){
        // Directory IDs are passed as pathSource and content IDs as cloudSource, in the argument
        // order shown.
        String[] pathSource = catalogIds.toArray(new String[catalogIds.size()]);
        String[] cloudSource = contentIds.toArray(new String[contentIds.size()]);
        // 318767225: absolute delete batch task
        fileManagerLogic.createBatchOprTask(context, null, null ,userAccount, cloudSource ,pathSource, null, 318767225);
    }

    /**
     * A refresh asks for 1..200. Each later call asks for the 200 entries after the previous end,
     * for example 201..400 and then 401..600. A load-more before any refresh starts at 1, because
     * endNumber begins at 0.
     */
    public void getVirDirInfo(boolean isRefresh) {
        if (isRefresh) {
            startNumber = 1;
            endNumber = PAGE_SIZE;
        } else {
            startNumber = endNumber + 1;
            endNumber += PAGE_SIZE;
        }
        logic.getVirDirInfo(context, userAccount, startNumber, endNumber);
    }

    public void oneKeyEmpty() {
        // 318767224: one key empty batch task
        fileManagerLogic.createBatchOprTask(context, null, null , userAccount, null, null, "", 318767224);
    }

    public void recovery(List<String> catalogIds , List<String> contentIds){
        String[] pathSource = catalogIds.toArray(new String[catalogIds.size()]);
        String[] cloudSource = contentIds.toArray(new String[contentIds.size()]);
        // 318767223: recovery batch task
        fileManagerLogic.createBatchOprTask(context, null, null ,userAccount, cloudSource ,pathSource, "", 318767223);

    }

    /**
     * The activity compares operation counts against this value to choose between a silent reload
     * and a plain view refresh.
     */
    public int getPageSize() {
        return PAGE_SIZE;
    }

}
