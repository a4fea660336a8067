/*
 * A full-width popup holding three text buttons, whose labels and one shared click listener come
 * from the constructor. The constructor stores them and calls Init, which inflates the layout,
 * fills in and wires the buttons, and sets the animation, size, focus and a transparent
 * background. Releasing a touch above the pop_layout content sets the Activity window alpha back
 * to 1 and dismisses the popup. setInviteFriendBtn can add a fourth button and a divider with its
 * own listener; it uses the view built by Init.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.fakit.R;

public class HeadPopWindows extends PopupWindow {
    private Context mContext;
    private String firstTv;
    private String secondTv;
    private String thirdTv;
    private View mMenuView;
    /**
     * One listener serves all three buttons, so it must tell them apart by view id.
     */
    private View.OnClickListener myOnClick;

    public HeadPopWindows(Activity context, View.OnClickListener onClickListener, String firstTV, String secondTV, String thirdTV) {
        super(context);
        mContext = context;
        myOnClick = onClickListener;
        firstTv = firstTV;
        secondTv = secondTV;
        thirdTv = thirdTV;
        // Runs after the fields are assigned because Init reads the labels and listener.
        Init();
    }

    private void Init() {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.fasdk_layout_head_pop, null);
        TextView btnTakePhoto = (TextView) mMenuView
                .findViewById(R.id.btn_take_photo);
        TextView btnPickPhoto = (TextView) mMenuView
                .findViewById(R.id.btn_pick_photo);
        TextView btnCancel = (TextView) mMenuView
                .findViewById(R.id.btn_cancel);

        btnTakePhoto.setText(firstTv);
        btnPickPhoto.setText(secondTv);
        btnCancel.setText(thirdTv);

        btnTakePhoto.setOnClickListener(myOnClick);
        btnPickPhoto.setOnClickListener(myOnClick);
        btnCancel.setOnClickListener(myOnClick);
        setContentView(mMenuView);
        this.setAnimationStyle(R.style.FasdkTakePhotoStyle);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // With the non-null background set below, a focusable PopupWindow takes key input and can
        // be closed by the back key or a touch outside it.
        this.setFocusable(true);
        // ARGB with alpha 0, so the background is fully transparent.
        ColorDrawable cd = new ColorDrawable(0x00000000);

        this.setBackgroundDrawable(cd);

        // Dismiss when the touch is released above the popup content
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Both values are in mMenuView's coordinates, because getY is relative to the view
                // that got the touch. For example, with top 400, a release at y 120 dismisses the
                // popup, while a release at y 500 lands on the content and does nothing.
                int top = mMenuView.findViewById(R.id.pop_layout).getTop();
                int touchY = (int) event.getY();
                if ((event.getAction() == MotionEvent.ACTION_UP) && (touchY < top)) {
                    // The cast holds because the constructor only accepts an Activity.
                    setBackgroundAlpha(1f, (Activity) mContext);
                    dismiss();
                }
                // Consuming every event, including ACTION_DOWN, is what lets the later ACTION_UP
                // reach this listener.
                return true;
            }
        });
    }

    private static void setBackgroundAlpha(float alpha, Activity activity) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = alpha;
        activity.getWindow().setAttributes(attributes);
    }

    public void setInviteFriendBtn(String friend, View.OnClickListener Listener) {
        // The divider and the button are shown together. The invite button gets its own listener,
        // not the shared one.
        mMenuView.findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
        TextView btnInviteFriend = (TextView) mMenuView.findViewById(R.id.btn_invite_friend);
        btnInviteFriend.setText(friend);
        btnInviteFriend.setOnClickListener(Listener);
        btnInviteFriend.setVisibility(View.VISIBLE);
    }

}
