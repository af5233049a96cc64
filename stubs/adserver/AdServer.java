// Stand-in for the Opera Mediaworks ad server, which can't be had: on this machine's loopback, it
// answers ad requests (/ad) with the ad answer it is given, any other path (an impression) with an
// empty 200, and records every request it gets.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer implements HttpHandler {

	private final HttpServer server;
	private final List<String> requests = new CopyOnWriteArrayList<String>();
	private volatile int status = 200;
	private volatile String answer = "{}";

	public AdServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/**
	 * Sets what ad requests get from now on: {"creative": "...", "impression": ["..."], "vast": 0 or 1}.
	 */
	public void answer(int status, String answer) {
		this.status = status;
		this.answer = answer;
	}

	public String url(String path) {
		InetSocketAddress address = server.getAddress();
		return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + path;
	}

	/**
	 * The path and query of each request so far, oldest first.
	 */
	public List<String> requests() {
		return requests;
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		requests.add(exchange.getRequestURI().toString());
		boolean ad = exchange.getRequestURI().getPath().equals("/ad");
		byte[] body = ad ? answer.getBytes(StandardCharsets.UTF_8) : new byte[0];
		exchange.sendResponseHeaders(ad ? status : 200, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
