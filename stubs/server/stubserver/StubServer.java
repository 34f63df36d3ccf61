/*
 * Stand-in for the maker's servers, which can't be had here: one small HTTP server that answers
 * every http:// URL the app names (update check and APK, newspaper list and covers, portal login,
 * subscription check, free login, SMS code, introductions, paper days, paper details, transform,
 * push info, feedback). The app reaches it through the JVM's http.proxyHost/http.proxyPort
 * settings; it routes by the request's host and path and computes each answer from the request
 * and its data files (stubs/data). Sign-in only checks users.txt. Subscriptions and free trials
 * answer expired unless a test's own call (setPaid, setTrial) says otherwise; paper days mark today
 * and later only for a session whose user has paid (setPaid), else back issues only. A test may
 * also make a cover missing (missingCovers) or serve the APK without ranges or cut short (apkRanges,
 * apkCut).
 *
 * Standalone: java stubs/server/stubserver/StubServer.java [port] [data folder]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {
	private static final String APK_URL = "http://www.newsdaily.example/android/newspaper.apk";
	private static final String COVER_URL = "http://www.newspaper-site.example/covers/";

	private final HttpServer http;
	private final List<String[]> categories = new ArrayList<>();
	private final List<String[]> papers = new ArrayList<>();
	private final Map<String, String[]> users = new LinkedHashMap<>();
	private final Properties update = new Properties();
	private final SecureRandom random = new SecureRandom();

	/** sid -> username of each portal login. */
	private final Map<String, String> sessions = new ConcurrentHashMap<>();
	/** username|category -> end of a paid subscription. */
	private final Map<String, String> paid = new ConcurrentHashMap<>();
	/** phone -> end of its free trial. */
	private final Map<String, String> trials = new ConcurrentHashMap<>();
	/** phone -> last SMS code sent. */
	private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
	/** username -> edition, changed by a transform. */
	private final Map<String, String> editions = new ConcurrentHashMap<>();
	/** Feedback received: e-mail and text. */
	public final List<String[]> feedback = Collections.synchronizedList(new ArrayList<>());
	/** Whether the APK is served in ranges (206); a test may turn it off, as on a server without ranges. */
	public volatile boolean apkRanges = true;
	/** Bytes dropped off the end of the next APK body, as a broken connection would; set by a test. */
	public volatile int apkCut;
	/** Categories whose cover image is missing (404), set by a test. */
	public final Set<String> missingCovers = ConcurrentHashMap.newKeySet();
	/** Push registrations received: uid, phone, mode, token. */
	public final List<String[]> pushUsers = Collections.synchronizedList(new ArrayList<>());

	private StubServer(int port, Path data) throws IOException {
		for (String line : lines(data.resolve("categories.txt"))) {
			categories.add(line.split("\\|", -1));
		}
		for (String line : lines(data.resolve("papers.txt"))) {
			papers.add(line.split("\\|", 5));
		}
		for (String line : lines(data.resolve("users.txt"))) {
			String[] u = line.split("\\|", 5);
			users.put(u[0], u);
			editions.put(u[0], u[3]);
		}
		try (InputStream in = Files.newInputStream(data.resolve("update.properties"))) {
			update.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		http.start();
	}

	/** Starts a server on port (0 picks a free one) with the data files in dataDir. */
	public static StubServer start(int port, Path dataDir) throws IOException {
		return new StubServer(port, dataDir);
	}

	public static void main(String[] args) throws IOException {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
				Paths.get(args.length > 1 ? args[1] : "stubs/data"));
		System.out.println("stub server on 127.0.0.1:" + server.port()
				+ " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port() + ")");
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Points this JVM's http:// connections at the server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	public void stop() {
		http.stop(0);
	}

	// ---- calls for tests ----

	/** Subscribes username to category until end ("yyyy-MM-dd"). */
	public void setPaid(String username, String category, String end) {
		paid.put(username + "|" + category, end);
	}

	/** Gives phone a free trial until end ("yyyy-MM-dd"). */
	public void setTrial(String phone, String end) {
		trials.put(phone, end);
	}

	/** The last SMS code sent to phone, as the phone would show it. */
	public String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** Offers an update with this version code; force makes it mandatory. */
	public void offerUpdate(int verCode, boolean force) {
		update.setProperty("verCode", String.valueOf(verCode));
		update.setProperty("forceUpdate", force ? "1" : "0");
	}

	// ---- routing ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = params(ex);
			String body;
			switch (host + path) {
			case "www.newsdaily.example/android/update-newspaper.xml":
				body = updateXml();
				break;
			case "www.newsdaily.example/android/newspaper.apk":
				sendApk(ex);
				return;
			case "www.newspaper-site.example/majorForPhone.xml":
				body = newspaperList();
				break;
			case "portal.learnportal.example/interface/login.php":
				body = portalLogin(p.get("username"), p.get("passwd"));
				break;
			case "member.newsdaily.example/api/shoujibao/getLogin.shtm":
				body = subscription(p.get("sid"), p.get("tid"));
				break;
			case "member.newsdaily.example/api/shoujibao/getFreeLogin.shtm":
				body = freeLogin(p.get("phonenumber"));
				break;
			case "member.newspaper-site.example/api/shoujibao/getSms.shtm":
				body = sms(p.get("phonenumber"));
				break;
			case "member.newsdaily.example/api/shoujibao/getPaperIntroduction.shtm":
				body = introductions(p.get("subcolumnids"), p.get("date"));
				break;
			case "member.newsdaily.example/api/shoujibao/getPaperDays.shtm":
				body = paperDays(p.get("id"), p.get("date"), p.get("sid"));
				break;
			case "newspaper.example/api/shoujibao/getPaperDetail.shtm":
				body = paperDetail(p.get("tid"), p.get("date"));
				break;
			case "newspaper.example/api/shoujibao/changeMnp.shtm":
				body = transform(p.get("sid"));
				break;
			case "member.newspaper-site.example/api/shoujibao/getMnpList.shtm":
				body = courses(p.get("sid"));
				break;
			case "manage.mobile.edu-platform.example/mobile_manage/mobilePush/userPushInfo.do":
				pushUsers.add(new String[] { p.get("uid"), p.get("phonenumber"), p.get("mode"), p.get("token") });
				body = json("code", "0");
				break;
			case "member.newsdaily.example/api/shoujibao/feedback.shtm":
				body = feedback(p.get("email"), p.get("content"));
				break;
			default:
				if (host.equals("www.newspaper-site.example") && path.startsWith("/covers/")) {
					sendCover(ex, path.substring("/covers/".length()).replace(".png", ""));
				} else {
					send(ex, 404, "text/plain", "not found");
				}
				return;
			}
			send(ex, 200, body.startsWith("<") ? "text/xml" : "application/json", body);
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	// ---- answers ----

	private String updateXml() {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><update><verCode>" + update.getProperty("verCode")
				+ "</verCode><verName>" + update.getProperty("verName") + "</verName><forceUpdate>"
				+ update.getProperty("forceUpdate") + "</forceUpdate><apkPath>" + APK_URL + "</apkPath><info>"
				+ xml(update.getProperty("info")) + "</info></update>";
	}

	private String newspaperList() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><needUpdate>1</needUpdate>");
		for (String[] c : categories) {
			sb.append("<mobilePaper><columnID>").append(c[0]).append("</columnID><title>").append(xml(c[1]))
					.append("</title><courselist>").append(c[2]).append("</courselist><icon>").append(COVER_URL)
					.append(c[0]).append(".png</icon><examID>").append(c[3]).append("</examID><examDate>")
					.append(c[4].isEmpty() ? "" : today().plusDays(Long.parseLong(c[4])).toString())
					.append("</examDate><subColumns>");
			for (String column : c[5].split(",")) {
				String[] idTitle = column.split(":", 2);
				sb.append("<subColumn><subColumnID>").append(idTitle[0]).append("</subColumnID><subColumnTitle>")
						.append(xml(idTitle[1])).append("</subColumnTitle></subColumn>");
			}
			sb.append("</subColumns></mobilePaper>");
		}
		return sb.append("</root>").toString();
	}

	private String portalLogin(String username, String password) {
		String[] user = users.get(username);
		String code = user == null ? "-5" : !user[1].equals(password) ? "-4" : "0";
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><code>")
				.append(code).append("</code>");
		if (code.equals("0")) {
			String sid = Long.toHexString(random.nextLong());
			sessions.put(sid, username);
			sb.append("<msg>ok</msg><ssouid>").append(user[2]).append("</ssouid><sid>").append(sid)
					.append("</sid><ver>1</ver>");
		} else {
			sb.append("<msg>login failed</msg>");
		}
		return sb.append("</result>").toString();
	}

	private String subscription(String sid, String category) {
		String username = username(sid);
		if (username == null) {
			return json("code", "1", "msg", "sid invalid");
		}
		String end = paid.get(username + "|" + category);
		boolean bought = end != null;
		if (!bought) {
			end = today().minusDays(30).toString();
		}
		return json("code", "0", "uid", users.get(username)[2], "isBuy", bought ? "1" : "0", "datePay",
				LocalDate.parse(end).minusYears(1).toString(), "dateEnd", end, "servertime", now(), "isUse",
				"mms".equals(editions.get(username)) ? "0" : "1");
	}

	private String freeLogin(String phone) {
		if (phone == null || !phone.matches("\\d{11}")) {
			return json("code", "1", "msg", "phone invalid");
		}
		String end = trials.getOrDefault(phone, today().minusDays(1).toString());
		return json("code", "0", "servertime", now(), "applytime", end);
	}

	private String sms(String phone) {
		if (phone == null || !phone.matches("\\d{11}")) {
			return json("code", "1", "msg", "phone invalid");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		return json("code", "0", "vericode", code);
	}

	private String introductions(String ids, String date) {
		String day = day(date);
		StringBuilder info = new StringBuilder();
		boolean known = false;
		for (String id : String.valueOf(ids).split(",")) {
			String title = columnTitle(id);
			if (title == null) {
				continue;
			}
			known = true;
			String[] paper = paper(id, day);
			if (paper != null) {
				info.append(info.length() == 0 ? "" : ",").append(json("id", id, "title", title, "introduction", paper[3]));
			}
		}
		if (!known) {
			return json("code", "1", "msg", "unknown columns");
		}
		return "{\"code\":\"0\",\"info\":[" + info + "]}";
	}

	/** Days of a month with papers: today and later only for a session whose user paid for the category. */
	private String paperDays(String category, String date, String sid) {
		String[] c = category(category);
		if (c == null || date == null) {
			return json("code", "1", "msg", "unknown category");
		}
		String username = username(sid);
		boolean paidUser = username != null && paid.containsKey(username + "|" + category);
		String month = day(date).substring(0, 7);
		TreeSet<Integer> days = new TreeSet<>();
		for (String[] paper : papers) {
			String paperDay = paperDay(paper);
			if (paperDay.startsWith(month) && (c[5] + ",").contains(paper[0] + ":")
					&& (paidUser || Long.parseLong(paper[1]) < 0)) {
				days.add(Integer.parseInt(paperDay.substring(8)));
			}
		}
		StringBuilder list = new StringBuilder();
		for (int d : days) {
			list.append(list.length() == 0 ? "" : ",").append(d);
		}
		return json("code", "0", "date", month, "days", list.toString());
	}

	private String paperDetail(String column, String date) {
		String[] paper = paper(column, day(date));
		if (paper == null) {
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><code>1</code></result>";
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><code>0</code><title>" + xml(paper[2])
				+ "</title><content>" + xml(paper[4]) + "</content></result>";
	}

	private String transform(String sid) {
		String username = username(sid);
		if (username == null || !"mms".equals(editions.get(username))) {
			return json("code", "1", "msg", "nothing to transform");
		}
		editions.put(username, "app");
		return json("code", "0");
	}

	private String courses(String sid) {
		String username = username(sid);
		if (username == null) {
			return json("code", "1", "msg", "sid invalid");
		}
		return json("code", "0", "courseids", users.get(username)[4]);
	}

	private String feedback(String email, String content) {
		if (email == null || !email.contains("@") || content == null || content.length() < 6 || content.length() > 300) {
			return json("code", "1", "msg", "反馈内容不完整");
		}
		feedback.add(new String[] { email, content });
		return json("code", "0", "msg", "提交成功，感谢您的反馈");
	}

	// ---- data ----

	/** The user of a portal session, or null. */
	private String username(String sid) {
		return sid == null ? null : sessions.get(sid);
	}

	private String[] category(String id) {
		for (String[] c : categories) {
			if (c[0].equals(id)) {
				return c;
			}
		}
		return null;
	}

	private String columnTitle(String id) {
		for (String[] c : categories) {
			for (String column : c[5].split(",")) {
				if (column.startsWith(id + ":")) {
					return column.substring(id.length() + 1);
				}
			}
		}
		return null;
	}

	private String[] paper(String column, String day) {
		for (String[] paper : papers) {
			if (paper[0].equals(column) && paperDay(paper).equals(day)) {
				return paper;
			}
		}
		return null;
	}

	private String paperDay(String[] paper) {
		return today().plusDays(Long.parseLong(paper[1])).toString();
	}

	private static LocalDate today() {
		return LocalDate.now();
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/** The "yyyy-MM-dd" part of a date, which may carry a time. */
	private static String day(String date) {
		return date == null ? "" : date.trim().split(" ")[0];
	}

	private static List<String> lines(Path file) throws IOException {
		List<String> out = new ArrayList<>();
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				out.add(line);
			}
		}
		return out;
	}

	// ---- HTTP ----

	private void sendApk(HttpExchange ex) throws IOException {
		int size = Integer.parseInt(update.getProperty("apkSize"));
		// Byte i of the body is (i * 31 + 7) cut to 8 bits, so the file starts 7, 38, 69, 100. A
		// real Android package is a ZIP archive and starts with "PK", so this body cannot be
		// opened or installed. It only lets a test check the download's length and byte order.
		byte[] apk = new byte[size];
		for (int i = 0; i < size; i++) {
			apk[i] = (byte) (i * 31 + 7);
		}
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = range == null || !apkRanges ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
		int cut = apkCut;
		apkCut = 0;
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		// With apkRanges on, a request with "Range: bytes=100-" gives from = 100, status 206 and a
		// length of size - 100. No Content-Range header is set, although an HTTP server that
		// follows the standard sends one with every 206 answer.
		ex.sendResponseHeaders(from > 0 ? 206 : 200, size - from);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(apk, from, size - from - cut);
		}
	}

	private void sendCover(HttpExchange ex, String id) throws IOException {
		if (category(id) == null || missingCovers.contains(id)) {
			send(ex, 404, "text/plain", "no cover");
			return;
		}
		int rgb = id.hashCode() * 2654435 & 0xffffff;
		ex.getResponseHeaders().set("Content-Type", "image/png");
		byte[] png = png(60, 80, rgb);
		ex.sendResponseHeaders(200, png.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(png);
		}
	}

	/** A PNG of one solid colour. */
	static byte[] png(int w, int h, int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < h; y++) {
				z.write(0);
				for (int x = 0; x < w; x++) {
					z.write(rgb >> 16);
					z.write(rgb >> 8);
					z.write(rgb);
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		chunk(out, "IHDR", new byte[] { 0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(int32(data.length));
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(int32((int) crc.getValue()));
	}

	private static byte[] int32(int v) {
		return new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v };
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
			}
		}
		return p;
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String json(String... keyValues) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < keyValues.length; i += 2) {
			sb.append(i == 0 ? "" : ",").append('"').append(keyValues[i]).append("\":\"")
					.append(keyValues[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		}
		return sb.append('}').toString();
	}

	private static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
