/*
 * A LinearLayout header for the share link list that shows an avatar, a name, a time and a period
 * text. Only the Context constructor inflates the layout and binds the child views; the attrs
 * constructor leaves them unset. Each setter fills its view and then shows the container through
 * setVisible(true), so the header keeps its layout state until the first value arrives.
 */
package com.chinamobile.mcloud.client.ui.share.shareLink;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.imageloader.ImageLoader;

public class ShareLinkDetailHeadView extends LinearLayout {
    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvTime;
    private TextView period_tv;

    private LinearLayout share_link_head_ll;

    public ShareLinkDetailHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareLinkDetailHeadView(Context context) {
        super(context);

        View view = inflate(context, R.layout.share_link_list_head_view, this);
        mIvAvatar = view.findViewById(R.id.iv_avatar);
        mTvName = view.findViewById(R.id.tv_name);
        mTvTime = view.findViewById(R.id.tv_time);
        period_tv = view.findViewById(R.id.period_tv);

        share_link_head_ll = view.findViewById(R.id.share_link_head_ll);
    }

    public void setAvatar(String avaterUrl) {
        // Loads the URL through the shared ImageLoader, with default_avater as the placeholder.
        ImageLoader.getInstance().displayImage(mIvAvatar, avaterUrl, R.drawable.default_avater);


        setVisible(true);
    }

    public void setName(String name) {
        mTvName.setText(name);
        setVisible(true);
    }


    public void setTime(String time,String peroid) {
        mTvTime.setText(time);
        period_tv.setText(peroid);
        setVisible(true);
    }


    /**
     * Toggles only share_link_head_ll, not this view itself.
     */
    public void setVisible(boolean isVisible) {

        if(isVisible){
            share_link_head_ll.setVisibility(VISIBLE);
        }else{
            share_link_head_ll.setVisibility(GONE);
        }
    }
}
