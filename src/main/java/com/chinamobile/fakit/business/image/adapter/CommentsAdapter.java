/*
 * Binds a list of CommentDetail records into comment rows for a list. Each row shows the author's
 * avatar, name, text and a relative creation time, and a delete icon appears only on the current
 * user's own comments. Row taps go to one OnItemClickListener through onClick, and delete taps
 * pass the bound position to OnDeleteCommentClickLisetner. Both listeners are read when the click
 * happens, so they can be set after binding. The static format method turns the raw yyyyMMddHHmmss
 * creation time into today, yesterday or day-before labels by comparing it against local midnight
 * boundaries.
 */
package com.chinamobile.fakit.business.image.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseAdapter;
import com.chinamobile.fakit.common.base.BaseViewHolder;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.CircleImageView;
import com.chinamobile.fakit.common.engine.ImageEngine;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommentDetail;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@NBSInstrumented
public class CommentsAdapter extends BaseAdapter<CommentDetail> implements View.OnClickListener {

    /**
     * Receives whole-row clicks; while it is null, a row tap only reaches the analytics hooks.
     */
    private OnItemClickListener mListener;

    /**
     * Notified with the adapter position when the delete icon of one of the user's own comments is
     * tapped.
     */
    private OnDeleteCommentClickLisetner mDeleteListener;

    /**
     * Kept for the image engine call in SelectHolder.onBind.
     */
    private Context mContext;

    public CommentsAdapter(Context context, List<CommentDetail> comments) {
        super(context, comments);
        mContext = context;
    }
    
