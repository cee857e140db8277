/*
 * Carries an Envelope as an XMPP IQ payload. XStream turns the Envelope into XML,
 * getChildElementXML wraps that XML in a namespaced query element, and toEnvelope parses it back.
 * The sid is static, so a value set through the two-argument constructor or setSid changes the
 * attribute that every instance writes.
 */
package com.privaria.xmpp;

import com.thoughtworks.xstream.XStream;
import com.privaria.easyplay.rpc.Envelope;

import org.jivesoftware.smack.packet.IQ;

public class JabberRPC extends IQ {
	public final static String NAME = "query";
	public final static String NAMESPACE = "jabber:iq:easyplay:v1.2";
	public static String sid = "";
	
	public static XStream xs = new XStream();

	static {
		// Limits what toEnvelope can rebuild to XStream's default types plus types under
		// com.privaria.easyplay.
		XStream.setupDefaultSecurity(xs);
		xs.allowTypesByWildcard(new String[] { "com.privaria.easyplay.**" });
	}

	final private String xml;

	public JabberRPC(Envelope envelope) {
		String xml = null;
		if(envelope != null){
			xml = xs.toXML(envelope);
		}
		// Strips any leading XML declaration up to "?>" so the fragment can nest inside the query
		// element; a null envelope leaves xml null.
		if (xml!=null&&xml.startsWith("<?")) {
			this.xml = xml.substring(xml.indexOf("?>") + 2);	
		} else {
			this.xml = xml;
		}
		
	}

	public JabberRPC(String xml) {
		this.xml = xml;
	}
	
	 public JabberRPC(Envelope envelope,String sid) { 
		String xml = null;
		if(envelope != null){
			xml = xs.toXML(envelope);
		}
		if (xml!=null&&xml.startsWith("<?")) {
			this.xml = xml.substring(xml.indexOf("?>") + 2);
		} else {
			this.xml = xml;
		}
		JabberRPC.sid = sid;
	 } 

	/**
	 * Returns null when built from a null envelope or string.
	 */
	public Envelope toEnvelope() {
		if(xml != null){
			return (Envelope)xs.fromXML(xml);
		}else{
			return null;
		}
	}
	
	private boolean sidCheck(String sid)
	{
		// An empty sid means the query element is written without a sid attribute.
		if(sid.equals(""))
			return false;
		else
			return true;
	}

	@Override
	public String getChildElementXML() {
		if(sidCheck(sid))
			return "<" + NAME + " xmlns='" + NAMESPACE + "' sid='" + sid + "'>" + xml + "</"
					+ NAME + ">";
		else
			return "<" + NAME + " xmlns='" + NAMESPACE + "'>" + xml + "</"
			+ NAME + ">";
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		JabberRPC.sid = sid;
	}
}
