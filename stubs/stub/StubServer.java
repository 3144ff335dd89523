// Stand-in for the two servers the app talks to, which can't be had here, on 127.0.0.1: the password
// server (/passwords?bssid=a,b answers the lines "bssid TYPE [password]" of its data file for the
// asked bssids) and the internet check address (/check answers 204).
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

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
		if (exchange.getRequestURI().getPath().equals("/check")) {
			exchange.sendResponseHeaders(HttpURLConnection.HTTP_NO_CONTENT, -1);
		} else {
			String asked = "," + exchange.getRequestURI().getQuery().replace("bssid=", "") + ",";
			StringBuilder answer = new StringBuilder();
			for (String line : Files.readAllLines(Paths.get(dataFile))) {
				if (asked.contains("," + line.split(" ")[0] + ",")) {
					answer.append(line).append('\n');
				}
			}
			byte[] body = answer.toString().getBytes("UTF-8");
			exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}
}
