/*
 * Shows a fixed-size collage in which each slot of the current template (a Mould) holds one
 * bitmap, and lets the user pan, pinch-zoom and long-press-drag images between slots. initMould
 * stores the templates and bitmaps and calls ReLayout, which builds one Matrix per slot so each
 * bitmap covers its Rect. That must happen before the view is drawn or touched, because show and
 * onTouchEvent index rect, bits and mMatrix. Touch events change the selected slot's Matrix
 * directly. On release, initLocation animates the image back so it covers its slot again, or a
 * long-press drop swaps two bitmaps and lays out every slot again.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.ArrayList;

/**
 * 拼图
 *
 */
public class JigsawView extends View {

    /** 总宽 */
    int view_width = 400;
    /** 总高 */
    int view_height = 700;
    /** 外边距 */
    int round_padding = 10;
    /** 内边距 */
    int inside_padding = 5;
    /** 模板 */
    ArrayList<Mould> moulds;
    /** 当前模板索引 */
    int mould_index = 0;
    /** 所使用图片数量 */
    int image_size = 4;

    /** 每一个图片要放置的位置 */
    Rect[] rect;

    /**
     * The pinch code uses Math.max(mMaxZoom, minZoom[i]) as its upper bound, so a slot whose cover
     * scale exceeds this stays at that scale instead of getting an upper bound below its lower
     * bound.
     */
    float mMaxZoom = 4f; // 最大缩放比例
    /*
     * 每一张图片与其放置位置对应的最小缩放比例，即每个图片的填充率。 minZoom与baseScale不是一个意思。
     * baseScale是当前真实放大比例。
     */
    float[] minZoom;

    /** 图片 */
    Bitmap[] bits;
    /** 每一张图片对应一个Matrix */
    Matrix[] mMatrix;

    /** 背景色 */
    int bgColor = Color.WHITE;

    /**
     * Gray fill drawn behind each slot before its bitmap.
     */
    Paint paint = new Paint();
    /**
     * Translucent red outline drawn on the slot under the finger during a long-press drag; Init
     * sets its stroke width to round_padding.
     */
    Paint paint_frame = new Paint();
    /**
     * Init sets alpha 150 so the dragged image lets the slots beneath show through.
     */
    Paint paint_suspend = new Paint();

    /**
     * Receives the 1-based template number on each ReLayout; may stay null.
     */
    PageListener pageListener;

    public JigsawView(Context context) {
        super(context);
        Init();
    }

