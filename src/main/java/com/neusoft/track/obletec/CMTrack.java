package com.neusoft.track.obletec;

import android.content.Context;

import com.neusoft.track.base.TrackBase;

/**
 * The track log of the reader SDK.
 */
public class CMTrack extends TrackBase {

	public CMTrack(Context context) {
		super(context);
	}
}
