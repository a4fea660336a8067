package com.neusoft.html.view.ad;

/**
 * An advert shown at a chapter's end: its title, subtitle, image and where a tap leads.
 */
public class AdData {
	private final String title;
	private final String subtitle;
	private final String adImagePath;
	private final String adUri;

	public AdData(String title, String subtitle, String adImagePath, String adUri) {
		this.title = title;
		this.subtitle = subtitle;
		this.adImagePath = adImagePath;
		this.adUri = adUri;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getAdImagePath() {
		return adImagePath;
	}

	public String getAdUri() {
		return adUri;
	}
}
