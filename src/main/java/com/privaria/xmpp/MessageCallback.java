/*
 * Receives the text of a message through a single callback method.
 */
package com.privaria.xmpp;

public interface MessageCallback {
	public void handleMsg(String text);
}
