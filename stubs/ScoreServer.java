/*
 * Stand-in for the game's online score server: it is not the real server. It keeps a top-five
 * list in memory, takes a name and score from each request (GET ...?name=NAME&score=N) and
 * answers the list as name~~score~~ pairs, or null~~null while the list is empty.
 * Start it with: java stubs/ScoreServer.java [port]   (default port 8090, on this machine only)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ScoreServer
{
	private static final List<String[]> TOP = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", ScoreServer::answer);
		server.start();
		System.out.println("score server on http://localhost:" + port + "/score");
	}

	private static synchronized void answer(HttpExchange exchange) throws java.io.IOException {
		String name = null, score = null, query = exchange.getRequestURI().getRawQuery();
		for(String pair : query == null ? new String[0] : query.split("&")) {
			String[] parts = pair.split("=", 2);
			String value = parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "";
			if(parts[0].equals("name")) { name = value; }
			if(parts[0].equals("score")) { score = value; }
		}
		if(name != null && !name.isEmpty() && score != null && score.matches("-?\\d+")) {
			int rank = 0;
			while(rank < TOP.size() && Integer.parseInt(TOP.get(rank)[1]) >= Integer.parseInt(score)) { rank++; }
			if(rank < 5) { TOP.add(rank, new String[] {name, score}); }
			if(TOP.size() > 5) { TOP.remove(5); }
		}
		StringBuilder reply = new StringBuilder();
		for(String[] entry : TOP) { reply.append(entry[0]).append("~~").append(entry[1]).append("~~"); }
		byte[] body = (TOP.isEmpty() ? "null~~null" : reply.toString()).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try(OutputStream out = exchange.getResponseBody()) { out.write(body); }
	}
}
