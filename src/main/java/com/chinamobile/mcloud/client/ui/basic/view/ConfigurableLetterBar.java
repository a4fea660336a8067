/*
 * Draws a vertical index bar of strings in fixed-height slots and reports which string the finger
 * is on. The height is always split into MAX_WORDS_LENGTH slots whatever the word count, with the
 * leftover pixels used as padding. draw computes top and singleHeight, and onTouchEvent reuses
 * them to turn a y coordinate into a word index. Down and move events report onTouchLeterMove and
 * highlight the word; up reports onTouchLeterEnd and clears the highlight.
 */
package com.chinamobile.mcloud.client.ui.basic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class ConfigurableLetterBar extends View {

    private TouchView.OnTouchLeterChangeListener onTouchLeterChangeListener;

    private ArrayList<String> words;
    private Paint paint = new Paint();
    private Context mContext;

    /**
     * The fixed slot count that the height is divided by, even when fewer words are set.
     */
    private int MAX_WORDS_LENGTH = 27;

    /**
     * A word equal to this character is drawn as "#" instead.
     */
    char HASH_KEY = '[';

    public ConfigurableLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Index of the highlighted word; -1 means none.
     */
    private int touch = -1;

    private int top;
    int singleHeight;

    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(Color.parseColor("#00000000"));
        int height = getMeasuredHeight();
        int width = getWidth();
        // For example, height 560 gives singleHeight 20 and top 20. Word 0's baseline is then at
        // 20 + 10 = 30, the bottom of its slot plus half the leftover.
        top = height % MAX_WORDS_LENGTH;
        singleHeight = height / MAX_WORDS_LENGTH;

        if (words != null && words.size() > 0) {
            for (int i = 0; i < words.size(); i++) {
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setAntiAlias(true);

                // 12 sp converted to pixels and rounded.
                int textSize = (int) (12 * mContext.getResources().getDisplayMetrics().scaledDensity + 0.5f);
                paint.setTextSize(textSize);
                // Both branches use the same color; the touched word differs only by fake bold
                // text.
                if (i == touch) {
                    paint.setColor(Color.parseColor("#1F73E9"));
                    paint.setFakeBoldText(true);
                } else {
                    paint.setColor(Color.parseColor("#1F73E9"));
                }
                int ytop = singleHeight * i + singleHeight + top / 2;
                if (words.get(i).equals(HASH_KEY + "")) {
                    int textWidth = width / 2 - (int) paint.measureText("#") / 2;
                    canvas.drawText("#", textWidth, ytop, paint);
                } else {
                    int textWidth = width / 2 - (int) paint.measureText(words.get(i)) / 2;
                    canvas.drawText(words.get(i), textWidth, ytop, paint);
                }
                // Resetting the paint on each word clears fake bold and other settings, which is
                // why typeface, antialiasing and size are set again at the top of the loop.
                paint.reset();

            }
        }
        super.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int actionMask = event.getAction();
        double y = event.getY();

        // Removes the half-leftover padding so y lines up with slot 0. For example, y = 55 with
        // top 20 gives 45 / 20 = index 2.
        y = y - top / 2.0d;
        int selectIndex = (int) (y / singleHeight);
        switch (actionMask) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:

                // Touches above the first slot or below the last word are ignored for down and
                // move; up still clears the highlight.
                if ((int) y >= 0 && selectIndex < words.size()) {
                    onTouchLeterChangeListener.onTouchLeterMove(words.get(selectIndex));
                    touch = selectIndex;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if ((int) y >= 0 && selectIndex < words.size()) {
                    onTouchLeterChangeListener.onTouchLeterEnd(words.get(selectIndex));
                }
                touch = -1;
                invalidate();
                break;
            // Other actions, such as cancel, clear the highlight without requesting a redraw.
            default:
                touch = -1;
                break;
        }

        // Returning true for every event keeps this view receiving the rest of the gesture.
        return true;
    }

    public void setOnTouchLeterChangeListener(TouchView.OnTouchLeterChangeListener onTouchLeterChangeListener) {
        this.onTouchLeterChangeListener = onTouchLeterChangeListener;
    }

    /**
     * Stores the list without invalidating, so the new words appear on the next draw.
     */
    public void setWords(ArrayList<String> strings) {
        this.words = strings;
    }
}
