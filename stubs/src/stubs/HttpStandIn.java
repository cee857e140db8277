/*
 * Stand-in for the image hosts (img.gamestore.example, images.games.example) and the start-statistics
 * page (/userstatnew/startcount.php), which can't be had here. On 127.0.0.1:80, as their addresses
 * carry no port: any other path is an image, served by its file name from the folder it is given
 * (404 for a name it lacks); a POST to the statistics page is kept as one start, and the answer is
 * the number of starts so far.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HttpStandIn {
	public static final int PORT = 80;

	private final HttpServer server;
	private final File images;
	private final List<Map<String, String>> starts = new CopyOnWriteArrayList<Map<String, String>>();
	private final Map<String, Integer> fetches = new ConcurrentHashMap<String, Integer>();

	public HttpStandIn(File images) throws IOException {
		this.images = images;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", this::image);
		server.createContext("/userstatnew/startcount.php", this::start);
		server.start();
	}

	private void image(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		fetches.merge(path, 1, Integer::sum);
		File file = new File(images, path.substring(path.lastIndexOf('/') + 1));
		reply(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
	}

	private void start(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : form.split("&")) {
			String[] field = pair.split("=", 2);
			fields.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
					field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
		}
		starts.add(fields);
		reply(exchange, 200, String.valueOf(starts.size()).getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The fields of each start that the statistics page has taken. */
	public List<Map<String, String>> getStarts() {
		return starts;
	}

	/** How often a path has been asked for. */
	public int fetchesOf(String path) {
		return fetches.getOrDefault(path, 0);
	}

	public void stop() {
		server.stop(0);
	}
}
