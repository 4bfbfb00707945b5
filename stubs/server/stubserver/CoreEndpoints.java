/*
 * Stand-in endpoints of the content interface host used at start-up: api/initLogin (device
 * registration and client config, from the catalogue's "app" section; nobody is signed in and
 * nobody is VIP) and api/elog.jsp (exception logs, stored under "elog").
 */
package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

public class CoreEndpoints {

	static void register(final StubServer server) {
		server.on("iface.video.example", "/api/initLogin", new StubServer.Endpoint() {
			public Reply handle(Request r) throws Exception {
				String device = r.param("openudid", "") + "|" + r.param("id", "");
				JSONObject initapp = new JSONObject(server.catalogue.getJSONObject("app").toString());
				// did is sent padded by 8 characters on each side, which the client strips
				initapp.put("did", md5(device));
				initapp.put("qyid", md5("qyid|" + device).substring(0, 16));
				initapp.put("time", System.currentTimeMillis() / 1000);
				JSONObject response = new JSONObject()
						.put("header", new JSONObject().put("respcode", 0))
						.put("initapp", initapp)
						.put("result", new JSONObject().put("code", "A00001").put("msg", "not signed in"))
						.put("vip_resp", new JSONObject().put("code", "Q00301").put("msg", "not vip"));
				return Reply.json(new JSONObject().put("response", response));
			}
		});
		server.on("iface.video.example", "/api/elog.jsp", new StubServer.Endpoint() {
			public Reply handle(Request r) {
				server.store("elog", r.query == null ? r.bodyText() : r.query);
				return Reply.text("ok");
			}
		});
	}

	public static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
