/*
 * Draws a two-option switch. The view is split into a left half and a right half, and each half
 * shows one title. The selected title is drawn with paintA and the other with paintB. Styled
 * attributes are read before the paints are built. A tap changes the selection only if it goes
 * down and up on the same unselected half without moving past the touch slop. It then updates
 * curIndex, calls the listener and redraws. selectTab and setTitle change state and redraw without
 * calling the listener.
 */
package com.chinamobile.mcloud.client.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.Util;

public class TabView extends View {
    /**
     * 标签文字
     */
    private String[] TITLES = {"", ""};
    /**
     * 文字颜色
     */
    private int colorA;
    /**
     * colorA paints the selected title and colorB the unselected one; they default to white and to
     * the pub_color_main resource.
     */
    private int colorB;
    /**
     * Shared by both paints; defaults to 14dp converted to pixels.
     */
    private float textSize;
    /**
     * 圆角半径
     */
    private float rectRadius;
    /**
     * 外边距
     */
    private float padding;

    /**
     * 当前选中项
     */
    private int curIndex = 0;
    /**
     * 拖动最小值
     */
    private int touchSlop;
    /**
     * 按下时对应的标签
     */
    private int dIndex = 0;
    /**
     * Position of ACTION_DOWN; later moves are compared against it to detect a drag beyond
     * touchSlop.
     */
    private float dX;
    private float dY;
    /**
     * 按下和抬起是否对应同一个标签
     */
    private boolean isClickValid;
    /**
     * 绘文字的矩形
     */
    private Rect rect;
    /**
     * 绘背景
     */
    private RectF rectF;
    /**
     * paintA draws the selected title and paintB the other; both centre text horizontally on the x
     * passed to drawText.
     */
    private Paint paintA;
    private Paint paintB;
    /**
     * Taken straight from the measure specs and used for the half-width hit tests and the title
     * positions.
     */
    private int width;
    private int height;
    /**
     * Text height measured once from paintB; onDraw uses it to centre the baseline vertically.
     */
    private int heightText;

    //*********************************************************
    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initAttrs must run first, because init copies colorA, colorB and textSize into the
        // paints.
        initAttrs(context, attrs);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        rect = new Rect();
        rectF = new RectF();

        paintA = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintA.setColor(colorA);
        paintA.setTextSize(textSize);
        paintA.setTextAlign(Paint.Align.CENTER);

        paintB = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintB.setColor(colorB);
        paintB.setTextSize(textSize);
        paintB.setTextAlign(Paint.Align.CENTER);

        heightText = (int) Util.getTextHeight(paintB);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Values are read by position within the pub_TabView attribute array, so these indices
        // must match its declared order.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.pub_TabView);

        colorA = array.getColor(1, getResources().getColor(R.color.white));
        colorB = array.getColor(2, getResources().getColor(R.color.pub_color_main));
        textSize = array.getDimension(4, Util.dip2px(context, 14.0f));
        rectRadius = array.getDimension(3, 0f);
        padding = array.getDimension(0, Util.dip2px(context, 1.0f));

        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘文字
        canvas.drawText(TITLES[0], width * 1.0f / 2 / 2, (height + heightText) / 2, curIndex == 0 ? paintA : paintB);
        canvas.drawText(TITLES[1], width * 1.0f / 2 / 2 * 3, (height + heightText) / 2, curIndex == 0 ? paintB : paintA);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are used whatever the mode, so under wrap_content the view takes all the
        // space offered.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        // A radius of 0, the attribute default, becomes half the height; height 40 gives 20.25.
        if (rectRadius == 0f) {
            rectRadius = (height + 0.5f) / 2;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dX = x;
                dY = y;
                // Which half the finger went down on: x past the midpoint is tab 1, otherwise tab
                // 0.
                dIndex = (x > this.width * 1.0f / 2 ? 1 : 0);
                dIndex = Math.max(dIndex, 0);
                dIndex = Math.min(dIndex, 1);
                isClickValid = true;
                // Returning false when the touched tab is already selected means the view gets no
                // further events of that gesture, so tapping the current tab does nothing.
                return dIndex != curIndex;
            case MotionEvent.ACTION_MOVE:
                if (isClickValid) {
                    // Once the finger moves more than touchSlop on either axis, the gesture stops
                    // counting as a tap until the next ACTION_DOWN.
                    if (Math.abs(x - dX) > touchSlop || Math.abs(y - dY) > touchSlop) {
                        isClickValid = false;
                    }
                }
                return isClickValid;
            case MotionEvent.ACTION_CANCEL:
            // CANCEL takes the same path as UP, using the coordinates carried by that event.
            case MotionEvent.ACTION_UP:
                if (isClickValid) {
                    // The release must be inside the view and on the same half as the press. With
                    // width 300, a down at x 200 and an up at x 160 both give tab 1, so tab 1 is
                    // selected.
                    if (!(x < 0 || x > this.width || y < 0 || y > this.height)) {
                        int uIndex = (x > this.width * 1.0f / 2 ? 1 : 0);
                        uIndex = Math.max(uIndex, 0);
                        uIndex = Math.min(uIndex, 1);
                        if (uIndex == dIndex) {
                            curIndex = dIndex;
                            // The listener is told before the redraw; selectTab never calls it.
                            if (listener != null) {
                                listener.onTabSelected(curIndex);
                            }
                            invalidate();
                            return true;
                        }
                    }
                }
                return false;
        }

        // Other actions, such as extra pointers going down, get View's default handling.
        return super.onTouchEvent(event);
    }

    /**
     * 选中
     *
     * @param index
     */
    public void selectTab(int index) {
        // Only 0 and 1 are valid; any other index is ignored and nothing is redrawn.
        if (index < 0 || index > 1) {
            return;
        }
        curIndex = index;
        invalidate();
    }

    //*********************************************************

    private OnTabSelectedListener listener;

    /**
     * Receives 0 or 1, and only after a tap completed in onTouchEvent.
     */
    public interface OnTabSelectedListener {
        public void onTabSelected(int index);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    //*********************************************************

    /**
     * 设置标签文字
     *
     * @param titles
     */
    public void setTitle(String[] titles) {
        if (titles == null || titles.length <= 0) {
            return;
        }
        // The array is kept as given, and onDraw reads entries 0 and 1, so it needs at least two
        // titles.
        this.TITLES = titles;
        invalidate();
    }
}
