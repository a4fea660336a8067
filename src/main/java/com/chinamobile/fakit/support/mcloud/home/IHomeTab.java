/*
 * Tab contract for the home screen. On top of ITab it adds visibility control, a family-info
 * result callback, and click handlers for file management and three right-side buttons.
 */
package com.chinamobile.fakit.support.mcloud.home;

import android.support.annotation.IntDef;

import com.chinamobile.fakit.common.base.tab.ITab;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IHomeTab extends ITab {
    int GET_FAMILY_INFO_SUCCESS = 0X01;
    int GET_FAMILY_INFO_SUCCESS_COUNT_0 = 0X02;
    int GET_FAMILY_INFO_FAILED = 0X03;
    int GET_FAMILY_INFO_LOADING = 0X04;
    int GET_FAMILY_NETWORK_ERROR = 0X05;

    /**
     * SOURCE retention keeps this IntDef for lint only, so finishGetFamilyCloudInfo arguments are
     * checked at build time against the five codes above, with no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({GET_FAMILY_INFO_SUCCESS, GET_FAMILY_INFO_SUCCESS_COUNT_0, GET_FAMILY_INFO_FAILED, GET_FAMILY_INFO_LOADING, GET_FAMILY_NETWORK_ERROR})
    @interface GetFamilyInfoResult {
    }

    void setViewStatus(boolean isVisible);

    void finishGetFamilyCloudInfo(@GetFamilyInfoResult int result);

    void onFileManagementButtonClick();

    void onRight1stOperationButtonClick();

    void onRight2ndOperationButtonClick();

    void onRight3rdOperationButtonClick();
}
