/*
 * Wraps one picture address string, with a getter and no setter.
 */
package com.privaria.easyplay.bean.v1_5;

public class OnlinePicture {
	private String address;

	public String getAddress() {
		return address;
	}
}
