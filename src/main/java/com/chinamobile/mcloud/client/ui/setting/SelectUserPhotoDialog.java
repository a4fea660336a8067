/*
 * Dialog offering four preset avatars. Tapping a frame stores its number, 1 to 4, in position and
 * previews that drawable in the large current-photo view. It also marks the frame with a blue
 * border and check icon, clears the other three and enables the confirm text. Confirm hands
 * position to the listener, if one is set, and dismisses; the exit icon just dismisses. Before any
 * tap, position is 0 and the large view shows the account portrait from RightsProvideCenter.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.ui.basic.view.CircleImageView;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.Util;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SelectUserPhotoDialog extends Dialog {
    private ImageView exit;
    private TextView confirm; // 保存图像

    // 当前用户头像
    private ImageView current_user_photo;

    // 头像
    private CircleImageView avatarSelect1;
    private CircleImageView avatarSelect2;
    private CircleImageView avatarSelect3;
    private CircleImageView avatarSelect4;
    // 头像选中状态
    private ImageView select_icon1;
    private ImageView select_icon2;
    private ImageView select_icon3;
    private ImageView select_icon4;


    // 头像选中状态位置
    private int position;


    /**
     * Receives the chosen number on confirm. It may be left null, in which case confirm only
     * dismisses.
     */
    private OnSelectListener listener;

    public SelectUserPhotoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any of the findViewById calls below.
        setContentView(R.layout.dialog_select_user_photo);

        exit = findViewById(R.id.select_user_photo_exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        confirm = findViewById(R.id.select_user_photo_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 保存头像
                if (listener != null) {
                    listener.onSelect(position);
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 选择框1
        FrameLayout select1 = findViewById(R.id.select_user_photo1);
        select1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Each frame pairs a number with a drawable: 1 oldwoman, 2 oldman, 3 woman, 4 man.
                // The four VISIBLE/GONE arguments leave exactly one frame highlighted.
                position = 1;
                changeCurrentUserImg(R.drawable.oldwoman_avatar_icon);
                updateSelectStatus(View.VISIBLE, View.GONE, View.GONE,
                        View.GONE);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 选择框2
        FrameLayout select2 = findViewById(R.id.select_user_photo2);
        select2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                position = 2;
                changeCurrentUserImg(R.drawable.oldman_avatar_icon);
                updateSelectStatus(View.GONE, View.VISIBLE, View.GONE,
                        View.GONE);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 选择框3
        FrameLayout select3 = findViewById(R.id.select_user_photo3);
        select3.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                position = 3;
                changeCurrentUserImg(R.drawable.woman_avatar_icon);
                updateSelectStatus(View.GONE, View.GONE, View.VISIBLE,
                        View.GONE);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 选择框4
        FrameLayout select4 = findViewById(R.id.select_user_photo4);
        select4.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                position = 4;
                changeCurrentUserImg(R.drawable.man_avatar_icon);
                updateSelectStatus(View.GONE, View.GONE, View.GONE,
                        View.VISIBLE);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        current_user_photo = findViewById(R.id.current_user_photo);

        // The initial preview is the account's portrait URL, with the oldwoman drawable given for
        // both of GlidUtils' drawable arguments.
        GlidUtils.loadCropImages(getContext(),
                RightsProvideCenter.getInstance().getPortraitUrl(),
                current_user_photo, R.drawable.oldwoman_avatar_icon,
                R.drawable.oldwoman_avatar_icon);

        select_icon1 = findViewById(R.id.select_icon1);
        select_icon2 = findViewById(R.id.select_icon2);
        select_icon3 = findViewById(R.id.select_icon3);
        select_icon4 = findViewById(R.id.select_icon4);


        // updateStatus needs these views, and frame taps are handled only after onCreate has
        // returned.
        avatarSelect1 = findViewById(R.id.avatar_select1);
        avatarSelect2 = findViewById(R.id.avatar_select2);
        avatarSelect3 = findViewById(R.id.avatar_select3);
        avatarSelect4 = findViewById(R.id.avatar_select4);

    }

    /**
     * Can be called before or after the dialog is shown, since the confirm handler reads the field
     * only when tapped.
     */
    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 修改当前用户头像
     */
    private void changeCurrentUserImg(int resId) {
        // Guards against calls made before onCreate has looked the view up.
        if (current_user_photo == null) {
            return;
        }

        GlidUtils.loadCropImages(getContext(), resId,
                current_user_photo,
                R.drawable.oldwoman_avatar_icon);
    }

    /**
     * 修改四个选择框的选中状态
     */
    private void updateSelectStatus(int status1, int status2, int status3,
                                    int status4) {

        // Applies each status to its avatar and icon pair. Every caller passes VISIBLE to one
        // frame and GONE to the other three.
        updateStatus(avatarSelect1, select_icon1, status1);
        updateStatus(avatarSelect2, select_icon2, status2);
        updateStatus(avatarSelect3, select_icon3, status3);
        updateStatus(avatarSelect4, select_icon4, status4);
        // Any pick enables confirm and turns its text blue, and nothing in this dialog disables it
        // again.
        if (confirm != null) {
            confirm.setEnabled(true);
            confirm.setTextColor(getContext().getResources().getColor(R.color.regular_blue));
        }


    }

    /**
     * 修改选择状态
     *
     * @param avatar 头像
     * @param icon   选中状态图标
     * @param status 状态
     */
    private void updateStatus(CircleImageView avatar, ImageView icon,
                              int status) {
        // The check icon takes the status directly, so GONE also removes it from the layout.
        icon.setVisibility(status);
        if (status == View.VISIBLE) {
            // A selected frame gets a 2 dp blue ring, converted to pixels with Util.dip2px. Every
            // other frame gets a transparent, zero-width border.
            avatar.setBorderColor(getContext().getResources().getColor(R.color.regular_blue));
            avatar.setBorderWidth(Util.dip2px(getContext(), 2.0F));

        } else {
            avatar.setBorderColor(Color.TRANSPARENT);
            avatar.setBorderWidth(0);

        }

    }


    /**
     * Callback for the confirmed choice. position is 1 to 4 for the frames, or 0 when confirm is
     * pressed without a pick.
     */
    public interface OnSelectListener {
        void onSelect(int position);
    }
}
