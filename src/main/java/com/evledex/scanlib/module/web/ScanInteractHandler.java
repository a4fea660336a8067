/*
 * Turns a JSON message from page script into a new action on the title bar's more button.
 * handleInteractData parses the JSON into an InteractMessage. dispatchScene drops the message
 * unless sceneId, type and value are all non-empty, then routes scene "2" to contact saving and
 * scene "4" to sharing. In both cases only type "0" rebinds the button; the value string is held
 * by the click listener and parsed only when the button is tapped. The dialog field links
 * showSaveContactDialog to its buttons so that either button can close it.
 */
package com.evledex.scanlib.module.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookAUResultParser;
import com.google.zxing.client.result.AddressBookDoCoMoResultParser;
import com.google.zxing.client.result.BizcardResultParser;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.VCardResultParser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evledex.scanlib.R;
import com.evledex.scanlib.util.Logger2;
import com.evledex.scanlib.util.StringUtils2;
import com.evledex.scanlib.zxing.contact.ContactSaver;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  1.bindShareMenu 扫描页面右上角绑定分享动作
 *  shareText 分享文本
 * 2. bindMoreMenu 扫描页面右上角绑定more 选项动作
 * saveVCard 处理收到的vcard
 * showSaveContactDialog 展示联系人保存对话框
 * 3. dispatchScene 处理收到的动作，包括：保存vcard,也可添加拓展
 */

class ScanInteractHandler {

    /**
     * Supplies the context, strings and views for everything this class shows or starts; the bind
     * methods expect the host layout to contain tv_more.
     */
    private Activity activity;

    /**
     * Holds the most recently built contact dialog so its option buttons can dismiss it; each call
     * to showSaveContactDialog replaces it.
     */
    private Dialog dialog;

    ScanInteractHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds a dialog with a custom view that offers two save options for the parsed contact. Each
     * option dismisses the dialog and then calls ContactSaver.save: tv_save_insert passes 1 and
     * tv_save_insert_or_edit passes 0.
     */
    private void showSaveContactDialog(final ParsedResult result) {
        final LayoutInflater inflater = LayoutInflater.from(activity);
        View promptView = inflater.inflate(R.layout.sc_show_edit_vcard_save_popview, null, false);
        promptView.findViewById(R.id.tv_save_insert).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The enter, exit and tracking calls only wrap the click for analytics;
                        // the work is the dismiss and save between them.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ContactSaver saver = new ContactSaver(activity, result);
                        saver.save(1);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

        promptView.findViewById(R.id.tv_save_insert_or_edit).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ContactSaver saver = new ContactSaver(activity, result);
                        saver.save(0);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setView(promptView);
        dialog = dialogBuilder.create();
        // getWindow can return null, so the rounded background is applied only when a window
        // exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(
                    activity.getResources().getDrawable(R.drawable.sc_pop_bg)
            );
        }
        dialog.show();
    }

    /**
     * A message with any field missing ends here without a sound. Scene ids other than "2" and "4"
     * match no case and are ignored, so a sceneId of "3" does nothing.
     */
    private void dispatchScene(final InteractMessage message) {
        if (message == null
                || StringUtils2.isEmpty(message.getSceneId())
                || StringUtils2.isEmpty(message.getType())
                || StringUtils2.isEmpty(message.getValue())) {
            return;
        }

        switch (message.getSceneId()) {
            case "2":
                bindMoreMenu(message);
                break;
            case "4":
                bindShareMenu(message);
                break;
        }
    }

    /**
     * For type "0", relabels tv_more as the share menu and makes a tap share the message value;
     * other types leave the button unchanged. Each call replaces the earlier click listener, so
     * the last message received decides the action.
     */
    private void bindShareMenu(final InteractMessage message) {
        if (message == null) {
            return;
        }
        if ("0".equals(message.getType())) {
            TextView tv_more = (TextView) activity.findViewById(R.id.tv_more);
            tv_more.setText(R.string.sc_web_more_share_menu);
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    shareText(message.getValue());
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Expects a JSON object with optional title and pageUrl keys. For {"title":"A","pageUrl":"B"},
     * it opens a chooser for a plain-text send intent with text B and title A. A missing key puts
     * null into that extra. Invalid JSON, or no activity to show the chooser, produces the same
     * error toast as an empty value.
     */
    private void shareText(String value) {
        if (StringUtils2.isEmpty(value)) {
            Logger2.e("shareByFileSendScene", "value is empty or null");
            Toast.makeText(activity, activity.getString(R.string.sc_web_more_share_error_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject json = new JSONObject(value);
            String title = json.has("title") ? json.getString("title") : null;
            String url = json.has("pageUrl") ? json.getString("pageUrl") : null;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, url);
            intent.putExtra(Intent.EXTRA_TITLE, title);
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.sc_web_more_share_menu_title)));
        } catch (JSONException | ActivityNotFoundException e) {//解析或跳转出错
            Logger2.e("shareByFileSendScene", e.toString());
            Toast.makeText(activity, activity.getString(R.string.sc_web_more_share_error_tip), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like bindShareMenu, but labels the button with the vCard text and makes a tap try to
     * save the value as a contact.
     */
    private void bindMoreMenu(final InteractMessage message) {
        if (message == null) {
            return;
        }
        if ("0".equals(message.getType())) {
            TextView tv_more = (TextView) activity.findViewById(R.id.tv_more);
            tv_more.setText(R.string.sc_show_edit_vcard_more);
            tv_more.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            saveVCard(message.getValue());
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
        }
    }

    /**
     * Tries four contact parsers in order: vCard, DoCoMo address book, AU address book, then
     * business card. It stops at the first non-null result. Each parser receives the raw text
     * wrapped as a QR code Result with no raw bytes or result points. If none recognises the text,
     * a failure toast is shown instead of the dialog.
     */
    private void saveVCard(String value) {
        ParsedResult result = null;
        VCardResultParser vcardResultParser = new VCardResultParser();
        result = vcardResultParser.parse(new Result(value, null, null, BarcodeFormat.QR_CODE));
        if (result == null) {
            AddressBookDoCoMoResultParser addrBookResultParser = new AddressBookDoCoMoResultParser();
            result = addrBookResultParser.parse(new Result(value, null, null, BarcodeFormat.QR_CODE));
        }
        if (result == null) {
            AddressBookAUResultParser addrBookAUResParser = new AddressBookAUResultParser();
            result = addrBookAUResParser.parse(new Result(value, null, null, BarcodeFormat.QR_CODE));
        }
        if (result == null) {
            BizcardResultParser bizCardParser = new BizcardResultParser();
            result = bizCardParser.parse(new Result(value, null, null, BarcodeFormat.QR_CODE));
        }
        if (result != null) {
            showSaveContactDialog(result);
        } else {
            Toast.makeText(activity, activity.getString(R.string.sc_vcard_save_failed_tip), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called by WebActivity on the UI thread. Keys that are absent stay unset on the message, so
     * dispatchScene rejects it; malformed JSON is only logged. getString coerces non-string
     * values, so a numeric sceneId of 2 is read as "2" and still matches.
     */
    void handleInteractData(final String data) {
        try {
            JSONObject json = new JSONObject(data);
            InteractMessage message = new InteractMessage();
            if (json.has("sceneId")) {
                message.setSceneId(json.getString("sceneId"));
            }
            if (json.has("type")) {
                message.setType(json.getString("type"));
            }
            if (json.has("value")) {
                message.setValue(json.getString("value"));
            }
            dispatchScene(message);
        } catch (JSONException e) {
            Logger2.e("interactData", e.getLocalizedMessage());
        }
    }

}
