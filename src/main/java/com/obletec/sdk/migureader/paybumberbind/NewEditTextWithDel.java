/*
 * An EditText that shows a clear icon on its right while it holds text, can show a left icon,
 * scales those icons by screen width, and clears its text when a touch ends near its right edge
 * while it has focus. Each edit goes first to an optional EditTextWithDelTextChangedListener, and
 * then the compound drawables are rebuilt through setDrawable, which adds the clear icon only when
 * there is at least one character. Focus changes update mHasFocus and either rebuild or hide the
 * right icon. handleDelEvent reads mHasFocus and the display metrics dm, which setDrawable first
 * fills during init.
 */
package com.obletec.sdk.migureader.paybumberbind;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.sdk.migureader.R;

public class NewEditTextWithDel extends EditText
{
    /**
     * Clear icon; setDrawable uses it on the right whenever it is given a null right drawable and
     * the text is non-empty, and handleDelEvent acts only while it is non-null.
     */
    private Drawable         imgAble;

    /**
     * The last left drawable passed to setDrawable; afterTextChanged and hideRightIcon reuse it so
     * the left icon survives edits and focus loss.
     */
    private Drawable         imgLeftDefault;

    /**
     * Written by the focus listener and by handleDelEvent; while false, a touch release only
     * requests focus and never clears the text.
     */
    private boolean          mHasFocus;

    /**
     * Refreshed by setDrawable and drawableSetBounds; handleDelEvent reads it without reloading,
     * so it relies on init having called setDrawable.
     */
    private DisplayMetrics   dm;

    private Context          mContext;

    private final String     TAG            = "EditTextWithDel";

    /**
     * Read only when focus is gained, so changing it takes effect at the next focus gain.
     */
    private boolean          mIsShowLeftIcon= false;

    public void setShowLeftIcon(boolean isShow)
    {
        this.mIsShowLeftIcon = isShow;
    }

    public boolean isShowLeftIcon()
    {
        return this.mIsShowLeftIcon;
    }

    /**
     * The watcher reads this field on every event, so it can be set or replaced at any time; null
     * stops forwarding.
     */
    public void setTextChangeListener(EditTextWithDelTextChangedListener textChangeListener)
    {
        this.mTextChangeListener = textChangeListener;
    }

    private EditTextWithDelTextChangedListener mTextChangeListener;

    public NewEditTextWithDel(Context context)
    {

        super(context);

        mContext = context;

        init();
    }

    public NewEditTextWithDel(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mContext = context;

        init();
    }

    public NewEditTextWithDel(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        mContext = context;

        init();
    }

