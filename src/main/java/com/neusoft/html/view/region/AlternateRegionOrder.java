package com.neusoft.html.view.region;

/** Accepts every group that holds a region. */
class AlternateRegionOrder implements RegionFilter {
	@Override
	public boolean accept(RegionGroup group) {
		return group.getRegion() != null;
	}
}
