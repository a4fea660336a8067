/*
 * Shows a picture's comments in a full-width popup whose list loads 20 entries per page. The host
 * passes comment pages to initComment. The IRecyclerView's load-more callback asks the presenter
 * for the next page, starting below the smallest comment ID already loaded. A delete tap in the
 * adapter records the row position and passes content, photo and comment IDs to the registered
 * OnDeleteCommentListener. Once that deletion completes, the caller must call
 * updateCommentAdapter, which removes the recorded row. Several methods cast the context to
 * CheckPictureActivity, so the window only works inside that activity.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.image.adapter.CommentsAdapter;
import com.chinamobile.fakit.business.image.presenter.CheckPicturePresenter;
import com.chinamobile.fakit.business.image.view.CheckPictureActivity;
import com.chinamobile.fakit.business.image.view.IMemberManagerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnLoadMoreListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommentDetail;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PhotoMember;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCommentDetailRsp;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CommentsPictureWindow extends PopupWindow implements CommentsAdapter.OnDeleteCommentClickLisetner, IMemberManagerView, OnLoadMoreListener {
    private CheckPicturePresenter mPresenter;
    private Context context;
    private View mMenuView;
    private IRecyclerView mIRecyclerView;
    private View.OnClickListener myOnClick;
    private CommentsAdapter adapter;
    private OnDeleteCommentListener mDeleteCommentListener;
    private int mCommentCount;
    /**
     * Last star count given to initComment; the member-query callbacks pass it back in when they
     * re-run initComment.
     */
    private int mStarCountNum;
    /**
     * List that initComment appends to or replaces and then hands to the adapter through
     * setCollection.
     */
    private ArrayList<CommentDetail> commentDetails = new ArrayList<>();
    /**
     * IDs of comments appended through non-history pages, used to skip a comment already in the
     * list.
     */
    private ArrayList<String> commentIds = new ArrayList<>();
    /**
     * Row of the latest delete tap; updateCommentAdapter removes this index, so the list must not
     * change between the tap and that call.
     */
    private int currentPosition;
    private AlbumInfo albumInfo;

    private UniversalLoadMoreFooterView mLoadMoreFooterView;
    /**
     * True after a page of 20 or more comments (or a null page), which lets onLoadMore request
     * another page.
     */
    private boolean isCanload;

    private View mCommentEmpty;
    /**
     * Comment response that the member-query callbacks merge nicknames into; both callbacks do
     * nothing while it is null.
     */
    private QueryCommentDetailRsp mQueryCommentDetailRsp;
    private ImageView mLoadingView;

    /**
     * @param albumInfo 专辑信息
     */
    public CommentsPictureWindow(Activity activity, View.OnClickListener onClick, AlbumInfo albumInfo, CheckPicturePresenter mPresenter) {
        // The activity is the Context used for inflation and is later cast to
        // CheckPictureActivity, so it must be that type.
        super(activity);
        context = activity;
        myOnClick = onClick;
        this.mPresenter = mPresenter;
        this.albumInfo = albumInfo;
        // Runs last because initView needs the context stored just above.
        Init();

    }


    private void Init() {
        initView();
        initlistener();
        // The content view can only be set after initView has inflated mMenuView.
        this.setContentView(mMenuView);
        this.setAnimationStyle(R.style.FasdkTakePhotoStyle);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup receives key input such as back while shown.
        this.setFocusable(true);
        // ARGB zero is fully transparent, so only the inflated layout itself is drawn.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        mMenuView.findViewById(R.id.act_preveiew_star_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Dismiss runs between the analytics enter and exit hooks, so the click is still
                // recorded.
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 点击弹窗内容区域以上的位置时关闭弹窗
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // pop_layout's top edge in mMenuView coordinates is the boundary: with top 300, a
                // finger lifted at y 120 dismisses, and one lifted at y 450 does not.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every event is consumed, including those that do not dismiss, so touches never
                // fall through the root view.
                return true;
            }
        });
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the popup's setWidth and setHeight supply its size.
        mMenuView = inflater.inflate(R.layout.fasdk_phone_comments_window, null);

        mIRecyclerView = (IRecyclerView) mMenuView.findViewById(R.id.act_preview_recycle);

        mCommentEmpty = mMenuView.findViewById(R.id.act_check_comment_empty);

        mLoadingView = (ImageView) mMenuView.findViewById(R.id.loading_iv);
        mLoadMoreFooterView = (UniversalLoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        // The footer stays hidden until initComment sees a full page.
        mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        mLoadMoreFooterView.setVisibility(View.GONE);

        //布局管理器，用线性，表格，流式布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mIRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts without data; initComment later gives it the comment list.
        adapter = new CommentsAdapter(context, null);
        adapter.setOnDeleteClickListener(this);
        mIRecyclerView.setIAdapter(adapter);
    }

    private void initlistener() {
        mIRecyclerView.setOnLoadMoreListener(this);
    }


    /**
     * With isFromHistory false, each comment whose ID is not yet in commentIds is appended in
     * order. With true, the list is replaced by the page and commentIds is left as it was. A null
     * page changes nothing but the star count, the visibility of the empty view and list, and the
     * load-more state.
     */
    public void initComment(int starCountNum, List<CommentDetail> commentDetailList, boolean isFromHistory) {
        if (commentDetailList != null) {
            if (!isFromHistory) {
                for (CommentDetail commentDetail : commentDetailList) {
                    if (!commentIds.contains(commentDetail.getCommentID())) {
                        commentIds.add(commentDetail.getCommentID());
                        commentDetails.add(commentDetail);
                    }
                }
            } else {
                commentDetails.clear();
                commentDetails.addAll(commentDetailList);
            }

        }
        mStarCountNum = starCountNum;

        if (commentDetails == null || commentDetails.size() == 0) {
            mCommentEmpty.setVisibility(View.VISIBLE);
            mIRecyclerView.setVisibility(View.GONE);
        } else {
            adapter.setCollection(commentDetails);
            mIRecyclerView.setVisibility(View.VISIBLE);
            mCommentEmpty.setVisibility(View.GONE);
        }
        // A page shorter than 20 ends paging: 12 comments hide the footer and clear isCanload,
        // while exactly 20 (or a null page) keeps loading on.
        if (commentDetailList != null && commentDetailList.size() < 20) {
            mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            mLoadMoreFooterView.setVisibility(View.GONE);
            isCanload = false;
        } else {
            mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
            mLoadMoreFooterView.setVisibility(View.VISIBLE);
            isCanload = true;
        }
    }

    @Override
    public void onDeleteClick(int position) {
        TvLogger.d(position + "");
        this.currentPosition = position;
        if (adapter.getCollection() == null || adapter.getCollection().size() == 0) {
            return;
        }
        // The content ID comes from the host activity and the photo ID from the albumInfo passed
        // at construction.
        ContentInfo contentInfo = ((CheckPictureActivity) context).getContentInfo();
        CommentDetail commentDetail = adapter.getCollection().get(position);
        mDeleteCommentListener.deleteCommentClickListener(contentInfo.getContentID(), albumInfo.getPhotoID(), commentDetail.getCommentID());
    }

    @Override
    public void onLoadMore() {
        // Runs only while isCanload is set, shows the loading footer, then requests the next page.
        if (isCanload) {
            mLoadMoreFooterView.setVisibility(View.VISIBLE);
            mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
            ContentInfo contentInfo = ((CheckPictureActivity) context).getContentInfo();
            List<CommentDetail> commentDetails = adapter.getCollection();
            // 取已加载评论中最小的评论ID，作为下一页的起点
            long lastId = 0;
            // IDs are parsed as longs. For loaded IDs 105, 98, 110, lastId goes 105 → 98 and stays
            // 98, because 98 - 110 is not positive. An empty list leaves lastId at 0.
            for (int iIndex = 0; iIndex < commentDetails.size(); iIndex++) {
                if (iIndex == 0) {
                    lastId = Long.parseLong(commentDetails.get(iIndex).getCommentID());
                } else {
                    long curId = Long.parseLong(commentDetails.get(iIndex).getCommentID());
                    if (lastId - curId <= 0) {
                        continue;
                    }
                    lastId = curId;
                }
            }
            // The page size 20 matches the short-page test in initComment.
            mPresenter.getCommentDetail(contentInfo.getContentID(), null, lastId, 20, "1");
        }

    }


    @Override
    public void queryMembersFail(String msg) {
        if (mQueryCommentDetailRsp != null) {
            initComment(mStarCountNum, mQueryCommentDetailRsp.getCommentDetails(), false);
        }

    }

    @Override
    public void queryMembersSuccess(ArrayList<PhotoMember> memberList) {
        if (mQueryCommentDetailRsp != null) {
            if ("0".equals(mQueryCommentDetailRsp.getResult().resultCode)) {
                List<CommentDetail> commentDetails = mQueryCommentDetailRsp.getCommentDetails();
                for (PhotoMember member : memberList) {
                    for (CommentDetail commentDetail : commentDetails) {
                        if (commentDetail.getCommonAccountInfo().account.equals(member.getCommonAccountInfo().account)) {
                            commentDetail.setNickName(member.getSign());
                        }
                    }
                }
                initComment(mStarCountNum, commentDetails, false);
            }
        }
    }

    /**
     * Implemented by the host to carry out the deletion. It must lead to updateCommentAdapter on
     * success.
     */
    public interface OnDeleteCommentListener {
        void deleteCommentClickListener(String contentID, String photoId, String commentID);
    }

    public void setOnDeleteCommentListener(OnDeleteCommentListener mDeleteCommentListener) {
        this.mDeleteCommentListener = mDeleteCommentListener;
    }

    /**
     * Removes the row at currentPosition, switches between the empty view and the list by what
     * remains, and asks the activity to refresh its comment count.
     */
    public void updateCommentAdapter() {
        adapter.getCollection().remove(currentPosition);
        adapter.notifyItemMoved(currentPosition, 1);
        if (adapter.getCollection() == null || adapter.getCollection().size() == 0) {
            mCommentEmpty.setVisibility(View.VISIBLE);
            mIRecyclerView.setVisibility(View.GONE);
        } else {
            mCommentEmpty.setVisibility(View.GONE);
            mIRecyclerView.setVisibility(View.VISIBLE);
        }
        ((CheckPictureActivity) context).setCommentCount();
    }
}
