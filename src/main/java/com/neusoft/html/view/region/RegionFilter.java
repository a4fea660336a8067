package com.neusoft.html.view.region;

/** Picks which region groups a touch lookup considers. */
public interface RegionFilter {
	boolean accept(RegionGroup group);
}
