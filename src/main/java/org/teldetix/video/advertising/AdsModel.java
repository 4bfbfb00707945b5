/*
 * Mutable record of an ad's type, URLs, package name, tips, display type, click-through type and
 * id. Only the play-error flag is private, behind a getter and setter.
 */
package org.teldetix.video.advertising;

import com.velreren.ads.constants.ClickThroughType;

public class AdsModel {
	public int ad_type;
	public String ad_url;
	public String package_name;
	public String tips;
	public int show_type;
	public String ad_onclick_url;
	public String ad_app_qipu_id;
	public ClickThroughType ad_onclick_type;
	public int ad_id;
	private boolean playError;

	public boolean isAdPlayError() {
		return playError;
	}

	public void setAdPlayError(boolean playError) {
		this.playError = playError;
	}
}
