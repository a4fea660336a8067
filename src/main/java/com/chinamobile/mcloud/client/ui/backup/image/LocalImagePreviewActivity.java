/*
 * Full-screen pager that previews the media items held by CloudMediaDataManager. From the title
 * bar the user can mark each item as selected or not, and a bottom button deletes the selected
 * items after a confirmation dialog. initData loads the shared list and the start index from the
 * intent, builds the adapter and selects the page. Every page change then goes through
 * updateUIByposition, which refreshes the title, the select icon and the bars, and loads the image
 * once that page has been instantiated. Selection count and size come from the presenter.
 * refreshData rebuilds the pager after the shared list changes and returns to the item whose id
 * matches the stored preview id.
 */
package com.chinamobile.mcloud.client.ui.backup.image;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.backup.image.iview.IPreviewView;
import com.chinamobile.mcloud.client.ui.backup.image.presenter.ImagePreviewPresenter;
import com.chinamobile.mcloud.client.ui.store.ViewerPagerAdapter;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.view.TitleLayout;
import com.chinamobile.mcloud.client.view.photoview.PhotoView;
import com.chinamobile.mcloud.common.view.MCloudViewPager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@NBSInstrumented
public class LocalImagePreviewActivity extends BaseActivity<ImagePreviewPresenter> implements IPreviewView, ViewerPagerAdapter.PhotoViewCallBack {
    /**
     * Intent extra key for the page to open first; start writes it and initData reads it,
     * defaulting to 0.
     */
    private static final String CURRENT_POSITION = "current_position";
    public NBSTraceUnit _nbs_trace;
    private MCloudViewPager viewPager;
    private ViewerPagerAdapter viewerPagerAdapter;
    /**
     * Only logged and passed to onRightClick; nothing in this class assigns it, so it keeps its
     * default 0.
     */
    private int type;
    /**
     * Items shown by the pager, indexed by page position; initData and refreshData replace it with
     * the shared list from CloudMediaDataManager.
     */
    private List<FileBase> fileList = new ArrayList<>();
    // 当前预览项
    private int currentPosition;
    private TitleLayout mTitleBar;
    private Bitmap defaultBitmap;
    private Bitmap failBitmp;
    private boolean isShowTitleBar;   //标题
    /**
     * Remembers the user's full-screen toggle, so that paging in full-screen mode keeps both bars
     * hidden (see updateTitleText).
     */
    private boolean isShowTopAndBottom = true;  //显示标题与底部工具栏
    private LinearLayout mBottomBar;
    private TextView mBtnClear;
    private View containerView;
    /**
     * Positions reported through instantiateItem; a selected page loads its image straight away
     * only if its position is here, and refreshData clears the set because positions shift when
     * the list changes.
     */
    private Set<Integer> instantiateList = new HashSet<>();
    /**
     * Item at the selected page; the title-bar toggle reads its state and flips it.
     */
    private FileBase currentFileBase;

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        containerView = findViewById(R.id.viewer_container);
        CloudMediaDataManager.getInstance().setSelectedMaxIndex(-1);
        initTitleBar();
        initViewPager();
        initBottomBar();
    }


    private void initBottomBar() {
        mBottomBar = (LinearLayout) ViewHelper.findView(containerView, R.id.ll_cloud_bottom);
        mBtnClear = (TextView) ViewHelper.findView(mBottomBar, R.id.btn_clear_uploaded);
        mBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With nothing selected, a toast is shown and the method returns early, after
                // making the same two instrumentation exit calls as a normal exit.
                final int count = getPresent().getSelectedCount();
                if (count <= 0) {
                    ToastUtil.showDefaultToast(LocalImagePreviewActivity.this, "未选择照片，请选择");
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The dialog is skipped while the activity is finishing; confirming asks the
                // presenter to clear the selected items, and the label shows the count, so 3
                // selected gives 确认删除3项.
                if (!isFinishing()) {
                    final BottomDelLocalMediaConfirmDlg confirm = new BottomDelLocalMediaConfirmDlg();
                    confirm.setCallback(new BottomDelLocalMediaConfirmDlg.Callback() {
                        @Override
                        public void onCancel() {
                            confirm.dismiss();
                        }

                        @Override
                        public void onConfirm() {
                            getPresent().clearUploaded();
                            confirm.dismiss();
                        }
                    });
                    confirm.setConfirmText(String.format("确认删除%d项", count));
                    // Guards against showing the same dialog instance twice under the DELLOCAL
                    // tag.
                    if (!confirm.isAdded()) {
                        confirm.show(getSupportFragmentManager(), "DELLOCAL");
                    }

                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(LocalImagePreviewActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LocalImagePreviewActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LocalImagePreviewActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LocalImagePreviewActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LocalImagePreviewActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LocalImagePreviewActivity.class.getName());
        super.onStop();
    }

    private void initTitleBar() {
        // Title text and right label are white for the dark preview; the left icon maps to back
        // and the right icon to the selection toggle.
        mTitleBar = (TitleLayout) ViewHelper.findView(containerView, R.id.tl_title);
        mTitleBar.setVisibility(R.id.tv_title_title, View.VISIBLE);
        mTitleBar.setTextColor(R.id.tv_title_title, ContextCompat.getColor(this, R.color.white));
        mTitleBar.setTextColor(R.id.tv_title_right, ContextCompat.getColor(this, R.color.white));
        mTitleBar.setDrawable(R.id.iv_title_left, ContextCompat.getDrawable(this, R.drawable.back_nav_bar_white));
        mTitleBar.setOnClickListener(R.id.iv_title_left, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackButtonClick();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTitleBar.setOnClickListener(R.id.iv_title_right, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LogUtil.i(TAG, "onRightClick type = " + type);
                onRightClick(type);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        defaultBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.blank_img_default);
        failBitmp = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.blank_img_default);
    }

    private void initViewPager() {
        viewPager = (MCloudViewPager) ViewHelper.findView(containerView, R.id.local_album_gallery);

        // Only page selection matters here: each newly selected page is passed to
        // updateUIByposition.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                updateUIByposition(position);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The bottom bar is relevant only while the presenter reports at least one selected item.
     */
    private boolean isShowBottomBar() {
        return getPresent().getSelectedCount() > 0;
    }


    /**
     * Toggles the current item: state 2 (selected) becomes 1 and shows icon_sel_no, state 1
     * becomes 2 and shows icon_sel, and any other state is left alone. Afterwards the presenter
     * recounts, the clear label is rebuilt, and the bottom bar is shown or hidden depending on the
     * selected size in bytes, not the count.
     */
    public void changeRightButtonState(int type, int currentPosition) {
        LogUtil.i(TAG, "changeRightButtonState type = " + type + " currentPosition:" + currentPosition);
        if (currentFileBase.getState() == 2) {
            mTitleBar.setDrawable(R.id.iv_title_right, getResources().getDrawable(R.drawable.icon_sel_no));
            isGroupSelect(currentPosition, 1);
        } else if (currentFileBase.getState() == 1) {
            mTitleBar.setDrawable(R.id.iv_title_right, getResources().getDrawable(R.drawable.icon_sel));
            isGroupSelect(currentPosition, 2);
        }
        getPresent().notifyDataAndSelectCount();
        setBottomContent();
        if (getPresent().getSelectedSize() > 0) {
            // Slides in only when the bar is not already visible, so selecting more items does not
            // replay the slide-up.
            if (mBottomBar.getVisibility() != View.VISIBLE) {
                showBottomBar();
            }
        } else {
            hideBottomBar();
        }

    }

    /**
     * Writes the new state to the list entry at the given position; an out-of-range position or a
     * null entry is ignored without error.
     */
    private void isGroupSelect(int currentPosition, int state) {
        if (fileList != null && fileList.size() > currentPosition) {
            FileBase item = fileList.get(currentPosition);
            if (item != null) {
                item.setState(state);
            }
        }
    }

    /**
     * 左上角返回按钮
     */
    private void onBackButtonClick() {
        onBackPressed();
    }

    /**
     * 右上角按钮
     */
    private void onRightClick(int type) {
        changeRightButtonState(type, currentPosition);
    }


    /**
     * State 2 shows the selected icon and state 1 the unselected one; any other state hides both
     * right-side views, so that item cannot be toggled.
     */
    private void setRightButtonState(FileBase fileBase) {
        if (fileBase.getState() == 2) {
            mTitleBar.setVisibility(R.id.iv_title_right, View.VISIBLE);
            mTitleBar.setVisibility(R.id.tv_title_right, View.GONE);
            mTitleBar.setDrawable(R.id.iv_title_right, getResources().getDrawable(R.drawable.icon_sel));
        } else if (fileBase.getState() == 1) {
            mTitleBar.setVisibility(R.id.iv_title_right, View.VISIBLE);
            mTitleBar.setVisibility(R.id.tv_title_right, View.GONE);
            mTitleBar.setDrawable(R.id.iv_title_right, getResources().getDrawable(R.drawable.icon_sel_no));
        }else {
            mTitleBar.setVisibility(R.id.iv_title_right, View.GONE);
            mTitleBar.setVisibility(R.id.tv_title_right, View.GONE);
        }
    }


    /**
     * The view is made visible before its animation starts, so the slide plays on a shown view.
     */
    private void showTitleBar() {
        mTitleBar.setVisibility(View.VISIBLE);
        Animation animaRt = AnimationUtils.loadAnimation(this, R.anim.title_show);
        mTitleBar.startAnimation(animaRt);
        isShowTitleBar = true;
    }

    private void hideTitleBar() {
        mTitleBar.setVisibility(View.GONE);
        Animation animLt = AnimationUtils.loadAnimation(this, R.anim.title_hidden);
        mTitleBar.startAnimation(animLt);
        isShowTitleBar = false;
    }


    public void hideBottomBar() {
        mBottomBar.setVisibility(View.GONE);
        Animation animationLt = AnimationUtils.loadAnimation(this, R.anim.menu_slide_panel_down);
        mBottomBar.startAnimation(animationLt);
    }


    public void showBottomBar() {
        mBottomBar.setVisibility(View.VISIBLE);
        Animation animUp = AnimationUtils.loadAnimation(this, R.anim.menu_slide_panel_up);
        mBottomBar.startAnimation(animUp);
    }

    /**
     * Sets visibility without animation; this is a different overload from the no-argument check
     * of whether anything is selected.
     */
    public void isShowBottomBar(boolean isShow) {
        mBottomBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void hideTitleAndBottomNoAnimation() {
        mTitleBar.setVisibility(View.GONE);
        mBottomBar.setVisibility(View.GONE);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    @Override
    public ImagePreviewPresenter newP() {
        return new ImagePreviewPresenter();
    }

    @Override
    public void onNoPlayAreaClick() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_image_preview;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // 获取Data
        fileList = CloudMediaDataManager.getInstance().getNewData();

        if (null == fileList || fileList.isEmpty()) {
            finish();
        } else {

            if (getIntent() != null) {
                currentPosition = getIntent().getIntExtra(CURRENT_POSITION, 0);
            }

            if (fileList != null && fileList.size() > 0) {
                setViewPageData(fileList);
            }

            setCurrentItem(currentPosition);
            currentFileBase = fileList.get(currentPosition);
            setRightButtonState(currentFileBase);
            setBottomContent();
            showTopAndBottom(true);
        }
    }


    /**
     * 设置ViewPager的数据
     *
     * @param fileList
     */
    public void setViewPageData(List<FileBase> fileList) {
        // A new adapter is created on every call, with this activity passed both as context and as
        // the PhotoViewCallBack it implements.
        this.fileList = fileList;
        viewerPagerAdapter = new ViewerPagerAdapter(this, this);
        viewPager.setAdapter(viewerPagerAdapter);
        viewerPagerAdapter.setData(fileList);
    }


    public void setCurrentItem(int currentPosition) {
        viewPager.setCurrentItem(currentPosition);
        // A new adapter already sits at page 0, so selecting 0 fires no onPageSelected; this call
        // updates the title and image anyway. Any other index reaches updateUIByposition through
        // the page listener.
        if (currentPosition == 0) {
            updateUIByposition(currentPosition);
        }
    }

    /**
     * Records the page and refreshes the title and select icon from its item. The image is loaded
     * here only if the page was already instantiated; otherwise instantiateItem loads it when that
     * page arrives while it is current.
     */
    private void updateUIByposition(int currentPosition) {
        this.currentPosition = currentPosition;

        if (fileList != null && fileList.size() > 0) {
            currentFileBase = fileList.get(currentPosition);
            updateTitleText(currentFileBase);
        }
        if (isInstantiatePosition(currentPosition))
            instantiateItem(currentPosition);
    }


    /**
     * In full-screen mode both bars stay hidden without animation. Otherwise, with a selection the
     * bars are shown again with animation, and without one only the bottom bar is hidden at once,
     * leaving the title bar as it is.
     */
    private void updateTitleText(FileBase fileBase) {
        mTitleBar.setText(R.id.tv_title_title, fileBase.getName());
        setRightButtonState(fileBase);

        if (isShowTopAndBottom == false) {
            hideTitleAndBottomNoAnimation();
        } else {
            if (isShowBottomBar()) {
                showTopAndBottom(true);
            } else {
                isShowBottomBar(false);
            }

        }
    }


    /**
     * 全屏或退出
     */
    @Override
    public void photoViewOnClick() {
        // A tap on the photo switches full-screen on or off, depending on whether the title bar is
        // currently on screen, and records the choice for later page changes.
        if (mTitleBar.isShown()) {
            isShowTopAndBottom = false;
            showTopAndBottom(false);
        } else {
            isShowTopAndBottom = true;
            showTopAndBottom(true);
        }
    }

    /**
     * Showing the bars fades the pager background from black to view_cloud_file_bg, and hiding
     * them reverses the fade; the bottom bar is animated only when something is selected.
     */
    private void showTopAndBottom(boolean isShow) {
        if (isShow) {
            showTitleBar();
            if (isShowBottomBar()) {
                showBottomBar();
            }
            backgroundAlpha(viewPager, getResources().getColor(android.R.color.black), getResources().getColor(R.color.view_cloud_file_bg));
        } else {
            hideTitleBar();
            if (isShowBottomBar()) {
                hideBottomBar();
            }
            backgroundAlpha(viewPager, getResources().getColor(R.color.view_cloud_file_bg), getResources().getColor(android.R.color.black));
        }
    }

    private void backgroundAlpha(ViewPager viewPager, @ColorInt int fromColor,
                                 @ColorInt int toColor) {
        // Animates the pager's backgroundColor property over 200 ms; ArgbEvaluator blends each
        // colour channel separately instead of interpolating the packed int, so the frames in
        // between are real colour mixes.
        ValueAnimator animator = ObjectAnimator.ofInt(viewPager, "backgroundColor", fromColor, toColor);
        animator.setDuration(200);
        animator.setEvaluator(new ArgbEvaluator());
        animator.start();
    }

    /**
     * 添加Item 到 instantiateList
     *
     * @param position
     */
    @Override
    public void instantiateItem(int position) {
        // Records the position, then loads the image only if that position is the current page, so
        // pages built in advance are not filled until they are selected. The page is found by its
        // position tag, and its first child must be the PhotoView; if no page carries the tag, the
        // method returns without loading anything.
        instantiateList.add(position);
        Log.i(TAG, instantiateList + "");
        final int currentItem = getCurrentItem();
        if (currentItem == position) {
            final FileBase fileBase = fileList.get(currentItem);
            FrameLayout v = (FrameLayout) viewPager.findViewWithTag(position);

            if (null == v) {
                return;
            }
            final PhotoView photoView = (PhotoView) v.getChildAt(0);
            Log.e(TAG, photoView + "");
            if (photoView != null) {
                photoView.setBackgroundColor(getResources().getColor(R.color.black));
                setImage(photoView, fileBase);
            }
        }
    }


    /**
     * Compares each stored Integer with position after unboxing, so this is a plain int membership
     * test.
     */
    public boolean isInstantiatePosition(int position) {
        for (Integer i : instantiateList) {
            if (i == position) {
                return true;
            }
        }
        return false;
    }


    /**
     * Items whose file type is local_picture are set through a file Uri; every other type goes
     * through PhotoView.setImageFile. An empty path leaves the view unchanged.
     */
    private void setImage(final PhotoView photoView, FileBase fileBase) {
        String localPath = fileBase.getPath();
        if ("local_picture".equals(fileBase.getFileType())) {
            if (!TextUtils.isEmpty(localPath)) {
                photoView.setImageURI(Uri.fromFile(new File(localPath)));
            }
        } else {
            if (!TextUtils.isEmpty(localPath)) {
                photoView.setImageFile(new File(localPath));
            }
        }

    }

    /**
     * With nothing selected the label is just 一键清理; with a selection, the size from
     * FileUtil.formatSize is appended in parentheses.
     */
    private void setBottomContent() {
        StringBuffer buffer = new StringBuffer("一键清理");
        long size = getPresent().getSelectedSize();
        if (size > 0) {
            buffer.append("（约").append(FileUtil.formatSize(size)).append(")");
        }
        mBtnClear.setText(buffer.toString());
    }

    /**
     * The index refers to CloudMediaDataManager's current list, because initData reads the list
     * from there and not from the intent.
     */
    public static void start(Context context, int position) {
        Intent starter = new Intent(context, LocalImagePreviewActivity.class);
        starter.putExtra(CURRENT_POSITION, position);
        context.startActivity(starter);
    }

    @Override
    public void refreshData() {
        if (instantiateList != null) {
            instantiateList.clear();
        }
        if (viewerPagerAdapter != null) {
            fileList = CloudMediaDataManager.getInstance().getNewData();
            int tempIndex = 0;
            for (FileBase f : fileList) {
                if (CloudMediaDataManager.getInstance().getPreviewId().equals(f.getId())) {
                    tempIndex = fileList.indexOf(f);
                }
            }
            if (fileList != null && !fileList.isEmpty()) {
                LogUtil.i(TAG,"previewIndex:"+tempIndex+" getPreviewId: "+ CloudMediaDataManager.getInstance().getPreviewId());
                viewerPagerAdapter.setData(fileList);
                viewPager.setCurrentItem(tempIndex);
                currentFileBase = fileList.get(tempIndex);
            }
        }
        setRightButtonState(currentFileBase);
        setBottomContent();
    }

    @Override
    public void showSuccess() {
        // Posts the work to the UI thread, so the dialog and finish happen there whatever thread
        // calls this; the success tip is skipped while finishing, and the screen closes if the
        // list is now empty.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    final StatusTipDialogFragment fragment = StatusTipDialogFragment.newInstance(true);
                    if (!fragment.isAdded()) {
                        fragment.show(getSupportFragmentManager(), "StatusTipDialogFragment");
                    }
                }

                if (fileList == null || fileList.isEmpty()) {
                    finish();
                }
            }
        });
    }

}
