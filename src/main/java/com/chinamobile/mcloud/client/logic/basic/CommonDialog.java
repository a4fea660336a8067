/*
 * Builds a dialog around a caller-supplied content view whose width is set to a fraction of the
 * screen when it is created. Child views are found by id, made visible, given text, and can get a
 * click callback that runs and then closes the dialog. Entries can be collected first in a
 * Builder, keyed by id in a SparseArray, and build() hands them to the Builder constructor, which
 * copies each view into mViews and attaches listeners. They can also be set through setView on the
 * dialog itself. mContentView is assigned only by the Builder constructor, so every lookup relies
 * on a dialog built that way.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 创建弹出窗
 */
public class CommonDialog extends Dialog {
    /**
     * Root view passed to setContentView in onCreate. Every id lookup searches inside it.
     */
    private View mContentView;
    private Context mContext;
    /**
     * Cache of child views by id. Only the first lookup of an id sets the view visible and
     * attaches a listener.
     */
    private SparseArray<View> mViews;

    public CommonDialog(Context context) {
        // Uses the app's dialog style, and setCanceledOnTouchOutside(false) keeps a tap outside
        // the window from closing it.
        super(context, R.style.dialog);
        mContext = context;
        this.setCanceledOnTouchOutside(false);
        init();
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        this.setCanceledOnTouchOutside(false);
        init();
    }

