/*
 * Stand-in endpoints of the per-user services: play records (api/getRc, api/uploadRc, api/handleRc)
 * and favourites (api/handleQidan) kept per user in memory; download addresses (api/iface17,
 * download.php) from the catalogue's albums; products (api/iface44, packageInfo.action,
 * api/productBuy, api/productRecommend) from the catalogue's "products"; the billing stand-in
 * (dopay.action, exp_pay.action, the VIP check, the https points brief on api.credit.example):
 * nothing is paid, nobody is VIP, a signed-in user has 0 points; the social
 * feed (api/getMyTimeline, api/getUserOtherInfo, api/get2Friends, api/getMessages) from the
 * catalogue's "users"; push messages (api/iface30) from "push", each given once per device;
 * the push pingback, action and personalization logs are stored ("msgpush", "usract", "ua_cllct").
 * The https side is a second server on port 443 with the self-signed certificate stubs/tls/stub.p12
 * (password "stubpass"), which the test JVM trusts through -Djavax.net.ssl.trustStore.
 */
package stubserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

/**
 * Registers, on the shared StubServer, lambdas that close over one UserEndpoints instance, whose
 * in-memory tables are keyed by user() (the auth value, else "device:" plus udid or ckuid). Play
 * records go in through merge, which fills a new record from the catalogue episode found by
 * PlayEndpoints.byIds, and come out newest first through recordsReply; merge, recordsReply and
 * qidan lock the instance, and the push endpoint locks it while it picks a message. Catalogue
 * lists are read afresh on each call through list and find. startHttps stops any earlier HTTPS
 * server and routes port 443 into StubServer.serve, so both ports share endpoints, hits and stored
 * values.
 */
public class UserEndpoints {

	private static final String IFACE = "iface.video.example";
	private static final String VIP = "serv.vip.video.example";
	private static HttpsServer https;

	private final StubServer server;
	/** user -> tvId -> play record; user -> albumId -> favourite; device -> push ids given */
	private final Map<String, Map<String, JSONObject>> records = new HashMap<String, Map<String, JSONObject>>();
	private final Map<String, Map<String, JSONObject>> favourites = new HashMap<String, Map<String, JSONObject>>();
	private final Map<String, Set<String>> pushed = new HashMap<String, Set<String>>();

	private UserEndpoints(StubServer server) {
		this.server = server;
	}

