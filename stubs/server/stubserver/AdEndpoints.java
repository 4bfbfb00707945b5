/*
 * Stand-in for the ad services, answered from the catalogue's "ads" section (the ad decision
 * itself is not rebuilt: "ads"."<albumId>" holds an album's ad data, which the album service also
 * copies into the episode's ad_str):
 * - the mixer (mixer.cupid.video.example/mixer): the album's (h) slots of the asked type (y: 6
 *   pause, 4 cue point) and zone (d); an album without ads gets no slots;
 * - the ad pingback (mixer.cupid.video.example/track) and the tracking hosts (/t on
 *   track.video.example, the MZ host mz.tordevel.example, the AdMaster host v.admaster.com.cn):
 *   each hit is recorded (stored under "adpingback" and "tracking");
 * - the creative address (data.video.example/videos/ad.mp4?id=<orderItemId>) and the creative
 *   itself on the media host (an MP4 header of the ad's duration);
 * - the pre-roll stream (media.video.example/videos/final.m3u8?album=&vid=): an HLS playlist with
 *   the album's first slot's ads in front of the episode rate's segments and the rate's picture
 *   size (#EXT-X-STUB-RESOLUTION, as PlayEndpoints' playlists);
 * - the MZ monitor profile (js.sdk-config.example/mbm_sdk_config.xml) from "ads"."mzProfile";
 * - api/getNewAdInfo: the ads of a slot from "ads"."newAdInfo", paged; an unknown slot answers
 *   respcode -1.
 */
package stubserver;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

public class AdEndpoints {

	static void register(final StubServer server) {
		server.on("mixer.cupid.video.example", "/mixer", new StubServer.Endpoint() {
			public Reply handle(Request r) throws Exception {
				JSONObject album = ads(server).optJSONObject(r.param("h", ""));
				JSONObject answer = new JSONObject().put("slots", new JSONArray());
				if (album == null)
					return Reply.json(answer);
				JSONArray slots = album.getJSONArray("slots");
				for (int i = 0; i < slots.length(); i++) {
					JSONObject slot = slots.getJSONObject(i);
					if (String.valueOf(slot.getInt("type")).equals(r.param("y", "")) && slot.getString("adZoneId").equals(r.param("d", "")))
						answer.getJSONArray("slots").put(slot);
				}
				return Reply.json(answer.put("cupidExtras", album.optJSONObject("cupidExtras")));
			}
		});
		server.on("mixer.cupid.video.example", "/track", record(server, "adpingback"));
		for (String host : new String[] { "track.video.example", "mz.tordevel.example", "v.admaster.com.cn" })
			server.on(host, "/t", record(server, "tracking"));
		server.on("data.video.example", "/videos/ad.mp4", new StubServer.Endpoint() {
			public Reply handle(Request r) throws Exception {
				String id = r.param("id", "");
				return ad(server, id) == null ? PlayEndpoints.notFound("no such creative")
						: Reply.json("{\"l\":\"http://media.video.example/videos/ad.mp4?id=" + id + "\"}");
			}
		});
		server.on("media.video.example", "/videos/ad.mp4", new StubServer.Endpoint() {
			public Reply handle(Request r) throws Exception {
				JSONObject ad = ad(server, r.param("id", ""));
				return ad == null ? Reply.status(404) : Reply.bytes(PlayEndpoints.mp4(ad.getInt("duration") * 1000, 640, 360), "video/mp4");
			}
		});
		server.on("media.video.example", "/videos/final.m3u8", new StubServer.Endpoint() {
			public Reply handle(Request r) throws Exception {
				JSONObject album = ads(server).optJSONObject(r.param("album", ""));
				Object[] rate = PlayEndpoints.rate(server, r.param("vid", ""));
				if (album == null || rate == null)
					return Reply.status(404);
				StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:15\n#EXT-X-STUB-RESOLUTION:" + rate[1] + "\n");
				JSONArray preroll = album.getJSONArray("slots").getJSONObject(0).getJSONArray("ads");
				for (int i = 0; i < preroll.length(); i++)
					m3u8.append("#EXTINF:").append(preroll.getJSONObject(i).getInt("duration")).append(".0,\nad.ts?id=")
							.append(preroll.getJSONObject(i).get("orderItemId")).append("\n#EXT-X-DISCONTINUITY\n");
				for (int at = 0, n = 0, total = PlayEndpoints.seconds((JSONObject) rate[0]); at < total; at += 10, n++)
					m3u8.append("#EXTINF:").append(Math.min(10, total - at)).append(".0,\nplay.ts?vid=").append(r.param("vid", "")).append("&seq=").append(n).append('\n');
				return Reply.bytes(m3u8.append("#EXT-X-ENDLIST\n").toString().getBytes("UTF-8"), "application/vnd.apple.mpegurl");
			}
		});
		server.on("js.sdk-config.example", "/mbm_sdk_config.xml", new StubServer.Endpoint() {
			public Reply handle(Request r) throws Exception {
				JSONObject profile = ads(server).getJSONObject("mzProfile");
				StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<config>\n");
				for (Iterator<String> it = profile.keys(); it.hasNext();) {
					String key = it.next();
					xml.append("  <").append(key).append('>').append(profile.get(key)).append("</").append(key).append(">\n");
				}
				Reply reply = Reply.text(xml.append("</config>\n").toString());
				reply.contentType = "text/xml; charset=utf-8";
				return reply;
			}
		});
		server.on("iface.video.example", "/api/getNewAdInfo", new StubServer.Endpoint() {
			public Reply handle(Request r) throws Exception {
				JSONArray all = ads(server).getJSONObject("newAdInfo").optJSONArray(r.param("slotid", ""));
				if (all == null)
					return Reply.json(new JSONObject().put("response",
							new JSONObject().put("header", new JSONObject().put("respcode", -1).put("reason", "no ads for this slot"))));
				int size = Integer.parseInt(r.param("page_size", "30"));
				String number = r.param("page_number", "");
				int from = (number.isEmpty() ? 0 : Integer.parseInt(number) - 1) * size;
				JSONArray page = new JSONArray();
				for (int i = from; i < all.length() && i < from + size; i++)
					page.put(all.get(i));
				return Reply.json(new JSONObject().put("response", new JSONObject()
						.put("header", new JSONObject().put("respcode", 0).put("reason", ""))
						.put("result", new JSONObject().put("adinfo", page))));
			}
		});
	}

	static JSONObject ads(StubServer server) {
		JSONObject ads = server.catalogue.optJSONObject("ads");
		return ads == null ? new JSONObject() : ads;
	}

	/** Records the request as "host/path?query" under name and answers 200. */
	static StubServer.Endpoint record(final StubServer server, final String name) {
		return new StubServer.Endpoint() {
			public Reply handle(Request r) {
				server.store(name, r.host + r.path + "?" + r.query);
				return Reply.text("ok");
			}
		};
	}

	/** The ad item with this orderItemId in any album's slots, or null. */
	static JSONObject ad(StubServer server, String id) throws Exception {
		JSONObject ads = ads(server);
		for (Iterator<String> it = ads.keys(); it.hasNext();) {
			JSONArray slots = ads.getJSONObject(it.next()).optJSONArray("slots");
			for (int i = 0; slots != null && i < slots.length(); i++) {
				JSONArray items = slots.getJSONObject(i).getJSONArray("ads");
				for (int j = 0; j < items.length(); j++)
					if (String.valueOf(items.getJSONObject(j).get("orderItemId")).equals(id))
						return items.getJSONObject(j);
			}
		}
		return null;
	}
}
