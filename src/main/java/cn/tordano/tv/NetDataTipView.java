/*
 * Shows an overlay that tells the user how much data a video needs and shows a cover image behind
 * that message. A tap on the play control is passed on to a listener. All three constructors
 * inflate the same layout into this view through initView. displayNetData fills in the text and
 * image and then shows the overlay, and hideNetData removes it. The listener can be set at any
 * time, and a tap made while it is null does nothing.
 */
package cn.tordano.tv;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.store.media.CloudMedia;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NetDataTipView extends RelativeLayout {

    private TextView tvDataUsage;
    private ImageView background;
    private PlayerVideoControlView.OnPlayerViewControlListener controlListener;

    public NetDataTipView(Context context) {
        super(context);
        initView(context);
    }

    public NetDataTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NetDataTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Because the root passed to inflate is this view, the layout is attached to it and the
        // returned view is this view itself, so the cast holds.
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.video_player_net_data_tip, this);
        tvDataUsage = (TextView) inflate.findViewById(R.id.tv_data_usage);
        background = (ImageView)inflate.findViewById(R.id.background);
        LinearLayout ll = (LinearLayout) inflate.findViewById(R.id.ll_play_video);
        ll.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The analytics enter and exit hooks surround the handler body, so any new click
                // logic belongs between them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (controlListener != null) {
                    controlListener.onPlayNextVideo();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void displayNetData(CloudMedia cloudMedia) {
        // The media item must be non-null. Its size is formatted as text and put into the
        // placeholder of the string resource.
        String format = String.format(getContext().getString(com.chinamobile.core.R.string.video_need_data_usage), FileUtil.formatSize(cloudMedia.getSize()));
        tvDataUsage.setText(format);


        // If no source is found, the empty string goes to the image loader along with the default
        // background drawable.
        String imgTempPath = "";
        if (!TextUtils.isEmpty(cloudMedia.getLocalPath())) {
            String suffixName = FileUtils.getSuffixName(cloudMedia.getLocalPath());
            // Local files with these exact lower-case extensions use a thumbnail URL instead of
            // the local path. For example, "clip.avi" takes the big thumbnail, then the small one,
            // then stays empty, while "clip.AVI" or "clip.mp4" load the local path directly.
            if (suffixName.equals("flv") || suffixName.equals("wmv") || suffixName.equals("avi")) {
                if (!TextUtils.isEmpty(cloudMedia.getBigThumbnailURL())) {
                    imgTempPath = cloudMedia.getBigThumbnailURL();
                } else if (!TextUtils.isEmpty(cloudMedia.getThumbnailURL())) {
                    imgTempPath = cloudMedia.getThumbnailURL();
                }
            } else {
                imgTempPath = cloudMedia.getLocalPath();
            }
        } else {
            // With no local path, the same order applies: big thumbnail URL, then thumbnail URL,
            // then empty.
            if (!TextUtils.isEmpty(cloudMedia.getBigThumbnailURL())) {
                imgTempPath = cloudMedia.getBigThumbnailURL();
            } else if (!TextUtils.isEmpty(cloudMedia.getThumbnailURL())) {
                imgTempPath = cloudMedia.getThumbnailURL();
            }
        }
        GlidUtils.loadImagesWithDefault(getContext(), imgTempPath, background , R.drawable.next_video_backgroud_default);

        // The overlay is made visible only after its text and image have been set.
        setVisibility(View.VISIBLE);
    }

    public void hideNetData() {
        setVisibility(View.GONE);
    }

    public void setControlListener(PlayerVideoControlView.OnPlayerViewControlListener controlListener) {
        this.controlListener = controlListener;
    }
}
