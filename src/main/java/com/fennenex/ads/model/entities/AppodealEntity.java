package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "appodeal" block of the ads config. The security token signs the rewarded video claims
 * sent to the server.
 */
public class AppodealEntity {
	@Expose
	@SerializedName("security_token") private String securityToken = "";

	public String getSecurityToken() { return securityToken; }
}
