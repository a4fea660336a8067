/*
 * Base node for interactive page widgets. It turns page-coordinate MotionEvents into tap, move,
 * long-press-move and release hooks that subclasses override, and passes taps on to a
 * WidgetListener. handleTouch first offers each event to child widgets, then follows one gesture
 * across DOWN, MOVE and UP using shared flags (touching, tapPending, moved, longPressed, consumed)
 * and delayed Runnables posted on a UIHandler. When canDoubleTap returns true, a tap is held back
 * for the double-tap timeout in a LongPressRunnable, so that a second press can cancel it. Drawing
 * is skipped unless displayMode is 0.
 */
package com.neusoft.html.layout.nodes.widget;

import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.neusoft.html.HtmlConfig;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.drawable.DrawableDecoration;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutItem;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.BaseLayoutNode;
import com.neusoft.html.layout.nodes.HtmlPage;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;
import com.neusoft.html.layout.nodes.widget.interactive.ScaleType;
import com.neusoft.reader.page.UIHandler;

import java.util.List;

/**
 * 所有视图控件的基类。
 */
public class BaseWidget extends BaseLayoutNode {

	/**
	 * 按下时是否落在此控件内。
	 */
	private boolean touching;

	/**
	 * 是否处于长按状态。
	 */
	volatile boolean longPressed;

	/**
	 * 在等待双击期间再次按下时置位。
	 */
	private volatile boolean moved;

	/**
	 * 按下后尚未移动，可作为点击处理。
	 */
	volatile boolean tapPending;

	/**
	 * 长按检测任务。
	 */
	private volatile LongPressChecker longPressChecker;

	/**
	 * 触摸移动阈值。
	 */
	private int moveThreshold = 3;

	/**
	 * 触摸点按下位置。
	 */
	int downX, downY;

	/**
	 * 本次触摸是否已被消耗。
	 */
	private boolean consumed;

	/**
	 * 用于延迟任务的处理器。
	 */
	private Handler handler = new UIHandler();

	/**
	 * 等待双击超时后执行的单击任务。
	 */
	volatile LongPressRunnable pendingTap;

	/**
	 * 图片填充方式。
	 */
	protected ScaleType scaleType = null;

	/**
	 * 是否响应点击。
	 */
	private boolean hasListener = false;

	/**
	 * 是否允许拖动。
	 */
	private boolean allowDrag = false;

	/**
	 * 绘制时的样式附加器。
	 */
	protected DrawableDecoration baseStyle;

	/**
	 * 点击监听器。
	 */
	private WidgetListener listener;

	/**
	 * 事件回调。
	 */
	protected EventCallback callback;

	/**
	 * 显示模式，为0时才绘制。
	 */
	private int displayMode = 0;

	/**
	 * 最近一次点击的坐标。
	 */
	private Point lastPoint = null;

	public BaseWidget(LayoutBox box, EventCallback callback) {
		super(box);
		// A widget counts as one unit of content; ImageWidget.fitLines drops this to 0 when the
		// image is pushed off the page.
		contentLength = 1;
		this.callback = callback;
	}

	/**
	 * 移除已排队的任务。
	 * 
	 * @param runnable
	 *            待删除的任务。
	 */
	private void removeCallback(Runnable runnable) {
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
	}

	/**
	 * 创建一个定时任务。
	 * 
	 * @param runnable
	 *            要执行的任务。
	 * @param delay
	 *            延迟时间。
	 */
	private void postCallback(Runnable runnable, long delay) {
		// The handler is recreated lazily, so posting still works if the field has been cleared.
		if (handler == null) {
			handler = new UIHandler();
		}
		handler.postDelayed(runnable, delay);
	}

	/**
	 * 开始检测长按事件。
	 */
	private void startLongPress() {
		// Both flags are cleared before the timer is posted; handleTouch sets tapPending back to
		// true right after this call.
		longPressed = false;
		tapPending = false;
		if (longPressChecker == null) {
			longPressChecker = new LongPressChecker(this);
		}
		// The check fires after twice the platform long-press timeout, e.g. 1000 ms when that
		// timeout is 500 ms. The checker is reused across presses until an UP without a long press
		// drops it.
		postCallback(longPressChecker, 2 * ViewConfiguration.getLongPressTimeout());
	}

