/*
 * STAND-IN, not part of the game: one small HTTP server on localhost (port 18080)
 * answering every request the game and its SDK make, in place of servers that cannot be had.
 *   POST .../cds/servlet/payments/info?c=<smsc digits>&game=257  price for the country: writeUTF("phone|text|price")
 *        from its own small table (longest prefix of c), writeUTF("") for a country it has no price for
 *   GET  .../security/code_confirm/?id=...  purchase check: a licence server, so it ALWAYS refuses (no number, no key)
 *   GET  .../simpleM2M/clientRequestAd?...  an inner-active style ad: Client Id, Error="OK", <tns:Image>, <tns:URL>
 *   GET  /props                              the SDK's server properties: writeUTF("KEY: value") entries
 *   GET  /external/api/get_slideshow?...     a slideshow of two slides with images; answer=empty or answer=malformed
 *        in the query (or -Dstandin.slideshow=empty|malformed, or the field slideshowAnswer) gives those answers
 *   GET  /img/*.png                          the images named above (generated here)
 * The try-and-buy layer's fixed host names reach it as an HTTP proxy (-Dhttp.proxyHost=localhost
 * -Dhttp.proxyPort=18080): request lines then carry absolute URIs, and only the path counts here.
 * Run: java -cp target/stubs stubs.StandInServer [port]
 */
package stubs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Vector;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class StandInServer implements HttpHandler {
	public static final int PORT = 18080;

	/** Its own price table: SMSC prefix, phone, SMS text, price (stand-in values, not the game's). */
	private static final String[][] PRICES = {
		{ "7", "1111", "standin 257", "60 RUB (stand-in)" },
		{ "79", "2222", "standin ru 257", "75 RUB (stand-in)" },
		{ "380", "3333", "standin ua 257", "10 UAH (stand-in)" },
		{ "49", "4444", "standin de 257", "2.99 EUR (stand-in)" },
	};

	/** "slides", "empty" or "malformed": the slideshow's answer when the request does not say. */
	public volatile String slideshowAnswer = System.getProperty("standin.slideshow", "slides");
	/** Each request seen, as "METHOD uri body", for the log and for tests. */
	public final Vector requests = new Vector();

	private final HttpServer server;
	private final String base;

	public StandInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		base = "http://localhost:" + server.getAddress().getPort();
		server.createContext("/", this);
	}

	public static StandInServer start(int port) throws IOException {
		StandInServer s = new StandInServer(port);
		s.server.start();
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		System.out.println("stand-in server on http://localhost:" + (args.length > 0 ? args[0] : "" + PORT));
	}

	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getRawQuery();
			String body = "";
			if ("POST".equals(ex.getRequestMethod())) {
				try {
					body = new DataInputStream(ex.getRequestBody()).readUTF();
				} catch (IOException e) {
					body = "(unreadable)";
				}
			}
			String seen = ex.getRequestMethod() + " " + ex.getRequestURI() + (body.length() > 0 ? " " + body : "");
			requests.addElement(seen);
			System.out.println("stand-in server: " + seen);
			if (path.endsWith("/payments/info")) {
				reply(ex, 200, "application/octet-stream", utf(price(param(query, "c"))));
			} else if (path.indexOf("/security/code_confirm") != -1) {
				reply(ex, 200, "text/plain", "refused".getBytes("UTF-8"));
			} else if (path.endsWith("/clientRequestAd")) {
				reply(ex, 200, "text/xml", ad().getBytes("UTF-8"));
			} else if (path.equals("/props")) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				DataOutputStream data = new DataOutputStream(out);
				data.writeUTF("SERV_PROPS_SOURCE: stand-in");
				data.writeUTF("SADURL: " + base + "/external/api/get_slideshow?user_id=[uid]&game_version=[gv]&lang=[l]&game_id=[gid]&api_version=[av]&prov=[prov]&port=[port]&device_id=[device_id]&width=[width]&height=[height]");
				data.close();
				reply(ex, 200, "application/octet-stream", out.toByteArray());
			} else if (path.endsWith("/get_slideshow")) {
				String answer = param(query, "answer");
				reply(ex, 200, "text/xml", slideshow(answer != null ? answer : slideshowAnswer).getBytes("UTF-8"));
			} else if (path.startsWith("/img/") && path.endsWith(".png")) {
				reply(ex, 200, "image/png", png(path.substring(5, path.length() - 4)));
			} else {
				reply(ex, 404, "text/plain", "stand-in: not here".getBytes("UTF-8"));
			}
		} finally {
			ex.close();
		}
	}

	static String price(String country) {
		String[] best = null;
		for (int i = 0; country != null && i < PRICES.length; i++) {
			if (country.startsWith(PRICES[i][0]) && (best == null || PRICES[i][0].length() > best[0].length())) {
				best = PRICES[i];
			}
		}
		return best == null ? "" : best[1] + "|" + best[2] + "|" + best[3];
	}

	private String ad() {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
			+ "<tns:Response Error=\"OK\" Version=\"Sm2m-1.5.1\" xmlns:tns=\"http://www.inner-active.mobi/\">\n"
			+ "<tns:Client Id=\"4242\"/>\n"
			+ "<tns:Ad><tns:Text>Stand-in ad</tns:Text><tns:URL>" + base + "/ad/visit</tns:URL>"
			+ "<tns:Image>" + base + "/img/ad.png</tns:Image></tns:Ad>\n"
			+ "</tns:Response>\n";
	}

	private String slideshow(String answer) {
		if ("empty".equals(answer)) {
			return "";
		}
		if ("malformed".equals(answer)) {
			return "<slideshow width=\"176\" height=\"60\"><slide src=\"" + base + "/img/slide1.png\" link=";
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
			+ "<slideshow width=\"176\" height=\"60\">\n"
			+ "<slide src=\"" + base + "/img/slide1.png\" link=\"" + base + "/ad/slide1\" timestamp=\"1\" game_id=\"257\" banner_id=\"1\"/>\n"
			+ "<slide src=\"" + base + "/img/slide2.png\" link=\"" + base + "/ad/slide2\" timestamp=\"1\" game_id=\"257\" banner_id=\"2\">\n"
			+ "<region id=\"r1\" x=\"0\" y=\"0\" width=\"88\" height=\"60\" link=\"" + base + "/ad/slide2-left\"/>\n"
			+ "</slide>\n"
			+ "</slideshow>\n";
	}

	private static byte[] png(String name) throws IOException {
		BufferedImage image = new BufferedImage(176, 60, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(name.endsWith("2") ? new Color(0x2060c0) : new Color(0xc02020));
		g.fillRect(0, 0, 176, 60);
		g.setColor(Color.white);
		g.drawRect(1, 1, 173, 57);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static String param(String query, String name) {
		String[] pairs = query == null ? new String[0] : query.split("&");
		for (int i = 0; i < pairs.length; i++) {
			if (pairs[i].startsWith(name + "=")) {
				return pairs[i].substring(name.length() + 1);
			}
		}
		return null;
	}

	private static byte[] utf(String text) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		data.writeUTF(text);
		data.close();
		return out.toByteArray();
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
