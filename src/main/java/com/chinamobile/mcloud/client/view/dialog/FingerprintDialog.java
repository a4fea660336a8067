/*
 * A fixed-width centered dialog that runs one fingerprint operation while it is showing and
 * reports outcomes to a single OnFingerListener. setType picks the mode and value, and show then
 * calls onResume. onResume cancels any current operation and starts encryption or decryption under
 * TOUCH_KEY_NAME, or plain authentication, through FingerprintCompat. Both dismiss and the cancel
 * button cancel the operation and report onDismiss. onPause and onResume are public, so a host can
 * stop and restart the operation.
 */
package com.chinamobile.mcloud.client.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.module.fingerprintcompat.FingerprintCompat;
import com.chinamobile.mcloud.client.module.fingerprintcompat.base.FingerprintException;
import com.chinamobile.mcloud.client.module.fingerprintcompat.base.FingerprintManagerCompat;
import com.chinamobile.mcloud.client.module.fingerprintcompat.base.IFingerprint;
import com.chinamobile.mcloud.client.module.fingerprintcompat.base.Mode;
import com.chinamobile.mcloud.client.safebox.widget.FingerprintAuthenticationDialogFragment;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FingerprintDialog extends AbstractDialog {

	public static final String TOUCH_KEY_NAME = "m_cloud_touch_key";

	private Context mContext;
	private TextView mTips;
	private ImageView mIcon;
	private String mValue;
	private FingerprintCompat mFingerprintCompat;
	private Mode mMode;
	private boolean isShow;

	private FingerprintAuthenticationDialogFragment.OnFingerListener mListener;

	public FingerprintDialog(@NonNull Context context) {
		super(context, R.style.pub_dialog_style, true, Gravity.CENTER, Util.dip2px(context, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.dialog_fingerprint;
	}

	@Override
	protected void init(View view) {
		// context comes from AbstractDialog, and a new FingerprintCompat is created each time init
		// runs.
		mContext = context;
		mFingerprintCompat = FingerprintCompat.create(mContext);
		mIcon = (ImageView) view.findViewById(R.id.iv_fingerprint_icon);
		mTips = (TextView) view.findViewById(R.id.tv_fingerprint_status);
		// Hides the OK button and its divider, leaving cancel as the only button.
		ViewHelper.setVisibility(view.findViewById(R.id.btn_ok), View.GONE);
		ViewHelper.setVisibility(view.findViewById(R.id.line_bottom), View.GONE);
		Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				dismiss();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	@Override
	public void dismiss() {
		// Must come before super.dismiss, because onPause cancels only while isShowing is still
		// true.
		onPause();
		super.dismiss();

		// Called on every dismiss call, even one made when the dialog was not showing.
		if (mListener != null) {
			mListener.onDismiss();
		}

	}

	public void onPause() {
		if (isShowing()) {
			mFingerprintCompat.cancel();
		}
	}

	/**
	 * Does nothing unless the dialog is showing. It cancels any current operation before starting
	 * a new one.
	 */
	public void onResume() {
		if (!isShowing())
			return;
		onPause();
		mIcon.setImageResource(R.drawable.ic_touch_id);
		IFingerprint.Callback callback = new IFingerprint.Callback() {
			@Override
			public void onError(@NonNull FingerprintException e) {
				// Errors are forwarded using the exception's desc text.
				showError(e.desc);
			}

			@Override
			public void onSuccess(String value) {
				if (mMode == Mode.ENCRYPTION) {
					Log.d("jdoe", "--> Fingerprint encrypt success");
				} else if (mMode == Mode.DECRYPTION) {
					Log.d("jdoe", "--> Fingerprint decrypt success");
				}
				showSuccess(value);
			}
		};
		// A null mode, or any mode other than these three, starts nothing, and the dialog waits
		// for cancel.
		if (mMode == Mode.ENCRYPTION) {
			mFingerprintCompat.encrypt(TOUCH_KEY_NAME, mValue, callback);
		} else if (mMode == Mode.DECRYPTION) {
			mFingerprintCompat.decrypt(TOUCH_KEY_NAME, mValue, callback);
		} else if (mMode == Mode.AUTHENTICATION) {
			mFingerprintCompat.authenticate(new FingerprintManagerCompat.AuthenticationCallback() {

				@Override
				public void onAuthenticationError(int errMsgId, CharSequence errString) {
					// An authentication error maps to onDeny, a single failed match to onError,
					// and help messages are only logged. Success reports an empty string.
					showDeny();
				}

				@Override
				public void onAuthenticationFailed() {
					showError("指纹识别失败");
				}

				@Override
				public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
					Log.d("onAuthenticationHelp", "onAuthenticationHelp: " + helpMsgId + " desc: " + helpString);
				}

				@Override
				public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
					showSuccess("");
				}
			});
		}
	}

	@Override
	public void show() {
		super.show();
		// Runs after super.show, because onResume does nothing while the dialog is not showing.
		onResume();
	}

	/**
	 * Stored for the next onResume, so it must be set before show or before a later onResume.
	 */
	public void setType(Mode mode, String value) {
		mMode = mode;
		mValue = value;
	}

	private void showError(CharSequence error) {
		if (mListener != null) {
			mListener.onError(error);
		}
	}

	private void showDeny() {
		if (mListener != null) {
			mListener.onDeny();
		}
	}

	private void showSuccess(String secret) {
		if (mListener != null) {
			mListener.onSuccess(secret);
		}
	}

	/**
	 * Only one listener is kept; the error, deny, success and dismiss paths all skip it when it is
	 * null.
	 */
	public void setOnFingerCallback(FingerprintAuthenticationDialogFragment.OnFingerListener listener) {
		mListener = listener;
	}
}
