/*
 * Shows a drop-down popup menu built from a list of MenuPopWindowBean items, with one text row per
 * item coloured by its selected flag. The constructors chain toward the one taking an animation
 * style. That constructor inflates the layout, installs an adapter, blocks list scrolling and
 * sizes the window to wrap its content. The constructor taking a background id then swaps in a
 * second adapter of item type 0. showPopupWindow toggles the popup against an anchor view, and
 * item clicks go to a listener set through setOnItemClick.
 */
package com.chinamobile.mcloud.client.ui.basic.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.MenuPopWindowBean;

import java.util.List;

public class WhiteMenuPopwindow extends PopupWindow {
    private Activity activity;
    private View contentView;
    private ListView lvContent;
    private MyAdapter mAdapter;

    /**
     * The chained constructors run first, so contentView and lvContent already exist when the
     * background and the item-type-0 adapter are applied.
     */
    public WhiteMenuPopwindow(Activity activity, List<MenuPopWindowBean> list, int backgroundResId) {
        this(activity, list);
        contentView.setBackgroundResource(backgroundResId);
        mAdapter = new MyAdapter(activity, list, 0);
        lvContent.setAdapter(mAdapter);
        setContentView(contentView);
    }

    public WhiteMenuPopwindow(Activity activity, List<MenuPopWindowBean> list) {
        // Defaults the popup animation to the platform dialog animation.
        this(activity, android.R.style.Animation_Dialog, list);
    }

    public WhiteMenuPopwindow(Activity activity, int animationStyle, List<MenuPopWindowBean> list) {
        this.activity = activity;
        contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.white_menu_popup_window, null);
        lvContent = ((ListView) contentView.findViewById(R.id.menu_listview));
        mAdapter = new MyAdapter(activity, list);
        lvContent.setAdapter(mAdapter);
        // Consume move events so the list does not scroll
        lvContent.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // 2 is MotionEvent.ACTION_MOVE. Consuming moves keeps the ListView from scrolling,
                // while down and up events still reach it, so item clicks keep working.
                if (2 == event.getAction()) {
                    return true;
                }
                return false;
            }
        });
        setContentView(contentView);
        // -2 is WRAP_CONTENT, so the popup sizes itself to the inflated menu until setWindowWidth
        // sets a width.
        setWidth(-2);
        setHeight(-2);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setAnimationStyle(animationStyle);
    }

    public void dismiss() {
        super.dismiss();
    }

    public MyAdapter getmAdapter() {
        return mAdapter;
    }

    public void setMenuPopupWindowBackground(int resId) {
        if (this.contentView != null) {
            this.contentView.setBackgroundResource(resId);
        }
    }

    public void setOnItemClick(AdapterView.OnItemClickListener listener) {
        this.lvContent.setOnItemClickListener(listener);
    }

    public void setPosition(int rule, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // The cast requires the list's parent in white_menu_popup_window to be a RelativeLayout.
        // addRule adds to the existing rules, so repeated calls with different verbs accumulate
        // rather than replace each other.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.lvContent.getLayoutParams();
        layoutParams.addRule(rule);
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        layoutParams.rightMargin = rightMargin;
        layoutParams.bottomMargin = bottomMargin;
        this.lvContent.setLayoutParams(layoutParams);
    }

    public void setWindowWidth(int width) {
        setWidth(width);
    }

    public void showPopupWindow(View anchor) {
        // Acts as a toggle: a hidden popup is shown below the anchor, and a visible one is
        // dismissed instead.
        if (!isShowing()) {
            showAsDropDown(anchor);
            return;
        }
        dismiss();
    }

    public void showPopupWindow(View anchor, int xOffset, int yOffset) {
        if (!isShowing()) {
            showAsDropDown(anchor, xOffset, yOffset);
            return;
        }
        dismiss();
    }

    public void showPopupWindow(View anchor, int xOffset, int yOffset, int gravity) {
        if (!isShowing()) {
            // showAsDropDown with gravity exists from API 19. On older versions the offsets and
            // the gravity are both dropped, and the popup opens directly below the anchor.
            if (Build.VERSION.SDK_INT >= 19) {
                showAsDropDown(anchor, xOffset, yOffset, gravity);
                return;
            }
            showAsDropDown(anchor, 0, 0);
            return;}
        dismiss();}

    public class MyAdapter
            extends BaseAdapter {
        private Context context;
        /**
         * Returned for every row by getItemViewType: -1 from the two-argument constructor, 0 from
         * the three-argument one. ListView treats -1 as ITEM_VIEW_TYPE_IGNORE and does not recycle
         * such rows.
         */
        private int itemType = -1;
        private LayoutInflater inflater;
        private List<MenuPopWindowBean> list;

        public MyAdapter(Context context, List<MenuPopWindowBean> list) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.list = list;
        }

        public MyAdapter(Context context, List<MenuPopWindowBean> list, int itemType) {
            this(context, list);
            this.itemType = itemType;
        }

        public int getCount() {
            if (this.list == null) {
                return 0;
            }
            return this.list.size();
        }

        public Object getItem(int position) {
            return this.list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public int getItemViewType(int position) {
            return this.itemType;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            WhiteMenuPopwindow.MyAdapter.Holder holder;
            // A row is inflated and its TextView cached in a Holder only when no recycled view is
            // offered; recycled rows reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.white_menu_popup_window_item, parent, false);
                holder = new WhiteMenuPopwindow.MyAdapter.Holder();
                holder.tvItem = ((TextView) convertView.findViewById(R.id.tv_menu_item));
                convertView.setTag(holder);
            } else {
                holder = (WhiteMenuPopwindow.MyAdapter.Holder) convertView.getTag();
            }
            holder.tvItem.setText(this.list.get(position).getLabel());
            // Selected items are drawn in color_0060e6, and all other items in color_001026.
            if (this.list.get(position).isSelected()) {
                holder.tvItem.setTextColor(ContextCompat.getColor(context,R.color.color_0060e6));
            } else {
                holder.tvItem.setTextColor(ContextCompat.getColor(context,R.color.color_001026));
            }
            return convertView;
        }

        public int getViewTypeCount() {
            return 2;
        }

        public void setSelected(int position, boolean selected) {
            // Only changes the bean; the row colour follows on the next getView, for example after
            // notifyDataSetChanged.
            list.get(position).setSelected(selected);
        }

        class Holder {
            TextView tvItem;

            Holder() {
            }
        }
    }
}
