/*
 * Stand-in endpoints of the play chain, answered from the catalogue's "albums" section:
 * - the album service (iface2 php/xyz/entry/nebula.php): the album of many_id=<albumId>_<site>_<tvId>
 *   (tvId 0: the album's first episode) or of playurl=<episode page>, with tv."0" the asked
 *   episode and its MP4 (res) or TS (ts_res) rate list; an unknown album, episode or page answers
 *   HTTP 404 with an error respcode, as the service does;
 * - the real MP4 address service (data host): the media address of one MP4 rate;
 * - the media host: small real MP4 files (ftyp + moov with the episode's duration and the rate's
 *   picture size, built here) and HLS media playlists for TS rates, which carry the rate's picture
 *   size in a tag of this stand-in's own, #EXT-X-STUB-RESOLUTION:<w>x<h> (there are no segments to
 *   read it from).
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

public class PlayEndpoints {

	static final String DATA = "http://data.video.example/videos/play.mp4?vid=";
	static final String MEDIA = "http://media.video.example/videos/play.";

	static void register(final StubServer server) {
		server.on("iface2.video.example", "/php/xyz/entry/nebula.php", new StubServer.Endpoint() {
			public Reply handle(Request r) throws Exception {
				if (r.params.containsKey("search")) return ContentEndpoints.searchAlbum(server, r); // album search: ContentEndpoints
				JSONObject[] found = r.params.containsKey("playurl") ? byPage(server, r.param("playurl", ""))
						: byIds(server, r.param("many_id", "").split("_"));
				return found == null ? notFound("no such album or episode") : Reply.json(album(server, found[0], found[1]));
			}
		});
		server.on("data.video.example", "/videos/play.mp4", new StubServer.Endpoint() {
			public Reply handle(Request r) throws Exception {
				String vid = r.param("vid", "");
				// the address carries no port, '_' or '-': the client takes the first http://... run
				return rate(server, vid) == null ? notFound("no such video") : Reply.json("{\"l\":\"" + MEDIA + "mp4?vid=" + vid + "\"}");
			}
		});
		server.on("media.video.example", "/videos/play.mp4", new StubServer.Endpoint() {
			public Reply handle(Request r) throws Exception {
				Object[] rate = rate(server, r.param("vid", ""));
				if (rate == null)
					return Reply.status(404);
				String[] size = ((String) rate[1]).split("x");
				return Reply.bytes(mp4(seconds((JSONObject) rate[0]) * 1000, Integer.parseInt(size[0]), Integer.parseInt(size[1])), "video/mp4");
			}
		});
		server.on("media.video.example", "/videos/play.m3u8", new StubServer.Endpoint() {
			public Reply handle(Request r) throws Exception {
				String vid = r.param("vid", "");
				Object[] rate = rate(server, vid);
				if (rate == null)
					return Reply.status(404);
				StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-STUB-RESOLUTION:" + rate[1] + "\n");
				for (int at = 0, n = 0, total = seconds((JSONObject) rate[0]); at < total; at += 10, n++)
					m3u8.append("#EXTINF:").append(Math.min(10, total - at)).append(".0,\nplay.ts?vid=").append(vid).append("&seq=").append(n).append('\n');
				return Reply.bytes(m3u8.append("#EXT-X-ENDLIST\n").toString().getBytes("UTF-8"), "application/vnd.apple.mpegurl");
			}
		});
	}

	static Reply notFound(String msg) throws Exception {
		Reply reply = Reply.json(new JSONObject().put("header", new JSONObject().put("respcode", 404)).put("msg", msg));
		reply.status = 404;
		return reply;
	}

	static int seconds(JSONObject episode) {
		return Integer.parseInt(episode.optString("_dn", "0"));
	}

	/** {album, episode} for many_id parts albumId, site, tvId (0: first episode), or null. */
	static JSONObject[] byIds(StubServer server, String[] ids) throws Exception {
		JSONObject album = server.catalogue.getJSONObject("albums").optJSONObject(ids[0]);
		if (album == null)
			return null;
		JSONArray episodes = album.getJSONArray("episodes");
		String tvId = ids.length > 2 ? ids[2] : "0";
		for (int i = 0; i < episodes.length(); i++)
			if ("0".equals(tvId) || episodes.getJSONObject(i).getString("_id").equals(tvId))
				return new JSONObject[] { new JSONObject(album.toString()).put("_id", ids[0]),
						new JSONObject(episodes.getJSONObject(i).toString()).put("_od", i + 1) };
		return null;
	}

	/** {album, episode} whose episode page is url, or null. */
	static JSONObject[] byPage(StubServer server, String url) throws Exception {
		JSONObject albums = server.catalogue.getJSONObject("albums");
		for (Iterator<String> it = albums.keys(); it.hasNext();) {
			String id = it.next();
			JSONArray episodes = albums.getJSONObject(id).getJSONArray("episodes");
			for (int i = 0; i < episodes.length(); i++)
				if (episodes.getJSONObject(i).optString("page").equals(url))
					return byIds(server, new String[] { id, "0", episodes.getJSONObject(i).getString("_id") });
		}
		return null;
	}

	/** {episode, "WxH"} of a rate's video id "<tvId>r<rate>", or null. */
	static Object[] rate(StubServer server, String vid) throws Exception {
		String[] parts = vid.split("r");
		JSONObject albums = server.catalogue.getJSONObject("albums");
		for (Iterator<String> it = albums.keys(); parts.length == 2 && it.hasNext();) {
			JSONObject[] found = byIds(server, new String[] { it.next(), "0", parts[0] });
			if (found != null && found[1].getJSONObject("rates").has(parts[1]))
				return new Object[] { found[1], found[1].getJSONObject("rates").getString(parts[1]) };
		}
		return null;
	}

	/** The album answer: album fields, tv."0" the episode with its rate list and the album's ads. */
	static JSONObject album(StubServer server, JSONObject album, JSONObject episode) throws Exception {
		JSONObject answer = new JSONObject(album.toString());
		answer.remove("episodes");
		answer.put("_tvs", album.getJSONArray("episodes").length());
		JSONObject tv = new JSONObject(episode.toString());
		tv.remove("page");
		tv.remove("format");
		tv.remove("rates");
		tv.put("albumid", album.getString("_id"));
		boolean ts = "ts".equals(episode.optString("format"));
		JSONArray list = new JSONArray();
		for (Iterator<String> it = episode.getJSONObject("rates").keys(); it.hasNext();) {
			String rt = it.next();
			String vid = episode.getString("_id") + "r" + rt;
			JSONObject res = new JSONObject().put("r_t", Integer.parseInt(rt)).put("_v", vid).put("len", seconds(episode));
			list.put(ts ? res.put("vid", MEDIA + "m3u8?vid=" + vid) : res.put("url", DATA + vid));
		}
		tv.put(ts ? "ts_res" : "res", list);
		JSONObject ads = server.catalogue.optJSONObject("ads");
		if (ads != null && ads.has(album.getString("_id")))
			tv.put("ad_str", ads.get(album.getString("_id")).toString());
		return answer.put("tv", new JSONObject().put("0", tv).put("count", album.getJSONArray("episodes").length()));
	}

	/** A minimal MP4: ftyp, then moov with mvhd (timescale 1000) and one video trak's tkhd. */
	static byte[] mp4(int durationMs, int width, int height) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(24);
		out.writeBytes("ftypisom");
		out.writeInt(0x200);
		out.writeBytes("isommp42");
		out.writeInt(8 + 108 + 8 + 92);
		out.writeBytes("moov");
		out.writeInt(108);
		out.writeBytes("mvhd");
		out.write(new byte[12]); // version/flags, creation, modification
		out.writeInt(1000);
		out.writeInt(durationMs);
		out.writeInt(0x10000); // rate 1.0
		out.writeShort(0x100); // volume 1.0
		out.write(new byte[10]);
		matrix(out);
		out.write(new byte[24]);
		out.writeInt(2); // next track id
		out.writeInt(8 + 92);
		out.writeBytes("trak");
		out.writeInt(92);
		out.writeBytes("tkhd");
		out.writeInt(3); // version 0, enabled | in movie
		out.write(new byte[8]);
		out.writeInt(1); // track id
		out.writeInt(0);
		out.writeInt(durationMs);
		out.write(new byte[16]); // reserved, layer, group, volume, reserved
		matrix(out);
		out.writeInt(width << 16);
		out.writeInt(height << 16);
		return bytes.toByteArray();
	}

	static void matrix(DataOutputStream out) throws IOException {
		int[] m = { 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000 };
		for (int v : m)
			out.writeInt(v);
	}
}
