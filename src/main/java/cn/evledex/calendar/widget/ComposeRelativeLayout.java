/*
 * Shows a vertical list of attendee rows and keeps the backing Attendees list in step with the
 * child views. Each row is inflated from a layout resource and has a label plus email, SMS and
 * delete controls. addButton appends an attendee to the list and adds its row at the child index
 * equal to the new list size, so the first child always stays ahead of all rows. layout() sets
 * each child's top margin so the children stack one under another. Each add, delete or SMS toggle
 * ends by telling the optional SmsChargeListener whether any attendee has SMS turned on.
 */
package cn.evledex.calendar.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evledex.calendar.database.model.Attendees;
import cn.evledex.library.util.EvtLog;
import cn.evledex.library.util.PackageUtil;
import cn.evledex.library.util.StringUtil;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.LinkedList;

/**
 * Stacks attendee item views vertically, one per row, and keeps the
 * edit text positioned among them.
 * 
 */
@NBSInstrumented
public class ComposeRelativeLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * 接口回调，用于监听短信收费时的UI变化
     */
    public interface SmsChargeListener {
        void showSmsChargeTip(boolean flag);
    }

    /**
     * addButton posts this when a delayed relayout is asked for. It holds a strong reference to
     * the layout until it runs.
     */
    class BackGroundRun implements Runnable {

        public BackGroundRun(final ComposeRelativeLayout group) {
            this.group = group;
        }

        public ComposeRelativeLayout group;

        @Override
        public void run() {
            group.layout();
        }
    }

	private static final String TAG = "ComposeRelativeLayout";

	private final static int VIEW_MARGIN = 2;

	private Context context;

	/**
	 * Attendees in row order. List position n matches child view n+1.
	 */
	private LinkedList<Attendees> linkedList = new LinkedList<Attendees>();

	/**
	 * These ids are resolved by name in getInviteLayout, and onClick compares clicked views
	 * against them. They stay zero until the first row is built.
	 */
	private int mIdDel;

	private int mIdEmail;

	private int mIdSMS;

	public ImageView imageView;

    /**
     * Bound to the thread that constructs the view. It is used only for the delayed relayout.
     */
    public Handler handler = new Handler();

	/**
	 * 是否有效，灰显时该标识为false
	 */
	private boolean enable = true;

	public ComposeRelativeLayout(Context context) {
		super(context);
		this.context = context;
	}

	public ComposeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void method() {

	}

	public EditText editText;

	private SmsChargeListener mSmsChargeListener;

	private void delete(View view) {
		Object tag = view.getTag();
		if (tag != null) {
			// The +1 skips the first child, because addButton places the row for list position n
			// at child index n+1.
			removeViewAt(linkedList.indexOf(tag) + 1);
			layout();
			linkedList.remove(tag);
			notifySmsChargeListener();
		}
	}

	private void email(View view) {
		// Flips the button's selection and stores it as 1 or 0 on the attendee that
		// getInviteLayout put in the view's tag.
		view.setSelected(!view.isSelected());
		Attendees attendees = (Attendees) view.getTag();
		if (view.isSelected()) {
			attendees.setRecMyEmail(1);
		} else {
			attendees.setRecMyEmail(0);
		}
	}

    /**
     * 创建参与者的条目View
     * 
     * @param attendees 参与者的信息对象
     * @return 返回整个条目的布局实例
     */
	private LinearLayout getInviteLayout(final Attendees attendees) {

		LinearLayout inviteLayout = (LinearLayout) View.inflate(context,
				PackageUtil.getIdentifierLayout(context, "cx_invite_item"), null);

		mIdDel = PackageUtil.getIdentifierId(context, "cx_del");
		mIdSMS = PackageUtil.getIdentifierId(context, "cx_sms");
		mIdEmail = PackageUtil.getIdentifierId(context, "cx_email");

		TextView textView = (TextView) inviteLayout.findViewById(PackageUtil.getIdentifierId(context, "cx_uid"));
		TextView emailView = (TextView) inviteLayout.findViewById(mIdEmail);
		TextView smsView = (TextView) inviteLayout.findViewById(mIdSMS);
		ImageView delView = (ImageView) inviteLayout.findViewById(mIdDel);

		textView.setSelected(true);
		// When the email is null or empty, the uin is shown as the label instead.
		if (!StringUtil.isNullOrEmpty(attendees.getRecEmail())) {
			textView.setText(attendees.getRecEmail());
		} else {
			textView.setText(attendees.getInviterUin());
		}
		emailView.setOnClickListener(this);
		emailView.setTag(attendees);
		smsView.setOnClickListener(this);
		smsView.setTag(attendees);
		delView.setOnClickListener(this);
		delView.setTag(attendees);
		// 初始化参与者的状态
		if (attendees.getRecMyEmail() == 1) {
			emailView.setSelected(true);
		} else {
			emailView.setSelected(false);
		}
		if (attendees.getRecMySms() == 1) {
			smsView.setSelected(true);
		} else {
			smsView.setSelected(false);
		}
		// 是否有效，灰显时直接置按钮不可点状态
		if (enable) {
			// 无邮箱置邮件发送按钮不可点
			if (!StringUtil.isEmail(attendees.getRecEmail())) {
				// While enabled, a button stays clickable only if the attendee has a valid email
				// or a China mobile number, checked for each button on its own.
				emailView.setEnabled(false);
			}
			// 无短信置短信发送按钮不可点
			if (!StringUtil.isChinaMobileNumber(attendees.getRecMobile())) {
				smsView.setEnabled(false);
			}
		} else {
			// While disabled, all three controls are turned off, delete included. The flag is read
			// only when a row is built, so rows that already exist keep their state.
			emailView.setEnabled(false);
			smsView.setEnabled(false);
			delView.setEnabled(false);
		}
		return inviteLayout;
	}

    /**
     * 用于查看是否有参与者同时发送短信，若有则展示短信收费提示UI
     * 
     */
	private void notifySmsChargeListener() {
		// One attendee with SMS on is enough to show the tip. An empty list leaves showTip false,
		// and without a listener nothing is reported.
		boolean showTip = false;
		for (Attendees attendees : linkedList) {
			if (attendees.getRecMySms() == 1) {
				showTip = true;
				break;
			}
		}
		// 通过回调通知显示或隐藏提示信息
		if (showTip) {
			if (mSmsChargeListener != null) {
				mSmsChargeListener.showSmsChargeTip(true);
			}
		} else {
			if (mSmsChargeListener != null) {
				mSmsChargeListener.showSmsChargeTip(false);
			}
		}
	}

    /**
     * 切换短信状态
     * 
     * @param view 短信发送按钮
     */
	private void sms(View view) {
		view.setSelected(!view.isSelected());
		Attendees attendees = (Attendees) view.getTag();
		if (view.isSelected()) {
			attendees.setRecMySms(1);
		} else {
			attendees.setRecMySms(0);
		}
		notifySmsChargeListener();
	}

    /**
     * 加入一个新的参与者
     * 
     * @param attendees 参与者信息
     * @param delay true延时重新布局，false立即重新布局
     */
    public void addButton(Attendees attendees, boolean delay) {
        // 参与者为空时拦截
        if (StringUtil.isNullOrEmpty(attendees.getInviterUin())) {
            return;
        }
        // 已存在就不加入
        for (Attendees item : linkedList) {
            // Match is by the whole uin, so only an identical uin is rejected as a duplicate.
            if (item.getInviterUin().equals(attendees.getInviterUin())) {
                return;
            }
        }
        linkedList.add(attendees);

        // The row is built right after the attendee joins the list, which also sets the id fields
        // that onClick needs.
        final LinearLayout inviteLayout = getInviteLayout(attendees);
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                // After the add, the list size is the new row's child index. For example, the
                // third attendee goes to child index 3.
                addView(inviteLayout, linkedList.size(), lp);
            }
        });

        if (delay) {
            // The delayed path runs layout about 100 ms later through handler, not right away.
            handler.postDelayed(new BackGroundRun(this), 100);
        } else {
            layout();
        }
    }

    public ImageView getImg() {
        return imageView;
    }

    public void setImg(ImageView imageView) {
        this.imageView = imageView;
    }


	public LinkedList<Attendees> getLinkedList() {
		return linkedList;
	}

	/**
	 * 重新布局，每次增删后执行
	 */
	public void layout() {
		int count = getChildCount();
		int left = 0;
		int right = 0;
		int top = 0;
		int i = 0;
		// With a single child, the top margin comes to right*0 + right + 2 - right = 2, and the
		// left margin is 2 as well.
		if (count == 1) {
			View v = getChildAt(0);
			if (v instanceof EditText) {
				left = v.getWidth();
				right = v.getHeight();
				editText = (EditText) v;
				LayoutParams params = (LayoutParams) editText.getLayoutParams();
				params.setMargins(left + VIEW_MARGIN - left, right * i + right + VIEW_MARGIN - right, params.rightMargin, params.bottomMargin);
				editText.setLayoutParams(params);
			}
		} else {
			for (; i < count; i++) {
				View v = getChildAt(i);
				// Measuring with 0, 0 specs (UNSPECIFIED, size 0) gives each child its natural
				// size before it has been laid out.
				v.measure(0, 0);
				if (v instanceof EditText) {
					// This remembers the edit text wherever it sits among the children.
					editText = (EditText) v;
				}
				left = v.getMeasuredWidth();
                top = v.getMeasuredHeight();
                // right is the child's bottom edge, so the top margin set below is right - top =
                // (h + 2) * i + 2. For example, h = 40 gives 2, 44 and 86 for children 0, 1 and 2.
                right = (top + VIEW_MARGIN) * i + VIEW_MARGIN + top;
                LayoutParams pp = (LayoutParams) v.getLayoutParams();
                // left + VIEW_MARGIN - left always comes to VIEW_MARGIN, which is 2.
                pp.setMargins(left + VIEW_MARGIN - left, right - top, pp.rightMargin, pp.bottomMargin);
                v.setLayoutParams(pp);
					EvtLog.d(TAG, String.format( "debug 1, left %s, top %s, right %s, bottom %s", left + VIEW_MARGIN - left, right - top, pp.rightMargin, pp.bottomMargin));
			}
		}
		
		// 重新布局后简单处理短信收费UI
	    notifySmsChargeListener();
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
        // Dispatch is wrapped in instrumentation enter and exit calls, and the click is reported
        // for tracking afterwards. A view whose id matches no button only goes through these
        // calls.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == mIdEmail) {
            email(v);
        } else if (id == mIdSMS) {
            sms(v);
        } else if (id == mIdDel) {
            delete(v);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The flag is kept apart from the view state so that rows built later are greyed out. Rows
		// that already exist are not changed.
		this.enable = enabled;
	}

	/**
	 * The listener may be null, since every notification checks for it first.
	 */
	public void setSmsChargeListener(SmsChargeListener listener) {
		this.mSmsChargeListener = listener;
	}

}
