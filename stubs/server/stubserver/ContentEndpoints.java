/*
 * Stand-in endpoints of the content service for the core library's requests, answered
 * from the catalogue ("albums", "categories", "stars", "menus", "search") and from what earlier
 * requests stored. It is not the real service:
 * - app config (iface host api/...): initApp, iface15 (help), getMyMenu, getDiscover, getNewActivity,
 *   shareconfig, sharemsg (POST, stored under "sharemsg"); the feedback form (stored under
 *   "feedback"); the game host's new-game count;
 * - album and category data (iface2 php/xyz/entry/...): category.php (the category tree), galaxy.php
 *   (one page of a category, its top list, a topic, or an album's tab), the home-page entry and
 *   more.php (pages of a category), jupiter.php (albums of the same category), nebula.php?search=
 *   (the first album whose title holds the word; PlayEndpoints hands such requests here);
 *   api/getStarInfo, api/getGpsInfo (albums of the area around gps=lat,lng), api/iface4 (grading:
 *   each star 1..5 is stored under "grade:<album>" and the score is their mean times two);
 * - search: api/searchIface and api/iface33 (title holds the keyword; respcode 122 with the hot
 *   albums when nothing matches), api/suggestIface and api/iface34 (title suggestions), the music
 *   tag list (MainSiteAgent.php?ii=tlist) and the sonic-code analyser (qs.videoservice.example).
 * Unknown ids answer as the service does: an error code and no data.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

public class ContentEndpoints {

	static final String IFACE = "iface.video.example", IFACE2 = "iface2.video.example";
	static final String ENTRY = "/php/xyz/entry/";

	static void register(final StubServer server) {
		server.on(IFACE, "/api/initApp", r -> {
			String device = r.param("openudid", "") + "|" + r.param("id", "");
			JSONObject result = new JSONObject(server.catalogue.getJSONObject("app").toString())
					.put("did", CoreEndpoints.md5(device)).put("time", System.currentTimeMillis() / 1000);
			return response(0, result);
		});
		server.on(IFACE, "/api/iface15", r -> response(0, menus(server).getJSONObject("help")));
		server.on("feedback.video.example", "/f/b/s.html", r -> {
			if (r.param("content", "").isEmpty())
				return Reply.json(new JSONObject().put("code", "A00001").put("msg", "no content"));
			server.store("feedback", new JSONObject(r.params).toString());
			return Reply.json(new JSONObject().put("code", "A00000").put("id", server.stored("feedback").size()));
		});
		server.on(IFACE, "/api/getMyMenu", r -> Reply.json(new JSONObject().put("code", "A00000").put("data", menus(server).get("my_menu"))));
		server.on(IFACE, "/api/getDiscover", r -> Reply.json(new JSONObject().put("code", "A00000").put("data", menus(server).get("discover"))));
		server.on(IFACE, "/api/getNewActivity", r -> response(0, new JSONObject()
				.put("acts", new JSONObject().put("act", menus(server).get("activities")))
				.put("tips", new JSONObject().put("tip", menus(server).get("tips")))));
		server.on("game.video.example", "/interface/moblie.php", r -> {
			if (!"ngns".equals(r.param("action", "")))
				return Reply.status(404);
			int n = 0;
			JSONArray games = menus(server).getJSONArray("games");
			for (int i = 0; i < games.length(); i++)
				n += games.getJSONObject(i).optBoolean("new") ? 1 : 0;
			return Reply.json(new JSONObject().put("num_game_num", n));
		});
		server.on(IFACE, "/api/shareconfig", r -> {
			JSONObject result = new JSONObject(menus(server).getJSONObject("share").toString());
			// nobody signs in at the stand-in: no bindings to show
			return response(0, result.put("bind", new JSONObject().put("code", "A00001")));
		});
		server.on(IFACE, "/api/sharemsg", r -> {
			if (episode(server, r.param("tv_id", "")) == null)
				return response(1, new JSONObject());
			server.store("sharemsg", r.param("tv_id", "") + ":" + r.param("msg", ""));
			JSONObject result = new JSONObject();
			String[][] platforms = { { "sinatoken", "sina" }, { "qweibotk", "qweibo" }, { "qzonetk", "qzone" }, { "renrentk", "renren" } };
			for (String[] p : platforms)
				if (!r.param(p[0], "").isEmpty())
					result.put(p[1], 1);
			return response(0, result);
		});

		server.on(IFACE2, ENTRY + "category.php", r -> Reply.json(categories(server).getJSONArray("prefectures")));
		server.on(IFACE2, ENTRY + "galaxy.php", r -> {
			if (r.params.containsKey("album_id"))
				return albumTab(server, r.param("album_id", ""));
			if (r.params.containsKey("sid"))
				return topic(server, r.param("sid", ""));
			return listing(server, r, "1".equals(r.param("topAlbums", "")));
		});
		server.on(IFACE2, ENTRY, r -> listing(server, r, false));
		server.on(IFACE2, ENTRY + "more.php", r -> listing(server, r, false));
		server.on(IFACE2, ENTRY + "jupiter.php", r -> {
			JSONObject album = albums(server).optJSONObject(r.param("album_id", ""));
			String cid = album != null ? album.optString("_cid") : catId(r.param("category_id", ""));
			List<String> ids = inCategory(server, cid);
			ids.remove(r.param("album_id", ""));
			ids = page(ids, 1, Integer.parseInt(r.param("size", "10")));
			return Reply.json(cards(server, card("rec", "recommend", ids, ids.size(), null)));
		});
		server.on(IFACE, "/api/getStarInfo", r -> {
			String id = r.param("entityId", "");
			JSONObject star = catalogueObj(server, "stars").optJSONObject(id);
			if (star == null)
				return noSuch("star");
			List<String> works = strings(star.getJSONArray("albums"));
			JSONObject answer = cards(server, card("star", star.getString("name"), list("m" + id), 1, null),
					card("works", "works", works, works.size(), null));
			answer.getJSONObject("albumArray").put("m" + id, new JSONObject(star.toString()).put("id", id).put("_id", "m" + id));
			return Reply.json(answer);
		});
		server.on(IFACE, "/api/getGpsInfo", r -> gps(server, r));
		server.on(IFACE, "/api/iface4", r -> grade(server, r.param("album_id", ""), r.param("star", "")));

		server.on(IFACE, "/api/searchIface", r -> search(server, r));
		server.on(IFACE, "/api/iface33", r -> search(server, r));
		server.on(IFACE, "/api/suggestIface", r -> {
			JSONArray suggests = new JSONArray();
			for (String id : matches(server, r.param("keyword", ""), "", Integer.parseInt(r.param("page_size", "10")))) {
				JSONObject a = albums(server).getJSONObject(id);
				suggests.put(new JSONObject().put("aid", id).put("aname", a.getString("_t")).put("cname", catName(server, a.optString("_cid")))
						.put("recentAid", Integer.parseInt(a.getJSONArray("episodes").getJSONObject(0).getString("_id"))).put("purchase", a.optInt("_pc")));
			}
			return response(0, new JSONObject().put("event_id", CoreEndpoints.md5("suggest|" + r.param("keyword", "")).substring(0, 16))
					.put("suggests", new JSONObject().put("suggest", suggests)));
		});
		server.on(IFACE, "/api/iface34", r -> {
			JSONArray suggests = new JSONArray();
			for (String id : matches(server, r.param("keyword", ""), "5", Integer.parseInt(r.param("page_size", "10"))))
				suggests.put(new JSONObject().put("aid", id).put("aname", albums(server).getJSONObject(id).getString("_t")));
			return response(0, new JSONObject().put("suggests", suggests));
		});
		server.on(IFACE2, "/php/xyz/factory/MainSiteAgent.php", r -> Reply.json(new JSONObject()
				.put("data", "tlist".equals(r.param("ii", "")) ? catalogueObj(server, "search").getJSONArray("music_tags") : new JSONArray())));
		server.on("qs.videoservice.example", "/qisheng/ultrasonic/analyzeSonicCode.do", r -> {
			JSONObject heard = catalogueObj(server, "search").getJSONObject("sonic").optJSONObject(r.param("sonic_code", ""));
			JSONObject[] found = heard == null ? null : episode(server, heard.getString("tvid"));
			if (found == null)
				return Reply.json(new JSONObject().put("code", "A00001").put("msg", "no match"));
			return Reply.json(new JSONObject().put("code", "A00000").put("data", new JSONObject(heard.toString())
					.put("videoName", found[1].getString("_n")).put("albumId", Integer.parseInt(found[0].getString("_id")))));
		});
	}

	/** nebula.php?search=: the first album whose title holds the word, as an album object ({} when none). */
	static Reply searchAlbum(StubServer server, Request r) throws Exception {
		List<String> ids = matches(server, r.param("search", ""), "", 1);
		return Reply.json(ids.isEmpty() ? new JSONObject() : item(server, ids.get(0)));
	}

	static Reply response(int respcode, JSONObject result) throws Exception {
		return Reply.json(new JSONObject().put("response", new JSONObject()
				.put("header", new JSONObject().put("respcode", respcode)).put("result", result)));
	}

	static JSONObject catalogueObj(StubServer server, String key) {
		JSONObject o = server.catalogue.optJSONObject(key);
		return o == null ? new JSONObject() : o;
	}

	static JSONObject albums(StubServer server) {
		return catalogueObj(server, "albums");
	}

	static JSONObject menus(StubServer server) {
		return catalogueObj(server, "menus");
	}

	static JSONObject categories(StubServer server) {
		return catalogueObj(server, "categories");
	}

	static List<String> list(String... items) {
		List<String> l = new ArrayList<String>();
		for (String s : items)
			l.add(s);
		return l;
	}

	static List<String> strings(JSONArray a) throws Exception {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < a.length(); i++)
			l.add(a.getString(i));
		return l;
	}

	/** {album, episode} of an episode id, or null. */
	static JSONObject[] episode(StubServer server, String tvId) throws Exception {
		for (Iterator<String> it = albums(server).keys(); it.hasNext();) {
			String id = it.next();
			JSONArray eps = albums(server).getJSONObject(id).getJSONArray("episodes");
			for (int i = 0; i < eps.length(); i++)
				if (eps.getJSONObject(i).getString("_id").equals(tvId))
					return new JSONObject[] { new JSONObject().put("_id", id), eps.getJSONObject(i) };
		}
		return null;
	}

	/** The leading category number of a category_id such as "2,11~0". */
	static String catId(String categoryId) {
		return categoryId.split(",")[0].trim();
	}

	/** The category of the tree with this id, or null. */
	static JSONObject category(StubServer server, String cid) throws Exception {
		JSONArray pre = categories(server).getJSONArray("prefectures");
		for (int i = 0; i < pre.length(); i++) {
			JSONArray cats = pre.getJSONObject(i).getJSONArray("cateList");
			for (int j = 0; j < cats.length(); j++)
				if (cats.getJSONObject(j).getString("catId").equals(cid))
					return cats.getJSONObject(j);
		}
		return null;
	}

	static String catName(StubServer server, String cid) throws Exception {
		JSONObject c = category(server, cid);
		return c == null ? "" : c.getString("catName");
	}

	static List<String> inCategory(StubServer server, String cid) {
		List<String> ids = new ArrayList<String>();
		for (Iterator<String> it = albums(server).keys(); it.hasNext();) {
			String id = it.next();
			if (albums(server).optJSONObject(id).optString("_cid").equals(cid))
				ids.add(id);
		}
		return ids;
	}

	/** Album ids whose title holds the word (any case), in category cid ("" or "0": any), at most max. */
	static List<String> matches(StubServer server, String word, String cid, int max) {
		List<String> ids = new ArrayList<String>();
		String w = word.trim().toLowerCase(Locale.ROOT);
		for (Iterator<String> it = albums(server).keys(); it.hasNext() && ids.size() < max && !w.isEmpty();) {
			String id = it.next();
			JSONObject a = albums(server).optJSONObject(id);
			if (a.optString("_t").toLowerCase(Locale.ROOT).contains(w) && (cid.isEmpty() || "0".equals(cid) || a.optString("_cid").equals(cid)))
				ids.add(id);
		}
		return ids;
	}

	static List<String> page(List<String> ids, int pn, int ps) {
		int from = Math.min(ids.size(), Math.max(0, (pn - 1) * ps));
		return new ArrayList<String>(ids.subList(from, Math.min(ids.size(), from + ps)));
	}

	/** An album in the card/_A shape (the fields the parsers read). */
	static JSONObject item(StubServer server, String id) throws Exception {
		JSONObject a = albums(server).getJSONObject(id);
		JSONArray eps = a.getJSONArray("episodes");
		return new JSONObject().put("_id", id).put("_t", a.getString("_t")).put("_cid", a.optInt("_cid"))
				.put("_cname", catName(server, a.optString("_cid"))).put("_pc", a.optInt("_pc")).put("year", a.optString("year"))
				.put("_tvs", eps.length()).put("p_s", eps.length()).put("_img", "http://" + ImageEndpoints.HOST + "/pic?name=album" + id)
				.put("tv", new JSONObject().put("0", new JSONObject().put("_id", eps.getJSONObject(0).getString("_id"))
						.put("_n", eps.getJSONObject(0).optString("_n")).put("_od", 1)));
	}

	static JSONObject card(String id, String name, List<String> ids, int total, String morePath) throws Exception {
		return new JSONObject().put("_id", id).put("name", name).put("idlist", new JSONArray(ids)).put("totalidnum", String.valueOf(total))
				.put("has_more", morePath == null ? 0 : 1).put("more_path", morePath == null ? "" : morePath);
	}

	/** A card reply: the cards and, in albumArray, every album they list. */
	static JSONObject cards(StubServer server, JSONObject... cards) throws Exception {
		JSONObject array = new JSONObject();
		JSONArray idList = new JSONArray();
		for (JSONObject c : cards) {
			idList.put(c);
			for (String id : strings(c.getJSONArray("idlist")))
				if (albums(server).has(id))
					array.put(id, item(server, id));
		}
		return new JSONObject().put("code", 0).put("albumIdList", idList).put("albumArray", array);
	}

	static Reply noSuch(String what) throws Exception {
		return Reply.json(new JSONObject().put("code", 1).put("msg", "no such " + what));
	}

	/** One page (pn, ps) of a category, or its top list (newest first, 51 at most). */
	static Reply listing(StubServer server, Request r, boolean top) throws Exception {
		String cid = catId(r.param("category_id", ""));
		JSONObject cat = category(server, cid);
		if (cat == null)
			return noSuch("category");
		List<String> ids = inCategory(server, cid);
		if (top) {
			final JSONObject all = albums(server);
			ids.sort((a, b) -> all.optJSONObject(b).optString("year").compareTo(all.optJSONObject(a).optString("year")));
		}
		int pn = Integer.parseInt(r.param("pn", "1")), ps = Integer.parseInt(r.param("ps", "30"));
		List<String> shown = page(ids, pn, ps);
		String more = pn * ps < ids.size() ? "http://" + IFACE2 + ENTRY + "more.php?category_id=" + cid + "&ps=" + ps + "&pn=" + (pn + 1) : null;
		return Reply.json(cards(server, card("c" + cid, cat.getString("catName"), shown, ids.size(), more)));
	}

	static Reply topic(StubServer server, String sid) throws Exception {
		JSONObject t = categories(server).getJSONObject("topics").optJSONObject(sid);
		if (t == null)
			return noSuch("topic");
		List<String> ids = strings(t.getJSONArray("albums"));
		return Reply.json(cards(server, card("t" + sid, t.getString("name"), ids, ids.size(), null)));
	}

	/** An album's tab: the album itself, then the other albums of its category. */
	static Reply albumTab(StubServer server, String albumId) throws Exception {
		JSONObject a = albums(server).optJSONObject(albumId);
		if (a == null)
			return noSuch("album");
		List<String> related = inCategory(server, a.optString("_cid"));
		related.remove(albumId);
		return Reply.json(cards(server, card("album", a.getString("_t"), list(albumId), 1, null), card("related", "related", related, related.size(), null)));
	}

	/** The albums of the area around gps=lat,lng (within one degree), optionally of one category. */
	static Reply gps(StubServer server, Request r) throws Exception {
		String[] at = r.param("gps", "").split(",");
		JSONArray areas = catalogueObj(server, "search").getJSONArray("areas");
		JSONObject area = null;
		for (int i = 0; at.length == 2 && i < areas.length(); i++) {
			JSONObject a = areas.getJSONObject(i);
			if (Math.abs(a.getDouble("lat") - Double.parseDouble(at[0])) <= 1 && Math.abs(a.getDouble("lng") - Double.parseDouble(at[1])) <= 1)
				area = a;
		}
		if (area == null)
			return Reply.json(new JSONObject().put("response", new JSONObject().put("header",
					new JSONObject().put("respcode", 1).put("reason", "no local content"))));
		String cid = r.param("category_id", "");
		JSONArray album = new JSONArray();
		for (String id : strings(area.getJSONArray("albums")))
			if (cid.isEmpty() || albums(server).getJSONObject(id).optString("_cid").equals(cid))
				album.put(searchItem(server, id));
		return results(server, 0, album, album.length());
	}

	/** Stores a grade (star 1..5) and answers the album's score (mean of the grades times two) in XML. */
	static Reply grade(StubServer server, String albumId, String star) throws Exception {
		if (!albums(server).has(albumId) || !star.matches("[1-5]"))
			return Reply.text("<?xml version=\"1.0\" encoding=\"UTF-8\"?><grade><respcode>1</respcode><status>0</status></grade>");
		List<String> grades;
		synchronized (server) {
			server.store("grade:" + albumId, star);
			grades = server.stored("grade:" + albumId);
		}
		double sum = 0;
		for (String g : grades)
			sum += Integer.parseInt(g);
		String score = String.format(Locale.ROOT, "%.1f", 2 * sum / grades.size());
		Reply reply = Reply.text("<?xml version=\"1.0\" encoding=\"UTF-8\"?><grade><respcode>0</respcode><album_id>" + albumId
				+ "</album_id><score>" + score + "</score><voters>" + grades.size() + "</voters><status>1</status></grade>");
		reply.contentType = "text/xml; charset=utf-8";
		return reply;
	}

	/** An album in the search shape. */
	static JSONObject searchItem(StubServer server, String id) throws Exception {
		JSONObject a = albums(server).getJSONObject(id);
		JSONArray eps = a.getJSONArray("episodes");
		return new JSONObject().put("album_id", id).put("title", a.getString("_t")).put("category_id", a.optInt("_cid"))
				.put("category_name", catName(server, a.optString("_cid"))).put("episode_count", eps.length()).put("tv_sets", eps.length())
				.put("tv_id", eps.getJSONObject(0).getString("_id")).put("year", a.optString("year")).put("purchase", a.optInt("_pc"))
				.put("img", "http://" + ImageEndpoints.HOST + "/pic?name=album" + id);
	}

	/** respcode, total and per-category weights of the albums, with the albums themselves. */
	static Reply results(StubServer server, int respcode, JSONArray album, int total) throws Exception {
		JSONObject counts = new JSONObject();
		for (int i = 0; i < album.length(); i++) {
			String cid = album.getJSONObject(i).optString("category_id");
			counts.put(cid, counts.optInt(cid) + 1);
		}
		JSONArray weight = new JSONArray();
		for (Iterator<String> it = counts.keys(); it.hasNext();) {
			String cid = it.next();
			weight.put(new JSONObject().put("category_id", Integer.parseInt(cid)).put("category_name", catName(server, cid)).put("count", counts.getInt(cid)));
		}
		return Reply.json(new JSONObject().put("response", new JSONObject()
				.put("header", new JSONObject().put("respcode", respcode).put("total", total))
				.put("result", new JSONObject().put("weights", new JSONObject().put("weight", weight))
						.put("albums", new JSONObject().put("album", album)))));
	}

	/** Titles holding the keyword (page page_number of page_size); none: respcode 122 and the hot albums. */
	static Reply search(StubServer server, Request r) throws Exception {
		List<String> ids = matches(server, r.param("keyword", ""), r.param("category_id", ""), Integer.MAX_VALUE);
		int respcode = 0;
		if (ids.isEmpty()) {
			respcode = 122;
			ids = strings(catalogueObj(server, "search").getJSONArray("hot"));
		}
		JSONArray album = new JSONArray();
		for (String id : page(ids, Integer.parseInt(r.param("page_number", "1")), Integer.parseInt(r.param("page_size", "30"))))
			album.put(searchItem(server, id));
		return results(server, respcode, album, ids.size());
	}
}
