/*
 * Shows a guide dialog in the CustomDialog style. Its close button dismisses the dialog and then
 * stores a true flag under a preference key that ends with the current account. Other code can
 * read that flag to know this account has closed the guide.
 */
package com.chinamobile.fakit.business.familyparadise.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GuideFamilyParadiseDialog extends Dialog {

    private Context mContext;

    public GuideFamilyParadiseDialog(@NonNull Context context) {
        // Delegates to the two-argument constructor so the dialog always starts in the
        // CustomDialog theme.
        this(context,R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fasdk_phone_family_guide_paramite_dialog);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The analytics enter and exit calls bracket the handler body, so the dismiss and
                // the preference write are timed between them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                // The key is the fixed prefix followed by the account from UserInfoHelper, so each
                // account keeps its own flag; for account "abc" the key is the prefix plus "abc".
                SharedPreferenceFamilyUtil.putBoolean("is_first_luanch_ar_game" + UserInfoHelper.getCommonAccountInfo().getAccount(),
                        true);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    public GuideFamilyParadiseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }



}
