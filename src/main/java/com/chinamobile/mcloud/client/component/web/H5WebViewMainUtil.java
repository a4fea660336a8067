package com.chinamobile.mcloud.client.component.web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.chinamobile.icloud.im.monitor.utils.StringUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.model.market.SspAdvertEntity;
import com.chinamobile.mcloud.client.ui.share.ShareItemInfo;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class H5WebViewMainUtil {
    /**
     * tag标签
     */
    private static final String TAG = "tag_H5WebViewMainUtil";

    private static final String MCMM_AID = "mcmm_aid";

    private static String[] playVideoSuffix = GlobalConstants.DisplayConstants.VIDEO_TYPES_SUFFIX;
    private static String[] playAudioSuffix = GlobalConstants.DisplayConstants.MUSIC_TYPES_SUFFIX;

    /**
    * TDO:(URL解码).
    */
    public static String decode(String s) {
        // On UnsupportedEncodingException the input is returned as it was; otherwise percent
        // escapes and '+' are decoded, so "a%20b+c" becomes "a b c".
        try {
            s = URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 广告信息
     */
    private static final int ADV_TITLE = 1;
    private static final int ADV_DESC = 2;
    private static final int ADV_LINK = 3;
    private static final int ADV_IMG_URL = 4;

    /**
     * 从mcloudshare://链接中解析广告信息
     *
     * @param url
     * @return
     */
    public static SspAdvertEntity getAdverInfo(final String url) {

        SspAdvertEntity advert = null;
        if (url != null && !StringUtils.isEmpty(url) && url.startsWith("mcloudshare://")) {
            advert = new SspAdvertEntity();

            Uri uri = Uri.parse(url);

            String title = uri.getQueryParameter("title");

            String desc = uri.getQueryParameter("desc");

            String link = uri.getQueryParameter("link");

            String imgUrl = uri.getQueryParameter("imgUrl");

            advert.title = title;
            advert.content = desc;
            advert.clickUrl = link;
            // The image address is stored in the adm field of the entity.
            advert.adm = imgUrl;

        }
        return advert;
    }

    private static String getDataInfo(int flag, String s) {
        int pos1, pos2;
        if (s == null) {
            s = "";
        }
        switch (flag) {
            case ADV_TITLE:
                pos1 = s.indexOf("title=") + 6;//6代表title=6个字符
                pos2 = s.indexOf("&desc=");
                return s.substring(pos1, pos2);

            case ADV_DESC:
                pos1 = s.indexOf("desc=")+5;//5代表desc=5个字符
                pos2 = s.indexOf("&link=");
                return s.substring(pos1, pos2);

            case ADV_LINK:
                pos1 = s.indexOf("link=")+5;//5代表link=5个字符
                pos2 = s.indexOf("&imgUrl=");
                return s.substring(pos1, pos2);

            case ADV_IMG_URL:
                pos1 = s.indexOf("imgUrl=")+7;//7代表imgUrl=7个字符，最后一个以字符串结尾
                return s.substring(pos1);

            default:
                break;
        }
        return null;
    }

    /**
     * 对带参数的URL参数编码
     *
     * @param url 需要被编码的url
     */
    public static String getEncodeParamsURL(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            Uri uri = Uri.parse(url);
            int index = url.indexOf("?");
            if (index == -1) {
                return null;
            }
            // The base is the raw text before the first '?'; only the values are decoded by Uri
            // and re-encoded, while keys are copied as Uri returns them.
            String baseUrl = url.substring(0, index);
            Set<String> keys = uri.getQueryParameterNames();
            StringBuilder sb = null;
            if (keys != null && keys.size() > 0) {
                sb = new StringBuilder(baseUrl);
                Iterator<String> iterator = keys.iterator();
                sb.append("?");
                // Values are emitted grouped by key, so "?a=1&b=2&a=3" is rebuilt as "a=1&a=3&b=2"
                // when the key set iterates a then b, and "?k=a/b#f" becomes "?k=a%2Fb#f".
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    for (String value : uri.getQueryParameters(key)) {
                        sb.append(key).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&");
                    }
                }
                // Drops the '&' left after the last pair; each name in the set has at least one
                // value, so the builder always ends in '&' here.
                sb.deleteCharAt(sb.length() - 1);
                if (uri.getEncodedFragment() != null) {
                    sb.append("#").append(uri.getEncodedFragment());
                }
            }
            if (sb != null) {
                url = sb.toString();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "url encode", e);
        }
        return url;
    }

    /**
     * 从url中截取mcmm_aid的值
     * @param media
     * @return
     */
    public static String getMcmmAidFromUrl(String media) {
        // Null, empty, or missing the mcmm_aid name gives null.
        if (StringUtil.isEmpty(media) || !media.contains(MCMM_AID)) {
            return null;
        }
        // Takes the text from the first mcmm_aid occurrence, cuts it at the next '&', then skips
        // the name plus one character, normally '='. For "h?x=1&mcmm_aid=42&y=2" that gives
        // "mcmm_aid=42" and then "42".
        String substring = media.substring(media.indexOf(MCMM_AID));
        if (substring.contains("&")) {
            substring = substring.substring(0, substring.indexOf("&"));
        }
        return substring.substring(MCMM_AID.length() + 1);
    }

    public static List<ShareItemInfo> initShareItems(Context context) {
        // A null context yields an empty list. Otherwise five entries are added in this fixed
        // order, each with the numeric id given here, a label string and an icon.
        List<ShareItemInfo> shareItems = new ArrayList<>();
        if (context != null) {
            shareItems.add(new ShareItemInfo(3002, context.getResources().getString(R.string.share_item_wechat_contacts), R.drawable.share_wechat));
            shareItems.add(new ShareItemInfo(3003, context.getResources().getString(R.string.share_item_wechat_moment), R.drawable.share_wechat_friends));
            shareItems.add(new ShareItemInfo(3004, context.getResources().getString(R.string.share_item_tencent_contacts), R.drawable.share_to_friends));
            shareItems.add(new ShareItemInfo(9, context.getResources().getString(R.string.share_item_SMS), R.drawable.share_to_message));
            shareItems.add(new ShareItemInfo(3006, context.getResources().getString(R.string.share_item_sina_weibo), R.drawable.share_to_sina_weibo));
        }
        return shareItems;
    }

    /**
     * <p/>
     * 调用原生播放器播放视频
     *
     * @param context
     * @param url
     */
    public static void playVideo(Context context, String url) {
        if (url == null) {
            LogUtil.i(TAG, "url is null.");
            return;
        }
        // The intent is only started if some activity resolves it, so nothing happens, and no
        // ActivityNotFoundException is thrown, when no player is installed. A null context is also
        // ignored silently.
        Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
        mediaIntent.setDataAndType(Uri.parse(url), "video/*");
        if (context != null) {
            if (mediaIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(mediaIntent);
            }
        }
    }

    /**
     * <p/>
     * 调用原生播放器播放音频
     *
     * @param context
     * @param url
     */
    public static void playAudio(Context context, String url) {
        if (url == null) {
            LogUtil.i(TAG, "url is null.");
            return;
        }
        // Same flow as playVideo, but with the audio MIME type.
        Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
        mediaIntent.setDataAndType(Uri.parse(url), "audio/*");
        if (context != null) {
            if (mediaIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(mediaIntent);
            }
        }
    }

    /**
     * <p/>
     * 判断是否为音频或视频，如果是，返回相应的音频或视频标识，若不是，返回空字符串
     *
     * @param url
     * @return
     */
    public static String searchMediaSuffixUrl(@NonNull String url) {
        // Returns "videoMediaSuffix", "audioMediaSuffix" or "" despite the @NonNull annotation,
        // and null input is still handled.
        if (url == null) {
            return "";
        }
        String[] parts = url.split("&");
        // split never returns null; zero parts only happens for input made only of '&' characters.
        if (parts == null || parts.length == 0) {
            return "";
        }
        //拼接url时去除token
        StringBuilder sb = new StringBuilder();
        // In the first part, everything from "token=" on is cut off; later parts that start with
        // "token=" are skipped. The kept parts are joined without '&', so "a/v.MP4?token=z&n=1"
        // becomes "a/v.MP4?n=1".
        for (int n = 0; n < parts.length; n++) {
            //去除token
            if (n == 0) {
                if (parts[n].contains("token=")) {
                    parts[n] = parts[n].substring(0, parts[n].indexOf("token="));
                }
            }
            if (!parts[n].startsWith("token=")) {
                sb.append(parts[n]);
            }
        }
        //判断是否为视频
        url = sb.toString();
        // Matching is case-insensitive and uses contains, so "." plus a suffix anywhere in the
        // remaining text counts, not only at the end. Because video is tested first, text matching
        // both lists is reported as video.
        for (int i = 0; i < playVideoSuffix.length; i++) {
            if (url.toLowerCase().contains("." + playVideoSuffix[i].toLowerCase())) {
                return "videoMediaSuffix";
            }
        }

        //判断是否为音频
        for (int i = 0; i < playAudioSuffix.length; i++) {
            if (url.toLowerCase().contains("." + playAudioSuffix[i].toLowerCase())) {
                return "audioMediaSuffix";
            }
        }

        return "";
    }

    /**
     * Callback run by the download dialog's right-hand button before the dialog is dismissed.
     */
    public interface OnPositiveClickListener {
        abstract void onPositiveClick();
    }

    /**
     * <p/>
     * 显示下载对话框
     *
     * @param context
     */
    public static void showDownLoadDialog(Context context, OnPositiveClickListener onPositiveClickListener) {
        if (context == null) {
            LogUtil.i(TAG, "context is null");
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        RelativeLayout renameLayout = (RelativeLayout) inflater.inflate(R.layout.layout_context_dialog_saveimage, null);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        Window window = dialog.getWindow();
        // The custom layout is set on the window after show(), since AlertDialog installs its own
        // content when first shown and would otherwise replace it.
        dialog.show();
        if (window != null) {
            window.setContentView(renameLayout);
        }
        Button btnCancel = (Button) renameLayout.findViewById(R.id.bn_left);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnSure = (Button) renameLayout.findViewById(R.id.bn_right);
        // The positive callback runs before dismiss; a null listener just closes the dialog.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPositiveClickListener != null) {
                    onPositiveClickListener.onPositiveClick();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the page text in url as the message and settles the WebView's JsResult. The positive
     * button confirms; the neutral button and a back or outside cancel both cancel. Key events go
     * to the caller's listener.
     */
    public static void showJsConfirmDialog(Context context, String url, final JsResult result, DialogInterface.OnKeyListener onKeyListener) {
        if (context == null) {
            LogUtil.i(TAG, "context is null");
            return;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle("对话框").setMessage(url)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (result != null) {
                            result.confirm();
                        }
                    }
                })
                .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (result != null) {
                            result.cancel();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (result != null) {
                            result.cancel();
                        }
                    }
                })
                .setOnKeyListener(onKeyListener);
        b.create().show();
    }

    /**
     * Like showJsConfirmDialog, but adds a single-line field prefilled with defaultValue.
     * Confirming passes the field's current text to the JsPromptResult, and both cancel paths
     * cancel it.
     */
    public static void showJsPromptDialog(Context context, String url, String defaultValue, final JsPromptResult result, DialogInterface.OnKeyListener onKeyListener) {
        if (context == null) {
            LogUtil.i(TAG, "context is null");
            return;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        final EditText et = new EditText(context);
        et.setSingleLine();
        et.setText(defaultValue);
        b.setTitle("对话框").setMessage(url).setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        if (result != null) {
                            result.confirm(et.getText().toString());
                        }
                    }
                })
                .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        if (result != null) {
                            result.cancel();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (result != null) {
                            result.cancel();
                        }
                    }
                });
        b.setOnKeyListener(onKeyListener);
        b.create().show();
    }
}
