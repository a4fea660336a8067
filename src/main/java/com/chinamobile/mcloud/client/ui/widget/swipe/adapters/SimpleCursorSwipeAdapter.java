/*
 * A cursor-backed list adapter whose rows can be swiped open, with all open and close bookkeeping
 * delegated to one SwipeItemMangerImpl. Each getView binds the finished row to its position in
 * that manager. Every open, close, query and mode call is forwarded unchanged, so the adapter
 * keeps no open-row state of its own.
 */
package com.chinamobile.mcloud.client.ui.widget.swipe.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloud.client.ui.widget.swipe.SwipeLayout;
import com.chinamobile.mcloud.client.ui.widget.swipe.implments.SwipeItemMangerImpl;
import com.chinamobile.mcloud.client.ui.widget.swipe.interfaces.SwipeAdapterInterface;
import com.chinamobile.mcloud.client.ui.widget.swipe.interfaces.SwipeItemMangerInterface;
import com.chinamobile.mcloud.client.ui.widget.swipe.util.Attributes;

import java.util.List;

/**
 * Simple cursor adapter for Swipe Library to work
 * @see android.support.v4.widget.SimpleCursorAdapter
 * Use it as original adapter
 */
public abstract class SimpleCursorSwipeAdapter extends SimpleCursorAdapter implements SwipeItemMangerInterface, SwipeAdapterInterface {

    /**
     * There is one manager per adapter, created before any constructor body runs and never
     * reassigned. Every delegating method below therefore works on the same state.
     */
    private SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);

    /**
     * flags goes to SimpleCursorAdapter unchanged. The five-argument form below leaves that choice
     * to the parent's default.
     */
    protected SimpleCursorSwipeAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    protected SimpleCursorSwipeAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
        super(context, layout, c, from, to);
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        mItemManger.closeAllExcept(layout);
    }

    @Override
    public void closeItem(int position) {
        mItemManger.closeItem(position);
    }

    @Override
    public Attributes.Mode getMode() {
        return mItemManger.getMode();
    }

    @Override
    public List<Integer> getOpenItems() {
        return mItemManger.getOpenItems();
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        return mItemManger.getOpenLayouts();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent first builds or reuses the row from the cursor. Binding afterwards attaches
        // the manager to the final view, which may be a recycled row that was shown at another
        // position.
        View v = super.getView(position, convertView, parent);
        mItemManger.bind(v, position);
        return v;
    }

    @Override
    public boolean isOpen(int position) {
        return mItemManger.isOpen(position);
    }

    @Override
    public void openItem(int position) {
        mItemManger.openItem(position);
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        mItemManger.removeShownLayouts(layout);
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        mItemManger.setMode(mode);
    }

}
