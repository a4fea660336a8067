/*
 * A checkable row, 44dp high, with an icon, a main title and a subtitle, inflated from
 * wechat_file_backup_type_menu_list_item into itself. The icon and texts come either from XML
 * attributes read in init or from the setters. They are held in fields until onAttachedToWindow
 * copies them into the child views.
 */
package com.chinamobile.mcloud.client.ui.backup.wechat;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.fileshare.view.CheckableRelativeLayout;
import com.chinamobile.mcloud.client.utils.DensityUtil;

public class WeChatBackupFileTypeMenuItem extends CheckableRelativeLayout{
    public WeChatBackupFileTypeMenuItem(@NonNull Context context) {
        this(context, null);
    }

    public WeChatBackupFileTypeMenuItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // With attachToRoot true the layout's views become children of this view, and the returned
        // itemMenu is this view itself, so the lookups below search those children.
        itemMenu = LayoutInflater.from(context).inflate(R.layout.wechat_file_backup_type_menu_list_item,this,true);
        // 16dp converted to pixels for left and right padding; top and bottom padding stay zero.
        padding = DensityUtil.dip2px(context,16);
        setPadding(padding,0,padding,0);

        iconIV = (ImageView) itemMenu.findViewById(R.id.iv_icon);
        mainTitleTV = (TextView) itemMenu.findViewById(R.id.tv_main_title);
        subTitleTV = (TextView) itemMenu.findViewById(R.id.tv_sub_title);

        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if(attrs != null){
            // Reads the styleable by index: position 0 into the icon resource, 1 and 2 into the
            // main and sub titles; a missing icon gives 0, which onAttachedToWindow treats as
            // unset.
            TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.WeChatBackupFileTypeMenuItem);
            if(array != null){
                iconResId = array.getResourceId(0,0);
                mainTitleText = array.getText(1);
                subTitleText = array.getText(2);
                // Recycling must come after the last read from the array.
                array.recycle();
            }
        }
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Only a non-zero id or non-empty text replaces what the inflated layout shows. Setters
        // called after attachment change the fields but not the views until the next attach.
        if(iconResId != 0){
            iconIV.setImageResource(iconResId);
        }

        if(!TextUtils.isEmpty(mainTitleText)){
            mainTitleTV.setText(mainTitleText);
        }
        if(!TextUtils.isEmpty(subTitleText)){
            subTitleTV.setText(subTitleText);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is fixed at 44dp after the parent measure, whatever heightMeasureSpec asked for.
        int height = DensityUtil.dip2px(context,44);
        setMeasuredDimension(widthMeasureSpec,height);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
    }

    private Context context;
    private View itemMenu;
    private ImageView iconIV;
    private TextView mainTitleTV;
    private TextView subTitleTV;
    private int padding;
    private int iconResId;
    private CharSequence mainTitleText;
    private CharSequence subTitleText;

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitleText = mainTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitleText = subTitle;
    }
}
