/*
 * Opens an XMPP connection with SASL and TLS, logs in anonymously and sends remote calls as
 * JabberRPC IQ packets. The constructor must finish (connect, then login) before call is used.
 * Incoming packets whose result element names ActivityNotification are routed to a listener that
 * passes the notice title to a static callback shared by all instances. The XStream instance and
 * its allowed-type rules are static as well.
 */
package com.privaria.xmpp;

import com.thoughtworks.xstream.XStream;
import com.privaria.easyplay.bean.ActivityNotification;
import com.privaria.easyplay.rpc.Envelope;
import com.privaria.easyplay.rpc.ServerException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.ProviderManager;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMPPTransportSE {

	private Connection conn;
	private ConnectionConfiguration config;
	/**
	 * Read by the listener each time a packet arrives, so it may be set before or after
	 * construction; while null, notifications are only printed.
	 */
	private static MessageCallback msgCallback;
	/**
	 * Prepended in accept so the parser decodes the GBK bytes made there with the matching
	 * charset.
	 */
	private static final String msgHead = "<?xml version=\"1.0\" encoding=\"gbk\"?>";
	private static final int SERVER_PORT = 5222;
	/**
	 * Milliseconds passed to nextResult, so a call waits up to 20 seconds.
	 */
	private static long SERVER_CALL_TIMEOUT = 20000;

	public static void setMsgCallBack(MessageCallback msgCallback) {
		XMPPTransportSE.msgCallback = msgCallback;
	}

	public static XStream xs = new XStream();

	static {
		// Starts from XStream's default security and then allows only types in the
		// com.privaria.easyplay package tree.
		XStream.setupDefaultSecurity(xs);
		xs.allowTypesByWildcard(new String[] { "com.privaria.easyplay.**" });
	}
	
	public XMPPTransportSE() throws XMPPException {
		// Registered before connecting so that "query" IQs in the jabber:client namespace are
		// parsed into JabberRPC by JabberRPCProvider.
		ProviderManager.getInstance().addIQProvider("query",
				"jabber:client", new JabberRPCProvider());
		config = new ConnectionConfiguration("rpc-server.example", SERVER_PORT);
		config.setSASLAuthenticationEnabled(true);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
		conn = new XMPPConnection(config);
		conn.connect();
		System.out.println("XMPPTransportSE "+conn.getConnectionID());
		conn.addPacketListener(new PacketListener() {

			@Override
			public void processPacket(Packet packet) {
				// The cast relies on every packet the filter accepts being a JabberRPC; the filter
				// itself checks only the XML.
				JabberRPC jabberRPC = (JabberRPC)packet;
				ActivityNotification activityNotification = (ActivityNotification)jabberRPC.toEnvelope().result;
				System.out.println("XMPPTransportSE "+activityNotification.getNoticeContent());
				if (msgCallback != null) {
					msgCallback.handleMsg(activityNotification.getNoticeTitle());
				}
			}
			
		}, new BroadCastPacketFilter());
		conn.loginAnonymously();
	}
	
	/**
	 * Accepts packets that carry an ActivityNotification result.
	 */
	public class BroadCastPacketFilter implements PacketFilter
	{


		@Override
		public boolean accept(Packet packet) {
			// Serializes the packet back to XML and reparses it with DOM to read the result
			// elements' class attributes.
			ByteArrayInputStream bais = new ByteArrayInputStream((msgHead+packet.toXML()).getBytes(Charset.forName("gbk")));
			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				try {
					// If the parser lacks this feature, parsing goes on with only entity expansion
					// turned off.
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException e) {
					// parser does not support this feature
				}
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(bais);
				NodeList nl = doc.getElementsByTagName("result");
				int size = nl.getLength();
				// Returns true at the first match; any parse failure is printed and the packet is
				// rejected.
				for(int i=0;i<size;i++)
				{
					Element element = (Element) nl.item(i);
					String className = element.getAttribute("class");
					if(className.equals(ActivityNotification.class.getName()))
						return true;
				}
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			
			return false;
		}

	}


	public Object call(String methodName, Object[] args) {
		Envelope envelope = new Envelope(methodName, args);
		JabberRPC jabberRPC = new JabberRPC(envelope);
		// The collector is created before sending so that a reply carrying the same packet ID
		// cannot arrive unseen.
		PacketIDFilter filter = new PacketIDFilter(jabberRPC.getPacketID());
		PacketCollector collector = conn.createPacketCollector(filter);
		conn.sendPacket(jabberRPC);
		Object result = null;
		// Null on timeout; cancel then removes the collector from the connection.
		Packet packet = collector.nextResult(SERVER_CALL_TIMEOUT);
		collector.cancel();
		if (packet instanceof JabberRPC) {
			JabberRPC rpcPack = (JabberRPC) packet;
			Envelope retEnv = rpcPack.toEnvelope();
			if (retEnv != null) {
				// A ServerException result is replaced by its error code. The method returns null
				// on timeout, on a non-JabberRPC reply or on a null envelope.
				if(retEnv.result instanceof ServerException){
					result = ((ServerException)retEnv.result).getErrCode();
				}else{
					result = retEnv.result;
				}

			}
		}
		return result;
	}

	public boolean isConnected() {

		return conn.isConnected();
	}

	public String getJid() {
		return conn.getUser();
	}

}
