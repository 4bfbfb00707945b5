/*
 * Stand-in for the remote services the SDK calls (content interface, album service, logs, ads,
 * billing, passport, ...). It is not the real service: one small HTTP server on port 80 of the
 * address named in the hosts file (-Djdk.net.hosts.file), answering each endpoint a job calls
 * from the JSON catalogue (-Dstub.catalogue, default stubs/catalogue.json) and from what earlier
 * requests stored. Started and stopped by the tests and the example host.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class StubServer {

	/** One endpoint: computes the reply of a request. */
	public interface Endpoint {
		Reply handle(Request request) throws Exception;
	}

	public static class Request {
		public String method;
		public String host;
		public String path;
		public String query;
		public Map<String, String> params = new LinkedHashMap<String, String>();
		public byte[] body = new byte[0];

		/** A query or form parameter, or def when absent. */
		public String param(String name, String def) {
			String v = params.get(name);
			return v == null ? def : v;
		}

		public String bodyText() {
			return new String(body, StandardCharsets.UTF_8);
		}
	}

	public static class Reply {
		public int status = 200;
		public String contentType = "text/plain; charset=utf-8";
		public byte[] body = new byte[0];

		public static Reply text(String text) {
			Reply r = new Reply();
			r.body = text.getBytes(StandardCharsets.UTF_8);
			return r;
		}

		public static Reply json(Object json) {
			Reply r = text(String.valueOf(json));
			r.contentType = "application/json; charset=utf-8";
			return r;
		}

		public static Reply bytes(byte[] data, String contentType) {
			Reply r = new Reply();
			r.body = data;
			r.contentType = contentType;
			return r;
		}

		public static Reply status(int status) {
			Reply r = text("");
			r.status = status;
			return r;
		}
	}

	private static StubServer running;

	public final JSONObject catalogue;
	private final HttpServer server;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private final List<String> hits = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, List<String>> stored = new HashMap<String, List<String>>();

	private StubServer() throws Exception {
		catalogue = new JSONObject(new String(Files.readAllBytes(
				new File(System.getProperty("stub.catalogue", "stubs/catalogue.json")).toPath()), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress(bindAddress(), 80), 50);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", this::serve);
		CoreEndpoints.register(this);
		AdEndpoints.register(this);
		LogEndpoints.register(this);
		ContentEndpoints.register(this);
		ImageEndpoints.register(this);
		PlayEndpoints.register(this);
		UserEndpoints.register(this);
	}

	/** Starts the server once per JVM and returns it. */
	public static synchronized StubServer start() throws Exception {
		if (running == null) {
			running = new StubServer();
			running.server.start();
		}
		return running;
	}

	public static synchronized void stop() {
		if (running != null) {
			running.server.stop(0);
			running = null;
		}
	}

	/** The first address of the hosts file the JVM resolves service names with. */
	static String bindAddress() throws Exception {
		String hostsFile = System.getProperty("jdk.net.hosts.file");
		if (hostsFile != null) {
			for (String line : Files.readAllLines(new File(hostsFile).toPath())) {
				line = line.trim();
				if (!line.isEmpty() && !line.startsWith("#")) {
					return line.split("\\s+")[0];
				}
			}
		}
		return "127.0.0.1";
	}

	/** Registers an endpoint for a host ("*" for any host) and a path (without the query). */
	public void on(String host, String path, Endpoint endpoint) {
		endpoints.put(host + path, endpoint);
	}

	/** Every request seen, as "host/path?query", in arrival order. */
	public List<String> hits() {
		synchronized (hits) {
			return new ArrayList<String>(hits);
		}
	}

	/** Keeps a value under a name (posted logs, records, ...). */
	public void store(String name, String value) {
		synchronized (stored) {
			List<String> list = stored.get(name);
			if (list == null) {
				list = new ArrayList<String>();
				stored.put(name, list);
			}
			list.add(value);
		}
	}

	public List<String> stored(String name) {
		synchronized (stored) {
			List<String> list = stored.get(name);
			return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
		}
	}

	void serve(HttpExchange exchange) {
		Reply reply;
		try {
			Request request = parse(exchange);
			hits.add(request.host + request.path + (request.query == null ? "" : "?" + request.query));
			Endpoint endpoint = endpoints.get(request.host + request.path);
			if (endpoint == null) {
				endpoint = endpoints.get("*" + request.path);
			}
			reply = endpoint == null ? Reply.status(404) : endpoint.handle(request);
		} catch (Exception e) {
			reply = Reply.text(String.valueOf(e));
			reply.status = 500;
		}
		try {
			exchange.getResponseHeaders().set("Content-Type", reply.contentType);
			exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply.body);
			out.close();
		} catch (Exception e) {
			exchange.close();
		}
	}

	private static Request parse(HttpExchange exchange) throws Exception {
		Request r = new Request();
		r.method = exchange.getRequestMethod();
		String host = exchange.getRequestHeaders().getFirst("Host");
		r.host = host == null ? "" : host.replaceAll(":\\d+$", "");
		r.path = exchange.getRequestURI().getRawPath();
		r.query = exchange.getRequestURI().getRawQuery();
		decode(r.query, r.params);
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) > 0;) {
			buffer.write(chunk, 0, n);
		}
		r.body = buffer.toByteArray();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			decode(r.bodyText(), r.params);
		}
		return r;
	}

	private static String urlDecode(String text) throws Exception {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (IllegalArgumentException e) {
			return text;
		}
	}

	static void decode(String query, Map<String, String> into) throws Exception {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = urlDecode(eq < 0 ? pair : pair.substring(0, eq));
			String value = eq < 0 ? "" : urlDecode(pair.substring(eq + 1));
			if (!into.containsKey(name)) {
				into.put(name, value);
			}
		}
	}
}
