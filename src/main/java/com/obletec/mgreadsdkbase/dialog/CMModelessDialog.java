/*
 * Shows a loading view, optionally with a message, in a dialog that fills the window by default.
 * Key events are routed by asking the context, when it implements KeyEventFilter, whether volume
 * keys, all keys or the back key belong to the host Activity. The back key is swallowed on key
 * down and acted on only on key up, through the optional cancel action and dismiss callback.
 * onCreate must have inflated the view before onStart starts its animation and applies any message
 * stored by setMessage.
 */
package com.obletec.mgreadsdkbase.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.R;
import com.obletec.mgreadsdkbase.loading.LoadingHintView;

public class CMModelessDialog extends CMDialog {
	
	/**
	 * Invoked on a back key-up, but only when the context's filter claims the back key.
	 */
	protected ProgressAlertDialog.CancelAction mCancel;
	protected DismissDialog mDismissDialog;
	private Context mContext;
	private TextView mTextView;
	private CharSequence mMessage;
	private LoadingHintView loadingHintView;
	private boolean mMatchParent = true;

	public CMModelessDialog(Context context) {
		this(context, 0);
	}
	
	public CMModelessDialog(Context context, int theme) {
		// A theme of 0 selects the library's own modeless style, so both the one-argument and the
		// three-argument constructors can pass 0.
		super(context, theme == 0 ? R.style.mg_read_sdk_comm_CMModelessDialog : theme);
		mContext = context;
	}
	
	public CMModelessDialog(Context context, int theme, boolean matchParent) {
		this(context, theme);
		mMatchParent = matchParent;
	}

	/**
	 * Drops both callbacks and stops the loading view so the dialog no longer holds them; onStop
	 * tolerates the null view that this leaves behind.
	 */
	public void clear() {
		mCancel = null;
		mDismissDialog = null;
		if (null != loadingHintView) {
			loadingHintView.clear();
			loadingHintView = null;
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean canHandleVolume = false;
        // The forwarding cast means any context that implements KeyEventFilter must also be an
        // Activity.
        if (mContext instanceof KeyEventFilter) {
        	canHandleVolume = ((KeyEventFilter)mContext).handleVolumeKey();
        }
        if (mContext != null && canHandleVolume &&
                (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
                        || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)) {
        	return ((Activity)mContext).dispatchKeyEvent(event);
        } else {
        	return super.dispatchKeyEvent(event);
        }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated with no parent, so its size comes from setLayout below when
		// mMatchParent is true, and otherwise from the window's defaults.
		loadingHintView = (LoadingHintView) layoutInflater.inflate(R.layout.mg_read_sdk_comm_loading_data_hint, null);
		setContentView(loadingHintView);
		if (mMatchParent) {
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// The text view is cached here so that onStart can put the stored message into it.
		mTextView = (TextView) loadingHintView.findViewById(R.id.loading_data_view_text);
	}
	
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	        boolean canHandleVolume = false;
	        if (mContext instanceof KeyEventFilter && ((KeyEventFilter)mContext).handleVolumeKey()) {
	        	canHandleVolume = true;
	        }
	        if (mContext != null && canHandleVolume &&
	                (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
	                        || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)) {
	        	return ((Activity)mContext).dispatchKeyEvent(event);
	        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
	                && event.getAction() == KeyEvent.ACTION_DOWN) {
	            return true;
	        }
			return super.onKeyDown(keyCode, event);
	}
	 
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
				boolean canHandleVolume = false;
		        if (mContext instanceof KeyEventFilter && ((KeyEventFilter)mContext).handleVolumeKey()) {
		        	canHandleVolume = true;
		        }
		        if (mContext != null && canHandleVolume &&
		                (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
		                        || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)) {
		        	return ((Activity)mContext).dispatchKeyEvent(event);
		        } else if (mContext instanceof KeyEventFilter && ((KeyEventFilter)mContext).handleAllKeys()) {
		        	return ((Activity)mContext).dispatchKeyEvent(event);
		        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& mContext instanceof KeyEventFilter
				&& ((KeyEventFilter)mContext).handleBackKey()) {
			// The cancel action needs ACTION_UP and a non-null action. The dismiss callback runs
			// whenever one is set, and the key is consumed in either case.
			if (event.getAction() == KeyEvent.ACTION_UP
					&& mCancel != null) {
				mCancel.cancel();
			}
			if (mDismissDialog != null) {
				mDismissDialog.dismissDialog();
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onStart() {
		// The message is applied only here, so calling setMessage while the dialog is already
		// showing has no effect until the next onStart.
		loadingHintView.start();
		if (null != mMessage) {
			mTextView.setText(mMessage);
		}
		super.onStart();
	}
	@Override
    protected void onStop() {
        // The null check covers a dialog that was stopped after clear() released the view.
        if (null != loadingHintView) {
            loadingHintView.stop();
        }
        super.onStop();
    }
	public void setCancelAction(ProgressAlertDialog.CancelAction cancel) {
		this.mCancel = cancel;
	}
	
	public void setDismiss(DismissDialog dismissDialog) {
		this.mDismissDialog = dismissDialog;
	}
	
	/**
	 * Called when the back key is released and the context's filter claims the back key.
	 */
	public interface DismissDialog {
		public void dismissDialog();
	}
	
	public void setMessage(CharSequence message) {
		mMessage = message;
	}
	
	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		super.setOnDismissListener(listener);
	}

	@Override
	protected boolean getIgnoreDayNight() {
		return true;
	}

	/** 处理音量、功能键、back按键处理
	 */
	public interface KeyEventFilter {
		
		/**
		 * True sends volume key-down and key-up events to the host Activity instead of the dialog.
		 */
		public boolean handleVolumeKey();
		
		/**
		 * True sends every key-up to the Activity ahead of the back handling; key-downs are not
		 * affected.
		 */
		public boolean handleAllKeys();

		/**
		 * True makes a back key-up run the cancel action and the dismiss callback.
		 */
		public boolean handleBackKey();
	}
}
