// Stand-in for the two servers the app talks to, which can't be had here; it listens on 127.0.0.1.
// The password server: /passwords?bssid=a,b answers the lines "bssid TYPE [password]" of its data
// file whose bssid was asked. The internet check address: /check answers 204 No Content.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

public class StubServer implements HttpHandler {
	private final HttpServer server;
	private final String dataFile;

	public StubServer(String dataFile) throws IOException {
		this.dataFile = dataFile;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		if (exchange.getRequestURI().getPath().equals("/check")) {
			exchange.sendResponseHeaders(204, -1);
		} else {
			List<String> asked = Arrays.asList(query.replace("bssid=", "").split(","));
			StringBuilder answer = new StringBuilder();
			for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
				if (asked.contains(line.split(" ")[0])) {
					answer.append(line).append('\n');
				}
			}
			byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}
}