	/**
	 * 仅在允许监听事件时可用。
	 * 
	 * @param x
	 *            坐标
	 * @param y
	 *            坐标
	 * @return 是否处理点击事件。
	 */
	private boolean dispatchTap(int x, int y) {
		// Taps are reported only when a listener exists. lastPoint keeps one Point instance that
		// is overwritten on each tap, so callers of getLastPoint see later taps through the same
		// object.
		if (listener != null) {
			if (lastPoint == null) {
				lastPoint = new Point(x, y);
			} else {
				lastPoint.set(x, y);
			}
			listener.onWidgetClick(this);
			return true;
		}
		return false;
	}

	@Override
	public List getCharacters(boolean removeLast) {
		return null;
	}

	@Override
	public void applyStage(HtmlPage layout, LayoutBox box,
			LayoutStage newState, LayoutContext context) {

	}

	/**
	 * 设置图片填充方式。
	 * 
	 * @param scaleType
	 */
	public void setScaleType(ScaleType scaleType) {
		this.scaleType = scaleType;
	}

	/**
	 * 设置该节点上挂的监听器。此举将会自动设置为 {@link #hasListener}为 true。
	 * 
	 * @param listener
	 *            要监听点击的对象。
	 */
	public void setListener(WidgetListener listener) {
		// Installing any listener turns tap handling on; a later setHasListener(false) turns it
		// off again without removing the listener.
		hasListener = true;
		this.listener = listener;
	}

	@Override
	public boolean containsPoint(int x, int y) {
		if (box == null) {
			return false;
		}
		// 允许触摸坐标位于盒内及周围10的范围内进行识别。
		return box.hitTest(x, y, 10);
	}

	/**
	 * 处理触摸事件。
	 * 
	 * @param event
	 *            触摸事件。坐标点为页面坐标。
	 * @return 是否需要截获这次动作。
	 */
	public boolean handleTouch(MotionEvent event) {
		if (box == null) {
			return false;
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		// 如果存在子结点，则先交给子结点处理。
		BaseWidget widget;
		// Children see the event first. The first child that returns true stops the walk, and this
		// widget's own gesture flags are left untouched for that event.
		if (children != null) {
			for (Object item : children) {
				LayoutItem li = (LayoutItem) item;
				if (li instanceof BaseWidget) {
					widget = (BaseWidget) li;
					if (widget.handleTouch(event)) {
						return true;
					}
				}
			}
		}
		boolean contains = containsPoint(x, y);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// consumed is reset on every DOWN, even outside the box, which also clears the flag a
			// delayed tap may have set after the previous UP returned.
			consumed = false;
			if (contains) {
				// A second press while a delayed tap is queued cancels that tap and marks moved,
				// so the following UP calls onDragStart instead of onTap.
				if (pendingTap != null) {
					removeCallback(pendingTap);
					pendingTap = null;
					moved = true;
				} else {
					startLongPress();
					tapPending = true;
				}
				touching = true;
				downX = x;
				downY = y;
			}
			// DOWN is never intercepted, so the enclosing view still receives the start of the
			// gesture.
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!touching) {
				return false;
			}
			// 移出控件且不允许拖动时放弃本次触摸。
			if (!contains && !allowDrag) {
				// All gesture flags are dropped, so the later UP returns early because touching is
				// false.
				touching = false;
				moved = false;
				tapPending = false;
				touching = false;
				consumed = false;
				return false;
			}
			int slop = ViewConfiguration.get(HtmlConfig.getInstance().getContext())
					.getScaledTouchSlop();
			// A move counts once either axis passes the scaled slop, e.g. slop 8 with a press at
			// (100,100) and a move to (109,100) gives moving = true.
			boolean moving = Math.abs(downX - x) > slop
					|| Math.abs(downY - y) > slop;
			// 是否有移动
			if (moving) {
				// Moving after a second press cancels the onDragStart that UP would otherwise
				// fire.
				moved = false;
			}
			if (longPressed) {
				onLongPressMove(x, y);
			} else {
				// 在按下后超过了移动阈值就需要取消长按状态。
				if (tapPending && moving) {
					// The first move beyond the slop cancels the queued tap and the long-press
					// check, reports the original down point through onPressStart, and clears
					// tapPending. This move and every later one then go to onMove.
					if (pendingTap != null) {
						removeCallback(pendingTap);
						pendingTap = null;
					}
					if (longPressChecker != null) {
						removeCallback(longPressChecker);
					}
					onPressStart(downX, downY);
					tapPending = false;
				}
				if (!tapPending) {
					onMove(x, y);
				}
			}
			// 允许拖动时截获此事件。
			if (allowDrag) {
				consumed = true;
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
			if (!touching) {
				return false;
			}
			// moved is only still true after a second press that did not move, as in a double
			// press.
			if (moved) {
				onDragStart(x, y);
			}
			if (longPressed) {
				onDrag(x, y);
			} else {
				// Releasing before a long press cancels and discards the checker, so the next DOWN
				// creates a new one.
				if (longPressChecker != null) {
					removeCallback(longPressChecker);
					longPressChecker = null;
				}
				// 支持双击时延迟处理单击。
				if (tapPending) {
					// The delayed tap object is reused if one exists and is posted again with the
					// double-tap timeout. If no second DOWN arrives in time, LongPressRunnable
					// calls onTap at the down point.
					if (canDoubleTap()) {
						if (pendingTap == null) {
							pendingTap = new LongPressRunnable(this);
							
						}
						postCallback(pendingTap, ViewConfiguration.getDoubleTapTimeout());
					} else {
						onTap(x, y);
					}
				} else {
					// UP after the tap candidate was cancelled by movement is reported as
					// onTouchUp at the release point.
					onTouchUp(x, y);
				}
			}
			// 重置状态。
			moved = false;
			tapPending = false;
			touching = false;

			// 如果已经消耗了点击行为。
			if (consumed) {
				consumed = false;
				return true;
			}
			return false;
		}
		// Any other action, such as ACTION_CANCEL, returns false and leaves the gesture flags as
		// they are.
		return false;
	}

