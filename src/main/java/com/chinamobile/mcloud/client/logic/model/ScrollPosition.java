/*
 * Records a list's scroll state as the adapter position of the first visible row and the pixel top
 * of the first child. Two static factories take the snapshot, one for a ListView and one for a
 * RecyclerView.
 */
package com.chinamobile.mcloud.client.logic.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

public class ScrollPosition
{

	private int firstVisiblePosition;
	private int topDistance;

	public static ScrollPosition getCurrentScrollPosition(ListView list_view)
	{
		ScrollPosition sp = new ScrollPosition();
		sp.setFirstVisiblePosition(list_view.getFirstVisiblePosition());
		View topView = list_view.getChildAt(0);
		// top is negative when the first row is partly scrolled off. For example, a row pushed up
		// 30 pixels gives -30, and an empty list gives 0.
		sp.setTopDistance((topView == null) ? 0 : topView.getTop());

		return sp;
	}

	public int getFirstVisiblePosition()
	{
		return firstVisiblePosition;
	}

	public int getTopDistance()
	{
		return topDistance;
	}

	public void setFirstVisiblePosition(int firstVisiblePosition)
	{
		this.firstVisiblePosition = firstVisiblePosition;
	}

	public void setTopDistance(int topDistance)
	{
		this.topDistance = topDistance;
	}

	@Override
	public String toString()
	{
		return "ScrollPosition [firstVisiblePosition=" + firstVisiblePosition + ", topDistance=" + topDistance + "]";
	}

	
	
    public static ScrollPosition getCurrentScrollPosition(RecyclerView list_view)
    {
        ScrollPosition sp = new ScrollPosition();
        
        RecyclerView.LayoutManager layoutManager=list_view.getLayoutManager();
        View topView = layoutManager.getChildAt(0);
        int topDistance=(topView == null) ?  0 : topView.getTop();
        // Reads the position from the layout manager's first child rather than from a
        // first-visible query; with no children both values are 0.
        int firstVisiblePosition=(topView == null) ? 0 : layoutManager.getPosition(topView);
        sp.setFirstVisiblePosition(firstVisiblePosition);
        sp.setTopDistance(topDistance);
        return sp;
    }
}
