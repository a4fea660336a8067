package com.chinamobile.mcloud.client;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.List;

/** A user's finger on a phone of 1080x1920 px (the tests' qualifiers, robolectric.properties). */
public final class Phone {
    public static final int WIDTH = 1080, HEIGHT = 1920;
    private static final List<String> SCROLLERS = Arrays.asList("ScrollView", "HorizontalScrollView",
            "NestedScrollView", "AbsListView", "RecyclerView", "ViewPager");

    private Phone() {
    }

    /** Puts the phone on a connected network of the given type (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE). */
    public static void connect(Context context, int type) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Lays out the window that holds the view at phone size and taps the view; fails where a user could not:
     * the view not shown (or in no window), 0 px or in a parent of 0 px, or off the screen outside anything
     * that scrolls. A row of a list (ListView, GridView...) is tapped as a touch on it taps: as the list's item
     * click, unless the row takes clicks itself (a Button as a keypad's key), which then gets the touch.
     */
    public static boolean tap(View v) {
        String name = v.getId() == View.NO_ID || v.getId() >>> 24 == 0 ? v.toString() : v.getResources().getResourceName(v.getId());
        layOut(v);
        assertTrue(name + " is not shown", v.isShown());
        assertTrue(name + " is " + v.getWidth() + "x" + v.getHeight() + " px", v.getWidth() > 0 && v.getHeight() > 0);
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            assertTrue(name + " is in " + p + " of 0 px", ((View) p).getWidth() > 0 && ((View) p).getHeight() > 0);
        }
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        boolean onScreen = xy[0] < WIDTH && xy[1] < HEIGHT && xy[0] + v.getWidth() > 0 && xy[1] + v.getHeight() > 0;
        assertTrue(name + " is off the screen at " + xy[0] + "," + xy[1], onScreen || scrolls(v.getParent()));
        if (v.getParent() instanceof AdapterView && !v.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            return list.performItemClick(v, position, list.getItemIdAtPosition(position));
        }
        return v.performClick();
    }

    /** Lays out the window that holds the view at phone size, as the screen draws it (a list's rows then show its current data). */
    public static void layOut(View v) {
        View root = v.getRootView();
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        boolean full = lp == null || lp.height == ViewGroup.LayoutParams.MATCH_PARENT;
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, full ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, full ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    /** The first view under v whose words are exactly the text, as a user looks for it; or null. */
    public static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        TextView found = null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = find(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    private static boolean scrolls(ViewParent p) {
        for (; p instanceof View; p = p.getParent()) {
            for (Class<?> c = p.getClass(); c != null; c = c.getSuperclass()) {
                if (SCROLLERS.contains(c.getSimpleName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
