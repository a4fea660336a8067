/*
 * Tracks whether the user holds a directed-traffic subscription, as one flag in a lazily created
 * singleton. queryFreeFlowRights sends a rights query, and its callback walks the nested response
 * down to the named parameters. setFreeRightsState stores the result and also passes it to FaUIKit
 * together with the phone number. hasFreeFlowRights only reads the stored flag, which is false
 * until a response says otherwise.
 */
package com.chinamobile.mcloud.client.membership.memberrights;

import com.chinamobile.fakit.FaUIKit;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.membership.memberrights.logic.QueryRightsOperator;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.auth.data.checkVersion.NamedParameter;
import com.huawei.mcs.custom.membership.data.QueryRightMap;
import com.huawei.mcs.custom.membership.data.QueryRightsOutput;
import com.huawei.mcs.custom.membership.data.QueryRightsResp;
import com.huawei.mcs.custom.membership.request.QueryRights;

import java.util.List;

public class FreeFlowRightsManager {

    private static final String TAG = "FreeFlowRightsManager";

    private static FreeFlowRightsManager freeFlowRightsManager;

    private boolean hasFreeFlowRights;

    private FreeFlowRightsManager() {
    }

    public static FreeFlowRightsManager getInstance() {
        if (freeFlowRightsManager == null) {
            synchronized (FreeFlowRightsManager.class) {
                if (freeFlowRightsManager == null) {
                    freeFlowRightsManager = new FreeFlowRightsManager();
                }
            }
        }
        return freeFlowRightsManager;
    }

    public boolean hasFreeFlowRights() {
        return hasFreeFlowRights;
    }

    public void queryFreeFlowRights() {
        QueryRightsOperator queryRightsOperator = new QueryRightsOperator(CCloudApplication.getContext(), new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object data) {
                // A null result clears the field directly, without telling FaUIKit.
                if (data == null) {
                    hasFreeFlowRights = false;
                    return;
                }
                if (data instanceof QueryRights) {
                    QueryRightsOutput queryRightsOutput = ((QueryRights) data).output;
                    // A missing output, or data of any other type, returns with the flag
                    // unchanged.
                    if (queryRightsOutput == null) {
                        LogUtil.e(TAG, "output  == null");
                        return;
                    }
                    if ("0".equals(queryRightsOutput.resultCode)) {
                        QueryRightsResp queryRightsResp = queryRightsOutput.queryRightsResp;
                        if (queryRightsResp != null) {
                            QueryRightMap queryRightMap = queryRightsResp.queryRightMap;
                            if (queryRightMap != null) {
                                List<NamedParameter> namedParameters = queryRightMap.namedParameters;
                                if (namedParameters != null) {
                                    for (int i = 0; i < namedParameters.size(); i++) {
                                        NamedParameter namedParameter = namedParameters.get(i);
                                        // Only this key matters, and any value other than "0",
                                        // including null, means subscribed. If the key repeats,
                                        // the last occurrence wins; if it is absent, the flag is
                                        // left unchanged.
                                        if ("gotone.directed.data.traffic.suscribed".equals(namedParameter.key)) {
                                            if (!"0".equals(namedParameter.value)) {
                                                setFreeRightsState(true);
                                                LogUtil.i(TAG, "namedParameter.value != 0");
                                            } else {
                                                setFreeRightsState(false);
                                                LogUtil.i(TAG, "namedParameter.value == 0");
                                            }
                                        }
                                    }
                                    return;
                                }
                            }
                        }
                        // Reached when the response, the map or the parameter list is missing, and
                        // the flag is then cleared.
                        setFreeRightsState(false);
                        LogUtil.e(TAG, "output.namedParameters == null");
                        return;
                    } else {
                        setFreeRightsState(false);
                        LogUtil.e(TAG, "output.resultCode != 0");
                        return;
                    }
                }
            }

            @Override
            public void onError(Object data) {
                // Errors and weak-network errors both count as having no rights.
                setFreeRightsState(false);
            }

            @Override
            public void onWeakNetError(Object data) {
                setFreeRightsState(false);

            }
        });
        // The flag changes only when one of the callbacks above runs, not when this call returns.
        queryRightsOperator.doRequest();
    }

    public void resetFreeRightsState() {
        // Clears only the local flag; FaUIKit keeps the last value passed through
        // setFreeRightsState.
        this.hasFreeFlowRights = false;
    }

    public void setFreeRightsState(boolean hasFreeFlowRights) {
        this.hasFreeFlowRights = hasFreeFlowRights;
        // Every change made through this method is also passed to FaUIKit under the current phone
        // number.
        FaUIKit.setFaUserFreeFlowFlag(
                ConfigUtil.getPhoneNumber(CCloudApplication.getContext()), hasFreeFlowRights);
    }
}
