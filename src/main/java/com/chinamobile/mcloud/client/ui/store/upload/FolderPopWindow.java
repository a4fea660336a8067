/*
 * Shows a full-width popup that lists album folders through a PictureAlbumDirAdapter, animating
 * the list in and out and swapping an up or down arrow drawable on an external title view. Callers
 * hand over the title view with setPictureTitleView, fill the list with bindFolder, register item
 * clicks with setOnItemClickListener, and open the window with showAsDropDown. Closing is
 * deferred: dismiss starts the exit animation, and the real PopupWindow dismissal happens when
 * that animation ends, with isDismiss turning away repeat calls in between. A "more" indicator
 * appears for more than four folders and hides once the list settles with its last item fully
 * shown after a downward scroll.
 */
package com.chinamobile.mcloud.client.ui.store.upload;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.client.view.WrapContentLinearLayoutManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Map;

@NBSInstrumented
public class FolderPopWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View window;
    private PictureAlbumDirAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView iconMore;
    /**
     * True from the start of the exit animation until it ends, and cleared again whenever the
     * window is shown.
     */
    private boolean isDismiss = false;
    /**
     * Passed to the adapter on each bindFolder call.
     */
    private int mimeType;
    private Drawable drawableUp;
    private Drawable drawableDown;
    private TextView picture_title;
    private Animation animationIn;
    private Animation animationOut;

    public FolderPopWindow(Context context, int mimeType) {
        this.context = context;
        this.mimeType = mimeType;
        this.window = LayoutInflater.from(context).inflate(R.layout.picture_folder_pop_window, null);
        setContentView(window);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the popup spans the full width.
        setWidth(- 1);
        // Full screen height by default. On API 24 and above, showAsDropDown replaces it with the
        // space below the anchor.
        setHeight(ScreenUtil.getScreenHeight(context));
        setAnimationStyle(R.style.FasdkWindowStyle);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Translucent black backdrop: an alpha of 123 out of 255 is roughly 48% opacity.
        setBackgroundDrawable(new ColorDrawable(Color.argb(123, 0, 0, 0)));
        drawableUp = context.getResources().getDrawable(R.mipmap.fasdk_back_up);
        drawableDown = context.getResources().getDrawable(R.mipmap.fasdk_back_down);
        animationIn = AnimationUtils.loadAnimation(context, R.anim.fasdk_album_folder_show);
        animationOut = AnimationUtils.loadAnimation(context, R.anim.fasdk_album_folder_dismiss);
        initView();
    }

    /**
     * 通过Handler延后执行popWindow的dismiss
     */
    private void dismiss4Pop() {
        // Posting to a new Handler defers the real close to a later pass of the current thread's
        // message loop, instead of running it inside the animation callback.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Calls PopupWindow's dismiss directly. The override would start the exit
                // animation again, because isDismiss is already false by then.
                FolderPopWindow.super.dismiss();
            }
        });
    }

    private void initView() {
        LinearLayout root = window.findViewById(R.id.id_ll_root);
        this.adapter = new PictureAlbumDirAdapter(context);
        recyclerView = window.findViewById(R.id.folder_list);

        ViewGroup.LayoutParams wrapParams = recyclerView.getLayoutParams();
        // The list is capped at 47% of the screen height; for example, a 2000 px screen gives 940
        // px. The params object is changed in place and takes effect at the next layout.
        wrapParams.height = (int) (ScreenUtil.getScreenHeight(context) * 0.47);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Holds the direction of the latest scroll step and is read once scrolling settles.
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部，并且是向下滚动
                    if (manager.findLastCompletelyVisibleItemPosition() == (manager.getItemCount() - 1) && isSlidingToLast) {
                        iconMore.setVisibility(View.GONE);
                    } else {
                        iconMore.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dx>0:则向右滑动,反之向左滑动;dy>0则向下滑动,反之向上滑动
                if (dy > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }

            }
        });
        // Taps on the root layout reach onClick, which dismisses the popup.
        root.setOnClickListener(this);
        iconMore = window.findViewById(R.id.iv_more);
    }


    public void bindFolder(List<String> idList, Map<String, AlbumDirectory> directoryMap) {
        adapter.setMimeType(mimeType);
        adapter.bindFolderData(idList, directoryMap);
        // The threshold is four: 5 ids show the indicator and 4 hide it.
        if (idList.size() > 4) {
            iconMore.setVisibility(View.VISIBLE);
        } else {
            iconMore.setVisibility(View.GONE);
        }
    }


    @Override
    public void dismiss() {
        if (isDismiss) {
            return;
        }
        // The title's arrow switches to the down drawable as soon as closing starts.
        StringUtil.modifyTextViewDrawable(picture_title, drawableDown, 2);
        // Set before the animation begins, so any further dismiss call during it returns early.
        isDismiss = true;
        recyclerView.startAnimation(animationOut);
        // This nested call returns immediately because isDismiss is already true.
        dismiss();
        // The PopupWindow itself closes only when the exit animation reports its end.
        animationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reset first, so a later dismiss after the next show is not turned away.
                isDismiss = false;

                // On API 16 and below the close is posted through dismiss4Pop; on newer versions
                // it runs directly.
                if (android.os.Build.VERSION.SDK_INT <= 16) {
                    dismiss4Pop();
                } else {
                    FolderPopWindow.super.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.id_ll_root) {
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public void setOnItemClickListener(PictureAlbumDirAdapter.OnItemClickListener onItemClickListener) {
        adapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Each show puts the up drawable on this view and each dismiss puts the down drawable on it.
     */
    public void setPictureTitleView(TextView picture_title) {
        this.picture_title = picture_title;
    }


    @Override
    public void showAsDropDown(View anchor) {
        try {
            // On API 24 and above the height becomes the bottom of the decor's visible frame minus
            // the bottom of the anchor's on-screen rectangle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                // The cast needs the anchor's context to be an Activity. Otherwise the
                // ClassCastException is caught below and nothing is shown.
                Activity activity = (Activity) anchor.getContext();
                Rect outRect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
                // For example, a visible-frame bottom of 1920 and an anchor bottom of 300 give a
                // height of 1620 px.
                int size = outRect.bottom - rect.bottom;
                setHeight(size);
            }
            super.showAsDropDown(anchor);
            // Clears any leftover dismissing state so the next dismiss can run.
            isDismiss = false;
            recyclerView.startAnimation(animationIn);
            StringUtil.modifyTextViewDrawable(picture_title, drawableUp, 2);
        } catch (Exception e) {
            // Any failure here is only printed, and the popup may stay hidden without the arrow
            // changing.
            e.printStackTrace();
        }
    }
}
