package com.obletec.sdk.migureader.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.config.ButtonType;
import com.obletec.sdk.migureader.utils.NavigationBarUtil;

/**
 * The reader's tool bar over the page: the title bar at the top, the bottom bar, and one popup
 * panel (the progress panel) above the bottom bar. A tap on the page shows or hides it; while it
 * is hidden the reader is full screen.
 */
public class ToolBar extends RelativeLayout {
    /** Passed to onFullScreenChanged when the bars were shown or hidden by a tap. */
    private static final int ANIM_TYPE_TAP = 1;
    private static final int ANIM_TYPE_NONE = 0;

    private final Activity mActivity;
    private final View mContentView;
    /** The title bar; the reader makes it its action bar. */
    public final TitleBar mTopBar;
    private final BottomBar mBottomBar;
    private ToolBarObserver mObserver;
    private ProgressView mProgressView;
    private View mPopupView;
    private ButtonType mCurPopupTag;
    private View mChapterListView;
    private boolean mIsFullScreen = true;
    private boolean mIsNightTheme;
    private int mDefaultSystemUIVisibility;
    private int mContentWidth;
    private int mContentHeight;

    public ToolBar(Activity activity, View contentView) {
        super(activity);
        mActivity = activity;
        mContentView = contentView;
        LayoutInflater.from(activity).inflate(R.layout.mg_read_sdk_reader_tool_bar, this);
        mTopBar = (TitleBar) findViewById(R.id.reader_titlebar);
        mBottomBar = (BottomBar) findViewById(R.id.reader_bottombar);
    }

    public void setToolBarObserver(ToolBarObserver observer) {
        mObserver = observer;
        mTopBar.setTitleBarObserver(observer);
        mBottomBar.setBottomBarObserver(observer);
    }

    public void setDefaultSystemUIVisibility(int visibility) {
        mDefaultSystemUIVisibility = visibility;
    }

    public void setContentViewSize(int width, int height) {
        mContentWidth = width;
        mContentHeight = height;
    }

    public void setChapterListView(View chapterListView) {
        mChapterListView = chapterListView;
    }

    /** The progress panel, shown through switchPopupMenu. */
    public void setView(ProgressView progressView) {
        mProgressView = progressView;
    }

    public void setTitle(String title) {
        mTopBar.setTitle(title);
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /** Shows the bars when hidden, hides them (and any popup) when shown; observers are told. */
    public void switchShowing() {
        setFullScreen(!mIsFullScreen, ANIM_TYPE_TAP);
    }

    public void switchShowingWithoutAnim() {
        setFullScreen(!mIsFullScreen, ANIM_TYPE_NONE);
    }

    private void setFullScreen(boolean fullScreen, int animType) {
        mIsFullScreen = fullScreen;
        if (fullScreen) {
            hidePopupMenu();
            mTopBar.dismissMenu();
            mBottomBar.dismissMenu();
            setVisibility(View.INVISIBLE);
            NavigationBarUtil.hideNavigationBar(mActivity.getWindow(), mDefaultSystemUIVisibility);
        } else {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(mDefaultSystemUIVisibility);
            reLayoutBottomLayoutSelf();
            setVisibility(View.VISIBLE);
        }
        if (mObserver != null) {
            mObserver.onFullScreenChanged(fullScreen);
            mObserver.onFullScreenChanged(fullScreen, animType);
        }
    }

    /** Keeps the bottom bar clear of the navigation bar. */
    public void reLayoutBottomLayoutSelf() {
        int bottom = mObserver != null ? mObserver.getNavigationBarHeight() : 0;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottom);
        updateChapterPop();
    }

    public boolean isPopupShowing() {
        return mPopupView != null && mPopupView.getVisibility() == View.VISIBLE;
    }

    public ButtonType getCurPopupTag() {
        return mCurPopupTag;
    }

    public void switchPopupMenu(View popup, ButtonType tag) {
        switchPopupMenu(popup, tag, true);
    }

    /**
     * Shows the popup for the tag; the same popup shown again for the same tag is hidden
     * instead. When the bars are hidden they are shown first.
     */
    public void switchPopupMenu(View popup, ButtonType tag, boolean anim) {
        if (isPopupShowing() && mPopupView == popup && mCurPopupTag == tag) {
            hidePopupMenu();
            return;
        }
        hidePopupMenu();
        if (mIsFullScreen) {
            setFullScreen(false, ANIM_TYPE_NONE);
        }
        mPopupView = popup;
        mCurPopupTag = tag;
        popup.setVisibility(View.VISIBLE);
    }

    public void hidePopupMenu() {
        if (mPopupView != null) {
            mPopupView.setVisibility(View.GONE);
        }
        if (mProgressView != null) {
            mProgressView.showPop(mBottomBar, 0, false);
        }
    }

    /** Whether the point (in this view) falls on a bar or on the shown popup. */
    public boolean hitPopupView(int x, int y) {
        return hit(mTopBar, x, y) || hit(mBottomBar, x, y) || isPopupShowing() && hit(mPopupView, x, y);
    }

    private static boolean hit(View view, int x, int y) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        view.getHitRect(rect);
        return rect.contains(x, y);
    }

    /** Shows the chapter name over the progress panel while it is being moved. */
    public void showChapterPop() {
        if (mProgressView != null && isPopupShowing()) {
            mProgressView.showPop(mBottomBar, popBottomMargin(), true);
        }
    }

    public void updateChapterPop() {
        if (mProgressView != null) {
            mProgressView.updatePop(mBottomBar, popBottomMargin());
        }
    }

    private int popBottomMargin() {
        int margin = mBottomBar.getHeight() + getPaddingBottom();
        if (isPopupShowing()) {
            margin += mPopupView.getHeight();
        }
        return margin;
    }

    public void setNightTheme(boolean isNightTheme) {
        mIsNightTheme = isNightTheme;
        updateUIResource();
    }

    public void updateUIResource() {
        mTopBar.updateUIResource();
        mBottomBar.updateUIResource();
        if (mProgressView != null) {
            mProgressView.updateUIResource();
        }
    }

    public void onResume() {
        if (!mIsFullScreen) {
            reLayoutBottomLayoutSelf();
        } else {
            NavigationBarUtil.hideNavigationBar(mActivity.getWindow(), mDefaultSystemUIVisibility);
        }
    }

    public void resume() {
        onResume();
    }

    public void clear() {
        hidePopupMenu();
        mTopBar.clear();
        mBottomBar.clear();
        if (mProgressView != null) {
            mProgressView.clear();
        }
        mObserver = null;
        mPopupView = null;
        mChapterListView = null;
    }
}
