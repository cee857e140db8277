/*
 * Turns the body of an IQ "query" element into a JabberRPC packet by copying every nested start
 * tag, attribute, text node and end tag back into an XML string. Attribute values and text are
 * escaped as they are copied. A depth counter tracks inner "query" elements, so only the closing
 * tag at depth zero ends parsing; for example, for a body of <a>x</a> the result is built from
 * "<a>x</a>".
 */
package com.privaria.xmpp;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

public class JabberRPCProvider implements IQProvider {

	public IQ parseIQ(XmlPullParser parser) throws Exception {
		StringBuffer sb = new StringBuffer();
		int nestedLevel = 0;
		int eventType;
		while ((eventType = parser.next()) > 0) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("query".equals(parser.getName()))
					nestedLevel++;
				if (parser.isEmptyElementTag()) {
					String name = parser.getName();
					if (null != name && name.length() > 0) {
						sb.append("<" + name);
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							sb
									.append(" "
											+ parser.getAttributeName(i)
											+ "=\""
											+ StringUtils.escapeForXML(parser.getAttributeValue(i))
											+ "\"");
						}
						sb.append("/>");
					}
					// An empty-element tag is already written as "<name/>", so its END_TAG event
					// is consumed here to keep "</name>" from being added too.
					parser.next();
				} else {
					String name = parser.getName();
					// A start tag whose name is the text "null" is not written.
					if (null != name && name.length() > 0
							&& !name.equals("null")) {
						sb.append("<" + name);
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							sb.append(" " + parser.getAttributeName(i) + "=\""
									+ StringUtils.escapeForXML(parser.getAttributeValue(i)) + "\"");
						}
						sb.append(">");
					}
				}
				break;
			case XmlPullParser.TEXT:
				sb.append(StringUtils.escapeForXML(parser.getText()));
				break;
			case XmlPullParser.END_TAG:
				if ("query".equals(parser.getName())) {
					if (nestedLevel <= 0) {
						return new JabberRPC(sb.toString().trim());
					} else {
						nestedLevel--;
					}
				}
				sb.append("</" + parser.getName() + ">");
				
			default:
				break;
			}
		}
		return null;

	}
}
