/*
 * Compound selection marker for a member-list row that inflates its own layout and controls two
 * icons inside an inner container. setSelectableState shows exactly one icon: the default icon
 * when the row is not selectable, the select icon when it is. setItemSelected changes only the
 * select icon's selected state. The boolean setVisibility hides or shows the inner container, not
 * this view.
 */
package com.chinamobile.mcloud.client.groupshare.setting.membersupervisor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;

/**
 * 成员列表Item的选中状态View
 */

public class MemberSupervisorSelectStateView extends FrameLayout {

    private FrameLayout flContentView;
    private ImageView ivDefault;
    private ImageView ivSelect;

    /**
     * Every constructor chains down to the three-argument one, so initView runs however the view
     * is created, from code or from XML.
     */
    public MemberSupervisorSelectStateView(@NonNull Context context) {
        this(context, null);
    }

    public MemberSupervisorSelectStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberSupervisorSelectStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView (Context context) {
        LayoutInflater.from(context).inflate(R.layout.group_share_setting_member_supervisor_select_state_view, this);

        flContentView = (FrameLayout) findViewById(R.id.ll_group_share_setting_member_supervisor_item_select);
        ivDefault = (ImageView) findViewById(R.id.iv_group_share_setting_member_supervisor_item_un_select);
        ivSelect = (ImageView) findViewById(R.id.iv_group_share_setting_member_supervisor_item_select);
    }

    public void setItemSelected (boolean selected) {
        ivSelect.setSelected(selected);
    }

    public void setSelectableState (boolean selectable) {
        // Exactly one icon is visible: selectable true shows ivSelect and removes ivDefault from
        // layout, and false does the reverse.
        ivDefault.setVisibility(selectable ? GONE : VISIBLE);
        ivSelect.setVisibility(selectable ? VISIBLE : GONE);
    }

    /**
     * This boolean overload is separate from View.setVisibility(int) and only switches the inner
     * container between VISIBLE and GONE.
     */
    public void setVisibility (boolean visibility) {
        flContentView.setVisibility(visibility ? VISIBLE : GONE);
    }

}
