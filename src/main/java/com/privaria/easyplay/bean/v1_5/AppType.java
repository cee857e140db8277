/*
 * Read-only app category holding an id, a name and two icon strings; nothing in this class assigns
 * the fields.
 */
package com.privaria.easyplay.bean.v1_5;

public class AppType {
	private Integer id;

	private String typeName;

	private String listIcon;

	private String bigIcon;

	public Integer getId() {
		return id;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getListIcon() {
		return listIcon;
	}

	public String getBigIcon() {
		return bigIcon;
	}
}
