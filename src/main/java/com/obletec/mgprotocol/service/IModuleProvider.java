package com.obletec.mgprotocol.service;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A module of the reader SDK, found through its route: its name and version, its screen as a
 * fragment, and a refresh.
 */
public interface IModuleProvider extends IProvider {
    String getModuleName();

    String getModuleVersion();

    int getModuleVersionCode();

    void init();

    void doRefresh(boolean refresh);

    Fragment getContentView(FragmentManager fragmentManager, Bundle args);
}
