/*
 * Stand-in for the portal web server and the Taobao seller pages that the app's Java code calls
 * over HTTP, on 127.0.0.1 (JDK com.sun.net.httpserver, Gson; runs on a plain JVM with main()).
 * Portal calls carry the form field "content" = {"value": DES/Base64 of {"sdkVersion": "<json>"}},
 * opened here with the app key. Paths:
 *   COLLECT_PATH        collect an item: "1", or "2" when the same auth collected the same id before
 *   LUCKY_DRAW_PATH     lucky draw: JSON in the kind set by setDrawKind (noprize / notimes / message)
 *   ERROR_REPORT_PATH   error report: keeps each report (getErrorReports)
 *   PIC_PATH            prize pictures (small PNG)
 *   TAOBAO_LOGIN_PATH   Taobao IM login: checks uid/time/token, then 303 to the "url" parameter
 *   ORDER_LIST_PATH     order list: issues a fresh random token
 *   PRICE_CHANGE_PATH   price change: "success" only for an issued token (used once)
 *   any other POST      a queued order: kept (getOrders), answers "1"
 */
package webserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milavo.taobao.AppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

public final class PortalServer {
	public static final String COLLECT_PATH = "/index.php/hyhs/collectioncl";
	public static final String LUCKY_DRAW_PATH = "/index.php/hyhs/luckyDraw";
	public static final String ERROR_REPORT_PATH = "/c/editerror";
	public static final String PIC_PATH = "/pic/";
	public static final String TAOBAO_LOGIN_PATH = "/member/loginByIm.do";
	public static final String ORDER_LIST_PATH = "/tradecard/mobile/orderList.do";
	public static final String PRICE_CHANGE_PATH = "/tradecard/mobile/modifyPrice.do";

	/** 抽奖结果类型 */
	public static final String DRAW_PRIZE = "noprize";
	public static final String DRAW_NO_TIMES = "notimes";
	public static final String DRAW_MESSAGE = "message";

	private static final String UTF8 = "UTF-8";
	private static final String GBK = "GBK";

	private final HttpServer server;
	private final String appKey;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final SecureRandom random = new SecureRandom();

	private final Set<String> collected = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	private final Map<String, AtomicInteger> drawCounts = new ConcurrentHashMap<String, AtomicInteger>();
	private final AtomicInteger drawSerial = new AtomicInteger();
	private volatile String drawKind = DRAW_PRIZE;
	private final List<String> errorReports = new CopyOnWriteArrayList<String>();
	private final List<Received> orders = new CopyOnWriteArrayList<Received>();
	private final Set<String> tokens = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	private final AtomicInteger orderSerial = new AtomicInteger();

	/** 收到的排队请求 */
	public static final class Received {
		public final String path;
		public final String query;
		public final String content;

		Received(String path, String query, String content) {
			this.path = path;
			this.query = query;
			this.content = content;
		}
	}

