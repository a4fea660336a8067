/*
 * Forwards tracking points to another module by naming its class and method as strings.
 * BaseObjectUtil.callMethodInModule receives a list that pairs each argument with its declared
 * type, in call order.
 */
package com.chinamobile.fakit.common.util.record;

import android.content.Context;

import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class CaiYunLogUploadUtils {

    public static void sendPoint(Context context, String eventKey){
        List<BaseObjectParameterBean> baseObjs = new ArrayList<>();
        baseObjs.add(new BaseObjectParameterBean(Context.class, context));
        baseObjs.add(new BaseObjectParameterBean(String.class, eventKey));
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.LogUploadUtils","sendPoint", baseObjs);
    }

    /**
     * The three-argument form targets sendPointWithOther, not sendPoint, and appends value after
     * the event key.
     */
    public static void sendPoint(Context context, String eventKey, String value){
        List<BaseObjectParameterBean> baseObjs = new ArrayList<>();
        baseObjs.add(new BaseObjectParameterBean(Context.class, context));
        baseObjs.add(new BaseObjectParameterBean(String.class, eventKey));
        baseObjs.add(new BaseObjectParameterBean(String.class, value));
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.LogUploadUtils","sendPointWithOther", baseObjs);
    }


}
