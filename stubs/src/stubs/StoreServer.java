/*
 * Stand-in for the game store's XMPP RPC server (rpc-server.example:5222), which can't be had here.
 * It speaks just enough XMPP for Smack 3 as XMPPTransportSE sets it up: a plain stream (no STARTTLS),
 * SASL ANONYMOUS, resource binding and session. Each <query xmlns='jabber:iq:easyplay:v1.2'> holds an
 * XStream Envelope; the Catalog method of that name answers it, in an <iq type='result'> whose <query>
 * has no namespace of its own. A method the Catalog lacks gets a ServerException with NO_SUCH_METHOD,
 * one that fails (such as for a game it doesn't have) one with FAILED.
 *
 * Run on its own: mvn -q test-compile exec:exec -Dmain=stubs.StoreServer [-Dcatalog=...];
 * a line "notice <title>|<content>" on standard input pushes an ActivityNotification to every client.
 */
package stubs;

import com.privaria.easyplay.bean.ActivityNotification;
import com.privaria.easyplay.rpc.Envelope;
import com.privaria.easyplay.rpc.ServerException;
import com.privaria.xmpp.JabberRPC;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StoreServer {
	public static final int PORT = 5222;
	public static final int NO_SUCH_METHOD = 404;
	public static final int FAILED = 500;
	private static final String DOMAIN = "rpc-server.example";
	private static final Pattern ID = Pattern.compile("\\sid=[\"']([^\"']*)[\"']");

	private final Catalog catalog;
	private final ServerSocket serverSocket;
	private final List<Client> clients = new CopyOnWriteArrayList<Client>();
	private int sessions;

	public StoreServer(Catalog catalog) throws IOException {
		this.catalog = catalog;
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress("127.0.0.1", PORT));
		Thread acceptor = new Thread("store-server") {
			@Override
			public void run() {
				try {
					while (true) {
						Client client = new Client(serverSocket.accept(), ++sessions);
						clients.add(client);
						client.start();
					}
				} catch (IOException closed) {
				}
			}
		};
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public Catalog getCatalog() {
		return catalog;
	}

	/** Sends every connected client an ActivityNotification, as the store pushes its notices. */
	public void push(String title, String content) {
		ActivityNotification notice = new ActivityNotification();
		notice.setNoticeTitle(title);
		notice.setNoticeContent(content);
		for (Client client : clients) {
			client.send("<iq type='set' id='notice" + System.nanoTime() + "'><query>"
					+ JabberRPC.xs.toXML(new Envelope("notice", (Object) notice)) + "</query></iq>");
		}
	}

	/** Closes every client's connection, as a lost network does. */
	public void dropConnections() {
		for (Client client : clients) {
			client.close();
		}
	}

	public void stop() throws IOException {
		serverSocket.close();
		dropConnections();
	}

	Object answer(Envelope call) {
		int count = call.parameters == null ? 0 : call.parameters.length;
		for (Method method : Catalog.class.getDeclaredMethods()) {
			if (method.getName().equals(call.method) && method.getParameterCount() == count
					&& Modifier.isPublic(method.getModifiers()) && !Modifier.isStatic(method.getModifiers())) {
				try {
					return method.invoke(catalog, call.parameters);
				} catch (Exception e) {
					e.printStackTrace();
					return error(FAILED);
				}
			}
		}
		return error(NO_SUCH_METHOD);
	}

	private static ServerException error(int code) {
		ServerException error = new ServerException();
		error.setErrCode(code);
		return error;
	}

	class Client extends Thread {
		private final Socket socket;
		private final Writer out;
		private final String jid;
		private boolean authenticated;

		Client(Socket socket, int session) throws IOException {
			super("store-client-" + session);
			setDaemon(true);
			this.socket = socket;
			out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			jid = "guest" + session + "@" + DOMAIN + "/easygame";
		}

		synchronized void send(String xml) {
			try {
				out.write(xml);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			clients.remove(this);
			try {
				socket.close();
			} catch (IOException e) {
			}
		}

		/** Reads the client's stream and hands on each top-level element whole. */
		@Override
		public void run() {
			try {
				Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
				StringBuilder stanza = new StringBuilder();
				int depth = 0;
				int c;
				while ((c = in.read()) != -1) {
					if (c != '<') {
						if (depth > 0) {
							stanza.append((char) c);
						}
						continue;
					}
					String tag = readTag(in);
					if (tag.startsWith("<?")) {
						continue;
					} else if (tag.startsWith("<stream:stream")) {
						openStream();
						continue;
					} else if (tag.startsWith("</stream:stream")) {
						break;
					}
					stanza.append(tag);
					depth += tag.startsWith("</") ? -1 : tag.endsWith("/>") ? 0 : 1;
					if (depth == 0) {
						handle(stanza.toString());
						stanza.setLength(0);
					}
				}
			} catch (IOException e) {
			}
			close();
		}

		private String readTag(Reader in) throws IOException {
			StringBuilder tag = new StringBuilder("<");
			char quote = 0;
			int c;
			while ((c = in.read()) != -1) {
				tag.append((char) c);
				if (quote != 0) {
					quote = c == quote ? 0 : quote;
				} else if (c == '"' || c == '\'') {
					quote = (char) c;
				} else if (c == '>') {
					break;
				}
			}
			return tag.toString();
		}

		private void openStream() {
			String features = authenticated
					? "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/><session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>"
					: "<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>ANONYMOUS</mechanism></mechanisms>";
			send("<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'"
					+ " id='" + getName() + "' from='" + DOMAIN + "' version='1.0'><stream:features>" + features
					+ "</stream:features>");
		}

		private void handle(String stanza) {
			// Any <auth> element is accepted whatever mechanism it names, whereas an XMPP server
			// as RFC 6120 describes answers a mechanism it didn't offer with <failure>.
			if (stanza.startsWith("<auth")) {
				authenticated = true;
				send("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
			} else if (stanza.startsWith("<iq")) {
				Matcher id = ID.matcher(stanza);
				String reply = "<iq type='result' id='" + (id.find() ? id.group(1) : "") + "' to='" + jid + "'>";
				if (stanza.contains("urn:ietf:params:xml:ns:xmpp-bind")) {
					send(reply + "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>" + jid + "</jid></bind></iq>");
				} else if (stanza.contains(JabberRPC.NAMESPACE)) {
					String xml = stanza.substring(stanza.indexOf('>', stanza.indexOf("<query")) + 1,
							stanza.lastIndexOf("</query>"));
					Envelope call = (Envelope) JabberRPC.xs.fromXML(xml);
					send(reply + "<query>" + JabberRPC.xs.toXML(new Envelope(call.method, answer(call)))
							+ "</query></iq>");
				} else {
					// Every other iq gets an empty result, whereas RFC 6120 has a server answer a
					// get or set it doesn't support with an error; message and presence stanzas
					// get no answer at all.
					send(reply + "</iq>");
				}
			}
		}
	}

	public static void main(String[] args) throws IOException {
		StoreServer server = new StoreServer(Catalog.load(new File(args.length > 0 ? args[0] : "stubs/catalog.xml")));
		System.out.println("store stand-in on 127.0.0.1:" + PORT);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			if (line.startsWith("notice ")) {
				String[] notice = line.substring(7).split("\\|", 2);
				server.push(notice[0], notice.length > 1 ? notice[1] : "");
			}
		}
		server.stop();
	}
}
