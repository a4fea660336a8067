/*
 * Wraps a two-button CommonReaderDialog built around a view supplied by the caller. Either button
 * first runs its optional Runnable and then dismisses the dialog. Callers build it with the
 * content view, attach callbacks with the chainable setters, and call show(). The callbacks are
 * read only when a button is clicked, so setting them any time before the click is enough.
 */
package com.obletec.miguread.shelf.ui.recentlyread;

import android.content.Context;
import android.view.View;

import com.obletec.mgreadsdkbase.dialog.CommonReaderDialog;
import com.obletec.mgreadsdkbase.dialog.DialogUtil;

/**
 * 统一样式删除框
 */
public class CMDeleteDialog 
{
	protected Context mContextProgress = null; 
	private Runnable mOK;
	private Runnable mCancle;
	/**
	 * After the constructor, this field and mAlertDialog refer to the same dialog object.
	 * getDialogBuilder hands it out so callers can add listeners before show().
	 */
	private CommonReaderDialog mAlertDialogBuilder;
	private CommonReaderDialog mAlertDialog;
	private View mDialogView;

	public CMDeleteDialog(Context context, View dialogView)
	{
		mContextProgress = context;
		mDialogView = dialogView;
		mAlertDialogBuilder = DialogUtil.getTwoBtnDialogWithCustomView(context, mDialogView,
				new CommonReaderDialog.DialogButtonOnClickListener() {
					@Override
					public void onClick(CommonReaderDialog alertDialogBuilder) {
						// With no Runnable set, the button still works and the dialog still
						// dismisses.
						if(mOK != null)
						{
							mOK.run();
						}
						alertDialogBuilder.dismiss();
					}
				},
				new CommonReaderDialog.DialogButtonOnClickListener() {
					@Override
					public void onClick(CommonReaderDialog alertDialogBuilder) {
						if(mCancle != null)
						{
							mCancle.run();
						}
						alertDialogBuilder.dismiss();
					}
				}, null);
		mAlertDialog = mAlertDialogBuilder;
	}
	
	
	public void initDialog(){
	}
	
	public void clear()
	{
		mContextProgress = null;
	}
	
	/**
	 * Dismisses only when the underlying platform dialog exists and is showing. Any exception is
	 * printed and swallowed.
	 */
	public synchronized void dismiss()
	{
	    try
	    {
	      if(mAlertDialog != null)
	      {
              if(mAlertDialog.getDialog() != null && mAlertDialog.getDialog().isShowing())
              {
                  mAlertDialog.dismiss();
              }
	      }
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	}
	
	public CommonReaderDialog getDialogBuilder()
	{
		return mAlertDialogBuilder;
	}
	 
	
	public CMDeleteDialog setCancelRunnable(Runnable cancel)
	{
		mCancle = cancel;
		return this;
	}
	
	public void setCancelable(boolean cancelable)
	{
		mAlertDialogBuilder.setCancelable(cancelable);
	}

	public void setMessage(CharSequence message)
	{
		// A null message throws a NullPointerException here because of the toString call.
		mAlertDialogBuilder.setCustomMessage(message.toString());
	}
	
	public CMDeleteDialog setOKRunnable(Runnable okRun)
	{
		mOK = okRun;
		return this;
	}

	public synchronized void show()
	{
		// Must run before clear(), since clear() sets to null the context passed here.
		DialogUtil.show(mContextProgress, mAlertDialog);
	}
}
