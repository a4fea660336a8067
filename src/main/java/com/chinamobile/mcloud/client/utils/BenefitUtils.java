/*
 * Stores a per-account integer benefit value in MMKV. The constructor opens an MMKV instance named
 * by the account read from McsConfig and moves that account's SharedPreferences into it. save
 * writes whatever name and value the fields hold, and the RHR005 methods set name first so that
 * key is the one read or written.
 */
package com.chinamobile.mcloud.client.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.chinamobile.mcloud.client.membership.memberrights.AvaliableBenefitManager;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.tencent.mmkv.MMKV;

public class BenefitUtils {
    private String name;
    private int value;
    private Context context;
    private MMKV mmkv;
    private String account;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getValue() {
        return value;
    }
    public void setValue(int value) {
        this.value = value;
    }
    public String getAccount() {
        return account;
    }
    public void setAccount(String account) {
        this.account = account;
    }
    public BenefitUtils(Context context){
        super();
        this.context = context;
        this.account = McsConfig.get("user_account");
        this.mmkv = MMKV.mmkvWithID(account);
        // 将旧的SharedPreferences数据迁移到MMKV后清空
        SharedPreferences sharedPreferences = context.getSharedPreferences(account, Context.MODE_PRIVATE);
        // The import must run before the clear, and commit writes synchronously, so the old
        // entries are gone once the constructor returns. On later constructions the preferences
        // are already empty unless something else wrote to them.
        mmkv.importFromSharedPreferences(sharedPreferences);
        sharedPreferences.edit().clear().commit();
    }
    public void save(){
        mmkv.putInt(name,value);
    }
    public int getUploadBigFileBenefitValue() {
        String s = "RHR005";
        name = s;
        // Gives 0 when nothing is stored under RHR005; setting name here also makes a following
        // save() write under this key.
        int avaliableBenefitIntegerValue = mmkv.getInt(s, 0);
        return avaliableBenefitIntegerValue;
    }
    public void saveUploadBigFileBenefit() {
        String s = "RHR005";
        name = s;
        // Fetches the current value from AvaliableBenefitManager and persists it through save(),
        // which reads the name and value fields just set.
        value = AvaliableBenefitManager.getInstance().getBenefitIntegerValue(s);
        LogUtil.i("BenefitUtils","dev account:"+account+" name:"+name+" value:"+value);
        save();
    }
}
