/*
 * Stand-in endpoints of the log services and the APK download host:
 * - the log host (ifacelog) api/vvlog.jsp: the form field "vv" holds one or more view-count lines
 *   (tab-separated, one per line); each line is stored under "vvlog". While vvRefusals is above 0
 *   (start value: -Dstub.vvlog.refuse=<n>) a post is refused with HTTP 503 and nothing is stored,
 *   as an unavailable log service would;
 * - the log host api/log_module/kdb: the form field "kdb" is stored under "kdb";
 * - the pingback host msg.video.example/tmpstats.gif: the query (or a posted "kdb") is stored
 *   under "qiyu", answered 204 like a tracking pixel;
 * - the download host dl.video.example: each .apk that a catalogue text names there (an album's
 *   dl_url, an ad's click-through) is served as bytes generated from its name; any other path
 *   answers 404.
 */
package stubserver;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.StubServer.Reply;

public class LogEndpoints {

	static final Pattern APK = Pattern.compile("dl\\.video\\.example(/[\\w./-]+\\.apk)");

	/** Posts to vvlog.jsp still to be refused. */
	public static final AtomicInteger vvRefusals = new AtomicInteger(Integer.getInteger("stub.vvlog.refuse", 0));

	static void register(final StubServer server) {
		server.on("ifacelog.video.example", "/api/vvlog.jsp", r -> {
			if (vvRefusals.getAndUpdate(n -> Math.max(0, n - 1)) > 0)
				return Reply.status(503);
			if (r.param("vv", "").trim().isEmpty())
				return Reply.status(400);
			for (String line : r.param("vv", "").split("\n"))
				if (!line.trim().isEmpty())
					server.store("vvlog", line);
			return Reply.text("ok");
		});
		server.on("ifacelog.video.example", "/api/log_module/kdb", r -> {
			if (r.param("kdb", "").isEmpty())
				return Reply.status(400);
			server.store("kdb", r.param("kdb", ""));
			return Reply.text("ok");
		});
		server.on("msg.video.example", "/tmpstats.gif", r -> {
			server.store("qiyu", r.query != null ? r.query : r.param("kdb", ""));
			return Reply.status(204);
		});
		Set<String> apks = new TreeSet<String>();
		apkPaths(server.catalogue, apks);
		for (String path : apks)
			server.on("dl.video.example", path, r -> Reply.bytes(apk(r.path), "application/vnd.android.package-archive"));
	}

	/** A VV line as "album <id>, tv <id>, played <ms> ms, real <ms> ms" (fields of Stat.toString). */
	public static String describeVV(String line) {
		String[] f = line.split("\t", -1);
		return "album " + f[30] + ", tv " + f[11] + ", played " + f[22] + " ms, real " + f[40] + " ms";
	}

	/** Collects the paths of the .apk files on the download host that catalogue texts name. */
	static void apkPaths(Object json, Set<String> into) {
		if (json instanceof JSONObject) {
			for (Iterator<String> it = ((JSONObject) json).keys(); it.hasNext();)
				apkPaths(((JSONObject) json).opt(it.next()), into);
		} else if (json instanceof JSONArray) {
			for (int i = 0; i < ((JSONArray) json).length(); i++)
				apkPaths(((JSONArray) json).opt(i), into);
		} else if (json instanceof String) {
			for (Matcher m = APK.matcher((String) json); m.find();)
				into.add(m.group(1));
		}
	}

	/** The bytes of an APK name: 48 KiB derived from the name (not a real package). */
	static byte[] apk(String path) {
		byte[] data = new byte[48 * 1024];
		for (int i = 0, h = path.hashCode(); i < data.length; i++)
			data[i] = (byte) (h * 31 + i);
		return data;
	}
}
