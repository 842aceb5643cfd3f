/*
 * Sends launch, login and create-role events as form posts to the backend path /statistics/<event>
 * through the shared NetTool, whose init must already have run because it supplies the server
 * address. init stores the project, source and channel that send adds to each event. Each event
 * builds a new map, so no fields carry over between calls, and the reply is ignored because the
 * callback is null.
 */
package com.brinevia.channelstatistics;

import android.content.Context;

import com.brinevia.sdk.NetTool;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the channel's launch, login and role events to the backend's statistics address.
 */
public class ChannelStatistics {
	private static ChannelStatistics instance;
	private String mSecret;
	private String mProject;
	private String mSource;
	private String mChannel;

	public static synchronized ChannelStatistics getInstance() {
		if (instance == null) {
			instance = new ChannelStatistics();
		}
		return instance;
	}

	public void init(Context context, String secret, String project, String source, String channel) {
		mSecret = secret;
		mProject = project;
		mSource = source;
		mChannel = channel;
	}

	public void launch() {
		send("launch", new HashMap<String, String>());
	}

	public void login(String userId, String isNew, String loginType, String extra) {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("user_id", userId);
		fields.put("is_new", isNew);
		fields.put("login_type", loginType);
		fields.put("extra", extra);
		send("login", fields);
	}

	public void createRole(String userId, String server, String roleId, String roleName) {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("user_id", userId);
		fields.put("server", server);
		fields.put("role_id", roleId);
		fields.put("role_name", roleName);
		send("create_role", fields);
	}

	/**
	 * The three stored values are put after the event's own fields, so they would replace a
	 * same-named key. A value left null because init was not called is posted as an empty string
	 * by NetTool.
	 */
	private void send(String event, Map<String, String> fields) {
		fields.put("project", mProject);
		fields.put("source", mSource);
		fields.put("channel", mChannel);
		NetTool.getInstance().post("/statistics/" + event, fields, null);
	}
}