	/**
	 * 按下后开始移动时触发。
	 * 
	 * @param x
	 *            按下的坐标。
	 * @param y
	 *            按下的坐标。
	 */
	void onPressStart(int x, int y) {

	}

	/**
	 * 单击此对象时的处理。
	 * 
	 * @param x
	 *            单击点x
	 * @param y
	 *            单击点y
	 */
	void onTap(int x, int y) {
		// Marking the touch as consumed makes the current UP return true, so the tap is
		// intercepted.
		if (hasListener) {
			consumed = true;
			dispatchTap(x, y);
		}
	}

	@Override
	public void rebuild(HtmlPage layout, LayoutBox box, LayoutContext context) {
		// Widgets only advance the box stage here; subclasses add their fragments on top of this.
		box.stage = LayoutStage.STAGE2;
	}

	/**
	 * 移动后松开时触发。
	 * 
	 * @param x
	 *            松开点x
	 * @param y
	 *            松开点y
	 */
	void onTouchUp(int x, int y) {

	}

	/**
	 * 第二次按下后松开时触发。
	 * 
	 * @param x
	 *            松开点x
	 * @param y
	 *            松开点y
	 */
	void onDragStart(int x, int y) {

	}

	/**
	 * 设置新的显示模式，0 为显示。
	 * 
	 * @param displayMode
	 *            对应的模式参数，默认为0。
	 */
	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}

	/**
	 * 长按后松开时触发。
	 * 
	 * @param x
	 *            松开点x
	 * @param y
	 *            松开点y
	 */
	void onDrag(int x, int y) {

	}

	/**
	 * 设置是否响应点击。
	 * 
	 * @param hasListener
	 *            是否设置。
	 */
	public void setHasListener(boolean hasListener) {
		this.hasListener = hasListener;
	}

	@Override
	public void draw(Canvas canvas) {

		// A non-zero displayMode hides the widget and its children, because super.draw is skipped
		// entirely.
		if (!isDisplayed()) {
			return;
		}
		super.draw(canvas);
	}

	/**
	 * 触摸点移动触发的事件。
	 * 
	 * @param x
	 *            移动点x
	 * @param y
	 *            移动点y
	 */
	void onMove(int x, int y) {

	}

	/**
	 * 确定是否显示此节点。
	 * 
	 * @return 当 {@link #displayMode}为0时返回真。
	 */
	public boolean isDisplayed() {
		return displayMode == 0;
	}

	/**
	 * 长按后移动时触发。
	 * 
	 * @param x
	 *            移动点x
	 * @param y
	 *            移动点y
	 */
	void onLongPressMove(int x, int y) {

	}

	public int getLeft() {
		if (box == null) {
			return 0;
		}
		return (int) box.getContentWidth();
	}

	public boolean isFocusable() {
		return true;
	}

	/**
	 * 是否允许双击判断。
	 * 
	 * @return 默认否。
	 */
	boolean canDoubleTap() {
		// Subclasses return true to hold single taps back until the double-tap window has passed.
		return false;
	}

	/**
	 * 获取最近一次点击坐标。
	 * 
	 * @return
	 */
	public Point getLastPoint() {
		return lastPoint;
	}
}