    public JigsawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init();
    }

    /**
     * Static values from JigsawMoulds replace the field defaults, and the same width and height go
     * to setLayoutParams, so the clamping in show matches the requested size.
     */
    private void Init() {
        view_width = JigsawMoulds.view_width;
        view_height = JigsawMoulds.view_height;
        round_padding = JigsawMoulds.round_padding;
        inside_padding = JigsawMoulds.inside_padding;

        this.setLayoutParams(new RelativeLayout.LayoutParams(view_width, view_height));
        // Being clickable makes super.onTouchEvent return true, which keeps MOVE and UP events
        // coming after DOWN.
        this.setClickable(true);
        paint.setColor(Color.GRAY);

        paint_frame.setAntiAlias(true);
        paint_frame.setColor(0xAAFF0000);
        paint_frame.setStrokeWidth(round_padding);
        paint_frame.setStyle(Paint.Style.STROKE);

        paint_suspend.setAlpha(150);

        // Only onLongPress does work in this detector, and onTouchEvent passes it every event
        // first.
        mGestureDetector = new GestureDetector(getContext(), new MyGestureDetector());
    }

    /** 根据索引点，初始化位置 */
    private void initLocation(final int index_operate) {
        // -1 means DOWN hit no slot, so there is no image to snap back.
        if (index_operate == -1) {
            return;
        }
        // post_x and post_y collect the total correction; reckonPost leaves an axis at 0 when no
        // edge needs moving.
        post_x = 0;
        post_y = 0;
        // During a drag the Matrix followed the finger, so the snap-back is measured from the
        // position saved in onLongPress, not from the drop position.
        if (isLongPress) {
            // 直接按长按时记录的matrixValues为准！
            matrixValues[2] = longPressMatrixValues[2];
            matrixValues[0] = longPressMatrixValues[0];
            matrixValues[5] = longPressMatrixValues[5];
            matrixValues[4] = longPressMatrixValues[4];
            // 按长按时的位置计算需要的偏移
            reckonPost();

            // 获得当前位置
            mMatrix[index_operate].getValues(matrixValues);
            // 加上从长按位置到当前位置的偏移
            post_x += longPressMatrixValues[2] - matrixValues[2];
            // The result first undoes the drag and then applies any edge correction; long press at
            // x=-20, dropped at x=80 with no correction gives post_x = -20 - 80 = -100.
            post_y += longPressMatrixValues[5] - matrixValues[5];
        } else {
            // 获得当前位置
            mMatrix[index_operate].getValues(matrixValues);
            reckonPost();
        }
        // No animation starts when the image already covers its slot.
        if (post_x != 0 || post_y != 0) {
            a_time = 0;
            // Taps stay off while frames run and come back in the final frame.
            setClickable(false);
            // (int) Math.min(Math.max(x,y), 200) 固定移动限制
            final int runSize = (int) Math.min(Math.max(Math.abs(post_x), Math.abs(post_y)), 200) / 16 + 2;
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // a_time counts frames: runSize equal steps about 16 ms apart, then one more
                    // frame for the remainder.
                    if (runSize > a_time) {
                        mMatrix[index_operate].postTranslate((int) post_x / runSize, (int) post_y / runSize);
                        invalidate();
                        mHandler.postDelayed(this, 16);
                    } else {
                        mMatrix[index_operate].postTranslate(post_x % runSize, post_y % runSize);
                        invalidate();
                        setClickable(true);
                    }
                    a_time++;
                }
            });
        }
    }

    /** 返回索引（不是id——————）点来判断哪一个区域 */
    private int reckonDownArea() {
        // Tests slots in order with inclusive edges against the stored point d_x, d_y, so a point
        // on a shared border goes to the lower-index slot.
        for (int i = 0; i < image_size; i++) {
            if (d_x >= rect[i].left && d_x <= rect[i].right && d_y >= rect[i].top && d_y <= rect[i].bottom) {
                return i;
            }
        }
        return -1;
    }

    /** 描画 */
    private void show(Canvas canvas) {
        // Each slot is clipped with Region.Op.REPLACE, which drops the previous clip, so a bitmap
        // larger than its Rect shows only inside that Rect.
        canvas.drawColor(bgColor);
        // 图片
        for (int i = 0; i < image_size; i++) {
            // 区域突出
            canvas.clipRect(rect[i], Region.Op.REPLACE);
            canvas.drawRect(rect[i], paint);
            // 挪动时不打印，最后才打印
            if (isLongPress && index_operate == i) {
                // The dragged image is skipped here and drawn last, above every slot.
                continue;
            }
            canvas.drawBitmap(bits[i], mMatrix[i], null);
        }
        // 边框突出
        if (isLongPress && index_operate != -1) {// 长按点定位边框
            // d_x and d_y follow the finger during a drag, so the outline marks the slot it would
            // drop into.
            int reckonDownArea = reckonDownArea();
            if (reckonDownArea != -1) {// 不要超出框框
                canvas.clipRect(rect[reckonDownArea], Region.Op.REPLACE);
                canvas.drawRect(rect[reckonDownArea], paint_frame);
            }
            // 长按移动的点
            Rect area = new Rect();
            // The floating area is the dragged image's own slot shifted by n_x and n_y, the same
            // amount its Matrix has been translated.
            area.left = rect[index_operate].left + n_x;
            area.top = rect[index_operate].top + n_y;
            area.right = rect[index_operate].right + n_x;
            area.bottom = rect[index_operate].bottom + n_y;

            // 限制在控件范围内
            if (area.left < 0)
                area.left = 0;
            if (area.top < 0)
                area.top = 0;

            // Clamped to view_width and view_height from JigsawMoulds, not to getWidth and
            // getHeight.
            if (area.right > view_width)
                area.right = view_width;
            if (area.bottom > view_height)
                area.bottom = view_height;

            // 最后半透明地画出正在拖动的图片，放在最上层
            canvas.clipRect(area, Region.Op.REPLACE);
            canvas.drawBitmap(bits[index_operate], mMatrix[index_operate], paint_suspend);
        }
    }

    /** 初始化模板时记得执行 */
    public void ReLayout() {
        // The listener gets the 1-based template number.
        if (pageListener != null) {
            pageListener.page(mould_index + 1);
        }
        // Needs the template's rect array fully filled and bits holding at least size entries.
        image_size = moulds.get(mould_index).size;
        rect = moulds.get(mould_index).rect;

        // New matrices drop every slot's pan and zoom, not only those of swapped images.
        mMatrix = new Matrix[image_size];
        minZoom = new float[image_size];

        for (int i = 0; i < image_size; i++) {
            mMatrix[i] = new Matrix();
            // The larger ratio makes the image cover the Rect on both axes: one axis fits exactly
            // and the overflowing one is centred. For a 200x100 Rect and a 100x100 bitmap,
            // scaleW=2 and scaleH=1, so the image becomes 200x200 and sits at top + (100-200)/2 =
            // top-50.
            float scaleW = (float) rect[i].width() / bits[i].getWidth();
            float scaleH = (float) rect[i].height() / bits[i].getHeight();
            // 按填充最大的Rect比例
            // 纵坐标重新定位，效果更好
            if (scaleW > scaleH) {
                // Stored as minZoom, so a pinch can never shrink the image below covering its
                // slot.
                minZoom[i] = scaleW;
                mMatrix[i].postScale(scaleW, scaleW);
                mMatrix[i].postTranslate(rect[i].left, rect[i].top + (rect[i].height() - scaleW * bits[i].getHeight()) / 2);
            } else {
                minZoom[i] = scaleH;
                mMatrix[i].postScale(scaleH, scaleH);
                mMatrix[i].postTranslate(rect[i].left + (rect[i].width() - scaleH * bits[i].getWidth()) / 2, rect[i].top);
            }
        }
        invalidate();
    }

    /** 获得拼图 */
    public Bitmap getBitmap() {
        // Draws the current state, including an in-progress drag, into a new ARGB_8888 bitmap of
        // the view's current size; returns null on OutOfMemoryError.
        Bitmap bit = null;
        try {
            bit = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            show(new Canvas(bit));
        } catch (OutOfMemoryError e) {
            LogUtil.e("JigsawView", "拼图 OutOfMemoryError" + e);
            return null;
        }
        return bit;
    }

    /** 初始化模板 */
    public void initMould(ArrayList<Mould> moulds, Bitmap[] bits) {
        // Both lists are kept by reference, so drop swaps reorder the caller's bits array.
        this.moulds = moulds;
        this.bits = bits;
        ReLayout();
    }

    /** 切换下一个模板 */
    public void next() {
        // Wraps from the last template to the first.
        mould_index++;
        if (mould_index >= moulds.size()) {
            mould_index = 0;
        }
        ReLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        show(canvas);
    }

    /**
     * Last stored touch point in view coordinates, read by reckonDownArea.
     */
    int d_y;
    int d_x;
    /**
     * Drag offset summed since DOWN, used to place the floating image.
     */
    int n_x;
    int n_y;
    /**
     * Slot picked at DOWN; -1 when idle or when DOWN hit no slot.
     */
    int index_operate = -1;

    /**
     * Scratch copy of a Matrix: indices 0 and 4 are the x and y scale, 2 and 5 the x and y
     * translation.
     */
    float[] matrixValues = new float[9];
    /**
     * The selected Matrix as it was when the long press fired.
     */
    float[] longPressMatrixValues = new float[9];
    /**
     * Finger distance when a pinch starts; 0 means no baseline yet.
     */
    float baseValue = 0;
    float baseScale = 1;// 每次图片编辑前要记录数据，刚点击一个图片时放大倍数
    float post_x = 0;
    float post_y = 0;
    /**
     * Frame counter for the snap-back animation.
     */
    int a_time = 0;


    /**
     * Runs the snap-back frames on the thread that built the view.
     */
    protected Handler mHandler = new Handler();
    boolean isLongPress = false;
    GestureDetector mGestureDetector;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 不影响
        mGestureDetector.onTouchEvent(event);
        // getAction is not masked, so the pointer-index bits stay in the value and tell the two
        // POINTER_UP cases apart.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// 按第一个触点
                // A new gesture clears the drag offset and picks the slot under the finger.
                n_x = n_y = 0;
                d_x = (int) event.getX();
                d_y = (int) event.getY();
                index_operate = reckonDownArea();

                break;
            case MotionEvent.ACTION_UP:// 放开最后一个触点
            case MotionEvent.ACTION_CANCEL:
                if (isLongPress) {
                    // 注意要点！！！
                    // 前面被 ACTION_DOWN 改动了
                    d_x = (int) event.getX();
                    d_y = (int) event.getY();

                    // 移动结果:交换，调回
                    // 与哪一个交换

                    int reckonDownArea = reckonDownArea();
                    // A swap only exchanges the bitmaps; ReLayout then fits each one into the
                    // other's Rect.
                    if (reckonDownArea != -1) {
                        if (reckonDownArea != index_operate) {
                            Bitmap bitTemp = bits[index_operate];
                            bits[index_operate] = bits[reckonDownArea];
                            bits[reckonDownArea] = bitTemp;
                            // 直接交换区域
                            ReLayout();
                        } else {// 直接将初始图片放回原位
                            initLocation(index_operate);
                        }
                    } else {// 无目标位置返回
                        initLocation(index_operate);
                    }

                    isLongPress = false;
                } else {
                    // A plain pan or pinch ends by snapping the image back to cover its slot.
                    initLocation(index_operate);
                }
                // Cleared only after initLocation has computed its offsets from this slot; its
                // animation keeps its own copy of the index.
                index_operate = -1;

                // Ends any pinch so the next one takes a new baseline.
                baseValue = 0;
                baseScale = 1;
                break;
            // This value means pointer 1 lifted, so pointer 0 becomes the pan reference and the
            // pinch baseline restarts; it applies only when exactly two pointers were down.
            case MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT):// 放开第二个触点
                if (event.getPointerCount() == 2) {
                    d_x = (int) event.getX(0);
                    d_y = (int) event.getY(0);
                    baseValue = 0;
                }
                break;
            // Pointer 0 lifted, so pointer 1 becomes the reference.
            case MotionEvent.ACTION_POINTER_UP:// 放开第一个触点
                if (event.getPointerCount() == 2) {
                    d_x = (int) event.getX(1);
                    d_y = (int) event.getY(1);
                    baseValue = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // MOVE is ignored when DOWN hit no slot.
                if (index_operate == -1) {
                    break;
                }
                Matrix matrix = mMatrix[index_operate];
                // While dragging, the image follows pointer 0 and each delta is also added to n_x
                // and n_y for show.
                if (isLongPress) {
                    matrix.getValues(matrixValues);
                    // 移动
                    n_x += (int) event.getX(0) - d_x;
                    n_y += (int) event.getY(0) - d_y;
                    matrix.postTranslate((int) event.getX(0) - d_x, (int) event.getY(0) - d_y);
                    d_x = (int) event.getX();
                    d_y = (int) event.getY();
                    invalidate();
                    break;
                }
                switch (event.getPointerCount()) {
                    case 2:// 若双指
                        float x = event.getX(0) - event.getX(1);
                        float y = event.getY(0) - event.getY(1);
                        // 算距离
                        float value = (float) Math.sqrt(x * x + y * y);
                        matrix.getValues(matrixValues);
                        // The first two-finger move only records the baseline distance and the
                        // current scale.
                        if (baseValue == 0) {
                            baseValue = value;
                            baseScale = matrixValues[0];// 记录开始缩放时的放大倍数
                        } else {
                            float scale = value - baseValue;// 得到变量 ，可正可负
                            // Spreading the fingers by half the view width adds 1 to the scale;
                            // view_width/2 is integer division. For view_width 400 and baseScale
                            // 1, fingers 100 px farther apart give 1 + 100/200 = 1.5.
                            scale = baseScale + scale / (view_width / 2);// 按控件宽度的一半换算成倍数
                            scale = scale <= minZoom[index_operate] ? minZoom[index_operate]
                                    : (scale > Math.max(mMaxZoom, minZoom[index_operate]) ? Math.max(mMaxZoom, minZoom[index_operate]) : scale);
                            // postScale multiplies, so the ratio of the target scale to the
                            // current one reaches the target; the pivot is the slot's centre.
                            float sx = scale / matrixValues[0];
                            float sy = scale / matrixValues[0];
                            matrix.postScale(sx, sy, rect[index_operate].left + rect[index_operate].width() / 2, rect[index_operate].top + rect[index_operate].height() / 2);
                            invalidate();
                        }
                        break;
                    case 1:
                        if (matrix != null) {
                            matrix.getValues(matrixValues);
                            // Pans by the change since the last event, then makes this point the
                            // new reference.
                            matrix.postTranslate((int) event.getX() - d_x, (int) event.getY() - d_y);

                            d_x = (int) event.getX();
                            d_y = (int) event.getY();
                            invalidate();
                        }
                        break;
                }
                break;
        }
        // The result is true while the view is clickable, which keeps later events of the gesture
        // coming.
        return super.onTouchEvent(event);
    }

    /** 设置限制移动、放大 */

    public void reckonPost() {
        // 挪左大于区域：【贴】区域右
        // 挪左小于区域：
        // x原始点最左 并且 xscale点最右<=区域最右 ∞- 区域宽
        // 挪左
        // 挪右小于区域：【贴】区域左
        // 挪右大于区域：
        // x原始点最右 并且 xscale点最右>区域最右：∞- 区域宽
        // 当图片尺寸小于区域的时候也是这么做,但是放回位置不同,图片大于区域挪左高右,图片小于区域挪右高左
        // 挪右
        if (matrixValues[2] < rect[index_operate].left && matrixValues[2] + bits[index_operate].getWidth() * matrixValues[0] <= rect[index_operate].right) {
            // Reads the field index_operate and the values already in matrixValues; an axis keeps
            // its incoming post value when no branch matches. This branch covers a left edge past
            // the slot's left with the right edge inside: a wider image lines up right edges, a
            // narrower one left edges. For a slot 0..200 and an image 300 wide at x=-150, post_x =
            // 200 - 300 + 150 = 50, which puts its right edge at 200.
            if (bits[index_operate].getWidth() * matrixValues[0] > rect[index_operate].width()) {
                post_x = rect[index_operate].right - bits[index_operate].getWidth() * matrixValues[0] - matrixValues[2];
            } else {
                post_x = rect[index_operate].left - matrixValues[2];
            }
        }
        // Mirror case, with the left edge inside and the right edge past the slot: wider images
        // line up left edges, narrower ones right edges.
        if (matrixValues[2] >= rect[index_operate].left && matrixValues[2] + bits[index_operate].getWidth() * matrixValues[0] > rect[index_operate].right) {
            if (bits[index_operate].getWidth() * matrixValues[0] > rect[index_operate].width()) {
                post_x = rect[index_operate].left - matrixValues[2];
            } else {
                post_x = rect[index_operate].right - bits[index_operate].getWidth() * matrixValues[0] - matrixValues[2];
            }
        }
        // 挪上大于区域：【贴】区域下
        // 挪上小于区域：
        // y原始点最上 并且 yscale点最下<区域最下 ∞- 区域高
        // 挪上小于
        // 挪下小于区域：【贴】区域上
        // 挪下大于区域：
        // y原始点最下 并且 yscale点最下>区域最下：∞- 区域高，同理图片大于区域挪下高上，图片小于区域挪上高下
        // 挪下大于
        if (matrixValues[5] < rect[index_operate].top && matrixValues[5] + bits[index_operate].getHeight() * matrixValues[4] < rect[index_operate].bottom) {
            // Same rules on the vertical axis; heights use the x scale, which equals the y scale
            // because every scaling here is uniform.
            if (bits[index_operate].getHeight() * matrixValues[0] > rect[index_operate].height()) {
                post_y = rect[index_operate].bottom - bits[index_operate].getHeight() * matrixValues[0] - matrixValues[5];
            } else {
                post_y = rect[index_operate].top - matrixValues[5];
            }
        }
        if (matrixValues[5] >= rect[index_operate].top && matrixValues[5] + bits[index_operate].getHeight() * matrixValues[4] > rect[index_operate].bottom) {
            if (bits[index_operate].getHeight() * matrixValues[0] > rect[index_operate].height()) {
                post_y = rect[index_operate].top - matrixValues[5];
            } else {
                post_y = rect[index_operate].bottom - bits[index_operate].getHeight() * matrixValues[0] - matrixValues[5];
            }
        }
    }

    /** 背景色设置 */
    public void setBgClolr(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    /** 布局样式切换 */
    public void setMouldIndex(int index) {
        // ReLayout runs only on a change, so choosing the same index keeps the current pan and
        // zoom.
        if (mould_index != index) {
            mould_index = index;
            ReLayout();
        }
    }

    /** 切换上一个模板 */
    public void up() {
        // Wraps from the first template to the last.
        mould_index--;
        if (mould_index < 0) {
            mould_index = moulds.size() - 1;
        }
        ReLayout();
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public interface PageListener {
        public void page(int page);
    }

    /**
     * onScroll and onSingleTapConfirmed only defer to the defaults.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Uses the last stored touch point; a long press outside every slot starts no drag.
            int index = reckonDownArea();
            if (index != -1) {
                // Saved so initLocation can bring the image back here after the drop.
                mMatrix[index].getValues(longPressMatrixValues);
                isLongPress = true;
                invalidate();
            }
            super.onLongPress(e);
        }
    }

}
