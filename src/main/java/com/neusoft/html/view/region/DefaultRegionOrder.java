package com.neusoft.html.view.region;

/** Accepts groups whose region kind is registered in SupportSoul. */
class DefaultRegionOrder implements RegionFilter {
	@Override
	public boolean accept(RegionGroup group) {
		return group.getRegion() != null && SupportSoul.isSupported(group.getRegion().getName());
	}
}
