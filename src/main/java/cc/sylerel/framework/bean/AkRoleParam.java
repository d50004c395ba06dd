package cc.sylerel.framework.bean;

import org.json.JSONObject;

/** The game role: read from the game's role JSON ("roleId", "roleName", "roleLevel"). */
public class AkRoleParam {
	private String roleId = "";
	private String roleName = "";
	private int roleLevel;

	public AkRoleParam() {
	}

	/**
	 * A missing key leaves that field as "" or 0.
	 */
	public AkRoleParam(JSONObject json) {
		roleId = json.optString("roleId");
		roleName = json.optString("roleName");
		roleLevel = json.optInt("roleLevel");
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}
}
