/*
 * Plain holder for one nullable Integer error code, with getter and setter.
 */
package com.privaria.easyplay.rpc;

public class ServerException {
	private Integer errCode;

	public Integer getErrCode() {
		return errCode;
	}

	public void setErrCode(Integer errCode) {
		this.errCode = errCode;
	}
}
