/*
 * Write-only holder of six role strings. Each setter stores its value as given with no checks, so
 * null and empty values pass through unchanged.
 */
package com.brinevia.dragonsdk;

/**
 * The player's role as the game reports it on level-up.
 */
public class RoleInfo {
	private String serverId;
	private String serverName;
	private String roleName;
	private String roleId;
	private String roleLevel;
	private String extend;

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}
}
