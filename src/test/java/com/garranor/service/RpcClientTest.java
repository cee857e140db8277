package com.garranor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.privaria.easyplay.service.EasyPlayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class RpcClientTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@Test
	public void unknownMethodComesBackAsItsErrorCode() throws Exception {
		assertEquals(StoreServer.NO_SUCH_METHOD, EasyPlayService.getEasyPlayService().getPageVersion(1));
	}

	@Test
	public void lostConnectionIsMadeAgain() throws Exception {
		final EasyPlayService before = EasyPlayService.getEasyPlayService();
		StandIns.store.dropConnections();
		StandIns.waitFor(() -> EasyPlayService.getEasyPlayService() != before);
		assertNotSame(before, EasyPlayService.getEasyPlayService());
		assertEquals(6, EasyPlayService.getEasyPlayService().getHotestApps().size());
	}
}
