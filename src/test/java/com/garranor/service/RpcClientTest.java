/*
 * Tests the XMPP-based RPC client behind EasyPlayService. An unknown method must return the
 * server's error code as its result. A dropped connection must lead to a new service instance that
 * still answers. Answered calls must leave no packet collector on the Smack connection, and null
 * list entries must survive an XML round trip.
 */
package com.garranor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.privaria.easyplay.rpc.Envelope;
import com.privaria.easyplay.service.EasyPlayService;
import com.privaria.xmpp.JabberRPC;
import com.privaria.xmpp.JabberRPCProvider;
import com.privaria.xmpp.XMPPTransportSE;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.Connection;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

import stubs.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class RpcClientTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@Test
	public void unknownMethodComesBackAsItsErrorCode() throws Exception {
		// The server does not implement getPageVersion, and the call returns
		// StoreServer.NO_SUCH_METHOD as its value instead of throwing.
		assertEquals(StoreServer.NO_SUCH_METHOD, EasyPlayService.getEasyPlayService().getPageVersion(1));
	}

	@Test
	public void lostConnectionIsMadeAgain() throws Exception {
		final EasyPlayService before = EasyPlayService.getEasyPlayService();
		StandIns.store.dropConnections();
		// After the drop the singleton is replaced by a new instance, and the new one serves all
		// six hottest apps.
		StandIns.waitFor(() -> EasyPlayService.getEasyPlayService() != before);
		assertNotSame(before, EasyPlayService.getEasyPlayService());
		assertEquals(6, EasyPlayService.getEasyPlayService().getHotestApps().size());
	}

	@Test
	public void answeredCallsLeaveNoCollectorOnTheConnection() throws Exception {
		EasyPlayService service = EasyPlayService.getEasyPlayService();
		service.getHotestApps();
		service.getAppTypeList();
		// Reaches private state by reflection: the static transport of EasyPlayService, its conn,
		// then that connection's collectors. After two answered calls, none may remain registered.
		assertEquals(0, ((Collection<?>) field(Connection.class, "collectors").get(
				field(XMPPTransportSE.class, "conn").get(field(EasyPlayService.class, "transport").get(null)))).size());
	}

	/**
	 * Looks up a field declared on the owner itself, not an inherited one, and makes it
	 * accessible. It throws if the name is absent.
	 */
	private static Field field(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	@Test
	public void nullEntriesOfAReplyKeepTheirPlace() throws Exception {
		List<String> names = new ArrayList<String>(Arrays.asList("忍者快跑", null, "泡泡龙"));
		XmlPullParser parser = new MXParser();
		// The envelope's XML is wrapped in a query element. One next() moves the parser to the
		// query start tag, where parseIQ begins reading.
		parser.setInput(new StringReader("<query>" + JabberRPC.xs.toXML(new Envelope("getNames", (Object) names)) + "</query>"));
		parser.next();
		// The null must stay at index 1 of the result list, not be dropped or moved.
		assertEquals(names, ((JabberRPC) new JabberRPCProvider().parseIQ(parser)).toEnvelope().result);
	}
}
