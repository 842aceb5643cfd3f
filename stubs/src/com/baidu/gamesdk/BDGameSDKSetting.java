// Stand-in for the Baidu/Duoku game SDK's init settings (see BDGameSDK).
package com.baidu.gamesdk;

public class BDGameSDKSetting {
	public enum Orientation { LANDSCAPE }

	public enum Domain { RELEASE }

	/**
	 * These values are only stored. BDGameSDK.init in this stub ignores the setting, whereas the
	 * real SDK uses the app id and key to register the game.
	 */
	private int appID;
	private String appKey;
	private Orientation orientation;
	private Domain domain;

	public void setAppID(int appID) {
		this.appID = appID;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
	}

	public void setDomain(Domain domain) {
		this.domain = domain;
	}
}