    private void init()
    {
        imgAble = mContext.getResources().getDrawable(R.drawable.mg_read_sdk_reader_edit_text_del_icon);
        imgLeftDefault = mContext.getResources().getDrawable(R.drawable.mg_read_sdk_reader_user_name);

        // Installed once per view. Forwarding runs before the drawables are redone, so the
        // listener sees each edit before the icons change.
        addTextChangedListener(new TextWatcher()
        {
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (mTextChangeListener != null)
                {
                    mTextChangeListener.onTextChanged(s, start, before, count);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

                if (mTextChangeListener != null)
                {
                    mTextChangeListener.beforeTextChanged(s, start, count, after);
                }
            }

            public void afterTextChanged(Editable s)
            {

                if (mTextChangeListener != null)
                {
                    mTextChangeListener.afterTextChanged(s);
                }

                // Rebuilding after each edit with a null right drawable lets setDrawable add the
                // clear icon on the first character and drop it when the field is emptied.
                if (imgLeftDefault != null)
                {
                    setDrawable(imgLeftDefault, null, null, null);
                }
                else
                {
                    setDrawable(null, null, null, null);
                }
            }
        });

        // Because setDrawable stores its left argument, this sets imgLeftDefault back to null
        // after it was loaded above, so no left icon shows until a focus gain with mIsShowLeftIcon
        // set.
        setDrawable(null, null, null, null);
        setOnFocusChangeListener(focusChangeListener);
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    /**
     * Scales a drawable from its intrinsic size by screen-width bucket: up to 320 gives half size,
     * below 720 two thirds, up to 800 full size, below 1400 one and a half times, and above that
     * double. Integer division rounds down, so a 64-pixel icon becomes 42 at 600 wide and 96 at
     * 1080 wide. Null drawables are ignored.
     */
    private void drawableSetBounds(Drawable drawable)
    {
        dm = getResources().getDisplayMetrics();
        if (drawable != null)
        {
            if (dm.widthPixels <= 320)
            {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
            }
            else if (dm.widthPixels < 720)
            {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 2 / 3, drawable.getIntrinsicHeight() * 2 / 3);
            }
            else if (dm.widthPixels <= 800)
            {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            else if (dm.widthPixels < 1400)
            {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 3 / 2, drawable.getIntrinsicHeight() * 3 / 2);
            }
            else
            {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 2, drawable.getIntrinsicHeight() * 2);
            }
        }
    }

    /**
     * The bottom argument is never used. A null right drawable becomes imgAble when length() is at
     * least 1. Bounds are set before setCompoundDrawables because that call uses each drawable's
     * bounds as they are.
     */
    public void setDrawable(Drawable left, Drawable top, Drawable right, Drawable bottom)
    {
        if (right == null)
        {
            right = length() < 1 ? null : imgAble;
        }

        imgLeftDefault = left;

        dm = getResources().getDisplayMetrics();

        drawableSetBounds(right);

        drawableSetBounds(left);

        drawableSetBounds(top);

        setCompoundDrawables(left, top, right, null);
    }

    /**
     * Applies StringUtil.isNullOrEmpty to the trimmed text. The focus listener takes a true result
     * to mean there is nothing to clear, so text made only of spaces shows no clear icon.
     */
    protected boolean checkEdidLength()
    {
        return StringUtil.isNullOrEmpty(getText().toString().trim());
    }

    /**
     * Keeps the stored left icon and drops the top and right ones.
     */
    public void hideRightIcon()
    {
        setCompoundDrawables(imgLeftDefault, null, null, null);
    }

    /**
     * Handle delete event.
     * 
     * @param event
     */
    private void handleDelEvent(MotionEvent event)
    {
        // clears the text when a focused field is tapped near its right edge
        if (imgAble != null && event.getAction() == MotionEvent.ACTION_UP)
        {
            // Raw coordinates are screen positions, which matches the screen rectangle from
            // getGlobalVisibleRect.
            int eventX = (int) event.getRawX();
            int eventY = (int) event.getRawY();

            NLog.e(TAG, "eventX = " + eventX + "; eventY = " + eventY);
            Rect rect = new Rect();
            getGlobalVisibleRect(rect);
            // The hit band's width in pixels depends on screen width: 100 up to 480, 130 up to
            // 720, 150 up to 1080, and 200 above that. For example, a view whose right edge is at
            // 1040 on a 1080-wide screen gets a band from 890 to 1040.
            if (dm.widthPixels <= 480)
            {
                rect.left = rect.right - 100;
            }
            else if (dm.widthPixels <= 720)
            {
                rect.left = rect.right - 130;
            }
            else if (dm.widthPixels <= 1080)
            {
                rect.left = rect.right - 150;
            }
            else
            {
                rect.left = rect.right - 200;
            }
            // This sets the absolute screen y of 45, not the view's own top, so the band runs from
            // y 45 down to the view's bottom edge.
            rect.top = 45;

            // A release on an unfocused field only requests focus and marks mHasFocus at once, so
            // the next release inside the band clears the text.
            if (mHasFocus)
            {
                if (rect.contains(eventX, eventY))
                {
                    this.setText("");
                }
            }
            else
            {
                requestFocus();
                mHasFocus = true;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Runs on every event before the framework handles it; only ACTION_UP has an effect, and
        // super still processes that same event after any clearing.
        handleDelEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom)
    {
        super.setPadding(left, top, right, bottom);
    }

    /**
     * On focus gain with text, it shows the clear icon, plus a freshly loaded left icon if
     * mIsShowLeftIcon is set. With no text, it shows only that left icon or nothing. On focus
     * loss, it hides the right icon.
     */
    OnFocusChangeListener focusChangeListener = new OnFocusChangeListener()
                                              {
                                                  public void onFocusChange(View v, boolean hasFocus)
                                                  {
                                                      mHasFocus = hasFocus;
                                                      if (hasFocus) // 重新获得焦点
                                                      {
                                                          if (!checkEdidLength())
                                                          {
                                                              if (mIsShowLeftIcon)
                                                              {
                                                                  setDrawable(getResources().getDrawable(R.drawable.mg_read_sdk_reader_user_name), null, imgAble, null);
                                                              }
                                                              else
                                                              {
                                                                  setDrawable(null, null, imgAble, null, true);
                                                              }
                                                          }
                                                          else
                                                          {
                                                              if (mIsShowLeftIcon)
                                                              {
                                                                  setDrawable(getResources().getDrawable(R.drawable.mg_read_sdk_reader_user_name), null, null, null);
                                                              }
                                                              else
                                                              {
                                                                  // Calling setCompoundDrawables directly skips
                                                                  // setDrawable, so imgLeftDefault keeps its previous
                                                                  // value and the next edit can bring that left icon
                                                                  // back.
                                                                  setCompoundDrawables(null, null, null, null);
                                                              }
                                                          }
                                                      }
                                                      else
                                                      {
                                                          hideRightIcon();
                                                      }
                                                  }
                                              };

    /**
     * The boolean is ignored, so this behaves exactly like the four-argument version.
     */
    public void setDrawable(Drawable left, Drawable top, Drawable right, Drawable bottom, boolean b)
    {
        setDrawable(left, top, right, bottom);
    }

    /**
     * Receives the same three callbacks as TextWatcher, with the same arguments, forwarded from
     * the view's own watcher.
     */
    public interface EditTextWithDelTextChangedListener
    {
        void afterTextChanged(Editable s);

        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);
    }

}
