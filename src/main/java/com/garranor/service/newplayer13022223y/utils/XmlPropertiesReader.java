/*
 * Parses an XML stream into a DOM tree, then looks up one trimmed element text for each requested
 * tag name, keeping the order of the names.
 */
package com.garranor.service.newplayer13022223y.utils;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * 读取XML配置文件中的属性
 * 
 */
public class XmlPropertiesReader {

	/**
	 * 按names的顺序返回同名元素的值，没有该元素时为null
	 */
	public String[] readProperties(InputStream in, String[] names) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		String[] values = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			// The search covers the whole document in document order, so only the first match
			// counts; two <a> elements yield the first one's text.
			NodeList nodes = doc.getElementsByTagName(names[i]);
			if (nodes.getLength() > 0) {
				values[i] = nodes.item(0).getTextContent().trim();
			}
		}
		return values;
	}
}