	static void register(final StubServer server) throws Exception {
		final UserEndpoints u = new UserEndpoints(server);
		server.on(IFACE, "/api/getRc", r -> u.recordsReply(r, "result"));
		server.on(IFACE, "/api/uploadRc", r -> {
			if (r.param("tvId", "").isEmpty())
				return response(new JSONObject().put("result", code("A00001")));
			JSONObject rc = new JSONObject();
			for (String key : new String[] { "tvId", "videoId", "videoName", "videoPlayTime", "videoDuration", "albumId",
					"albumName", "addtime", "terminalId", "channelId" })
				rc.put(key, r.param(key, ""));
			// the client sends the two names URL-encoded inside the form
			rc.put("videoName", URLDecoder.decode(rc.getString("videoName"), "UTF-8"));
			rc.put("albumName", URLDecoder.decode(rc.getString("albumName"), "UTF-8"));
			u.merge(user(r), rc);
			return response(new JSONObject().put("result", code("A00000")));
		});
		server.on(IFACE, "/api/handleRc", r -> {
			JSONArray imported = new JSONArray(r.param("importData", "[]"));
			for (int i = 0; i < imported.length(); i++)
				u.merge(user(r), imported.getJSONObject(i));
			if (r.params.containsKey("tvId"))
				u.table(u.records, user(r)).remove(r.param("tvId", ""));
			return u.recordsReply(r, "download_result");
		});
		server.on(IFACE, "/api/handleQidan", u::qidan);
		server.on(IFACE, "/api/iface17", r -> {
			JSONObject[] found = u.episode(r.param("tv_id", ""));
			if (found == null)
				return Reply.json(new JSONObject().put("response", new JSONObject().put("header", new JSONObject().put("respcode", 1))));
			JSONObject ep = found[1];
			String rate = ep.getJSONObject("rates").has(ep.optString("_res")) ? ep.optString("_res") : ep.getJSONObject("rates").keys().next();
			JSONObject res = new JSONObject().put("res_type", 1).put("value", PlayEndpoints.MEDIA + "mp4?vid=" + ep.getString("_id") + "r" + rate);
			JSONObject video = new JSONObject().put("tv_id", ep.getString("_id")).put("res_list", new JSONObject().put("res", new JSONArray().put(res)));
			return response(new JSONObject().put("result", new JSONObject().put("video", video)));
		});
		server.on("iface2.video.example", "/php/xyz/entry/download.php", r -> {
			String[] ids = (r.param("many_id", "") + "_0").split("_");
			JSONObject[] found = PlayEndpoints.byIds(server, new String[] { ids[0], "0", ids[1] });
			return found == null ? PlayEndpoints.notFound("no such album or episode") : Reply.json(PlayEndpoints.album(server, found[0], found[1]));
		});

		server.on(IFACE, "/api/iface44", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject p : u.products())
				if (r.param("ptype", "").isEmpty() || p.getString("ptype").equals(r.param("ptype", "")))
					list.put(new JSONObject(p, new String[] { "pid", "pname", "ptype", "subtype", "fee", "mobile_fee" }));
			return header("A00000", new JSONObject().put("product", list));
		});
		server.on(VIP, "/vip/packageInfo.action", r -> {
			JSONArray months = new JSONArray();
			for (JSONObject p : u.products())
				if ("1".equals(p.getString("ptype")))
					months.put(new JSONObject().put("amount", p.getInt("amount")).put("originPrice", p.getInt("fee")).put("price", p.getInt("mobile_fee")));
			return Reply.text("var json=" + code("A00000").put("data", new JSONObject().put("selectMonths", months)));
		});
		server.on(IFACE, "/api/productBuy", r -> {
			JSONObject p = u.product(r.param("pid", ""));
			if (p == null)
				return header("A00001", null);
			JSONArray pays = new JSONArray();
			for (int i = 0; i < p.getJSONArray("payTypes").length(); i++) {
				JSONArray months = new JSONArray();
				for (JSONObject o : u.products())
					if (o.getString("ptype").equals(p.getString("ptype")) && o.getString("subtype").equals(p.getString("subtype")))
						months.put(new JSONObject().put("amount", o.getInt("amount")).put("unit", o.getInt("unit")).put("sort", months.length() + 1)
								.put("price", o.getInt("mobile_fee")).put("originPrice", o.getInt("fee")).put("recommend", o == p ? "1" : ""));
				pays.put(new JSONObject().put("payType", p.getJSONArray("payTypes").getInt(i)).put("recommend", "").put("selectMonthes", months));
			}
			return header("A00000", pays);
		});
		server.on(IFACE, "/api/productRecommend", r -> {
			JSONObject p = u.product(r.param("pid", ""));
			JSONObject album = server.catalogue.getJSONObject("albums").optJSONObject(r.param("aid", ""));
			if (p == null || album == null)
				return header("A00001", null);
			return header("A00000", new JSONObject(p, new String[] { "pid", "amount", "unit" }).put("price", p.getInt("mobile_fee"))
					.put("originPrice", p.getInt("fee")).put("payType", p.getJSONArray("payTypes").getInt(0))
					.put("title", p.getString("pname")).put("content", album.getString("_t")));
		});
		// billing stand-in: no payment is taken, so every order stays unpaid
		server.on(VIP, "/pay/dopay.action", r -> Reply.json(code("A00001").put("message", "unpaid")));
		server.on(VIP, "/pay/exp_pay.action", r -> Reply.json(code("A00001").put("msg", "unpaid")));
		// the client writes "validate//"; the HTTP client sends one slash
		server.on(VIP, "/act/ac/validate/PREFIX_ID_PLACEHOLDER/VIP_ID_PLACEHOLDER/SUFFIX_ID_PLACEHOLDER",
				r -> Reply.json(new JSONObject().put("json", code("A00001").put("msg", "not vip"))));
		server.on("api.credit.example", "/services/credit/brief", r -> {
			String token = r.param("authtoken", "");
			return Reply.json(token.isEmpty() || "null".equals(token) ? code("A00001").put("msg", "not signed in")
					: code("A00000").put("data", new JSONObject().put("creditRest", 0)));
		});

		server.on(IFACE, "/api/getMyTimeline", r -> {
			JSONObject me = u.user(r.param("myuid", ""));
			if (me == null)
				return Reply.json(code(1).put("msg", "no such user"));
			List<String> uids = new ArrayList<String>(Arrays.asList(me.getString("uid")));
			for (int i = 0; i < me.getJSONArray("follows").length(); i++)
				uids.add(me.getJSONArray("follows").getString(i));
			int size = Integer.parseInt(r.param("page_size", "20")), from = (Integer.parseInt(r.param("page", "1")) - 1) * size;
			List<JSONObject> feeds = u.feeds(uids);
			return u.card("timeline", feeds.subList(Math.min(from, feeds.size()), Math.min(from + size, feeds.size())));
		});
		server.on(IFACE, "/api/getUserOtherInfo", r -> u.user(r.param("ppuid", "")) == null ? Reply.json(code(1).put("msg", "no such user"))
				: u.card("ugc", u.feeds(Arrays.asList(r.param("ppuid", "")))));
		server.on(IFACE, "/api/get2Friends", r -> {
			JSONObject me = u.user(r.param("myuid", ""));
			if (me == null)
				return Reply.json(code(1).put("msg", "no such user"));
			List<JSONObject> friends = new ArrayList<JSONObject>();
			for (JSONObject other : u.users()) {
				boolean follows = "1".equals(r.param("ftype", "1")) ? u.follows(me, other) : u.follows(other, me);
				if (follows)
					friends.add(new JSONObject().put("_id", "u" + other.getString("uid")).put("id", other.getString("uid"))
							.put("name", other.getString("name")).put("avatar", other.getString("icon"))
							.put("videoCount", other.getJSONArray("videos").length()).put("followingCount", other.getJSONArray("follows").length())
							.put("type", Integer.parseInt(r.param("ftype", "1"))));
			}
			int size = Integer.parseInt(r.param("_size", "20")), from = (Integer.parseInt(r.param("_page", "1")) - 1) * size;
			return u.card("friends", friends.subList(Math.min(from, friends.size()), Math.min(from + size, friends.size())));
		});
		server.on(IFACE, "/api/getMessages", r -> {
			JSONObject me = u.user(r.param("uid", ""));
			JSONArray data = new JSONArray();
			for (int i = 0; me != null && i < me.getJSONArray("messages").length(); i++) {
				JSONObject m = me.getJSONArray("messages").getJSONObject(i);
				JSONObject from = u.user(m.getString("from"));
				JSONObject out = new JSONObject(m, new String[] { "id", "type", "title", "content" }).put("send_time", m.get("time")).put("status", "0")
						.put("related_users", new JSONArray().put(new JSONObject().put("uid", from.getString("uid"))
								.put("nickname", from.getString("name")).put("icon", from.getString("icon"))));
				JSONObject[] video = u.video(m.optString("tvid"));
				if (video != null)
					out.put("related_videoinfo", new JSONArray().put(new JSONObject().put("tvId", video[1].getString("tvid"))
							.put("videoName", video[1].getString("title")).put("duration", video[1].getInt("duration"))));
				data.put(out);
			}
			return Reply.json(new JSONObject().put("response", code(me == null ? "A00001" : "A00000").put("total", data.length())
					.put("now", System.currentTimeMillis() / 1000).put("data", data)));
		});

		server.on(IFACE, "/api/iface30", r -> {
			List<String> favs = Arrays.asList(r.param("fav_aid", "").split(","));
			JSONArray push = server.catalogue.getJSONArray("push");
			synchronized (u) {
				Set<String> given = u.pushed.computeIfAbsent(r.param("udid", ""), k -> new HashSet<String>());
				for (int i = 0; i < push.length(); i++) {
					JSONObject p = push.getJSONObject(i);
					JSONObject fav = p.optJSONObject("fav");
					if (given.contains(p.getString("id")) || fav != null && !favs.contains(fav.getString("album_id")))
						continue;
					given.add(p.getString("id"));
					return Reply.json(u.pushMessage(p));
				}
			}
			return Reply.json(new JSONObject());
		});
		server.on("ifacelog.video.example", "/api/log_module/msgpush", r -> stored(server, "msgpush", r));
		server.on("rec.inter.video.example", "/mv/log", r -> stored(server, "usract", r));
		server.on("ua.video.example", "/ua_cllct", r -> stored(server, "ua_cllct", r));
		startHttps(server);
	}

	/** port 443 of the same address, answering from the same endpoints */
	private static synchronized void startHttps(StubServer server) throws Exception {
		if (https != null)
			https.stop(0);
		char[] password = "stubpass".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "stubs/tls/stub.p12"))) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress(StubServer.bindAddress(), 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.setExecutor(Executors.newCachedThreadPool());
		https.createContext("/", server::serve);
		https.start();
	}

	private static Reply stored(StubServer server, String name, Request r) {
		server.store(name, r.query == null ? r.bodyText() : r.query);
		return Reply.text("ok");
	}

	private static JSONObject code(Object code) throws Exception {
		return new JSONObject().put("code", code);
	}

	private static Reply response(JSONObject body) throws Exception {
		return Reply.json(new JSONObject().put("response", body.put("header", new JSONObject().put("respcode", 0))));
	}

	/** header with respcode 0 and reason, result when given */
	private static Reply header(String reason, Object result) throws Exception {
		JSONObject body = new JSONObject().put("header", new JSONObject().put("respcode", 0).put("reason", reason));
		return Reply.json(new JSONObject().put("response", result == null ? body : body.put("result", result)));
	}

	/** the signed-in user's cookie, else the device */
	private static String user(Request r) {
		String auth = r.param("auth", "");
		return auth.isEmpty() ? "device:" + r.param("udid", r.param("ckuid", "")) : auth;
	}

	private Map<String, JSONObject> table(Map<String, Map<String, JSONObject>> all, String user) {
		return all.computeIfAbsent(user, k -> new LinkedHashMap<String, JSONObject>());
	}

	/** Keeps the newer of the stored and the given record of a video; a new record starts from the catalogue's episode. */
	private synchronized void merge(String user, JSONObject rc) throws Exception {
		String tvId = rc.optString("tvId");
		JSONObject old = table(records, user).get(tvId);
		if (tvId.isEmpty() || old != null && old.optLong("addtime") > rc.optLong("addtime"))
			return;
		JSONObject merged = old == null ? new JSONObject() : old;
		JSONObject[] found = old == null ? episode(tvId) : null;
		if (found != null) {
			JSONArray episodes = found[0].getJSONArray("episodes");
			int order = found[1].getInt("_od");
			merged.put("albumId", found[0].getString("_id")).put("albumName", found[0].getString("_t")).put("channelId", found[0].getInt("_cid"))
					.put("videoName", found[1].getString("_n")).put("videoDuration", found[1].getString("_dn")).put("videoOrder", order)
					.put("allSet", episodes.length()).put("tvYear", found[0].optString("year"))
					.put("nextTvid", order < episodes.length() ? episodes.getJSONObject(order).getString("_id") : "");
		}
		for (Iterator<String> it = rc.keys(); it.hasNext();) {
			String key = it.next();
			if (!rc.optString(key).isEmpty())
				merged.put(key, rc.get(key));
		}
		table(records, user).put(tvId, merged);
	}

	private synchronized Reply recordsReply(Request r, String key) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>(table(records, user(r)).values());
		list.sort((a, b) -> Long.compare(b.optLong("addtime"), a.optLong("addtime")));
		JSONArray data = new JSONArray();
		for (int i = 0; i < list.size() && i < Integer.parseInt(r.param("limit", "50")); i++)
			data.put(list.get(i));
		return response(new JSONObject().put(key, code("A00000").put("data", data)));
	}

	private synchronized Reply qidan(Request r) throws Exception {
		String user = r.params.containsKey("auth") ? r.param("auth", "") : "device:" + r.param("ckuid", "");
		Map<String, JSONObject> favs = table(favourites, user);
		String op = r.param("op", "list");
		JSONObject answer = new JSONObject();
		if ("add".equals(op)) {
			JSONObject[] found = byAlbum(r.param("albumId", ""), r.param("tvId", ""));
			if (found != null)
				favs.put(found[0].getString("_id"), new JSONObject().put("albumId", found[0].getString("_id"))
						.put("tvId", found[1].getString("_id")).put("channelId", found[0].getInt("_cid")).put("albumName", found[0].getString("_t"))
						.put("videoName", found[1].getString("_n")).put("videoOrder", found[1].getInt("_od")).put("status", 0)
						.put("subType", 4).put("subkey", found[0].getString("_id")));
			answer.put("add", code(found == null ? "A00001" : "A00000").put("data", found == null ? "" : found[0].getString("_id")));
		} else if ("del".equals(op)) {
			answer.put("del", code(favs.remove(r.param("qidanKey", "")) == null ? "A00001" : "A00000").put("data", r.param("qidanKey", "")));
		} else if ("clear".equals(op)) {
			answer.put("clear", code("A00000").put("data", String.valueOf(favs.size())));
			favs.clear();
		} else if ("merge".equals(op)) {
			Map<String, JSONObject> device = r.params.containsKey("auth") ? favourites.remove("device:" + r.param("ckuid", "")) : null;
			if (device != null)
				favs.putAll(device);
			answer.put("merge", code(r.params.containsKey("auth") ? "A00000" : "A00001").put("data", String.valueOf(device == null ? 0 : device.size())));
		}
		return response(answer.put("list", new JSONObject().put("data", new JSONArray(favs.values()))));
	}

	/** {album with _id, episode with _od} of a catalogue episode, or null */
	private JSONObject[] episode(String tvId) throws Exception {
		for (Iterator<String> it = server.catalogue.getJSONObject("albums").keys(); it.hasNext();) {
			JSONObject[] found = byAlbum(it.next(), tvId);
			if (found != null)
				return found;
		}
		return null;
	}

	private JSONObject[] byAlbum(String albumId, String tvId) throws Exception {
		return tvId.isEmpty() ? null : PlayEndpoints.byIds(server, new String[] { albumId, "0", tvId });
	}

	private List<JSONObject> list(String key) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < server.catalogue.getJSONArray(key).length(); i++)
			list.add(server.catalogue.getJSONArray(key).getJSONObject(i));
		return list;
	}

	private List<JSONObject> products() throws Exception {
		return list("products");
	}

	/** The entry of the catalogue list key whose field holds value, or null. */
	private JSONObject find(String key, String field, String value) throws Exception {
		for (JSONObject entry : list(key))
			if (entry.getString(field).equals(value))
				return entry;
		return null;
	}

	private JSONObject product(String pid) throws Exception {
		return find("products", "pid", pid);
	}

	private List<JSONObject> users() throws Exception {
		return list("users");
	}

	private JSONObject user(String uid) throws Exception {
		return find("users", "uid", uid);
	}

	private boolean follows(JSONObject a, JSONObject b) throws Exception {
		return a.getJSONArray("follows").toString().contains("\"" + b.getString("uid") + "\"");
	}

	/** {owner, video} of a user's video, or null */
	private JSONObject[] video(String tvid) throws Exception {
		for (JSONObject user : users())
			for (int i = 0; i < user.getJSONArray("videos").length(); i++)
				if (user.getJSONArray("videos").getJSONObject(i).getString("tvid").equals(tvid))
					return new JSONObject[] { user, user.getJSONArray("videos").getJSONObject(i) };
		return null;
	}

	/** one feed per uploaded video of the users, newest first: feed fields plus the video's own */
	private List<JSONObject> feeds(List<String> uids) throws Exception {
		List<JSONObject> feeds = new ArrayList<JSONObject>();
		for (String uid : uids) {
			JSONObject user = user(uid);
			JSONObject info = new JSONObject().put("uid", uid).put("name", user.getString("name")).put("iconUrl", user.getString("icon"));
			for (int i = 0; i < user.getJSONArray("videos").length(); i++) {
				JSONObject v = user.getJSONArray("videos").getJSONObject(i);
				JSONObject video = new JSONObject().put("tvId", v.getString("tvid")).put("title", v.getString("title"))
						.put("uploadTime", v.getInt("time")).put("videoDuration", v.getInt("duration")).put("userInfo", info);
				feeds.add(new JSONObject().put("_id", "t" + v.getString("tvid")).put("feedId", v.getString("tvid")).put("feedType", "1")
						.put("feedCreateTime", v.getInt("time")).put("userInfo", info)
						.put("resourceContent", new JSONObject().put("type", "1").put("videoInfos", new JSONArray().put(video)))
						.put("tvid", v.getString("tvid")).put("uid", uid).put("fileName", v.getString("title")).put("uploader", user.getString("name")));
			}
		}
		feeds.sort((a, b) -> b.optInt("feedCreateTime") - a.optInt("feedCreateTime"));
		return feeds;
	}

	/** the card answer: one list of ids and their bodies */
	private Reply card(String name, List<JSONObject> items) throws Exception {
		JSONArray ids = new JSONArray();
		JSONObject bodies = new JSONObject();
		for (JSONObject item : items) {
			ids.put(item.getString("_id"));
			bodies.put(item.getString("_id"), item);
		}
		return Reply.json(code(0).put("now", System.currentTimeMillis() / 1000)
				.put("albumIdList", new JSONArray().put(new JSONObject().put("_id", name).put("idlist", ids))).put("albumArray", bodies));
	}

	private JSONObject pushMessage(JSONObject p) throws Exception {
		JSONObject msg = new JSONObject(p, new String[] { "at", "et" })
				.put("message", new JSONObject(p, new String[] { "id", "badge", "title", "content" }));
		JSONObject fav = p.optJSONObject("fav");
		JSONObject[] found = fav == null ? null : byAlbum(fav.getString("album_id"), fav.getString("tv_id"));
		if (found != null) {
			msg.put("album", new JSONObject().put("album_id", found[0].getString("_id")).put("title", found[0].getString("_t"))
					.put("category_id", found[0].getInt("_cid")).put("year", found[0].optString("year"))
					.put("tv_sets", found[0].getJSONArray("episodes").length()));
			msg.put("fav", new JSONObject().put("album_id", found[0].getString("_id")).put("tv_id", found[1].getString("_id"))
					.put("updated_tv_sets", found[1].getInt("_od")).put("total_tv_sets", found[0].getJSONArray("episodes").length()));
		}
		JSONObject user = user(p.optString("uid"));
		if (user != null) {
			JSONArray videos = new JSONArray();
			for (int i = 0; i < user.getJSONArray("videos").length(); i++) {
				JSONObject v = user.getJSONArray("videos").getJSONObject(i);
				videos.put(new JSONObject().put("tvId", v.getString("tvid")).put("videoName", v.getString("title")).put("duration", v.getInt("duration")));
			}
			msg.put("dynamic", new JSONObject().put("uid", user.getString("uid")).put("related_videos", videos).put("related_users",
					new JSONArray().put(new JSONObject().put("uid", user.getString("uid")).put("nickname", user.getString("name")).put("icon", user.getString("icon")))));
		}
		return msg;
	}
}