	/** Listens on 127.0.0.1:port (0 = any free port); appKey opens the request envelope. */
	public PortalServer(int port, String appKey) throws IOException {
		this.appKey = appKey;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", new Dispatcher());
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	/** 之后的抽奖按此类型回答: DRAW_PRIZE, DRAW_NO_TIMES or DRAW_MESSAGE */
	public void setDrawKind(String kind) {
		drawKind = kind;
	}

	/** 收到的错误报告 (解开后的 JSON, 如 {"l":"nick","error":"..."}) */
	public List<String> getErrorReports() {
		return new ArrayList<String>(errorReports);
	}

	/** 收到的排队请求 */
	public List<Received> getOrders() {
		return new ArrayList<Received>(orders);
	}

	public void close() {
		server.stop(0);
	}

	/** Points the app's portal and Taobao addresses in AppConfig at a server under base. */
	public static void pointAppConfigAt(String base) {
		AppConfig.homeUrl = base + "/index.php/hyh/dzdpindex";
		AppConfig.userUrl = base + "/index.php/hyhs/user";
		AppConfig.indexUrl = base + "/c/indexs";
		AppConfig.collectionUrl = base + COLLECT_PATH;
		AppConfig.luckyDrawUrl = base + LUCKY_DRAW_PATH;
		AppConfig.errorReportUrl = base + ERROR_REPORT_PATH;
		AppConfig.taobaoLoginUrl = base + TAOBAO_LOGIN_PATH;
		AppConfig.taobaoOrderListUrl = base + ORDER_LIST_PATH;
	}

	private final class Dispatcher implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			try {
				String path = ex.getRequestURI().getPath();
				if (COLLECT_PATH.equals(path)) {
					collect(ex);
				} else if (LUCKY_DRAW_PATH.equals(path)) {
					luckyDraw(ex);
				} else if (ERROR_REPORT_PATH.equals(path)) {
					errorReport(ex);
				} else if (path.startsWith(PIC_PATH)) {
					picture(ex, path.substring(PIC_PATH.length()));
				} else if (TAOBAO_LOGIN_PATH.equals(path)) {
					taobaoLogin(ex);
				} else if (ORDER_LIST_PATH.equals(path)) {
					orderList(ex);
				} else if (PRICE_CHANGE_PATH.equals(path)) {
					priceChange(ex);
				} else if ("POST".equals(ex.getRequestMethod())) {
					String content = parseQuery(readBody(ex), UTF8).get("content");
					orders.add(new Received(path, ex.getRequestURI().getRawQuery(), content));
					send(ex, 200, "text/plain", "1", UTF8);
				} else {
					send(ex, 404, "text/plain", "not found", UTF8);
				}
			} catch (Exception e) {
				send(ex, 500, "text/plain", String.valueOf(e), UTF8);
			} finally {
				ex.close();
			}
		}
	}

	private void collect(HttpExchange ex) throws IOException {
		JsonObject params = openEnvelope(ex);
		if (params == null || !params.has("id") || !params.has("auth")) {
			send(ex, 200, "text/plain", "0", UTF8);
			return;
		}
		String key = params.get("auth").getAsString() + "\n" + params.get("id").getAsString();
		send(ex, 200, "text/plain", collected.add(key) ? "1" : "2", UTF8);
	}

	private void luckyDraw(HttpExchange ex) throws IOException {
		JsonObject params = openEnvelope(ex);
		if (params == null || !params.has("auth")) {
			send(ex, 400, "text/plain", "bad request", UTF8);
			return;
		}
		String auth = params.get("auth").getAsString();
		drawCounts.putIfAbsent(auth, new AtomicInteger());
		int n = drawCounts.get(auth).incrementAndGet();
		String base = "http://" + ex.getRequestHeaders().getFirst("Host");
		String kind = drawKind;
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("dj", kind);
		if (DRAW_PRIZE.equals(kind)) {
			int id = drawSerial.incrementAndGet();
			out.put("id", String.valueOf(id));
			out.put("itemurl", base + "/item/" + id);
			out.put("mark", auth + " 第" + n + "次抽中");
			out.put("pic", base + PIC_PATH + id + ".png");
			out.put("price", (9 + id) + ".00");
		} else if (DRAW_NO_TIMES.equals(kind)) {
			out.put("mz", auth + " 的抽奖次数已用完");
		} else {
			out.put("ubis", auth + " 第" + n + "次未抽中");
		}
		out.put("zs", String.valueOf(n));
		send(ex, 200, "application/json", gson.toJson(out), UTF8);
	}

	private void errorReport(HttpExchange ex) throws IOException {
		JsonObject params = openEnvelope(ex);
		if (params == null) {
			send(ex, 200, "text/plain", "0", UTF8);
			return;
		}
		errorReports.add(params.toString());
		send(ex, 200, "text/plain", "1", UTF8);
	}

	// 奖品小图, 颜色随编号
	private void picture(HttpExchange ex, String name) throws IOException {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		Color color = new Color(name.hashCode() & 0xffffff);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				img.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		ex.getResponseHeaders().set("Content-Type", "image/png");
		ex.sendResponseHeaders(200, png.size());
		OutputStream os = ex.getResponseBody();
		os.write(png.toByteArray());
		os.close();
	}

	// 免登录: uid, time(前后10分钟内), 32位十六进制 token 齐全才跳转到 url
	private void taobaoLogin(HttpExchange ex) throws IOException {
		readBody(ex);
		Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery(), UTF8);
		String uid = q.get("uid");
		String token = q.get("token");
		String time = q.get("time");
		String target = q.get("url");
		boolean ok = uid != null && uid.length() > 0 && token != null && token.matches("[0-9a-f]{32}")
				&& time != null && time.matches("[0-9]{1,12}") && target != null && target.startsWith("http");
		if (ok) {
			ok = Math.abs(System.currentTimeMillis() / 1000L - Long.parseLong(time)) <= 600;
		}
		if (!ok) {
			send(ex, 403, "text/plain", "login failed", UTF8);
			return;
		}
		ex.getResponseHeaders().set("Location", target);
		ex.sendResponseHeaders(303, -1);
	}

	private void orderList(HttpExchange ex) throws IOException {
		readBody(ex);
		Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery(), GBK);
		String loginId = q.get("loginId");
		String uid = q.get("uid");
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		if (loginId == null || loginId.length() == 0 || uid == null || uid.length() == 0) {
			out.put("code", 0);
			out.put("msg", "缺少 loginId 或 uid");
			send(ex, 200, "application/json", gson.toJson(out), GBK);
			return;
		}
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder token = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			token.append(String.format("%02x", b[i] & 0xff));
		}
		tokens.add(token.toString());
		long now = System.currentTimeMillis() / 1000L;
		Map<String, Object> order = new LinkedHashMap<String, Object>();
		order.put("id", orderSerial.incrementAndGet());
		order.put("buyerNick", uid);
		order.put("sellerNick", loginId);
		order.put("status", 1);
		order.put("createTime", now);
		order.put("modifyTime", now);
		order.put("subOrderList", new ArrayList<Object>());
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("totalCount", 1);
		String pageNo = q.get("orderPageNo");
		data.put("pageNo", pageNo != null && pageNo.matches("[0-9]{1,9}") ? Integer.parseInt(pageNo) : 1);
		data.put("canModifyOrder", true);
		data.put("couldnotModifyReason", "");
		data.put("token", token.toString());
		data.put("order", order);
		out.put("code", 1);
		out.put("msg", "");
		out.put("data", data);
		send(ex, 200, "application/json", gson.toJson(out), GBK);
	}

	private void priceChange(HttpExchange ex) throws IOException {
		readBody(ex);
		String token = parseQuery(ex.getRequestURI().getRawQuery(), GBK).get("_tb_token_");
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		if (token != null && tokens.remove(token)) {
			out.put("status", "success");
			out.put("message", "");
		} else {
			out.put("status", "fail");
			out.put("message", "token 无效");
		}
		send(ex, 200, "application/json", gson.toJson(out), GBK);
	}

	// content={"value": DES(Base64)} -> 解开 sdkVersion 里的 JSON; 读不出则 null
	private JsonObject openEnvelope(HttpExchange ex) throws IOException {
		try {
			String content = parseQuery(readBody(ex), UTF8).get("content");
			String value = JsonParser.parseString(content).getAsJsonObject().get("value").getAsString();
			DESKeySpec spec = new DESKeySpec(appKey.getBytes(UTF8));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec));
			String plain = new String(cipher.doFinal(java.util.Base64.getDecoder().decode(value)), UTF8);
			String inner = JsonParser.parseString(plain).getAsJsonObject().get("sdkVersion").getAsString();
			return JsonParser.parseString(inner).getAsJsonObject();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			return null;
		}
	}

	private static String readBody(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		return buf.toString("ISO-8859-1");
	}

	private static Map<String, String> parseQuery(String raw, String charset) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw == null || raw.length() == 0) {
			return map;
		}
		String[] pairs = raw.split("&");
		for (int i = 0; i < pairs.length; i++) {
			int eq = pairs[i].indexOf('=');
			String name = eq < 0 ? pairs[i] : pairs[i].substring(0, eq);
			String value = eq < 0 ? "" : pairs[i].substring(eq + 1);
			map.put(URLDecoder.decode(name, charset), URLDecoder.decode(value, charset));
		}
		return map;
	}

	private static void send(HttpExchange ex, int status, String type, String body, String charset)
			throws IOException {
		byte[] bytes = body.getBytes(charset);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=" + charset);
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}

	/** Runs on its own: args [port [appKey]]; port 0 = any free port; appKey defaults to AppConfig.appKey. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		String key = args.length > 1 ? args[1] : AppConfig.appKey;
		PortalServer server = new PortalServer(port, key);
		System.out.println("PortalServer at " + server.getBaseUrl());
	}
}
