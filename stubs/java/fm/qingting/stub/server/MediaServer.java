/*
 * Stand-in for the app's media server, which cannot be reached here. One host:port serves what the
 * app gets from several hosts: the JSON API (MediaRequest.DOMAIN_NAME_IP, paths /v5/media/...), the
 * audio and download files and the /f_ck.dns speed test (MediaCenter's hosts), and the channel
 * images (the "pic" URLs). Everything is computed from catalogue.txt next to this class.
 *
 * Run alone: java fm.qingting.stub.server.MediaServer [port]   (default 8089; 0 = any free port)
 * In tests:  MediaServer s = MediaServer.start(0); ... s.getHostPort() ... s.stop();
 */
package fm.qingting.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class MediaServer {

	/** The discovery category; the app's topic_identity is TOPIC_IDENTITY. */
	public static final int CATEGORY_ID = 1001;
	public static final String TOPIC_IDENTITY = "Category+" + CATEGORY_ID + "+VirtualChannel";
	/** Audio byte rate: every audio/download file is duration * BYTES_PER_SECOND bytes long. */
	public static final int BYTES_PER_SECOND = 2000;
	public static final int DEFAULT_PORT = 8089;
	public static final String CATALOGUE = "/fm/qingting/stub/server/catalogue.txt";

	private static final Pattern CHANNEL_LIST = Pattern.compile("/v5/media/categories/(\\d{1,9})/channels/order/recommend/curpage/(\\d{1,9})/pagesize/(\\d{1,9})");
	private static final Pattern PROGRAM_LIST = Pattern.compile("/v5/media/channels/(\\d{1,9})/programs/curpage/(\\d{1,9})/pagesize/(\\d{1,9})");
	private static final Pattern CHANNEL = Pattern.compile("/v5/media/channels/(\\d{1,9})");
	private static final Pattern PROGRAM = Pattern.compile("/v5/media/programs/(\\d{1,9})");
	private static final Pattern AUDIO = Pattern.compile("/(fl|hd|download)/(\\d{1,9})\\.mp3");
	private static final Pattern IMAGE = Pattern.compile("/images/channel/(\\d{1,9})\\.png");

	static class Channel {
		int id, catId, index;
		String name, desc;
		List<Program> programs = new ArrayList<Program>();
	}

	static class Program {
		int id, duration, number;
		String name;
		Channel channel;
	}

	private final HttpServer mServer;
	private final ExecutorService mExecutor;
	private final Map<Integer, List<Channel>> mCategories = new LinkedHashMap<Integer, List<Channel>>();
	private final Map<Integer, Channel> mChannels = new LinkedHashMap<Integer, Channel>();
	private final Map<Integer, Program> mPrograms = new LinkedHashMap<Integer, Program>();
	private long mDate; // catalogue date, seconds
	private String mLastModified;
	private volatile boolean mFailing;

	public static void main(String[] args) throws IOException {
		MediaServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println(server.getBaseUrl());
	}

	/** Starts a server on 127.0.0.1; port 0 picks a free port. */
	public static MediaServer start(int port) throws IOException {
		return new MediaServer(port);
	}

	public MediaServer(int port) throws IOException {
		loadCatalogue();
		mExecutor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "MediaServer");
			t.setDaemon(true);
			return t;
		});
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", this::handle);
		mServer.setExecutor(mExecutor);
		mServer.start();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	/** "127.0.0.1:port", the value the app uses in place of its hosts. */
	public String getHostPort() {
		return "127.0.0.1:" + getPort();
	}

	public String getBaseUrl() {
		return "http://" + getHostPort();
	}

	public void stop() {
		mServer.stop(0);
		mExecutor.shutdownNow();
	}

	/** While true, every API answer (/v5/...) is a 500. Audio, images and /f_ck.dns still work. */
	public void setFailing(boolean failing) {
		mFailing = failing;
	}

	public String getLastModified() {
		return mLastModified;
	}

	// ------------------------------------------------------------------ catalogue

	private void loadCatalogue() throws IOException {
		InputStream in = MediaServer.class.getResourceAsStream(CATALOGUE);
		if (in == null) {
			throw new IOException("catalogue not on the class path: " + CATALOGUE);
		}
		int catId = 0;
		Channel channel = null;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\|", -1);
				switch (f[0]) {
				case "date":
					mDate = Instant.parse(f[1]).getEpochSecond();
					break;
				case "category":
					catId = Integer.parseInt(f[1]);
					mCategories.put(catId, new ArrayList<Channel>());
					break;
				case "channel":
					channel = new Channel();
					channel.id = Integer.parseInt(f[1]);
					channel.name = f[2];
					channel.desc = f[3];
					channel.catId = catId;
					channel.index = mChannels.size();
					mCategories.get(catId).add(channel);
					mChannels.put(channel.id, channel);
					break;
				case "program":
					addProgram(channel, f[2], Integer.parseInt(f[1]));
					break;
				case "series":
					int count = Integer.parseInt(f[1]), min = Integer.parseInt(f[2]), max = Integer.parseInt(f[3]);
					for (int i = 1; i <= count; i++) {
						addProgram(channel, String.format(f[4], i), min + (i * 37) % (max - min + 1));
					}
					break;
				default:
					throw new IOException("bad catalogue line: " + line);
				}
			}
		}
		if (!mCategories.containsKey(CATEGORY_ID)) {
			throw new IOException("catalogue lacks category " + CATEGORY_ID);
		}
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		mLastModified = format.format(new Date(mDate * 1000L));
	}

	private void addProgram(Channel channel, String name, int duration) {
		Program p = new Program();
		p.channel = channel;
		p.number = channel.programs.size() + 1;
		p.id = channel.id * 1000 + p.number;
		p.name = name;
		p.duration = duration;
		channel.programs.add(p);
		mPrograms.put(p.id, p);
	}

	// ------------------------------------------------------------------ HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (!"GET".equals(ex.getRequestMethod())) {
				send(ex, 405, "text/plain", "GET only".getBytes(StandardCharsets.UTF_8));
			} else if (mFailing && path.startsWith("/v5/")) {
				send(ex, 500, "text/plain", "failing".getBytes(StandardCharsets.UTF_8));
			} else {
				route(ex, path);
			}
		} finally {
			ex.close();
		}
	}

	private void route(HttpExchange ex, String path) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		if (host == null || host.isEmpty()) {
			host = getHostPort();
		}
		Matcher m;
		if ((m = CHANNEL_LIST.matcher(path)).matches()) {
			List<Channel> list = mCategories.get(Integer.parseInt(m.group(1)));
			if (list != null) {
				StringBuilder sb = new StringBuilder("[");
				for (Channel c : page(list, m.group(2), m.group(3))) {
					channelJson(sb.length() > 1 ? sb.append(',') : sb, c, host);
				}
				json(ex, "{\"expiredtime\":" + mDate + ",\"data\":" + sb.append(']') + "}");
				return;
			}
		} else if ((m = PROGRAM_LIST.matcher(path)).matches()) {
			Channel c = mChannels.get(Integer.parseInt(m.group(1)));
			if (c != null) {
				StringBuilder sb = new StringBuilder("[");
				for (Program p : page(c.programs, m.group(2), m.group(3))) {
					programJson(sb.length() > 1 ? sb.append(',') : sb, p);
				}
				json(ex, "{\"expiredtime\":" + mDate + ",\"data\":" + sb.append(']') + "}");
				return;
			}
		} else if ((m = CHANNEL.matcher(path)).matches()) {
			Channel c = mChannels.get(Integer.parseInt(m.group(1)));
			if (c != null) {
				json(ex, channelJson(new StringBuilder("{\"data\":"), c, host).append('}').toString());
				return;
			}
		} else if ((m = PROGRAM.matcher(path)).matches()) {
			Program p = mPrograms.get(Integer.parseInt(m.group(1)));
			if (p != null) {
				json(ex, programJson(new StringBuilder("{\"data\":"), p).append('}').toString());
				return;
			}
		} else if (path.equals("/v5/media/mediacenterlist")) {
			String center = "{\"hls\":{\"mdomain\":" + quote(host) + ",\"mbackupips\":[]},"
					+ "\"download\":{\"domain\":" + quote(host) + ",\"backupips\":[]}}";
			json(ex, "{\"expiredtime\":" + mDate + ",\"data\":{\"transcodeCenterList\":[" + center
					+ "],\"storageCenterList\":[" + center + "]}}");
			return;
		} else if (path.equals("/f_ck.dns")) {
			send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
			return;
		} else if ((m = AUDIO.matcher(path)).matches()) {
			Program p = mPrograms.get(Integer.parseInt(m.group(2)));
			if (p != null) {
				audio(ex, p, m.group(1).hashCode());
				return;
			}
		} else if ((m = IMAGE.matcher(path)).matches()) {
			Channel c = mChannels.get(Integer.parseInt(m.group(1)));
			if (c != null) {
				send(ex, 200, "image/png", image(c));
				return;
			}
		}
		send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
	}

	/** Page p (1-based) of size n; empty past the end. */
	private static <T> List<T> page(List<T> list, String p, String n) {
		long from = (Long.parseLong(p) - 1) * Long.parseLong(n);
		long to = from + Long.parseLong(n);
		if (from < 0 || from >= list.size() || to <= from) {
			return new ArrayList<T>();
		}
		return list.subList((int) from, (int) Math.min(to, list.size()));
	}

	private StringBuilder channelJson(StringBuilder sb, Channel c, String host) {
		return sb.append("{\"id\":").append(c.id)
				.append(",\"name\":").append(quote(c.name))
				.append(",\"desc\":").append(quote(c.desc))
				.append(",\"pic\":").append(quote("http://" + host + "/images/channel/" + c.id + ".png"))
				.append(",\"catid\":").append(c.catId)
				.append(",\"updatetime\":").append(mDate).append('}');
	}

	private StringBuilder programJson(StringBuilder sb, Program p) {
		Channel c = p.channel;
		return sb.append("{\"id\":").append(p.id)
				.append(",\"name\":").append(quote(p.name))
				.append(",\"parentid\":").append(c.id)
				.append(",\"catid\":").append(c.catId)
				.append(",\"programid\":").append(p.id)
				.append(",\"parentname\":").append(quote(c.name))
				.append(",\"dimensionid\":").append(c.catId)
				.append(",\"desc\":").append(quote(c.name + "：" + p.name))
				.append(",\"subtype\":\"VirtualProgram\"")
				.append(",\"duration\":").append(p.duration)
				.append(",\"filesize\":").append(p.duration * BYTES_PER_SECOND)
				// a day older for each later number, so the first program is the newest
				.append(",\"updatetime\":").append(mDate - (p.number - 1) * 86400L)
				.append(",\"mediainfo\":{\"download\":\"/download/").append(p.id)
				.append(".mp3\",\"bitrates_url\":[{\"path\":\"/fl/").append(p.id)
				.append(".mp3\"},{\"path\":\"/hd/").append(p.id).append(".mp3\"}]}}");
	}

	private static String quote(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char ch : s.toCharArray()) {
			if (ch == '"' || ch == '\\') {
				sb.append('\\').append(ch);
			} else if (ch < 0x20) {
				sb.append(String.format("\\u%04x", (int) ch));
			} else {
				sb.append(ch);
			}
		}
		return sb.append('"').toString();
	}

	private void json(HttpExchange ex, String body) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	/** Answers 304 with no body when If-Modified-Since equals the catalogue date. */
	private boolean notModified(HttpExchange ex) throws IOException {
		String since = ex.getRequestHeaders().getFirst("If-Modified-Since");
		if (since == null || !since.trim().equals(mLastModified)) {
			return false;
		}
		ex.getResponseHeaders().set("Last-Modified", mLastModified);
		ex.sendResponseHeaders(304, -1);
		return true;
	}

	private void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		if (code == 200 && notModified(ex)) {
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Last-Modified", mLastModified);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** duration * BYTES_PER_SECOND generated bytes, streamed with Content-Length. */
	private void audio(HttpExchange ex, Program p, int seed) throws IOException {
		if (notModified(ex)) {
			return;
		}
		long length = (long) p.duration * BYTES_PER_SECOND;
		ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
		ex.getResponseHeaders().set("Last-Modified", mLastModified);
		ex.sendResponseHeaders(200, length);
		byte[] buf = new byte[8192];
		try (OutputStream out = ex.getResponseBody()) {
			// The bytes are a pattern built from the offset, program id and path seed, not encoded
			// audio like a real media server's files. Only their count, duration *
			// BYTES_PER_SECOND, carries meaning.
			for (long done = 0; done < length; ) {
				int n = (int) Math.min(buf.length, length - done);
				for (int i = 0; i < n; i++) {
					buf[i] = (byte) ((done + i) * 31 + p.id + seed);
				}
				out.write(buf, 0, n);
				done += n;
			}
		}
	}

	/** A small PNG in one colour per channel (hue from its place in the catalogue). */
	private byte[] image(Channel c) throws IOException {
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB(c.index / (float) mChannels.size(), 0.6f, 0.85f);
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
