/*
 * Shows a dialog whose body is a privacy text read from the app asset "simprivacypolicy.txt". The
 * constructor inflates the layout, finds the two text views and loads the asset into one of them,
 * so the text is in place before the dialog is shown. onCreate attaches the inflated view at a
 * fixed share of the device width. The back key closes the dialog. The confirm button closes it
 * only after setConfirmClickListener has installed a handler, which calls the caller's callback
 * and then dismisses.
 */
package com.chinamobile.mcloud.client.safebox.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

@NBSInstrumented
public class SafeBoxPrivacyDialog extends Dialog implements View.OnClickListener {
    private TextView confirmTv;
    /**
     * Receives the decoded asset text in explainTxt; until then it shows whatever the layout
     * defines.
     */
    private TextView privacyTv;

    private String[][] strTextContent= null;
    /**
     * Kept so explainTxt can reach the asset manager; it is set in initView before explainTxt
     * runs.
     */
    private Context mContext;
    /**
     * Inflated in the constructor but attached to the window only in onCreate.
     */
    private View rootView;

    public SafeBoxPrivacyDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        initView(context);
    }

    public SafeBoxPrivacyDialog(@NonNull Context context, int themeResId) {

        super(context, themeResId);
        initView(context);
    }

    /**
     * Any failure while opening or decoding the asset is only printed, so the view keeps its
     * layout text. The finally block closes the stream whether or not reading succeeded.
     */
    private void explainTxt() {
        InputStream asset = null;
        try {
            asset = mContext.getAssets().open("simprivacypolicy.txt");
            String content = getString(asset, "UTF-8");
            privacyTv.setText(content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (asset != null) {
                try {
                    asset.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initView(Context context) {
        mContext = context;
        // Inflated without a parent, so the size comes from the layout params built in onCreate.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_safebox_privacy_dialog, null);
        confirmTv = rootView.findViewById(R.id.tv_safe_dialog_confirm);
        privacyTv  = rootView.findViewById(R.id.tv_safe_dialog_tips2);
        // Must run after privacyTv is assigned, because explainTxt writes into it.
        explainTxt();
    }

    /**
     * Reads the whole stream line by line and appends "\n" after each line. The result always ends
     * with a newline, and "\r\n" endings are normalized; for example "a\r\nb" becomes "a\nb\n". An
     * empty stream gives "". A read error returns the lines read so far. The stream is not closed
     * here; the caller owns it.
     */
    public String getString(InputStream inputStream, String encoding) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, encoding);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Width is the device width times the factor, truncated to an int; for example 1080 ×
        // 0.84583336 ≈ 913.5, which becomes 913.
        params.width = (int)((float)CCloudApplication.getDeviceWidth() * 0.84583336f);
        setContentView(rootView, params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed even when the dialog is not showing, so the default Dialog back
        // handling never runs.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            //不走系统默认回退键
            if (isShowing()) {
                dismiss();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing when confirmTv was not found. Each call replaces the previous click handler.
     */
    public void setConfirmClickListener(final OnClickBackListener onClickListener){
        if(confirmTv !=null){
            confirmTv.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The callback runs before dismiss, so it sees the dialog still showing. The
                    // callback is invoked without a null check, so the caller must pass a non-null
                    // listener.
                    onClickListener.onClickBack();
                    if(isShowing()){
                        SafeBoxPrivacyDialog.this.dismiss();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Callback fired when the confirm button is tapped.
     */
    public interface OnClickBackListener {
        void onClickBack();
    }
}
