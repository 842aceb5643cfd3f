/*
 * Read-only holder of the channel settings. It has no setters, so its fields are written only by
 * reflection in Util.loadInitParams, where each field name is also the property key; renaming a
 * field therefore changes which key it reads. A key absent from the file makes its getter return
 * null. NetTool reads the server URL and the three dw identifiers from this object.
 */
package com.brinevia.sdk.pojo;

/**
 * The channel's settings, filled by Util.loadInitParams from the settings file of the same keys.
 */
public class InitParam {
	private String serverUrl;
	private String dwSecret;
	private String dwProject;
	private String dwSource;
	private String dwChannelId;
	private String pbChannel;
	private String prChannel;
	private String prPayKind;
	private String channelAppId;
	private String channelAppKey;
	private String channelPayKey;
	private String channelUserId;
	private String channelMerchantId;
	private String channelRsaPrivate;

	public String getServerUrl() {
		return serverUrl;
	}

	public String getDwSecret() {
		return dwSecret;
	}

	public String getDwProject() {
		return dwProject;
	}

	public String getDwSource() {
		return dwSource;
	}

	public String getDwChannelId() {
		return dwChannelId;
	}

	public String getPbChannel() {
		return pbChannel;
	}

	public String getPrChannel() {
		return prChannel;
	}

	public String getPrPayKind() {
		return prPayKind;
	}

	public String getChannelAppId() {
		return channelAppId;
	}

	public String getChannelAppKey() {
		return channelAppKey;
	}

	public String getChannelPayKey() {
		return channelPayKey;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	public String getChannelMerchantId() {
		return channelMerchantId;
	}

	public String getChannelRsaPrivate() {
		return channelRsaPrivate;
	}
}
