/*
 * Stand-in for the picture host (pic.video.example) that serves posters, icons and ad images.
 * GET /pic?name=<picture>[&w=<px>&h=<px>] answers a PNG drawn at request time: w x h pixels
 * (default 16 x 16, at most 512) of one solid colour derived from the name, so each picture URL
 * has its own look. A request without a name answers 404, like a picture the host does not have.
 */
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.imageio.ImageIO;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

public class ImageEndpoints {

	public static final String HOST = "pic.video.example";

	static void register(StubServer server) {
		server.on(HOST, "/pic", new StubServer.Endpoint() {
			public Reply handle(Request r) throws Exception {
				String name = r.param("name", "");
				if (name.isEmpty()) {
					return Reply.status(404);
				}
				int w = Math.min(512, Math.max(1, Integer.parseInt(r.param("w", "16"))));
				int h = Math.min(512, Math.max(1, Integer.parseInt(r.param("h", "16"))));
				BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
				int rgb = colour(name) & 0xffffff;
				for (int y = 0; y < h; y++) {
					for (int x = 0; x < w; x++) {
						image.setRGB(x, y, rgb);
					}
				}
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				return Reply.bytes(png.toByteArray(), "image/png");
			}
		});
	}

	/** The opaque colour (0xAARRGGBB) of the picture with this name. */
	public static int colour(String name) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(name.getBytes(StandardCharsets.UTF_8));
		return 0xff000000 | (d[0] & 0xff) << 16 | (d[1] & 0xff) << 8 | (d[2] & 0xff);
	}

	/** The URL of the picture with this name. */
	public static String url(String name) {
		return "http://" + HOST + "/pic?name=" + name;
	}
}
