/*
 * Builds an avatar tile from an inflated layout holding a circular image and a selection badge.
 * Attributes are read before the layout is inflated because initViews applies them to the child
 * views; callers then change the tile through setIsSelected and setAvaterImage.
 */
package com.chinamobile.fakit.business.oldman.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.custom.CircleImageView;

public class OldManSelectAvaterItem extends RelativeLayout {

    private View mRootView;
    /**
     * Current selection, seeded from omsai_is_selected (false when absent) and overwritten by each
     * setIsSelected call.
     */
    private boolean mAttrIsSelected;
    private int mAttrImgSrc;
    private CircleImageView mCivImage;
    private int mAttrSelectedIconSrc;
    private ImageView mIvSelected;

    public OldManSelectAvaterItem(Context context) {
        this(context, null);
    }

    public OldManSelectAvaterItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OldManSelectAvaterItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initViews();
    }

    /**
     * Missing attributes fall back to not selected, the default family avatar and the standard
     * selected icon; the TypedArray is recycled once the three values are copied out.
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.FaSDK_OldManSelectAvaterItem);
        mAttrIsSelected = typedArray.getBoolean(R.styleable.FaSDK_OldManSelectAvaterItem_omsai_is_selected,
                false);
        mAttrImgSrc = typedArray.getResourceId(R.styleable.FaSDK_OldManSelectAvaterItem_omsai_img_src,
                R.drawable.old_man_family_avater_default);
        mAttrSelectedIconSrc = typedArray.getResourceId(R.styleable.FaSDK_OldManSelectAvaterItem_omsai_selected_icon_src,
                R.drawable.old_man_avater_selected_icon);
        typedArray.recycle();
    }

    private void initViews() {
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.old_man_select_avater_item, this, true);
        mCivImage = mRootView.findViewById(R.id.civ_image);
        mIvSelected = mRootView.findViewById(R.id.iv_selected);
        // Routes the attribute through setIsSelected so the badge starts out matching it.
        if (mAttrIsSelected) {
            setIsSelected(true);
        } else {
            setIsSelected(false);
        }
        setAvaterImage(mAttrImgSrc);
    }

    /**
     * Selecting shows the badge and reassigns the configured icon; deselecting uses GONE, so the
     * badge takes no layout space.
     */
    public void setIsSelected(boolean isSelected) {
        mAttrIsSelected = isSelected;
        if (mAttrIsSelected) {
            if (mIvSelected != null) {
                mIvSelected.setVisibility(VISIBLE);
                mIvSelected.setImageResource(mAttrSelectedIconSrc);
            }
        } else {
            if (mIvSelected != null) {
                mIvSelected.setVisibility(GONE);
            }
        }
    }

    public void setAvaterImage(int imgSrcId) {
        if (mCivImage != null) {
            mCivImage.setImageResource(imgSrcId);
        }
    }
}
