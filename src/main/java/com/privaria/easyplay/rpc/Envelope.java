/*
 * Models a remote call message: a method name plus parameters, a result or an error.
 */
package com.privaria.easyplay.rpc;

public class Envelope {
	public String method;
	
	public Object[] parameters;
	
	public Object result;

	public Error error;
	
	public Envelope() {
	}
	
	public Envelope(String method) {
		this.method = method;
	}
	
	public Envelope(String method, Object [] parameters) {
		this.method = method;
		this.parameters = parameters;
	}
	
	/**
	 * An Object[] argument picks the parameters overload instead, because Java chooses the most
	 * specific match.
	 */
	public Envelope(String method, Object result) {
		this.method = method;
		this.result = result;
	}
	
	public Envelope(String method, Error error) {
		this.method = method;
		this.error = error;
	}

	/**
	 * Only the method name carries over, and the other fields stay null for the reply.
	 */
	public static Envelope createResultEnvelope(Envelope envelope) {
		return new Envelope(envelope.method);
	}
	
}
