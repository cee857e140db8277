/*
 * Reads the shipped config.xml asset and checks that readProperties returns one value per
 * requested name, in the order asked, with null in the slot of a name the file lacks.
 */
package com.garranor.service;

import static org.junit.Assert.assertArrayEquals;

import com.garranor.service.newplayer13022223y.utils.XmlPropertiesReader;

import java.io.FileInputStream;

import org.junit.Test;

public class ConfigTest {

	@Test
	public void readsNamedValuesInTheAskedOrder() throws Exception {
		String[] values = new XmlPropertiesReader().readProperties(new FileInputStream("src/main/assets/config.xml"),
				new String[] { "downloadname", "nosuchname", "downloadserver" });
		// The null in the middle shows that a missing name keeps its slot instead of shifting the
		// later values forward.
		assertArrayEquals(new String[] { "easyPlay.apk", null, "http://cdn.gamestore.example/lmstation/easyplay/60003/" }, values);
	}
}
