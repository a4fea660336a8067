/*
 * A bottom popup offering photo sources; it inflates its panel, sizes and styles itself, and
 * routes button clicks through one shared listener. It can be built from a Fragment or an
 * Activity, and whichever was given is later used both to show toasts and to launch the camera so
 * the result returns there with PHOTO_REQUEST_CAMERA. Every click dismisses the popup first. Only
 * the camera button starts anything; the photo and cloud buttons fall through to the default case
 * and just close the popup. Touches on the dimmed area above the panel also close it.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PhotoSquareSelectPopupWindow extends PopupWindow {
    /**
     * Request codes handed to startActivityForResult; callers compare them in their
     * onActivityResult to know which action returned.
     */
    public static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    public static final int PHOTO_REQUEST_PHOTO = 2;// 从相册中选择
    public static final int PHOTO_REQUEST_CLOUD = 3;// 从云朵相中选择
	public static final int DELETE_PHOTO_REQUEST_CLOUD = 4;// 删除or编辑照
	public static final int EXIT_PHOTO_REQUEST_CLOUD = 5;// 退出编辑
    private Button btn_camera, btn_photo, btn_cloud, btn_cancel;
    private View mPopupView;
    private Activity activity;
    private Fragment fragment;
    private Uri mPhotoUri;//拍摄的照片的uri地址
    /**
     * The Fragment must already be attached, since its Activity is needed both as the popup's
     * context and for later toasts.
     */
    public PhotoSquareSelectPopupWindow(Fragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
        if (fragment != null) {
            init(fragment.getActivity());
        }
    }

    public PhotoSquareSelectPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        if (activity != null) {
            init(activity);
        }
    }

    /**
     * Shared click handler for all four buttons; it chooses what to do by view id.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            dismiss();
            // Read before the switch because only the camera branch needs storage to be mounted.
            String sdStatus = Environment.getExternalStorageState();
            Intent intent;
            switch (v.getId()) {
                case R.id.btn_camera:
                    // Any state other than mounted, such as removed or read-only, shows a toast
                    // and skips launching the camera.
                    if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {  // 检测sd是否可用
                        if (fragment != null) {
                            ToastUtil.showDefaultToast(fragment.getActivity(), "请检查内存卡", Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.showDefaultToast(activity, "请检查内存卡", Toast.LENGTH_SHORT);
                        }
                        break;
                    }
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Starting from the Fragment, when there is one, makes the camera result
                    // arrive in that Fragment rather than only in its Activity.
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                    } else {
                        activity.startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                    }
                    break;
                case R.id.btn_cancel:
                    dismiss();
                    break;
                default:
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void init(Context mContext) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopupView = inflater.inflate(R.layout.dialog_photo_square, null);
        btn_camera = (Button) mPopupView.findViewById(R.id.btn_camera);
        btn_photo = (Button) mPopupView.findViewById(R.id.btn_photo);
        btn_cloud = (Button) mPopupView.findViewById(R.id.btn_cloud);
        btn_cancel = (Button) mPopupView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {//关闭操作

            @Override
            @SensorsDataInstrumented
            public void onClick(View arg0) {
                NBSActionInstrumentation.onClickEventEnter(arg0, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            }
        });
        // 设置按钮监听
        btn_camera.setOnClickListener(itemsOnClick);
        btn_photo.setOnClickListener(itemsOnClick);
        btn_cloud.setOnClickListener(itemsOnClick);
        // Replaces the dismiss-only listener set just above; itemsOnClick also dismisses for this
        // id, so the result is the same.
        btn_cancel.setOnClickListener(itemsOnClick);
        // 设置弹出窗体的View
        this.setContentView(mPopupView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottomx);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mPopupView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mPopupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The top of pop_layout inside the content view marks where the visible panel
                // starts; anything above it is the dimmed backdrop.
                int height = mPopupView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // For example, with the panel's top at 600 px, releasing at y = 300 dismisses,
                    // while releasing at y = 700 lands on the panel and keeps it open.
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every touch is consumed, so touches on the backdrop never reach views behind the
                // popup.
                return true;
            }
        });
    }

    /**
     * Plain holder for a photo Uri kept for callers; no code in this class assigns or reads it.
     */
    public Uri getmPhotoUri() {
        return mPhotoUri;
    }
    public void setmPhotoUri(Uri mPhotoUri) {
        this.mPhotoUri = mPhotoUri;
    }
}
