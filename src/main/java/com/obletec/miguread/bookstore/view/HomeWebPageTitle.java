/*
 * Title bar for a web home page whose search box and search button both open WebSearchActivity
 * from a host Activity. Child views are looked up in onFinishInflate(), so the class works only
 * when inflated from a layout that holds those ids. setActivity() must be called before a tap can
 * start the search page, and destroy() detaches the button listeners and the Activity.
 * updateStatusView() shows or hides the inner title bar for immersive mode.
 */
package com.obletec.miguread.bookstore.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.utils.MgReadSdkUtil;
import com.obletec.mgreadsdkbase.wideget.toolbar.CommonToolbar;
import com.obletec.miguread.bookstore.R;
import com.obletec.sdk.web.websearch.WebSearchActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HomeWebPageTitle extends FrameLayout {

    private CommonToolbar titleBar;
    private LinearLayout llytTitlebar;
    private LinearLayout mTitleBarClassificationBtn;
    private LinearLayout mSearchLayout;
    private ImageButton mTitleBarPersonalBtnSearch;

    private TextView mDefaultSearchTextView;

    /**
     * Held from setActivity() until destroy(); while it is null, search taps do nothing.
     */
    private Activity mActivity;

    private int mPageType;

    public static final int BOOK_WEB_PAGE = 1;

    public static final int LISTEN_WEB_PAGE = 2;

    public HomeWebPageTitle(Context context) {
        super(context);
    }

    public HomeWebPageTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeWebPageTitle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The Activity is cleared first, so any tap that still arrives makes turnToWebSearchPage()
     * return early. The search layout keeps its listener, and only the two buttons are detached.
     */
    public void destroy() {
        mActivity = null;
        if (mTitleBarClassificationBtn != null) {
            mTitleBarClassificationBtn.setOnClickListener(null);
            mTitleBarClassificationBtn = null;
        }
        if (mTitleBarPersonalBtnSearch != null) {
            mTitleBarPersonalBtnSearch.setOnClickListener(null);
            mTitleBarPersonalBtnSearch.setBackgroundDrawable(null);
            mTitleBarPersonalBtnSearch = null;
        }

    }

    public LinearLayout getTitleBarClassificationBtn() {
        return mTitleBarClassificationBtn;
    }

    public void initData(int pageType) {
        mPageType = pageType;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTitleBarClassificationBtn = (LinearLayout) findViewById(R.id.ll_classification);

        mSearchLayout = (LinearLayout) findViewById(R.id.recom_search_secondary_layout);

        if (mSearchLayout != null) {
            // The search box and the icon button share one handler, so both open the same page.
            mSearchLayout.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    turnToWebSearchPage();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        mTitleBarPersonalBtnSearch = (ImageButton) findViewById(R.id.recom_btn_search);

        if (mTitleBarPersonalBtnSearch != null) {

            mTitleBarPersonalBtnSearch.setOnClickListener(new OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View clickedView) {
                    NBSActionInstrumentation.onClickEventEnter(clickedView, this);
                    turnToWebSearchPage();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
                }
            });
        }
        mDefaultSearchTextView = (TextView) findViewById(R.id.recom_bookstore_default_search_text);

        if (getContext() != null) {
            // The default search text comes from the no_search_text string resource and replaces
            // any text the layout set.
            String hotText = getContext().getResources().getString(R.string.no_search_text);
            if (mDefaultSearchTextView != null) {
                mDefaultSearchTextView.setText(hotText);
            }
        }

        // The layout must contain title_bar, since makeJustBg is called on it without a null
        // check, unlike the other lookups.
        titleBar = (CommonToolbar) findViewById(R.id.title_bar);
        titleBar.makeJustBg(true);
        llytTitlebar = (LinearLayout) findViewById(R.id.llyt_titlebar);
    }

    private void turnToWebSearchPage() {
        // Returns early when MgReadSdkUtil.isFastClick() reports a rapid repeat, before the
        // Activity is checked.
        if (MgReadSdkUtil.isFastClick()) {
            return;
        }

        if (mActivity == null) {
            return;
        }
        mActivity.startActivity(new Intent(mActivity, WebSearchActivity.class));
    }

    /**
     * true hides the inner title bar with GONE, so it also gives up its space, and false shows it
     * again. Called before inflation finishes, it does nothing.
     */
    public void updateStatusView(boolean immersive) {
        if (llytTitlebar != null) {
            if (immersive) {
                llytTitlebar.setVisibility(GONE);
            } else {
                llytTitlebar.setVisibility(VISIBLE);
            }
        }
    }

    public void changeListenTitleAnimResource() {

    }


    public void setActivity(Activity activity) {
        mActivity = activity;
    }
}
