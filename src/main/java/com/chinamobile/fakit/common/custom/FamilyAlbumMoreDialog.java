/*
 * Shows a full-width sheet pinned to the bottom of the screen with invite, create-album and
 * change-author rows, and forwards each tap to the listener given at construction. The constructor
 * stores the creator flag and listener, then calls initViews, which inflates the layout, finds the
 * rows, decides the change-author row's visibility and wires the click handlers. That visibility
 * is fixed once, at construction. Every handler calls its listener method first and then dismisses
 * the dialog.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FamilyAlbumMoreDialog extends Dialog {

    private Context mContext;

    private TextView mTvInvite;//邀请用户
    private TextView mTvCreateAlbum;//创建班级相册
    private TextView mTvChangeAuthor;//转让家庭作者

    /**
     * Read only once, by initView during construction, so it decides whether the change-author row
     * exists for the life of this dialog.
     */
    private boolean isFamilyCreater;

    /**
     * Must be non-null, because every click handler calls it directly.
     */
    private FamilyAlbumMoreListener mListener;

    public interface FamilyAlbumMoreListener {
        void onInvite();

        void onCreateAlbum();

        void onChageAuthor();
    }

    /**
     * Both fields are assigned before initViews runs, because initView reads the creator flag
     * while choosing the row's visibility.
     */
    public FamilyAlbumMoreDialog(Context context, boolean isFamilyCreater, FamilyAlbumMoreListener listener) {
        super(context);
        this.mContext = context;
        this.isFamilyCreater = isFamilyCreater;
        this.mListener = listener;
        initViews();
    }


    /**
     * In each handler the listener is called before dismiss. The instrumentation enter and exit
     * calls bracket both steps.
     */
    private void bindListener() {
        mTvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mListener.onInvite();
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTvCreateAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mListener.onCreateAlbum();
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTvChangeAuthor.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mListener.onChageAuthor();
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    private void initView() {
        mTvInvite = (TextView) findViewById(R.id.tv_invite);
        mTvCreateAlbum = (TextView) findViewById(R.id.tv_create_album);
        mTvChangeAuthor = (TextView) findViewById(R.id.tv_change_author);

        // GONE takes the row out of the layout entirely, so a non-creator sees two rows with no
        // empty gap.
        mTvChangeAuthor.setVisibility(isFamilyCreater ? View.VISIBLE : View.GONE);
    }

    private void initViews() {
        // The layout has to be set before initView, or findViewById would find nothing and the
        // setup calls that follow would fail.
        setContentView(R.layout.dialog_family_album_more_layout);
        // 点击Dialog外部消失
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // initView runs before bindListener, so the row fields are already filled when their click
        // listeners are attached.
        initView();
        bindListener();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // MATCH_PARENT width combined with BOTTOM gravity makes the window span the screen and sit
        // at its lower edge. The pop animation plays on show and dismiss, and the transparent
        // background removes the default dialog frame so only the layout's own background shows.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow
                .setWindowAnimations(R.style.FasdkCommonPopAnimation);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

}
