/*
 * Checked exception carrying either a text message or a wrapped cause.
 */
package com.garranor.service.newplayer13022223y.http;

public class HttpException extends Exception {

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
