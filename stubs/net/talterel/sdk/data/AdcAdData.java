/*
 * Stand-in for the ad SDK's ad record, which can't be had here (an ad service): one line of the
 * ads file, and whether its impression has been sent.
 */
package net.talterel.sdk.data;

public class AdcAdData {
	private final String title;
	private final String description;
	private final String imageIcon;
	private final String linkUrl;
	private final boolean installed;
	private final String articleId;
	private final String appId;
	private final String marketId;
	private boolean impSend;

	public AdcAdData(String title, String description, String imageIcon, String linkUrl,
			boolean installed, String articleId, String appId, String marketId) {
		this.title = title;
		this.description = description;
		this.imageIcon = imageIcon;
		this.linkUrl = linkUrl;
		this.installed = installed;
		this.articleId = articleId;
		this.appId = appId;
		this.marketId = marketId;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getImageIcon() {
		return imageIcon;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public boolean isInstalled() {
		return installed;
	}

	public String getArticleId() {
		return articleId;
	}

	public String getAppId() {
		return appId;
	}

	public String getMarketId() {
		return marketId;
	}

	public boolean isImpSend() {
		return impSend;
	}

	public void setImpSend(boolean impSend) {
		this.impSend = impSend;
	}
}
