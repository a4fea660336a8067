/*
 * Bottom popup menu with phone-number, address-book and cancel entries for adding a member. The
 * first two entries share the click listener passed to the constructor, so that listener must tell
 * them apart by view. Cancel and any touch released above the menu panel dismiss it. Every dismiss
 * resets the host window's alpha to 1, undoing any dimming the caller applied through
 * setBackgroundAlpha when showing it.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AddMemberPopWindows  extends PopupWindow{

    private View mMenuView;
    private Context context;
    private View.OnClickListener myOnClick;
    /**
     * Takes an Activity because setBackgroundAlpha casts the context to reach its window.
     */
    public AddMemberPopWindows(Activity context, View.OnClickListener myOnClick) {
        super(context);
        this.context = context;
        this.myOnClick = myOnClick;
        Init();
    }

    private void Init() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        mMenuView = inflater.inflate(R.layout.fasdk_add_member_pop, null);
        TextView mPhoneNumberTV = (TextView) mMenuView.findViewById( R.id.phone_number_text );
        TextView mAddressBookTV = (TextView) mMenuView.findViewById( R.id.address_book_text );
        TextView mCancelTV = (TextView) mMenuView.findViewById( R.id.cancel_text );

        mPhoneNumberTV.setOnClickListener(myOnClick);
        mAddressBookTV.setOnClickListener(myOnClick);


        mCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        this.setContentView( mMenuView );


        this.setAnimationStyle(R.style.FasdkTakePhotoStyle);


        this.setWidth( ViewGroup.LayoutParams.MATCH_PARENT );

        this.setHeight( ViewGroup.LayoutParams.WRAP_CONTENT );

        // Focusable so the popup takes key input, including Back, while it is open.
        this.setFocusable( true );

        // Fully transparent, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable( 0x00000000 );

        this.setBackgroundDrawable( dw );


        // Dismiss when the touch is released above the popup content
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The panel's top edge within mMenuView uses the same coordinates as event.getY().
                // Example: with the panel at y=900, lifting at y=400 closes the popup, while
                // lifting at y=1000 does not.
                int height = mMenuView.findViewById( R.id.pop_layout ).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, including down and move
                // events.
                return true;
            }
        } );
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The cancel entry and the outside-touch handler both call this override, so the alpha is
        // reset on those paths too.
        setBackgroundAlpha(1f);
    }

    public void setBackgroundAlpha(float bgAlpha){
        // Changes the alpha of the whole activity window; 1f is fully opaque, and smaller values
        // dim it.
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity)context).getWindow().setAttributes(lp);
    }
}
