/*
 * A serializable record for one date section of the local backup list: its title and year, month
 * and day parts, the section's FileBase items, a selection state and whether the section's backup
 * button can be used. Adapters read it through the getters, and copyNot makes a shallow copy of a
 * section.
 */
package com.chinamobile.mcloud.client.ui.backup.locimg.adapter;

import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.logic.store.FileBase;

import java.io.Serializable;
import java.util.List;

public class BackupLocInfo implements Serializable {
    public int height;
    public int offset;
    public String title;// 日期
    public String year = "", month = "", day = "";
    public List<FileBase> locList;
    public int state;
    public boolean backUpEnable;// 右侧按钮是否可以使用

    public boolean getBackUpEnable() {
        return backUpEnable;
    }

    public List<FileBase> getLocList() {
        return locList;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public void setBackUpEnable(boolean backUpEnable) {
        this.backUpEnable = backUpEnable;
    }

    public void setLocList(List<FileBase> locList) {
        this.locList = locList;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Copies title, year, month, day, state and backUpEnable into a new instance, while height and
     * offset stay 0. When copyList is true, locList shares the source's list reference rather than
     * a copied list; otherwise it stays null.
     */
    public static BackupLocInfo copyNot(@NonNull BackupLocInfo model, boolean copyList) {
        BackupLocInfo result = new BackupLocInfo();
        result.title = model.title;
        result.year = model.year;
        result.month = model.month;
        result.day = model.day;
        result.state = model.state;
        result.backUpEnable = model.backUpEnable;

        if (copyList) {
            result.locList = model.locList;
        }
        return result;
    }

}
