/*
 * Base list adapter that stores a busy flag, set through setListBusy, for subclasses.
 */
package cn.evledex.calendar.adapter;

import android.widget.BaseAdapter;

public abstract class SlowBaseAdapter extends BaseAdapter implements ISlowAdapter {

	protected boolean mListBusy;

	@Override
	public void setListBusy(boolean busy) {
		mListBusy = busy;
	}

}
