/*
 * Stand-in for the servers that the code names (the ad host, the ad-wall host, the game server
 * and the MM order server), which can't be had here. It listens on 127.0.0.1 and becomes the
 * JVM's HTTP proxy (http.proxyHost / http.proxyPort), so the URLs in the code stay as they are.
 * Files come from stubs/stubserver/www/<host>/<path>; EntryAllServlet answers by its act from
 * stubs/stubserver/entry.properties and prints every request with its parameters; /trust
 * answers the MM order query for the trade it names: this stand-in knows no paid order.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Properties;

public class StubServer implements HttpHandler {
	public static final String ROOT = "stubs/stubserver/";
	// MM's order query: the trade is not paid
	public static final String NOT_PAID = "1";

	private static HttpServer server = null;

	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", new StubServer());
			server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	public void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
		String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
		String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
		String params = query.isEmpty() ? body : body.isEmpty() ? query : query + "&" + body;
		System.out.println("server <- " + host + uri.getPath() + " " + URLDecoder.decode(params, "UTF-8"));
		byte[] answer;
		if (uri.getPath().endsWith("/EntryAllServlet")) {
			answer = entry(param(params, "act")).getBytes("UTF-8");
		} else if (uri.getPath().equals("/trust")) {
			answer = trust(body).getBytes("UTF-8");
		} else {
			File file = new File(ROOT + "www/" + host + uri.getPath());
			if (!file.isFile()) {
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			answer = Files.readAllBytes(file.toPath());
		}
		ex.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
		OutputStream out = ex.getResponseBody();
		out.write(answer);
		out.close();
	}

	private static String entry(String act) throws IOException {
		Properties answers = new Properties();
		InputStreamReader in = new InputStreamReader(new FileInputStream(ROOT + "entry.properties"), "UTF-8");
		answers.load(in);
		in.close();
		return act == null ? "" : answers.getProperty(act, "");
	}

	private static String trust(String query) {
		String trade = between(query, "<TradeID>", "</TradeID>");
		return "<?xml version=\"1.0\" standalone=\"yes\"?><Trusted2ServQueryResp>"
				+ "<MsgType>Trusted2ServQueryResp</MsgType><Version>1.0.0</Version>"
				+ "<ReturnCode>" + (trade == null ? "-2" : NOT_PAID) + "</ReturnCode>"
				+ "<TradeID>" + (trade == null ? "" : trade) + "</TradeID></Trusted2ServQueryResp>";
	}

	private static String param(String params, String name) throws IOException {
		for (String pair : params.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(name)) {
				return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			}
		}
		return null;
	}

	private static String between(String s, String start, String end) {
		int m = s.indexOf(start);
		int n = s.indexOf(end);
		return m < 0 || n < m ? null : s.substring(m + start.length(), n);
	}
}