    /**
     * 评论时间显示 评论时间：当天以内的显示“今天 时：分”
     * 评论时间：当天认为是今天，一天前为昨天，两天前为前天
     * 评论时间：更早的显示格式“yy-MM-dd”
     */
    public static String format(String time) {
    	// All three formatters use the device's default time zone, so the day boundaries below are
    	// local days.
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    	SimpleDateFormat nafomat = new SimpleDateFormat("yyyy-MM-dd");
    	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    	Date date = null;
        try {
            date = dateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long lTime = date.getTime();
        //今天
        long currentTime = System.currentTimeMillis();//毫秒
        Date today = new Date(currentTime);
        // Seconds elapsed since local midnight, e.g. at 15:30:20 this is 15*3600+30*60+20 = 55820;
        // subtracting it moves currentTime back to the start of today.
        long inttody = today.getHours()*60*60 + today.getMinutes()*60 + today.getSeconds(); //秒
        currentTime = currentTime -  inttody*1000; //当天0点
        if(lTime >= currentTime){
        	return "今天 "+ timeFormat.format(lTime);
        }
        //昨天
        currentTime = currentTime -  24*60*60*1000; //1天前，昨天0点
        if(lTime >= currentTime){
        	return "昨天 "+ timeFormat.format(lTime);
        }
        //前天
        currentTime = currentTime -  24*60*60*1000; //2天前，前天0点
        if(lTime >= currentTime){
        	return "前天 "+ timeFormat.format(lTime);
        }
        // Older comments get a date only; dropping the first two characters of yyyy-MM-dd leaves
        // the yy-MM-dd form named in the Javadoc.
        String nextTime = nafomat.format(date);
        return nextTime.substring(2, nextTime.length());
    }

    /**
     * 评论时间显示
     * 评论时间：当天以内的显示“今天 时：分”
     * 评论时间：当天认为是今天，一天前为昨天，两天前为前天
     * 评论时间：更早的显示格式“yy-MM-dd”
     */
    public String formatDataForDisplay(String time) {
        // 获取当前的日期Date对象
        Date curdate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat nafomat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            date = dateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 当前时间与评论时间相差的秒数
        long millionSeconds = (curdate.getTime() - date.getTime()) / 1000;// 秒


        // Labels here follow elapsed hours, not calendar days, so a comment 23 hours old is
        // "today" even if it was written before midnight.
        long hours = millionSeconds / (60 * 60);   //转化成小时
        if (hours >= 0 && hours < 24) {
            // 说明时间范围是一天内,即今天
            return "今天 " + timeFormat.format(date);
        }

        long days = millionSeconds / (60 * 60 * 24);  //天

        // This is reached only at 24 hours or more, so this branch covers ages from 24 hours up to
        // just under 48.
        if (days >= 0 && days < 2) {
            return "昨天 " + timeFormat.format(date);
        }

        // Given the branch above, only days equal to 2 reach this point, i.e. ages from 48 hours
        // up to just under 72.
        if (days >= 1 && days < 3) {
            return "前天 " + timeFormat.format(date);
        }
        //更早的日期
        if (days >= 3) {
            String nextTime = nafomat.format(date);
            return nextTime.substring(2, nextTime.length());
        }

        return "";
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Analytics enter and exit calls bracket the listener call, and the click is then reported
        // to the Sensors tracker.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (mListener != null) {
            mListener.onItemClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public BaseViewHolder<CommentDetail> onCreateViewHolder(LayoutInflater inflater, ViewGroup viewGroup,
                                                            int viewType) {
        // Every row view shares this adapter as its click listener, so onClick receives the row's
        // root view.
        View view = inflater.inflate(R.layout.fasdk_phone_item_comments, viewGroup, false);
        view.setOnClickListener(this);
        return new SelectHolder(view);
    }

    public void setOnDeleteClickListener(OnDeleteCommentClickLisetner listener) {
        mDeleteListener = listener;
    }

    public void setOnItemClickLisener(OnItemClickListener listener) {
        mListener = listener;
    }

    public class SelectHolder extends BaseViewHolder<CommentDetail> {

        private final TextView mCommentTime;

        private final CircleImageView userImg;

        private final TextView mCommentContent;

        private final ImageView deleteComment;

        private final TextView mUsername;


        public SelectHolder(View itemView) {
            super(itemView);
            // 用户头像
            userImg = (CircleImageView) itemView.findViewById(R.id.act_preview_picture_star_img);
            // 用户昵称
            mUsername = (TextView) itemView.findViewById(R.id.act_preveiew_comment_username);
            // 评论时间
            mCommentTime = (TextView) itemView.findViewById(R.id.act_preview_comment_time);
            // 评论内容
            mCommentContent = (TextView) itemView.findViewById(R.id.act_preview_comment_content);
            // 删除评论
            deleteComment = (ImageView) itemView.findViewById(R.id.act_preview_delete_comment);
        }

        @Override
        public void onBind(final CommentDetail item, final int position) {
            //用户头像
            ImageEngine imageEngine = ImageEngineManager.getInstance().getImageEngine();
            imageEngine.loadImage(mContext, R.mipmap.fasdk_headportrait_default,
                    R.mipmap.fasdk_headportrait_default, item.getUserImageURL(), userImg);
            //删除
            if (UserInfoHelper.getCommonAccountInfo().account.equals(item.getCommonAccountInfo().account)) {
                deleteComment.setVisibility(View.VISIBLE);
                // The listener captures the position passed to this bind and is replaced each time
                // the holder is rebound.
                deleteComment.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (mDeleteListener != null) {
                            mDeleteListener.onDeleteClick(position);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                deleteComment.setVisibility(View.GONE);
            }
            //用户昵称
            if (!TextUtils.isEmpty(item.getSign())) {
                mUsername.setText(item.getSign());
            } else {
                mUsername.setText(item.getNickName());
            }
            // 评论内容
            mCommentContent.setText(item.getComment());
            // 评论时间
            mCommentTime.setText(item.getCreateTime());
            // The displayed time is the result of format, so getCreateTime must be in the
            // yyyyMMddHHmmss form that format parses.
            mCommentTime.setText(format(item.getCreateTime()));
        }
    }

    /**
     * Implemented by the host to receive taps on a whole comment row, with the row view passed in.
     */
    public interface OnItemClickListener {
        void onItemClick(View v);
        void onItemLongClick(View v);
    }

    /**
     * Receives the adapter position of a comment whose delete icon was tapped.
     */
    public interface OnDeleteCommentClickLisetner {
        void onDeleteClick(int position);
    }

}
