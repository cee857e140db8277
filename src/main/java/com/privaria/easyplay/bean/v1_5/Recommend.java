/*
 * Groups a list of applications under a trimmed description; the list is stored and returned by
 * reference, so edits are shared.
 */
package com.privaria.easyplay.bean.v1_5;

import java.util.List;

public class Recommend {
	private List<Application> apps;

	private String description;

	public List<Application> getApps() {
		return apps;
	}

	public void setApps(List<Application> apps) {
		this.apps = apps;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description == null ? null : description.trim();
	}
}