    public CommonDialog(Context context, int themeResId, int canceledOnTouchOutside) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    /**
     * Chains to the single-context constructor so that init() creates mViews before the loop below
     * fills it.
     */
    public CommonDialog(Builder builder) {
        this(builder.context);
        this.mContentView = builder.contentView;
        int size = builder.views.size();
        // Walks the builder's SparseArray by index. keyAt(i) gives the view id, which is then used
        // to fetch that id's entry.
        for (int i = 0; i < size; i++) {
            int id = builder.views.keyAt(i);
            ItemView itemView = builder.views.get(id);
            mViews.put(id, itemView.view);

            // Entries without a callback get no listener here, so clicking them does not close the
            // dialog.
            if (itemView.callback != null) {
                itemView.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        itemView.callback.callback();
                        // The isShowing check avoids dismissing a dialog the callback has already
                        // closed.
                        if (CommonDialog.this.isShowing()) {
                            CommonDialog.this.dismiss();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    private void init() {
        mViews = new SparseArray<>();
    }

    /**
     * Returns the cached view when one exists. Otherwise it finds the view in mContentView, shows
     * it and caches it. The id must exist in the content view, or setVisibility is called on null.
     */
    private void initView(@IdRes int viewId, String str) {
        if (mViews == null) {
            mViews = new SparseArray<>();
        }
        View view = mViews.get(viewId);
        if (view == null) {
            view = mContentView.findViewById(viewId);
            view.setVisibility(View.VISIBLE);
            mViews.put(viewId, view);
        }
        // A null or empty string leaves the view's current text unchanged, so a call can reveal a
        // view without relabeling it.
        if (!TextUtils.isEmpty(str)) {
            if (view instanceof TextView) {
                ((TextView) view).setText(str);
            } else if (view instanceof Button) {
                ((Button) view).setText(str);
            }
        }
    }

    /**
     * Same cache-first lookup as setView, but it caches the view as found and does not change its
     * visibility.
     */
    public View getView(@IdRes int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mContentView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WRAP_CONTENT height is kept, and only the width is overridden below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Multiplying before dividing keeps integer precision. On a 1080-pixel-wide portrait
        // screen the width is 203 * 1080 / 240 = 913. On a 1920-pixel-wide landscape screen it is
        // 123 * 1920 / 240 = 984.
        if (isPortrait()) {
            params.width = 203 * display.getWidth() / 240;
        } else {
            params.width = 123 * display.getWidth() / 240;
        }
        setContentView(mContentView, params);
    }

    public CommonDialog setView(@IdRes int viewId, String str) {
        initView(viewId, str);
        return this;
    }

    /**
     * strRes is a string resource id, resolved through mContext before the shared text path runs.
     */
    public CommonDialog setView(@IdRes int viewId, int strRes) {
        initView(viewId, mContext.getString(strRes));
        return this;
    }

    /**
     * The click listener is attached only when the id is looked up for the first time. A later
     * call for a cached id updates its text but keeps the earlier listener, or none.
     */
    private void initView(@IdRes int viewId, String str, ViewCallback callback) {
        if (mViews == null) {
            mViews = new SparseArray<>();
        }
        View view = mViews.get(viewId);
        if (view == null) {
            view = mContentView.findViewById(viewId);
            view.setVisibility(View.VISIBLE);
            if (callback != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The callback runs before dismiss, so it still sees the dialog as
                        // showing.
                        callback.callback();
                        CommonDialog.this.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            mViews.put(viewId, view);
        }
        if (!TextUtils.isEmpty(str)) {
            if (view instanceof TextView) {
                ((TextView) view).setText(str);
            } else if (view instanceof Button) {
                ((Button) view).setText(str);
            }
        }
    }

    public CommonDialog setView(@IdRes int viewId, String str, ViewCallback callback) {
        initView(viewId, str, callback);
        return this;
    }

    public CommonDialog setView(@IdRes int viewId, int strRes, ViewCallback callback) {
        initView(viewId, mContext.getString(strRes), callback);
        return this;
    }

    /**
     * Same as the callback variant of initView, without touching the text.
     */
    public CommonDialog setView(@IdRes int viewId, ViewCallback callback) {
        if (mViews == null) {
            mViews = new SparseArray<>();
        }
        View view = mViews.get(viewId);
        if (view == null) {
            view = mContentView.findViewById(viewId);
            view.setVisibility(View.VISIBLE);
            if (callback != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        callback.callback();
                        CommonDialog.this.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            mViews.put(viewId, view);
        }
        return this;
    }

    /**
     * Reveals the view with this id and does not attach a listener.
     */
    public CommonDialog setView(@IdRes int viewId) {
        if (mViews == null) {
            mViews = new SparseArray<>();
        }
        View view = mViews.get(viewId);
        if (view == null) {
            view = mContentView.findViewById(viewId);
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Consumes nothing and never calls super, so the Dialog's own key handling is skipped for
     * every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截按键，返回键不关闭弹窗
        return false;
    }

    /**
     * Compares the application's display metrics, so a square screen counts as landscape. onCreate
     * uses the result to choose the width fraction.
     */
    public boolean isPortrait() {
        DisplayMetrics dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
        return dm.widthPixels < dm.heightPixels;
    }


    /**
     * Action run by a click listener just before the dialog dismisses itself.
     */
    public interface ViewCallback {
        void callback();
    }

    /**
     * Collects the content view and an ItemView per id, holding the view and its optional
     * callback. Every lookup method calls checkContentView first, so contentView must be set
     * before any setView or setVisible call.
     */
    public static class Builder {
        Context context;
        View contentView;
        SparseArray<ItemView> views;

        /**
         * Leaves context null. build() then throws, so a context is needed in the end.
         */
        public Builder() {
            views = new SparseArray<>();
        }

        public Builder(Context context) {
            this.context = context;
            views = new SparseArray<>();
        }

        public Builder contentView(@LayoutRes int layout) {
            // Inflating with a null parent ignores the layout's own root layout_ parameters.
            // onCreate supplies the width parameters instead.
            contentView = LayoutInflater.from(context).inflate(layout, null);
            return this;
        }

        public Builder contentView(View view) {
            contentView = view;
            return this;
        }

        /**
         * Text is written to the view at once, while building, not when the dialog is shown.
         */
        private void initView(@IdRes int viewId, String str) {
            checkContentView();
            if (views == null) {
                views = new SparseArray<>();
            }
            ItemView item = views.get(viewId);

            if (item == null) {
                item = new ItemView();
                item.view = contentView.findViewById(viewId);
                item.view.setVisibility(View.VISIBLE);
                views.put(viewId, item);
            }
            if (!TextUtils.isEmpty(str)) {
                if (item.view instanceof TextView) {
                    ((TextView) item.view).setText(str);
                } else if (item.view instanceof Button) {
                    ((Button) item.view).setText(str);
                }
            }
        }

        public Builder setView(@IdRes int viewId, String str) {
            initView(viewId, str);
            return this;
        }

        public Builder setView(@IdRes int viewId, @StringRes int strRes) {
            initView(viewId, context.getString(strRes));
            return this;
        }

        public Builder setView(@IdRes int viewId, ViewCallback callback) {
            checkContentView();
            if (views == null) {
                views = new SparseArray<>();
            }
            ItemView item = views.get(viewId);
            if (item == null) {
                item = new ItemView();
                item.view = contentView.findViewById(viewId);
                item.view.setVisibility(View.VISIBLE);
                views.put(viewId, item);
            }
            // Replaces any callback stored earlier for this id. The last call wins, and passing
            // null removes the callback.
            item.callback = callback;
            return this;
        }

        private void initView(@IdRes int viewId, String str, ViewCallback callback) {
            checkContentView();
            if (views == null) {
                views = new SparseArray<>();
            }
            ItemView item = views.get(viewId);
            if (item == null) {
                item = new ItemView();
                item.view = contentView.findViewById(viewId);
                item.view.setVisibility(View.VISIBLE);
                views.put(viewId, item);
            }
            // Also overwrites the stored callback, so passing null here clears a callback set by
            // an earlier call.
            item.callback = callback;
            if (!TextUtils.isEmpty(str)) {
                if (item.view instanceof TextView) {
                    ((TextView) item.view).setText(str);
                } else if (item.view instanceof Button) {
                    ((Button) item.view).setText(str);
                }
            }
        }

        public Builder setView(@IdRes int viewId, String str, ViewCallback callback) {
            initView(viewId, str, callback);
            return this;
        }

        public Builder setView(@IdRes int viewId, @StringRes int strRes, ViewCallback callback) {
            initView(viewId, context.getString(strRes), callback);
            return this;
        }

        public Builder setView(@IdRes int viewId) {
            checkContentView();
            if (views == null) {
                views = new SparseArray<>();
            }
            ItemView item = views.get(viewId);
            if (item == null) {
                item = new ItemView();
                item.view = contentView.findViewById(viewId);
                item.view.setVisibility(View.VISIBLE);
                views.put(viewId, item);
            }
            return this;
        }

        /**
         * The visibility argument is applied only when the id has no entry yet. An entry already
         * created by setView keeps its visibility.
         */
        public Builder setVisible(@IdRes int viewId, boolean visible) {
            checkContentView();
            if (views == null) {
                views = new SparseArray<>();
            }
            ItemView item = views.get(viewId);
            if (item == null) {
                item = new ItemView();
                item.view = contentView.findViewById(viewId);
                item.view.setVisibility(visible ? View.VISIBLE : View.GONE);
                views.put(viewId, item);
            }
            return this;
        }

        /**
         * Throws a RuntimeException when no content view has been set.
         */
        public void checkContentView() {
            if (contentView == null) {
                throw new RuntimeException("contentView can't be null!");
            }
        }

        /**
         * The context is checked here because the dialog constructor and the string-resource
         * setters depend on it.
         */
        public CommonDialog build() {
            if (context == null) {
                throw new RuntimeException("context can't be null!");
            }
            return new CommonDialog(this);
        }
    }

    /**
     * Static entry point that returns a Builder bound to the given context.
     */
    public static class DialogUtils {
        public static Builder builder(Context context) {
            return new Builder(context);
        }
    }

}
