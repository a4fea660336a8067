/*
 * Shows one selectable backup row whose title, optional left and right icons and right text come
 * from XML attributes. A click toggles the right icon's selected state, which serves as the row's
 * checked flag. Callers put the row into one of three states with setCountUi, setDisHavePermissiom
 * or setCountNull. The permission flag those methods set decides whether a click toggles the
 * selection or asks the listener to request permission. Count and size are stored alongside so the
 * caller can read them back.
 */
package com.chinamobile.mcloud.client.cloudmigrate.backup.selectContent;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CloudMigrateBackupSelectContentItemView extends FrameLayout {

    private TextView mTvTitle;
    private TextView mTvRight;
    private TextView mTvCount;
    private ImageView mIvLeft;
    private ImageView mIvRight;
    private View mRootView;
    /**
     * Kept apart from the count text, so setDisHavePermissiom leaves the last count here while the
     * text shows the permission message.
     */
    private int mCount;
    private long mSize;
    /**
     * Starts true, so a click toggles the row until setDisHavePermissiom clears this flag.
     */
    private boolean mIsHavePermissiom = true;

    public CloudMigrateBackupSelectContentItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // initView must run first, because initAttrs writes into the views that initView looks up.
        initView();
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs){
        if(attrs == null)return;
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.CloudMigrateBackupSelectContentItemView);
        if(typedArray == null)return;
        // styleable indices: 0 left icon, 1 right icon, 2 right text, 3 title
        int leftIcon = typedArray.getResourceId(0,0);
        // A missing attribute yields the default 0, which hides the icon instead of leaving an
        // empty image.
        if(leftIcon != 0){
            mIvLeft.setImageResource(leftIcon);
        }else{
            mIvLeft.setVisibility(GONE);
        }
        int rightIcon = typedArray.getResourceId(1,0);
        if(rightIcon != 0){
            mIvRight.setImageResource(rightIcon);
        }else{
            mIvRight.setVisibility(GONE);
        }
        String rightText = typedArray.getString(2);
        mTvTitle.setText(typedArray.getString(3));
        // An empty or missing right text keeps whatever text the layout already holds.
        if(!TextUtils.isEmpty(rightText)){
            mTvRight.setText(rightText);
        }
    }

    private void initView() {
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.item_cloud_migrate_select_content,this,true);
        mTvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        mTvRight = (TextView) mRootView.findViewById(R.id.tv_right);
        mTvCount = (TextView) mRootView.findViewById(R.id.tv_count);
        mIvLeft = (ImageView)mRootView.findViewById(R.id.left_icon);
        mIvRight = (ImageView)mRootView.findViewById(R.id.right_icon);
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Without permission, the click only asks the listener for permission and leaves
                // the selection alone; the tracking exit calls are repeated here because of the
                // early return.
                if(!mIsHavePermissiom){
                    if(mCheckChangeListener != null)mCheckChangeListener.onRequestPessiom(CloudMigrateBackupSelectContentItemView.this);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The selection is flipped before the listener is notified, so isItemSelect
                // already returns the new value inside onSelectChange.
                if(mIvRight.isSelected()){
                    mIvRight.setSelected(false);
                }else{
                    mIvRight.setSelected(true);
                }
                if(mCheckChangeListener != null)mCheckChangeListener.onSelectChange();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    private OnCheckChangeListener mCheckChangeListener;

    interface OnCheckChangeListener{
        void onSelectChange();
        void onRequestPessiom(View view);
    }

    public int getCount() {
        return mCount;
    }

    public long getSize() {
        return mSize;
    }

    public boolean isItemSelect(){
        return mIvRight.isSelected();
    }


    public void setCheckChangeListener(OnCheckChangeListener checkChangeListener) {
        mCheckChangeListener = checkChangeListener;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setCountText(String countStr) {
        mTvCount.setText(countStr);
    }

    /**
     * Normal state: shows the count, makes the right icon visible and the row clickable, and
     * re-enables toggling; for example, setCountUi(12) shows "12" and getCount then returns 12.
     */
    public void setCountUi(int count){
        setCountText(String.valueOf(count));
        setCount(count);
        setRightIvVisibility(View.VISIBLE);
        setClickable(true);
        mIsHavePermissiom = true;
    }

    /**
     * Calls the no-argument form first and then replaces its default message with the given text;
     * in the reverse order the custom text would be lost.
     */
    public void setDisHavePermissiom(String text){
        setDisHavePermissiom();
        setCountText(text);
    }

    public void setDisHavePermissiom(){
        setCountText("暂无权限，请去手机设置界面开启");
        setRightIvVisibility(View.VISIBLE);
        setClickable(true);
        mIsHavePermissiom = false;
    }

    /**
     * Empty state: count 0, right icon hidden but still taking space, and the row not clickable;
     * the current selection is not cleared, so isItemSelect keeps its earlier value.
     */
    public void setCountNull(){
        setCountText("0");
        setCount(0);
        setRightIvVisibility(View.INVISIBLE);
        setClickable(false);
        mIsHavePermissiom = true;
    }

    public void setItemSelect(boolean select) {
        mIvRight.setSelected(select);
    }

    public void setRightIvVisibility(int visibility){
        mIvRight.setVisibility(visibility);
    }

    public void setRightText(String rightText) {
        mTvRight.setText(rightText);
    }

    public void setSize(long size) {
        mSize = size;
    }
}
